/*
 * Gives a card an EditorClickListener carrying the index, then returns the editor view with that
 * resource id, found through its AppCompat delegate.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class CardClickBinder {
    public static View bindCardClick(EditorActivity activity, int index, CardView card, int viewResId) {
        card.setOnClickListener(new EditorClickListener(activity, index));
        AppCompatDelegate delegate = activity.getDelegate();
        return delegate.findViewById(viewResId);
    }
}
