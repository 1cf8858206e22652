/*
 * Shows a TimePickerDialog at the stored hour and minute on each click, with CustomInvitation as
 * both context and time-set listener. DateFormat.is24HourFormat makes the dialog follow the
 * device's 12- or 24-hour setting.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.CustomInvitation;

public final class TimePickerClickListener implements View.OnClickListener {
    public final int hour;
    public final int minute;
    public final CustomInvitation activity;

    @Override
    public final void onClick(View view) {
        new TimePickerDialog(activity, activity, hour, minute, DateFormat.is24HourFormat(activity)).show();
    }

    public TimePickerClickListener(CustomInvitation customInvitation, int hour, int minute) {
        this.activity = customInvitation;
        this.hour = hour;
        this.minute = minute;
    }
}
