package app.listeners;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

/**
 * A runnable that does nothing. The shared INSTANCE avoids allocating one per use.
 */
public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        int i = EditorActivity.DEFAULT_INDEX;
    }
}
