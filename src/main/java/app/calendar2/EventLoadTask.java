/*
 * Reads every reminder from the database off the main thread and stores them on the calendar
 * sheet. It then turns each reminder's date into a dotted EventDay on the sheet's calendar.
 */
package app.calendar2;

import android.os.AsyncTask;

import com.drabelix.maker.greetingcard.design.creator.R;

import com.applandeo.materialcalendarview.EventDay;

import database.AppDatabase;
import model.Reminder2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventLoadTask extends AsyncTask<Void, Void, List<Reminder2>> {

    public final CalendarBottomSheet sheet;

    public EventLoadTask(CalendarBottomSheet calendarBottomSheet) {
        this.sheet = calendarBottomSheet;
    }

    @Override
    public List<Reminder2> doInBackground(Void... params) {
        // Also stored on the sheet, because onPostExecute reads sheet.events rather than its
        // argument.
        sheet.events = AppDatabase.getInstance(sheet.getActivity()).alarmDao().getAllTasks();
        return sheet.events;
    }

    @Override
    public void onPostExecute(List<Reminder2> events) {
        super.onPostExecute(events);
        List<EventDay> eventHolder = new ArrayList<>();
        for (int i = 0; i < sheet.events.size(); i++) {
            // A fresh Calendar keeps the current time of day, and only day, month and year are
            // overwritten below.
            Calendar calendar = Calendar.getInstance();
            // Expects day-month-year text such as "7-1-" plus a year; fewer than three parts
            // throws ArrayIndexOutOfBoundsException and a non-numeric part throws
            // NumberFormatException.
            String[] dateArray = sheet.events.get(i).date.split("-");
            String day = dateArray[0];
            String month = dateArray[1];
            String year = dateArray[2];
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            // Calendar months count from zero, so a stored month of 1 becomes 0, which is January.
            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(year));
            eventHolder.add(new EventDay(calendar, R.drawable.dot));
        }
        sheet.calendarView.setEvents(eventHolder);
    }
}
