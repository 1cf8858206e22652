/*
 * Leaves the FullScreen activity for Category, passing the extra "pos" with value 2, then calls
 * finish so FullScreen is closed rather than kept behind Category. Both branches of the type
 * switch run the same two steps, so every type value behaves alike.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.FullScreen;

public final class FullScreenNavListener implements View.OnClickListener {
    public final FullScreen activity;
    private final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0 :
                activity.startActivity(new Intent(activity, Category.class).putExtra("pos", 2));
                activity.finish();
                return;
            default:
                activity.startActivity(new Intent(activity, Category.class).putExtra("pos", 2));
                activity.finish();
                return;
        }

    }

    public FullScreenNavListener(FullScreen fullScreen, int type) {
        this.type = type;
        this.activity = fullScreen;
    }
}
