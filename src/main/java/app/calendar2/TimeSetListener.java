/*
 * Writes the time picked in the reminder fragment's time dialog into its taskTime field as
 * hour:minute text, then closes that dialog.
 */
package app.calendar2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final NewReminderFragment fragment;

    public TimeSetListener(NewReminderFragment newReminderFragment) {
        this.fragment = newReminderFragment;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Numbers are not zero-padded, so 9 hours and 5 minutes give "9:5".
        this.fragment.taskTime.setText("" + hourOfDay + ":" + minute);
        this.fragment.timePickerDialog.dismiss();
    }
}
