/*
 * Dispatches the options popup of one reminder row. Complete and delete each open a yes/no
 * confirmation whose "yes" button is a ConfirmActionListener, with mode 1 and mode 0 respectively.
 * Update opens NewReminderFragment in edit mode for the same reminder. Item ids matching none of
 * the three do nothing.
 */
package app.alarm.ui;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

import model.Reminder2;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ReminderAdapter adapter;
    public final Reminder2 reminder;
    public final int position;

    public MenuItemClickListener(ReminderAdapter reminderAdapter, Reminder2 reminder2, int position) {
        this.adapter = reminderAdapter;
        this.reminder = reminder2;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menuComplete) {
            new AlertDialog.Builder(adapter.activity, R.style.AppTheme_Dialog).setTitle(R.string.confirmation).setMessage(R.string.sureToMarkAsComplete).setPositiveButton(R.string.yes, new ConfirmActionListener(adapter, reminder, position, 1)).setNegativeButton(R.string.no, CancelButtonListener.INSTANCE).show();
        } else if (itemId == R.id.menuUpdate) {
            // The fragment's fields are set before show so it knows which reminder it edits; the
            // host activity fills both the hostActivity and listener roles.
            final NewReminderFragment newReminderFragment = new NewReminderFragment();
            MainActivityAlarm mainActivityAlarm = adapter.activity;
            newReminderFragment.taskId = reminder.id;
            newReminderFragment.isUpdate = true;
            newReminderFragment.hostActivity = mainActivityAlarm;
            newReminderFragment.listener = mainActivityAlarm;
            newReminderFragment.show(mainActivityAlarm.getSupportFragmentManager(), newReminderFragment.getTag());
        } else if (itemId == R.id.menuDelete) {
            // The delete prompt uses the Material builder with CancelDialogListener, while the
            // completion prompt uses the platform builder with CancelButtonListener.
            new MaterialAlertDialogBuilder(adapter.activity, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog).setTitle(R.string.delete_confirmation).setMessage(R.string.sureToDelete).setPositiveButton(R.string.yes, new ConfirmActionListener(adapter, reminder, position, 0)).setNegativeButton(R.string.no, CancelDialogListener.INSTANCE).show();
        }
        // Every branch returns false, reporting the click as not consumed.
        return false;
    }
}
