/*
 * Posts the stored Runnable to the touched view's message queue when a press begins, and never
 * consumes the event. Both kinds do the same thing.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class RotateDirectionTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Runnable runnable;

    public RotateDirectionTouchListener(Runnable runnable, int i) {
        this.kind = i;
        this.runnable = runnable;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                Runnable runnable = this.runnable;
                int i = EditorActivity.DEFAULT_INDEX;
                // Action 0 is MotionEvent.ACTION_DOWN, so the runnable is queued once per press;
                // moves and releases do nothing.
                if (motionEvent.getAction() == 0) {
                    view.post(runnable);
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // touch handling still runs.
                    return false;
                }
                return false;
            default:
                Runnable runnable2 = this.runnable;
                int i2 = EditorActivity.DEFAULT_INDEX;
                if (motionEvent.getAction() == 0) {
                    view.post(runnable2);
                    return false;
                }
                return false;
        }
    }
}
