/*
 * Click listener whose onClick does nothing; the shared INSTANCE fills a required listener slot
 * with no action.
 */
package app.listeners;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
