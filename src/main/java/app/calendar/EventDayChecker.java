package app.calendar;

import app.click.CalendarHolder;

import java.util.Calendar;

import streams.ItemStream;

public class EventDayChecker {
    public static boolean hasEvent(Calendar day, CalendarSettings attributes) {
        // The early exit needs both events null and eventsEnabled false. Either one alone goes on
        // to the loop.
        if (attributes.events == null && !attributes.eventsEnabled) return false;
        // A day has an event when it equals the calendar of any configured event.
        ItemStream stream = ItemStream.of(attributes.events);
        while (stream.iterator.hasNext()) {
            if (((CalendarHolder) stream.iterator.next()).calendar.equals(day)) return true;
        }
        return false;
    }
}
