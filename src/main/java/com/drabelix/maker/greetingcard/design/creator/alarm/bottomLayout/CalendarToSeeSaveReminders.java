/*
 * Shows a bottom-sheet calendar that puts a dot on each day that has a saved reminder. setupDialog
 * inflates the layout, wires the back button and starts an AsyncTask. The task's background step
 * reads every reminder into the shared reminders field. Its completion step, on the main thread,
 * turns that field into calendar events through buildCalendarEvents. Until the load finishes the
 * field is an empty list, so building events earlier gives no markers.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.drabelix.maker.greetingcard.design.creator.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import database.AppDatabase;
import model.Reminder2;

public class CalendarToSeeSaveReminders extends BottomSheetDialogFragment {
    CalendarView calendarView;
    ImageView backButton;

    List<Reminder2> reminders = new ArrayList<>();
    /**
     * Once the sheet reports the hidden state the fragment dismisses itself; other states and
     * sliding are ignored.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };


    @SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_calendar_view, null);


        backButton = contentView.findViewById(R.id.back);
        calendarView = contentView.findViewById(R.id.calendarView);

        // calendarView is assigned before loadReminders runs, so the task's completion step has a
        // calendar to fill.
        dialog.setContentView(contentView);

        calendarView.setHeaderColor(R.color.colorAccent);

        loadReminders();

        // Closes the dialog that setupDialog received.
        backButton.setOnClickListener(v -> CalendarToSeeSaveReminders.this.dismissDialog(dialog, v));

    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void loadReminders() {
        class LoadRemindersTask extends AsyncTask<Void, Void, List<Reminder2>> {
            @Override
            protected List<Reminder2> doInBackground(Void... voids) {
                // Runs off the main thread. The list is stored in the field as well as returned,
                // because buildCalendarEvents reads the field rather than the task's result.
                reminders = AppDatabase.getInstance(getActivity()).alarmDao().getAllTasks();
                return reminders;
            }

            @Override
            protected void onPostExecute(List<Reminder2> reminders) {
                super.onPostExecute(reminders);
                calendarView.setEvents(buildCalendarEvents());
            }
        }
        new LoadRemindersTask().execute();
    }

    /**
     * Builds one event per reminder from its day-month-year string. Only those three fields are
     * set, so the time of day stays at the current time. A month part of 11 becomes Calendar.MONTH
     * 10, since Calendar counts months from 0. A date with fewer than three parts, or with a
     * non-numeric part, throws.
     */
    public List<EventDay> buildCalendarEvents() {
        List<EventDay> events = new ArrayList<>();
        Calendar calendar;
        for(int i=0; i<reminders.size();i++) {
            // A fresh instance per reminder, so no two events share one Calendar object.
            calendar = Calendar.getInstance();
            // Reminder dates are stored as day-month-year
            String[] dateParts = reminders.get(i).date.split("-");
            String day = dateParts[0];
            String month = dateParts[1];
            String year = dateParts[2];
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            calendar.set(Calendar.MONTH, Integer.parseInt(month)-1);
            calendar.set(Calendar.YEAR, Integer.parseInt(year));
            EventDay event = new EventDay(calendar, R.drawable.dot);
            events.add(event);
        }
        return events;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
