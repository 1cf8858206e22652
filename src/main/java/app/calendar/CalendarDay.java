/*
 * Pairs a Calendar with the View that shows it. Equality looks only at the Calendar, so a
 * CalendarDay matches another CalendarDay or a bare Calendar with an equal value.
 */
package app.calendar;

import android.view.View;

import java.util.Calendar;

public class CalendarDay {
    public Calendar calendar;
    public View view;

    public CalendarDay(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarDay(View view, Calendar calendar) {
        this.view = view;
        this.calendar = calendar;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CalendarDay) {
            return this.calendar.equals(((CalendarDay) obj).calendar);
        } else if (obj instanceof Calendar) {
            return this.calendar.equals(obj);
        }
        // Neither a CalendarDay nor a Calendar, so it falls back to identity comparison.
        return super.equals(obj);
    }
}
