/*
 * Saves the reminder form of a NewReminderFragment and schedules its alarms. doInBackground copies
 * the form's text and either inserts a new row or updates the row with the fragment's taskId,
 * storing twice the row id in the static requestCode. onPostExecute then parses the date and time
 * text and builds two PendingIntents for AlarmBroadcastReceiver with request codes 2*id and
 * 2*id+1. It sets one alarm at the chosen time and one ten minutes earlier, reloads the host's
 * list with LoadTasksTask, shows a toast and dismisses the sheet.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.AlarmManagerCompat;

import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;
import com.drabelix.maker.greetingcard.design.creator.alarm.broadcastReceiver.AlarmBroadcastReceiver;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import base.LoadTasksTask;

import database.AlarmDao;
import database.AppDatabase;

import model.Reminder2;

public class SaveReminderTask extends AsyncTask<Void, Void, Void> {

    public final NewReminderFragment fragment;

    public SaveReminderTask(NewReminderFragment fragment) {
        this.fragment = fragment;
    }
    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... params) {

        // The Reminder2 built here is used only for an insert; the update branch reads the same
        // views again and passes the values one by one.
        Reminder2 task = new Reminder2();
        task.title = fragment.addTaskTitle.getText().toString();
        task.description = fragment.addTaskDescription.getText().toString();
        task.date = fragment.taskDate.getText().toString();
        task.time = fragment.taskTime.getText().toString();
        task.event = fragment.taskEvent.getText().toString();

        if (!fragment.isUpdate) {

            // Insert the new reminder
            long id = AppDatabase.getInstance(fragment.getActivity()).alarmDao().insert(task);
            // The long row id is cast to int before doubling. For row id 7 the code becomes 14,
            // and the ten-minute alarm later gets 15.
            NewReminderFragment.requestCode = 2 * (int) id;
        } else {


            AlarmDao alarmDao = AppDatabase.getInstance(fragment.getActivity())
                    .alarmDao();
            int id = fragment.taskId;
            String title = fragment.addTaskTitle.getText().toString();
            String description = fragment.addTaskDescription.getText().toString();
            String date = fragment.taskDate.getText().toString();
            String time = fragment.taskTime.getText().toString();
            String event = fragment.taskEvent.getText().toString();

            // Write the new values to the row with this id
            alarmDao.update(id, title, description, date, time, event);
            // Same doubling as for an insert, but based on taskId rather than a new row id.
            NewReminderFragment.requestCode = 2 * id;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Check if the Android version is greater than or equal to Marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A failure below is caught and printed, so no alarm is set, yet the list refresh,
            // toast and dismiss still run. Examples are text without enough dash or colon parts,
            // or parts that are not numbers.
            try {
                String taskDate = fragment.taskDate.getText().toString();
                String taskTime = fragment.taskTime.getText().toString();

                // Split the string from TextView
                String[] dateString = taskDate.split("-");
                // The date text is read as day, month and year, in that order, separated by
                // dashes.
                String day = dateString[0];
                String month = dateString[1];
                String year = dateString[2];

                String[] timeString = taskTime.split(":");
                // For time text 09:30, hour parses to 9 and minute to 30. The hour goes into
                // HOUR_OF_DAY, a field that runs from 0 to 23.
                String hour = timeString[0];
                String minute = timeString[1];

                Calendar to_day = new GregorianCalendar();
                to_day.setTimeInMillis(System.currentTimeMillis());

                // Calendar instance for the set date
                Calendar future_day = new GregorianCalendar();
                // Starts from now and overwrites the time, seconds, milliseconds and then the
                // date, so the result is exactly the chosen minute.
                future_day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
                future_day.set(Calendar.MINUTE, Integer.parseInt(minute));
                future_day.set(Calendar.SECOND, 0);
                future_day.set(Calendar.MILLISECOND, 0);

                future_day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
                // Calendar months count from 0, so a month part of 3 becomes index 2.
                future_day.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                future_day.set(Calendar.YEAR, Integer.parseInt(year));

                // Create a new intent to give data to AlarmBroadcastReceiver
                Intent intent = new Intent(fragment.hostActivity, AlarmBroadcastReceiver.class);
                // Besides this test extra, the keys TITLE, DESC, DATE and TIME are the ones
                // AlarmActivity reads.
                intent.putExtra("testID", "123");
                // Give extra parameters for the notification title, subject, date, and time
                intent.putExtra("TITLE", fragment.addTaskTitle.getText().toString());
                intent.putExtra("DESC", fragment.addTaskDescription.getText().toString());
                intent.putExtra("DATE", fragment.taskDate.getText().toString());
                intent.putExtra("TIME", fragment.taskTime.getText().toString());

                // Setup the pending intent for AlarmBroadcastReceiver when the alarm triggers
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        fragment.hostActivity,
                        fragment.requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Set one alarm when the date and time are met by Calendar

                // Compatible with Android M and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both calls use the same PendingIntent. AlarmManager keeps one alarm per
                    // matching PendingIntent, so the later setExactAndAllowWhileIdle replaces this one.
                    fragment.alarmManager.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            future_day.getTimeInMillis(),
                            pendingIntent);
                }

                // Exact alarm at the set time
                AlarmManagerCompat.setExactAndAllowWhileIdle(fragment.alarmManager,
                        AlarmManager.RTC_WAKEUP,
                        future_day.getTimeInMillis(),
                        pendingIntent);

                // Second alarm ten minutes before the set time
                int PENDING_INTENT_ID_2 = ++fragment.requestCode;
                // PENDING_INTENT_ID_2 was taken by pre-increment, so requestCode now holds 2*id+1.
                // This intent gets its own code, which leaves the first alarm in place.
                PendingIntent pIntent2 = PendingIntent.getBroadcast(
                        fragment.hostActivity,
                        PENDING_INTENT_ID_2,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Compatible with Android M and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 600000 ms is ten minutes. If that moment has already passed, AlarmManager
                    // delivers the alarm right away.
                    fragment.alarmManager.setAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            future_day.getTimeInMillis() - 600000,
                            pIntent2);
                    // As with the first alarm, this call reuses pIntent2, so it replaces the
                    // inexact alarm set just above.
                    fragment.alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            future_day.getTimeInMillis() - 600000,
                            pIntent2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // refresh list
        MainActivityAlarm mainActivity = (MainActivityAlarm) fragment.listener;
        // Throws NullPointerException if the fragment has no listener; the cast above fails if the
        // listener is not a MainActivityAlarm.
        Objects.requireNonNull(mainActivity);
        new LoadTasksTask(mainActivity).execute();//AsyncTask

        if (!fragment.isUpdate) {
            Toast.makeText(fragment.getActivity(), "Your reminder has been added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "Your reminder has been updated", Toast.LENGTH_SHORT).show();
        }
        // Dismissed last, after the toast has used the fragment's activity.
        fragment.dismiss();
    }
}
