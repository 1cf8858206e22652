package app.listeners;

import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.TestAddSticker;

/**
 * A shared, stateless listener that does nothing on click. Use INSTANCE.
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int i = TestAddSticker.BASE_INDEX;
    }
}
