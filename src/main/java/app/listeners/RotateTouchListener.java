/*
 * Posts the stored Runnable to the touched view when a press begins. Kind 0 then lets the view
 * handle the event itself, and other kinds leave it unconsumed.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.EditorActivity;

public final class RotateTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Runnable runnable;

    public RotateTouchListener(Runnable runnable, int i) {
        this.kind = i;
        this.runnable = runnable;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                Runnable runnable = this.runnable;
                int i = EditorActivity.DEFAULT_INDEX;
                // Action 0 is ACTION_DOWN, so the runnable is queued once per press.
                if (motionEvent.getAction() == 0) {
                    view.post(runnable);
                }
                // The view's own onTouchEvent result is returned, so pressed state and clicks
                // behave as they would without this listener.
                return view != null ? view.onTouchEvent(motionEvent) : true;
            default:
                Runnable runnable2 = this.runnable;
                int i2 = EditorActivity.DEFAULT_INDEX;
                if (motionEvent.getAction() == 0) {
                    view.post(runnable2);
                    // Returning false leaves the event for other handlers.
                    return false;
                }
                return false;
        }
    }
}
