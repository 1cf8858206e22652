/*
 * Handles the "yes" button of the reminder prompts, using the adapter, reminder and row position
 * captured when the menu item was chosen. Mode 0 deletes at once through DeleteReminderTask. Any
 * other mode first shows a themed dialog, and that dialog's close button performs the same
 * deletion through DeleteAndDismissListener.
 */
package app.alarm.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.drabelix.maker.greetingcard.design.creator.R;

import model.Reminder2;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    /**
     * Set by MenuItemClickListener: 0 for delete, 1 for mark as complete.
     */
    public final int mode;
    public final ReminderAdapter adapter;
    public final Reminder2 reminder;
    public final int position;

    public ConfirmActionListener(ReminderAdapter reminderAdapter, Reminder2 reminder2, int i, int mode) {
        this.mode = mode;
        this.adapter = reminderAdapter;
        this.reminder = reminder2;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0: {
                ReminderAdapter reminderAdapter = this.adapter;
                Reminder2 reminder2 = this.reminder;
                int position = this.position;
                new DeleteReminderTask(reminderAdapter, reminder2.id, position).execute(new Void[0]);
                return;
            }
            default: {
                ReminderAdapter reminderAdapter = this.adapter;
                Reminder2 reminder2 = this.reminder;
                int position = this.position;
                // In the completion branch the reminder is never edited; it is removed only when
                // the user taps the dialog's close button.
                final int reminderId = reminder2.id;
                final Dialog dialog = new Dialog(reminderAdapter.activity, R.style.AppTheme_Dialog);
                dialog.setContentView(R.layout.dialog_completed_theme);
                ((TextView) dialog.findViewById(R.id.closeButton)).setOnClickListener(new DeleteAndDismissListener(reminderAdapter, reminderId, position, dialog));
                // Color 0 is fully transparent, so only the layout's own background is drawn.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();
                return;
            }
        }
    }
}
