package com.drabelix.maker.greetingcard.design.creator.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.PopupMenu;
import android.widget.TextView;
import app.calendar2.CalendarBottomSheet;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.AlarmActivity;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;
import com.drabelix.maker.greetingcard.design.creator.alarm.broadcastReceiver.AlarmBroadcastReceiver;
import database.AlarmDao;
import database.AppDatabase;
import model.Reminder2;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The reminder jobs from the home drawer's "reminder" item: list (empty state), add with its
 * validation, the stored columns and the two alarms, edit, complete, delete, the calendar and the
 * alarm screen. PNGs go to target/shots. The Application is the plain one so that only this area runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Application.class)
public class ReminderJobsTest {

    static void waitFor(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target/shots").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void listShowsEmptyState() throws Exception {
        MainActivityAlarm a = Robolectric.buildActivity(MainActivityAlarm.class).setup().get();
        waitFor(() -> a.noDataImage.getVisibility() == View.VISIBLE);
        assertEquals(0, a.tasks.size());
        shot(a.getWindow().getDecorView(), "reminder-list-empty");
    }

    @Before
    public void freshDatabase() throws Exception {
        java.lang.reflect.Field f = AppDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        NewReminderFragment.requestCode = 0;
    }

    static MainActivityAlarm startList() throws Exception {
        MainActivityAlarm a = Robolectric.buildActivity(MainActivityAlarm.class).setup().get();
        waitFor(() -> a.noDataImage.getVisibility() == View.VISIBLE);
        return a;
    }

