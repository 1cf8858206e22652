/*
 * A Function that returns the value field of its CalendarDay argument. The int constructor
 * argument is ignored, so FIRST and SECOND act identically.
 */
package app.click;

import app.calendar.CalendarDay;

import app.function.Function;

import app.lookup.Marker;

public final class FieldValueFunction implements Function, Marker {
    public static final FieldValueFunction FIRST = new FieldValueFunction(0);
    public static final FieldValueFunction SECOND = new FieldValueFunction(1);

    @Override
    public Object apply(Object obj) {
        return ((CalendarDay) obj).value;
    }

    public FieldValueFunction(int i) {
    }
}
