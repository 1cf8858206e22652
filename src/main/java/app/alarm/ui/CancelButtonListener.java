/*
 * Shared, stateless handler reached through INSTANCE that cancels the clicked dialog; the
 * completion prompt uses it for its "no" button.
 */
package app.alarm.ui;

import android.content.DialogInterface;

public final class CancelButtonListener implements DialogInterface.OnClickListener {
    public static final CancelButtonListener INSTANCE = new CancelButtonListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
