/*
 * Wraps an InputConnection so that content committed by a keyboard goes first to the listener's g.
 * The wrapped connection's own commitContent runs only when g returns false.
 */
package q0;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public class c_2 extends InputConnectionWrapper {
    public final e_2 a;

    public c_2(InputConnection ic, boolean mutable, e_2 listener) {
        super(ic, mutable);
        this.a = listener;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        f_2 contentInfoCompat = null;
        // Below API 25, or for a null info, the compat object stays null and g receives null.
        if (!(inputContentInfo == null || Build.VERSION.SDK_INT < 25)) {
            contentInfoCompat = new f_2(new f_2.a_2(inputContentInfo));
        }
        // The listener must be a b_2 instance or the cast throws ClassCastException; the ||
        // short-circuits, so the super call is skipped once g returns true.
        return ((b_2) a).g(contentInfoCompat, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
