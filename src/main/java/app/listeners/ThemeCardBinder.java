package app.listeners;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

/**
 * Sets a click listener on the card and looks up the view with the given id.
 */
public final class ThemeCardBinder {

    /**
     * Replaces any click listener already on the card with an EditorClickListener2 for the given
     * action, then returns the view found for viewId.
     */
    public static View bindThemeCard(EditorActivity activity, int action, CardView cardView, int viewId) {
        cardView.setOnClickListener(new EditorClickListener2(activity, action));
        return activity.getDelegate().findViewById(viewId);
    }
}
