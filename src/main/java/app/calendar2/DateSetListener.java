package app.calendar2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final NewReminderFragment.DateDialogHost host;

    public DateSetListener(NewReminderFragment.DateDialogHost dateDialogHost) {
        this.host = dateDialogHost;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Writes day-month-year with no zero padding; the picker's month is zero-based, hence +1,
        // so day 5 and month 2 give "5-3-" and then the year.
        this.host.fragment.taskDate.setText(""+dayOfMonth + "-" + (month + 1) + "-" + year);
        this.host.fragment.datePickerDialog.dismiss();
    }
}
