/*
 * Deletes a reminder row off the main thread, then drops it from the adapter's shared list on the
 * main thread and reloads tasks through LoadTasksTask.
 */
package app.alarm.ui;

import android.os.AsyncTask;

import com.drabelix.maker.greetingcard.design.creator.alarm.activities.MainActivityAlarm;

import database.AppDatabase;

import base.LoadTasksTask;

import java.util.List;

public class DeleteReminderTask extends AsyncTask {
    public final ReminderAdapter adapter;
    public final int reminderId;
    public final int position;

    public DeleteReminderTask(ReminderAdapter reminderAdapter, int reminderId, int position) {
        this.adapter = reminderAdapter;
        this.reminderId = reminderId;
        this.position = position;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Delete the row with this id
        AppDatabase.getInstance(this.adapter.activity).alarmDao().delete(this.reminderId);
        return this.adapter.reminders;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((List) result);
        // The list shrinks before the notifications so getItemCount matches them. Rebinding from
        // position onward then refreshes the positions captured by the row listeners: removing row
        // 2 of 5 makes old rows 3 and 4 rebind as 2 and 3.
        adapter.reminders.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.reminders.size());
        // adapter.listener must be a MainActivityAlarm, otherwise this cast throws
        // ClassCastException.
        MainActivityAlarm mainActivityAlarm = (MainActivityAlarm) adapter.listener;
        new LoadTasksTask(mainActivityAlarm).execute(new Void[0]);
    }
}
