package app.calendar2;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;

import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;

import query.BoundQuery;

import database.AlarmDao;
import database.AppDatabase;
import database.ReminderDaoImpl;
import dbutil.CursorColumns;
import dbutil.DbQueries;
import model.Reminder2;

import java.util.Objects;

/**
 * Loads one reminder by the fragment's taskId off the main thread, then fills the fragment's form
 * fields with it.
 */
public class ReminderLoadTask extends AsyncTask<Void, Void, Void> {

    public final NewReminderFragment fragment;

    public ReminderLoadTask(NewReminderFragment newReminderFragment) {
        this.fragment = newReminderFragment;
    }

    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... params) {
        AlarmDao alarmDao = AppDatabase.getInstance(fragment.k()).database.alarmDao();
        int taskId = fragment.taskId;
        ReminderDaoImpl dao = (ReminderDaoImpl) alarmDao;
        Objects.requireNonNull(dao);
        // Loads the single task with the fragment's id
        BoundQuery query = BoundQuery.acquire("SELECT * FROM Task WHERE taskId = ?", 1);
        // Parameter positions are 1-based; 1 binds the single "?" in the query.
        query.bindLong(1, taskId);
        dao.database.assertQueryAllowed();
        Cursor cursor = DbQueries.query(dao.database, query, false, null);
        Reminder2 task;
        try {
            // Column positions are looked up once by name before any row is read.
            int taskIdIndex = CursorColumns.columnIndex(cursor, "taskId");
            int taskTitleIndex = CursorColumns.columnIndex(cursor, "taskTitle");
            int dateIndex = CursorColumns.columnIndex(cursor, "date");
            int taskDescriptionIndex = CursorColumns.columnIndex(cursor, "taskDescription");
            int isCompleteIndex = CursorColumns.columnIndex(cursor, "isComplete");
            int firstAlarmTimeIndex = CursorColumns.columnIndex(cursor, "firstAlarmTime");
            int secondAlarmTimeIndex = CursorColumns.columnIndex(cursor, "secondAlarmTime");
            int lastAlarmIndex = CursorColumns.columnIndex(cursor, "lastAlarm");
            int eventIndex = CursorColumns.columnIndex(cursor, "event");
            // At most the first row is read; no matching row leaves fragment.task null.
            if (cursor.moveToFirst()) {
                task = new Reminder2();
                task.taskId = cursor.getInt(taskIdIndex);
                task.taskTitle = cursor.getString(taskTitleIndex);
                task.date = cursor.getString(dateIndex);
                task.taskDescription = cursor.getString(taskDescriptionIndex);
                // isComplete is stored as an integer, and any nonzero value reads as true.
                task.isComplete = cursor.getInt(isCompleteIndex) != 0;
                task.firstAlarmTime = cursor.getString(firstAlarmTimeIndex);
                task.secondAlarmTime = cursor.getString(secondAlarmTimeIndex);
                task.lastAlarm = cursor.getString(lastAlarmIndex);
                task.event = cursor.getString(eventIndex);
            } else {
                task = null;
            }
        } finally {
            // Runs even if reading a column throws, so the cursor is closed and the query released
            // on every path.
            cursor.close();
            query.release();
        }
        // Written on the background thread; onPostExecute reads it on the main thread only after
        // doInBackground has returned.
        fragment.task = task;
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);
        fragment.addTaskTitle.setText(fragment.task.taskTitle);
        fragment.addTaskDescription.setText(fragment.task.taskDescription);
        fragment.taskDate.setText(fragment.task.date);
        // The time field shows lastAlarm, not firstAlarmTime or secondAlarmTime.
        fragment.taskTime.setText(fragment.task.lastAlarm);
        fragment.taskEvent.setText(fragment.task.event);
    }
}
