/*
 * Callback with two modes chosen by type. Code 0 normalizes a Calendar and wraps it in a new
 * CalendarDay. Any other code reads every row of a Cursor and joins the blobs in column 0 into one
 * byte array. The join is done in two passes: first collect the chunks and sum their lengths, then
 * copy them in row order into one exactly sized array.
 */
package app.calendar;

import android.database.Cursor;

import eventformat.PayloadFormat;

import eventstore.EventStore;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarDayMapper implements functions.Transformer, EventStore.Operation {

    public static final CalendarDayMapper CALENDAR_INSTANCE = new CalendarDayMapper(0);
    public final int type;

    public CalendarDayMapper(int i) {
        this.type = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                Calendar calendar = (Calendar) obj;
                CalendarUtils.normalize(calendar);
                return new CalendarDay(calendar);
            default:
                Cursor cursor = (Cursor) obj;
                PayloadFormat payloadFormat = EventStore.PAYLOAD_FORMAT;
                ArrayList arrayList = new ArrayList();
                int totalLength = 0;
                // The first pass also sums the lengths, so blobs of 3 and 5 bytes give an 8-byte
                // result.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    totalLength += blob.length;
                }
                // With no rows, totalLength stays 0 and the result is an empty array, not null.
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < arrayList.size(); index++) {
                    byte[] chunk = (byte[]) arrayList.get(index);
                    // Each chunk goes right after the previous one: the 3-byte chunk fills offsets
                    // 0–2 and the 5-byte chunk fills 3–7.
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }
}
