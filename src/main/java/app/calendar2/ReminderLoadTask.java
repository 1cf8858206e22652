/*
 * Loads one reminder on a background thread and stores it in fragment.task: the Task row whose
 * taskId equals the fragment's taskId. The row is read column by column from a hand-built Room
 * query and cursor into a Reminder2. On the main thread, onPostExecute then copies the title,
 * description, date, time and event into the fragment's text fields, and leaves them unchanged
 * when no row matched.
 */
package app.calendar2;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import database.AppDatabase;
import model.Reminder2;

public class ReminderLoadTask extends AsyncTask<Void, Void, Void> {

    public final NewReminderFragment fragment;

    public ReminderLoadTask(NewReminderFragment newReminderFragment) {
        this.fragment = newReminderFragment;
    }

    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... params) {
        AppDatabase database = AppDatabase.getInstance(fragment.getActivity());
        int taskId = fragment.taskId;
        // Loads the single task with the fragment's id
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Task WHERE taskId = ?", 1);
        // Binds the fragment's id to the single placeholder; SQLite argument positions start at
        // one, matching the argument count of 1 given to acquire.
        query.bindLong(1, taskId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        Reminder2 task;
        try {
            // Column indexes are looked up once by name, and a missing column throws before any
            // row is read.
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int taskTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskTitle");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int taskDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskDescription");
            int isCompleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isComplete");
            int firstAlarmTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "firstAlarmTime");
            int secondAlarmTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "secondAlarmTime");
            int lastAlarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastAlarm");
            int eventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event");
            if (cursor.moveToFirst()) {
                task = new Reminder2();
                task.id = cursor.getInt(taskIdIndex);
                task.title = cursor.getString(taskTitleIndex);
                task.date = cursor.getString(dateIndex);
                task.description = cursor.getString(taskDescriptionIndex);
                // The flag is stored as an integer, so any non-zero value counts as completed.
                task.completed = cursor.getInt(isCompleteIndex) != 0;
                task.firstAlarmTime = cursor.getString(firstAlarmTimeIndex);
                task.secondAlarmTime = cursor.getString(secondAlarmTimeIndex);
                // The lastAlarm column fills the time field, which onPostExecute shows in
                // taskTime.
                task.time = cursor.getString(lastAlarmIndex);
                task.event = cursor.getString(eventIndex);
            } else {
                // No matching row leaves fragment.task null, which onPostExecute checks before
                // touching any view.
                task = null;
            }
        } finally {
            // Runs even when a lookup or read throws, so the cursor is always closed and the query
            // is released back to Room's pool.
            cursor.close();
            query.release();
        }
        fragment.task = task;
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (fragment.task == null) {
            return;
        }
        fragment.addTaskTitle.setText(fragment.task.title);
        fragment.addTaskDescription.setText(fragment.task.description);
        fragment.taskDate.setText(fragment.task.date);
        fragment.taskTime.setText(fragment.task.time);
        fragment.taskEvent.setText(fragment.task.event);
    }
}
