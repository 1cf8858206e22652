/*
 * Shows a DatePickerDialog preset to the stored year, month and day on each click. The
 * CustomInvitation activity is both the context and the date-set listener, so the chosen date is
 * reported to it.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.drabelix.maker.greetingcard.design.creator.CustomInvitation;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int year;
    /**
     * DatePickerDialog counts months from 0, so January is 0 and December is 11.
     */
    public final int month;
    public final int day;
    public final CustomInvitation activity;

    @Override
    public final void onClick(View view) {
        new DatePickerDialog(activity, activity, year, month, day).show();
    }

    public DatePickerClickListener(CustomInvitation customInvitation, int year, int month, int day) {
        this.activity = customInvitation;
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
