/*
 * A Function that returns the value field of a CalendarDay argument; toList hands text lookup to
 * ListLookup. The constructor ignores its int, so FIRST and SECOND behave the same.
 */
package app.click;

import java.util.List;

import app.calendar.CalendarDay;

import app.function.Function;

import app.lookup.ListFunction;
import app.lookup.ListLookup;

public final class FieldListFunction implements Function, ListFunction {
    public static final FieldListFunction FIRST = new FieldListFunction(0);
    public static final FieldListFunction SECOND = new FieldListFunction(1);

    @Override
    public Object apply(Object obj) {
        return ((CalendarDay) obj).value;
    }

    public FieldListFunction(int i) {
    }

    public List toList(String text) {
        return ListLookup.lookup(text);
    }
}
