/*
 * Builds the reminders Room database on first request and returns that same instance on every
 * later call.
 */
package database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import model.Reminder2;

/**
 * The reminders database; one instance per process.
 */
@Database(entities = {Reminder2.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract AlarmDao alarmDao();

    // synchronized stops two threads from both seeing null and building two databases. Using the
    // application context keeps the singleton from holding an activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "reminders.db").build();
        }
        return instance;
    }
}