    static NewReminderFragment sheet(MainActivityAlarm a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewReminderFragment) return (NewReminderFragment) f;
        }
        return null;
    }

    static Calendar futureDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 40);
        return c;
    }

    /** Opens the add sheet and fills it through the pickers. */
    static NewReminderFragment fillNew(MainActivityAlarm a, String title) throws Exception {
        a.addTaskButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReminderFragment f = sheet(a);
        assertNotNull(f);
        f.addTaskTitle.setText(title);
        f.addTaskDescription.setText("Bring the card");
        f.taskEvent.setText("Birthday");
        Calendar c = futureDay();
        f.taskDate.performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        f.taskTime.performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(9, 5);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR), f.taskDate.getText().toString());
        assertEquals("9:5", f.taskTime.getText().toString());
        return f;
    }

    static List<String[]> rows(Context ctx) {
        List<String[]> out = new ArrayList<>();
        try (Cursor c = AppDatabase.getInstance(ctx).getOpenHelper().getReadableDatabase().query("SELECT taskId, taskTitle, taskDescription, date, lastAlarm, event, isComplete FROM Task")) {
            while (c.moveToNext()) {
                String[] r = new String[7];
                for (int i = 0; i < 7; i++) r[i] = c.getString(i);
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void addStoresRowSetsTwoAlarmsAndReloads() throws Exception {
        MainActivityAlarm a = startList();
        NewReminderFragment f = fillNew(a, "Party");
        shot(f.getDialog().getWindow().getDecorView(), "reminder-sheet");
        f.addTaskButton.performClick();
        waitFor(() -> a.tasks.size() == 1);
        assertEquals("Your reminder has been added", ShadowToast.getTextOfLatestToast());
        List<String[]> r = rows(a);
        assertEquals(1, r.size());
        Calendar c = futureDay();
        String date = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
        assertArrayEquals(new String[]{"1", "Party", "Bring the card", date, "9:5", "Birthday", "0"}, r.get(0));
        assertEquals(View.GONE, a.noDataImage.getVisibility());
        // two alarms: at the time and ten minutes before
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(2, alarms.size());
        c.set(Calendar.HOUR_OF_DAY, 9); c.set(Calendar.MINUTE, 5); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm al : alarms) times.add(al.getTriggerAtMs());
        assertTrue(times.toString(), times.contains(c.getTimeInMillis()));
        assertTrue(times.toString(), times.contains(c.getTimeInMillis() - 600000));
        shadowOf(Looper.getMainLooper()).idle();
        a.taskRecycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        a.taskRecycler.layout(0, 0, 720, 1280);
        shot(a.getWindow().getDecorView(), "reminder-list");
    }

    @Test
    public void saveRefusesEachMissingField() throws Exception {
        MainActivityAlarm a = startList();
        a.addTaskButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewReminderFragment f = sheet(a);
        f.addTaskButton.performClick();
        assertEquals("Please enter a valid title", ShadowToast.getTextOfLatestToast());
        f.addTaskTitle.setText("123456789012345678901234567890123456789012345678901");
        f.addTaskButton.performClick();
        assertEquals("Title is too large", ShadowToast.getTextOfLatestToast());
        f.addTaskTitle.setText("Party");
        f.addTaskButton.performClick();
        assertEquals("Please enter a valid description", ShadowToast.getTextOfLatestToast());
        f.addTaskDescription.setText("d");
        f.addTaskButton.performClick();
        assertEquals("Please enter date", ShadowToast.getTextOfLatestToast());
        f.taskDate.setText("1-1-2099");
        f.addTaskButton.performClick();
        assertEquals("Please enter time", ShadowToast.getTextOfLatestToast());
        f.taskTime.setText("9:5");
        f.addTaskButton.performClick();
        assertEquals("Please enter an event", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(a).size());
    }

    static MainActivityAlarm listWithOne() throws Exception {
        MainActivityAlarm a = startList();
        NewReminderFragment f = fillNew(a, "Party");
        f.addTaskButton.performClick();
        waitFor(() -> a.tasks.size() == 1);
        a.taskRecycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        a.taskRecycler.layout(0, 0, 720, 1280);
        return a;
    }

    static void rowMenu(MainActivityAlarm a, int item) {
        View row = a.taskRecycler.getChildAt(0);
        row.findViewById(R.id.options).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editFillsSheetAndUpdatesRow() throws Exception {
        MainActivityAlarm a = listWithOne();
        rowMenu(a, R.id.menuUpdate);
        NewReminderFragment f = null;
        for (Fragment fr : a.getSupportFragmentManager().getFragments()) if (fr instanceof NewReminderFragment && ((NewReminderFragment) fr).isUpdate) f = (NewReminderFragment) fr;
        NewReminderFragment ff = f;
        assertNotNull(f);
        waitFor(() -> "Party".equals(ff.addTaskTitle.getText().toString()));
        assertEquals("Birthday", f.taskEvent.getText().toString());
        assertEquals("9:5", f.taskTime.getText().toString());
        f.addTaskTitle.setText("Wedding");
        f.addTaskButton.performClick();
        waitFor(() -> "Wedding".equals(rows(a).get(0)[1]) && "Wedding".equals(a.tasks.get(0).title));
        assertEquals("Your reminder has been updated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(a).size());
    }

    @Test
    public void completeRemovesRow() throws Exception {
        MainActivityAlarm a = listWithOne();
        rowMenu(a, R.id.menuComplete);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.closeButton).performClick();
        waitFor(() -> a.tasks.isEmpty() && rows(a).isEmpty());
        waitFor(() -> a.noDataImage.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteRemovesRow() throws Exception {
        MainActivityAlarm a = listWithOne();
        rowMenu(a, R.id.menuDelete);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> a.tasks.isEmpty() && rows(a).isEmpty());
    }

    @Test
    public void calendarMarksReminderDates() throws Exception {
        MainActivityAlarm a = listWithOne();
        a.calendarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarBottomSheet s = null;
        for (Fragment fr : a.getSupportFragmentManager().getFragments()) if (fr instanceof CalendarBottomSheet) s = (CalendarBottomSheet) fr;
        assertNotNull(s);
        CalendarBottomSheet ss = s;
        waitFor(() -> ss.events.size() == 1);
        assertFalse(a.calendarButton.isEnabled());
        // show the month of the stored reminder, where its dot is
        s.calendarView.setDate(futureDay());
        shadowOf(Looper.getMainLooper()).idle();
        shot(s.getDialog().getWindow().getDecorView(), "reminder-calendar");
    }

    @Test
    public void alarmOpensAlarmActivityAndNotifies() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context ctx = RuntimeEnvironment.getApplication();
        Intent i = new Intent(ctx, AlarmBroadcastReceiver.class);
        i.putExtra("TITLE", "Party"); i.putExtra("DESC", "Bring the card"); i.putExtra("DATE", "5-3-2099"); i.putExtra("TIME", "9:5");
        new AlarmBroadcastReceiver().onReceive(ctx, i);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        AlarmActivity al = Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
        assertEquals("Party", al.titleView.getText().toString());
        assertEquals("Bring the card", al.descriptionView.getText().toString());
        assertEquals("5-3-2099, 9:5", al.timeAndDateView.getText().toString());
        assertTrue(al.notificationPlayer.isPlaying());
        waitFor(() -> al.alertImage.getDrawable() != null);
        shot(al.getWindow().getDecorView(), "reminder-alarm");
        al.closeButton.performClick();
        assertTrue(al.isFinishing());
    }

    @Test
    public void daoUpdatesAndDeletesByIdOnly() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AlarmDao dao = AppDatabase.getInstance(ctx).alarmDao();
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
        Executors.newSingleThreadExecutor().submit(() -> { dao.delete(1); return null; }).get();
        r = rows(ctx);
        assertEquals(1, r.size());
        assertEquals("2", r.get(0)[0]);
    }
}
