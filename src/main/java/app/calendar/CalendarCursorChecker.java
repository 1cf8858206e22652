/*
 * Callback with two modes chosen by type. Code 0 normalizes a Calendar in place through
 * CalendarUtils and returns that same object. Any other code advances a Cursor and reports whether
 * another row was there.
 */
package app.calendar;

import android.database.Cursor;

import eventstore.EventStore;

import java.util.Calendar;

public final class CalendarCursorChecker implements functions.Transformer, EventStore.Operation {

    public static final CalendarCursorChecker CALENDAR_INSTANCE = new CalendarCursorChecker(0);
    public static final CalendarCursorChecker CURSOR_INSTANCE = new CalendarCursorChecker(1);
    public final int type;

    public CalendarCursorChecker(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                Calendar calendar = (Calendar) obj;
                CalendarUtils.normalize(calendar);
                return calendar;
            default:
                // Returns FALSE once the cursor has moved past its last row, so repeated calls
                // work as a row-by-row loop test.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }
}
