/*
 * Re-enables the calendar button of the MainActivityAlarm it was built with, each time it runs.
 */
package tasks;

import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;

/**
 * Turns the reminder screen's calendar button back on.
 */
public class ReEnableTask implements Runnable {

    public final MainActivityAlarm activity;

    public ReEnableTask(MainActivityAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This must run on the main thread, since it changes a view.
        activity.calendarButton.setEnabled(true);
    }
}
