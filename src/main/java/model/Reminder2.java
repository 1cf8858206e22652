/*
 * Maps one reminder to a row of the Room table Task; Room reads and writes the public fields under
 * the column names given.
 */
package model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored reminder: a row of the Task table.
 */
@Entity(tableName = "Task")
public class Reminder2 {
    /**
     * Room assigns the id on insert while it is 0, the default for a new object.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "taskId")
    public int id;
    @ColumnInfo(name = "taskTitle")
    public String title;
    @ColumnInfo(name = "date")
    public String date;
    @ColumnInfo(name = "taskDescription")
    public String description;
    @ColumnInfo(name = "isComplete")
    public boolean completed;
    @ColumnInfo(name = "firstAlarmTime")
    public String firstAlarmTime;
    @ColumnInfo(name = "secondAlarmTime")
    public String secondAlarmTime;
    /**
     * Field time is stored in column lastAlarm.
     */
    @ColumnInfo(name = "lastAlarm")
    public String time;
    @ColumnInfo(name = "event")
    public String event;
}
