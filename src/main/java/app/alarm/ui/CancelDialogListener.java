/*
 * Cancels the clicked dialog just as CancelButtonListener does, through its own INSTANCE; the
 * delete confirmation uses it for its "no" button.
 */
package app.alarm.ui;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
