/*
 * Maps a Calendar to its epoch milliseconds as a Long. The constructor keeps no state, so both
 * shared instances return the same value for the same input.
 */
package app.calendar;

import java.util.Calendar;

import ads.InterstitialAdManager;

public final class CalendarMillisMapper implements functions.Transformer, InterstitialAdManager.LoadListener {

    public static final CalendarMillisMapper MILLIS_INSTANCE = new CalendarMillisMapper(0);
    public static final CalendarMillisMapper ALT_INSTANCE = new CalendarMillisMapper(1);

    public CalendarMillisMapper(int i) {}

    @Override
    public final Object apply(Object obj) {
        return Long.valueOf(((Calendar) obj).getTimeInMillis());
    }
}
