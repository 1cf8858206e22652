/*
 * A Function that casts its argument to Calendar and returns it unchanged, shared through
 * INSTANCE. An argument that is not a Calendar throws ClassCastException.
 */
package app.click;

import com.applandeo.materialcalendarview.CalendarView;

import app.function.Function;

import java.util.Calendar;

public final class CalendarIdentityFunction implements Function {

    public static final CalendarIdentityFunction INSTANCE = new CalendarIdentityFunction();

    @Override
    public final Object apply(Object obj) {
        Calendar calendar = (Calendar) obj;
        int i = CalendarView.A;
        return calendar;
    }
}
