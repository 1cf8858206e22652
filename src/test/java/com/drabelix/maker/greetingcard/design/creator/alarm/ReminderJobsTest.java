/*
 * Tests the reminder feature end to end under Robolectric, from the home screen's drawer down to
 * the rows in the Task table. The helpers build on one another: startList opens the list through
 * the drawer, sheet opens the add sheet and types three fields, listWithOne also picks a date and
 * time with the real pickers and saves, and rowMenu fires one item of a row's popup. Assertions
 * read state through rows, which queries the table directly, and alarms, which lists what the
 * shadow alarm manager holds. Before and after each test the reset clears the database singleton
 * and the billing, ad and interstitial statics, which would otherwise carry over between tests.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import ads.AdPreferences;
import ads.InterstitialAdManager;
import app.calendar2.CalendarBottomSheet;
import com.android.billingclient.api.TestStore;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.AlarmActivity;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;
import database.AlarmDao;
import database.AppDatabase;
import model.Reminder2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The reminder jobs as the program joins them: the app's own Application, the home screen's drawer
 * item "reminder" to the list, add (sheet, pickers, validation), edit, complete and delete, the
 * calendar sheet, and the alarm that fires into AlarmActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderJobsTest {

    /** The app keeps these in statics; each test starts unpaid with a new database. */
    @Before @After
    public void reset() throws Exception {
        // The field is found by name; a rename makes every test fail in setup with
        // NoSuchFieldException.
        java.lang.reflect.Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        TestStore.none();
        AdPreferences.instance = null;
        // getInstance is called right after the field is cleared, so the instance every test sees
        // is created from the test's own application.
        AdPreferences.getInstance(RuntimeEnvironment.getApplication());
        InterstitialAdManager.instance = null;
        MainActivity.adPending = false;
    }

    /**
     * Polls up to 200 times, idling the main looper before each check and sleeping 25 ms after
     * each miss, so background work gets about 5 seconds of real time before fail. The idle is
     * needed because work posted back to the main thread runs only when the looper is idled.
     */
    static void waitFor(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Home screen, its drawer, the item "reminder", the list it starts; waits for the empty state. */
    static MainActivityAlarm startList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer icon is clicked first and the looper idled, so the drawer has opened before
        // its reminder item is clicked.
        home.findViewById(R.id.imgDrawerIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.tv_nav_reminder1).performClick();
        // Robolectric records an activity start instead of launching it, so the list activity is
        // built by hand from the recorded intent, extras included.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivityAlarm.class.getName(), next.getComponent().getClassName());
        MainActivityAlarm a = Robolectric.buildActivity(MainActivityAlarm.class, next).setup().get();
        // A new database holds no rows, so the list settles on its empty image; waiting for it
        // makes sure the first load has finished before a test adds anything.
        waitFor(() -> a.noDataImage.getVisibility() == View.VISIBLE);
        return a;
    }

    static <T extends Fragment> T fragment(MainActivityAlarm a, Class<T> cls) {
        T found = null;
        // Keeps the last matching fragment rather than the first, so after a second open the
        // newest sheet is returned; returns null if none matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found = cls.cast(f);
        return found;
    }

    static Calendar day() {
        Calendar c = Calendar.getInstance();
        // Forty days ahead at 09:05:00.000, so the alarms lie in the future and their trigger
        // times match getTimeInMillis to the millisecond.
        c.add(Calendar.DAY_OF_MONTH, 40);
        c.set(Calendar.HOUR_OF_DAY, 9); c.set(Calendar.MINUTE, 5); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static String dayText() {
        Calendar c = day();
        // Same unpadded format as the stored date: day 7 of month index 0 gives 7-1 followed by
        // the year.
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    /** Add button, the sheet filled by typing and through the date and time pickers, save. */
    static MainActivityAlarm listWithOne() throws Exception {
        MainActivityAlarm a = startList();
        NewReminderFragment f = sheet(a, "Party", "Bring the card", "Birthday");
        Calendar c = day();
        f.taskDate.performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes the zero-based month, the same as Calendar, so c's fields can be passed
        // unchanged.
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive buttons send the chosen values through the pickers' listeners into taskDate
        // and taskTime.
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        f.taskTime.performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(9, 5);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        f.addTaskButton.performClick();
        waitFor(() -> a.tasks.size() == 1);
        // 720x1280 px is the configured 360x640dp at xhdpi. Measuring and laying out the list
        // creates the row views that rowMenu reaches by child index; without this, getChildAt(0)
        // returns null.
        a.taskRecycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        a.taskRecycler.layout(0, 0, 720, 1280);
        return a;
    }

    /** The add button's sheet with its three typed fields filled. */
    static NewReminderFragment sheet(MainActivityAlarm a, String title, String description, String event) {
        a.addTaskButton.performClick();
        // The idle lets the sheet's fragment transaction run, so fragment() can find the sheet.
        shadowOf(Looper.getMainLooper()).idle();
        NewReminderFragment f = fragment(a, NewReminderFragment.class);
        f.addTaskTitle.setText(title);
        f.addTaskDescription.setText(description);
        f.taskEvent.setText(event);
        return f;
    }

    static List<String[]> rows(Context ctx) {
        List<String[]> out = new ArrayList<>();
        // Reads through the open helper rather than the DAO, so the assertions check the columns
        // as stored; getString returns every column as text, for example an isComplete of 0 as
        // "0".
        try (Cursor c = AppDatabase.getInstance(ctx).getOpenHelper().getReadableDatabase().query("SELECT taskId, taskTitle, taskDescription, date, lastAlarm, event, isComplete FROM Task")) {
            while (c.moveToNext()) {
                String[] r = new String[7];
                for (int i = 0; i < 7; i++) r[i] = c.getString(i);
                out.add(r);
            }
        }
        return out;
    }

    static List<ScheduledAlarm> alarms(Context ctx) {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static void rowMenu(MainActivityAlarm a, int item) {
        a.taskRecycler.getChildAt(0).findViewById(R.id.options).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap on that item would
        // call it; the idle then runs whatever the listener posts.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Add: the stored columns, the two alarm times (at the time, ten minutes before), the reload. */
    @Test
    public void addStoresRowSetsTwoAlarmsAndReloads() throws Exception {
        MainActivityAlarm a = listWithOne();
        assertEquals("Your reminder has been added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(a).size());
        // taskId is 1 because the database is new, and lastAlarm holds the time as hour:minute
        // without padding, so 09:05 is stored as 9:5.
        assertArrayEquals(new String[]{"1", "Party", "Bring the card", dayText(), "9:5", "Birthday", "0"}, rows(a).get(0));
        assertEquals(View.GONE, a.noDataImage.getVisibility());
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm al : alarms(a)) times.add(al.getTriggerAtMs());
        long at = day().getTimeInMillis();
        assertEquals(2, times.size());
        // The expected triggers are the reminder time itself and 600000 ms, ten minutes, before
        // it; times.toString() becomes the failure message.
        assertTrue(times.toString(), times.contains(at) && times.contains(at - 600000));
    }

    @Test
    public void saveRefusesEachMissingField() throws Exception {
        MainActivityAlarm a = startList();
        a.addTaskButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReminderFragment f = fragment(a, NewReminderFragment.class);
        // Each step fills one field and expects the toast for the next missing one, so the checks
        // run in this order: title, title length, description, date, time, event. The title has 51
        // characters and is the one refused as too large.
        String[][] steps = {
            {null, "Please enter a valid title"},
            {"123456789012345678901234567890123456789012345678901", "Title is too large"},
            {"Party", "Please enter a valid description"},
            {"d", "Please enter date"},
            {"1-1-2099", "Please enter time"},
            {"9:5", "Please enter an event"}};
        // The first entry is null, so the first click is made with every field still empty.
        android.widget.TextView[] fields = {null, f.addTaskTitle, f.addTaskTitle, f.addTaskDescription, f.taskDate, f.taskTime};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != null) fields[i].setText(steps[i][0]);
            // Three seconds of looper time pass before each click, so anything the previous click
            // scheduled with a delay has run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            f.addTaskButton.performClick();
            assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, rows(a).size());
        // None of the refused saves stores a row or schedules an alarm.
        assertEquals(0, alarms(a).size());
    }

    @Test
    public void editFillsSheetUpdatesRowAndAlarms() throws Exception {
        MainActivityAlarm a = listWithOne();
        rowMenu(a, R.id.menuUpdate);
        NewReminderFragment f = fragment(a, NewReminderFragment.class);
        assertTrue(f.isUpdate);
        // The sheet is filled from the database asynchronously, so the title is polled before the
        // other fields are read.
        waitFor(() -> "Party".equals(f.addTaskTitle.getText().toString()));
        assertEquals("Birthday", f.taskEvent.getText().toString());
        assertEquals(dayText(), f.taskDate.getText().toString());
        assertEquals("9:5", f.taskTime.getText().toString());
        f.addTaskTitle.setText("Wedding");
        f.taskTime.setText("10:30");
        f.addTaskButton.performClick();
        waitFor(() -> "Wedding".equals(rows(a).get(0)[1]) && "Wedding".equals(a.tasks.get(0).title));
        assertEquals("Your reminder has been updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(a).size());
        // the new alarms replace the old ones: none is left at 9:05 with the old title
        long at = day().getTimeInMillis() + 85 * 60000;
        List<ScheduledAlarm> set = alarms(a);
        // Two alarms, both carrying the new title: this holds only if the old 9:05 pair is no
        // longer scheduled.
        assertEquals(2, set.size());
        for (ScheduledAlarm al : set) {
            assertEquals("Wedding", shadowOf(al.operation).getSavedIntent().getStringExtra("TITLE"));
            assertTrue(al.getTriggerAtMs() == at || al.getTriggerAtMs() == at - 600000);
        }
    }

    /** The request codes come from the reminder, not from a count that starts again with the app. */
    @Test
    public void aReminderSavedAfterTheAppStartsAgainKeepsTheEarlierAlarms() throws Exception {
        MainActivityAlarm a = listWithOne();
        NewReminderFragment.requestCode = 0; // a new process starts the static field at 0
        NewReminderFragment f = sheet(a, "Dinner", "Table for two", "Anniversary");
        f.taskDate.setText(dayText());
        f.taskTime.setText("20:0");
        f.addTaskButton.performClick();
        waitFor(() -> a.tasks.size() == 2);
        // Two reminders with two alarms each make 4; if the second save reused the first pair's
        // request codes, its alarms would replace the first pair and the count would be 2.
        assertEquals(4, alarms(a).size());
    }

    @Test
    public void completeAndDeleteRemoveRow() throws Exception {
        MainActivityAlarm a = listWithOne();
        rowMenu(a, R.id.menuComplete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Completing shows a second dialog, and its close button ends the step; afterwards the row
        // is gone from both the list and the table, and the empty image is back.
        ShadowDialog.getLatestDialog().findViewById(R.id.closeButton).performClick();
        waitFor(() -> a.tasks.isEmpty() && rows(a).isEmpty() && a.noDataImage.getVisibility() == View.VISIBLE);

        // A second list activity with a fresh reminder; delete confirms through the AndroidX
        // AlertDialog, a different class from the one that complete uses.
        MainActivityAlarm b = listWithOne();
        rowMenu(b, R.id.menuDelete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> b.tasks.isEmpty() && rows(b).isEmpty());
    }

    @Test
    public void calendarMarksReminderDates() throws Exception {
        MainActivityAlarm a = listWithOne();
        a.calendarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarBottomSheet s = fragment(a, CalendarBottomSheet.class);
        // The events load asynchronously; the single event's date must match the stored unpadded
        // text, and the calendar button is disabled once the sheet is open.
        waitFor(() -> s.events.size() == 1);
        assertEquals(dayText(), s.events.get(0).date);
        assertFalse(a.calendarButton.isEnabled());
    }

    /** The stored reminder's alarm goes off: receiver, notification, AlarmActivity, close. */
    @Test
    public void alarmOpensAlarmActivityAndNotifies() throws Exception {
        // Every data source is given a 100 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play the alarm sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivityAlarm a = listWithOne();
        PendingIntent op = alarms(a).get(0).operation;
        // Sending the first scheduled pending intent fires the alarm at once, without waiting for
        // its trigger time.
        op.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The start is read from the application's shadow, the context through which the start is
        // recorded here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        AlarmActivity al = Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
        assertEquals("Party", al.titleView.getText().toString());
        assertEquals("Bring the card", al.descriptionView.getText().toString());
        // Date and time are joined by a comma and a space, both in their stored unpadded forms.
        assertEquals(dayText() + ", 9:5", al.timeAndDateView.getText().toString());
        assertTrue(al.notificationPlayer.isPlaying());
        // The alert image is loaded asynchronously, so it is polled.
        waitFor(() -> al.alertImage.getDrawable() != null);
        al.closeButton.performClick();
        assertTrue(al.isFinishing());
    }

    /** The DAO's update and delete touch only the row with the given id. */
    @Test
    public void daoUpdatesAndDeletesByIdOnly() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AlarmDao dao = AppDatabase.getInstance(ctx).alarmDao();
        // Inserts two rows on a worker thread and then updates only id 2; get() rethrows any
        // failure from that thread as an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (String t : new String[]{"One", "Two"}) {
                Reminder2 r = new Reminder2();
                r.title = t; r.description = "d"; r.date = "1-2-2099"; r.time = "8:0"; r.event = "e";
                dao.insert(r);
            }
            dao.update(2, "Zwei", "dd", "2-3-2099", "9:30", "ee");
            return null;
        }).get();
        List<String[]> r = rows(ctx);
        assertArrayEquals(new String[]{"1", "One", "d", "1-2-2099", "8:0", "e", "0"}, r.get(0));
        assertArrayEquals(new String[]{"2", "Zwei", "dd", "2-3-2099", "9:30", "ee", "0"}, r.get(1));
        // Deleting id 1 must leave only the row whose id is 2.
        Executors.newSingleThreadExecutor().submit(() -> { dao.delete(1); return null; }).get();
        r = rows(ctx);
        assertEquals(1, r.size());
        assertEquals("2", r.get(0)[0]);
    }
}
