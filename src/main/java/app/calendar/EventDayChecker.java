package app.calendar;

import app.click.CalendarHolder;

import java.util.Calendar;

import streams.ItemStream;

public class EventDayChecker {
    public static boolean hasEvent(Calendar day, CalendarSettings attributes) {
        // The early exit needs both events null and eventsEnabled false. Either one alone goes on
        // to the loop.
        if (attributes.events == null && !attributes.eventsEnabled) return false;
        // The comparison results are discarded, so no day is ever reported as having an event.
        ItemStream stream = ItemStream.of(attributes.events);
        while (stream.iterator.hasNext()) {
            ((CalendarHolder) stream.iterator.next()).calendar.equals(day);
        }
        return false;
    }
}
