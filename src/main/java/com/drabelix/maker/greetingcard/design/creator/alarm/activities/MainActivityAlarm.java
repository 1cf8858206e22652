/*
 * Hosts the reminder list screen. It builds a RecyclerView backed by the tasks list, enables the
 * alarm broadcast receiver component, and starts a background LoadTasksTask with this activity.
 * The add and calendar buttons hand their clicks to handler classes that are given this activity.
 * It implements NewReminderFragment.ReminderListener so that SaveReminderTask can cast the
 * fragment's listener back to it.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.activities;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.bottomLayout.NewReminderFragment;
import com.drabelix.maker.greetingcard.design.creator.alarm.broadcastReceiver.AlarmBroadcastReceiver;

import app.alarm.ui.ReminderAdapter;
import app.click.ActionClickListener;
import app.click.ClickHandler;

import base.LoadTasksTask;

import model.Reminder2;

import java.util.ArrayList;
import java.util.List;

public class MainActivityAlarm extends AppCompatActivity implements NewReminderFragment.ReminderListener {

    public static final int DEFAULT_VALUE = 0;
    public List<Reminder2> tasks = new ArrayList<>();
    public RecyclerView taskRecycler;
    public ReminderAdapter taskAdapter;
    public TextView addTaskButton;
    public LottieAnimationView noDataImage;
    public ImageView calendarButton;

    public void initRecyclerView() {
        taskAdapter = new ReminderAdapter(MainActivityAlarm.this, tasks, this);
        taskRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        taskRecycler.setAdapter(taskAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_alarm);

        taskRecycler = findViewById(R.id.taskRecycler);
        noDataImage = findViewById(R.id.noDataImage);
        calendarButton = findViewById(R.id.calendar);
        addTaskButton = findViewById(R.id.addTask);

        // The adapter and recycler are set here, before LoadTasksTask starts, so both already
        // exist when the task is handed this activity.
        initRecyclerView();

        // Keeps the display on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Turns the AlarmBroadcastReceiver component on at runtime; DONT_KILL_APP keeps the app
        // running while the setting changes.
        ComponentName componentName = new ComponentName(MainActivityAlarm.this, AlarmBroadcastReceiver.class);
        getPackageManager().setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        addTaskButton.setOnClickListener(new ActionClickListener(this));

        // This runs on every creation, so the list is loaded again each time the activity is
        // recreated. SaveReminderTask starts the same task after a save.
        new LoadTasksTask(this).execute();//AsyncTask

        calendarButton.setOnClickListener(new ClickHandler(this));
    }
}
