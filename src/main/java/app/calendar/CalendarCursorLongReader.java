/*
 * Callback with two modes chosen by type. Code 0 normalizes the given Calendar in place and
 * returns it. Any other code moves a Cursor to its next row and returns the first column as a
 * Long.
 */
package app.calendar;

import android.database.Cursor;

import eventformat.PayloadFormat;

import eventstore.EventStore;

import java.util.Calendar;

public final class CalendarCursorLongReader implements functions.Transformer, EventStore.Operation {

    public static final CalendarCursorLongReader CALENDAR_INSTANCE = new CalendarCursorLongReader(0);
    public static final CalendarCursorLongReader CURSOR_INSTANCE = new CalendarCursorLongReader(1);
    public final int type;

    public CalendarCursorLongReader(int i) {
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
                Cursor cursor = (Cursor) obj;
                PayloadFormat payloadFormat = EventStore.PAYLOAD_FORMAT;
                // An exhausted or empty cursor yields null rather than 0, so callers can tell a
                // missing row from a stored zero.
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
        }
    }
}
