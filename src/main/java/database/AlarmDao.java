/*
 * Room access to Reminder2 rows. insert returns the new row id, and update and delete pick the row
 * by taskId.
 */
package database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import model.Reminder2;

import java.util.List;

/**
 * Queries on the Task table.
 */
@Dao
public interface AlarmDao {

    @Insert
    long insert(Reminder2 task);

    /**
     * The time argument is written to the lastAlarm column. A taskId that matches no row updates
     * nothing.
     */
    @Query("UPDATE Task SET taskTitle = :title, taskDescription = :description, date = :date, lastAlarm = :time, event = :event WHERE taskId = :taskId")
    void update(int taskId, String title, String description, String date, String time, String event);

    @Query("DELETE FROM Task WHERE taskId = :taskId")
    void delete(int taskId);

    @Query("SELECT * FROM Task")
    List<Reminder2> getAllTasks();
}
