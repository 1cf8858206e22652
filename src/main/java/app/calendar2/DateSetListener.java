/*
 * Writes the date picked in the reminder fragment's date dialog into its taskDate field as
 * day-month-year text, then closes that dialog.
 */
package app.calendar2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final NewReminderFragment fragment;

    public DateSetListener(NewReminderFragment newReminderFragment) {
        this.fragment = newReminderFragment;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at zero, so one is added: day 7 and month 0 give "7-1-" followed
        // by the year.
        this.fragment.taskDate.setText(""+dayOfMonth + "-" + (month + 1) + "-" + year);
        this.fragment.datePickerDialog.dismiss();
    }
}
