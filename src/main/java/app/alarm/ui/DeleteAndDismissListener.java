/*
 * Close-button handler for the completion dialog: it starts the background deletion of the
 * reminder and then dismisses the dialog.
 */
package app.alarm.ui;

import android.app.Dialog;
import android.view.View;

public final class DeleteAndDismissListener implements View.OnClickListener {
    public final ReminderAdapter adapter;
    public final int reminderId;
    public final int position;
    public final Dialog dialog;

    public DeleteAndDismissListener(ReminderAdapter reminderAdapter, int reminderId, int position, Dialog dialog) {
        this.adapter = reminderAdapter;
        this.reminderId = reminderId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        new DeleteReminderTask(adapter, reminderId, position).execute(new Void[0]);
        // Dismissal does not wait for the task; the row disappears later, when the task's
        // onPostExecute runs.
        dialog.dismiss();
    }
}
