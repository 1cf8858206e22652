/*
 * Pairs a Calendar with an optional value. The two-argument form first passes the date to
 * CalendarUtils.validate, then stores the color boxed as an Integer.
 */
package app.click;

import java.util.Calendar;

import app.calendar.CalendarUtils;

public class CalendarHolder {

    public Calendar calendar;
    public Object value;

    public CalendarHolder(Calendar calendar) {
        this.calendar = calendar;
    }

    public CalendarHolder(Calendar date, int color) {
        CalendarUtils.validate(date);
        this.calendar = date;
        this.value = Integer.valueOf(color);
    }
}
