/*
 * A Runnable that, when run, turns the reminder fragment's add-task button back on, using the
 * fragment it was given.
 */
package app.calendar2;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

public class EnableCalendarRunnable implements Runnable {

    public final NewReminderFragment fragment;

    public EnableCalendarRunnable(NewReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.fragment.addTaskButton.setEnabled(true);
    }
}
