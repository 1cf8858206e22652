/*
 * Shows an alarm alert screen. On creation it starts a notification sound, fills the title,
 * description and date-time views from the launching intent's extras, and loads an alert image
 * into its ImageView. The sound player is released when the activity is destroyed.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.drabelix.maker.greetingcard.design.creator.R;

import app.click.ClickHandler;

public class AlarmActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public MediaPlayer notificationPlayer;
    public TextView titleView, descriptionView, timeAndDateView, closeButton;
    public ImageView alertImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);

        alertImage = findViewById(R.id.imageView);
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        timeAndDateView = findViewById(R.id.timeAndData);
        closeButton = findViewById(R.id.closeButton);

        // The sound starts as soon as the screen is created, whatever the intent holds, and keeps
        // this player until onDestroy releases it.
        notificationPlayer = MediaPlayer.create(getApplicationContext(), R.raw.notification);
        notificationPlayer.start();

        // Without extras, the text views keep whatever the layout gives them.
        if (getIntent().getExtras() != null) {
            // These keys match the extras SaveReminderTask puts on its alarm intent.
            String title = getIntent().getStringExtra("TITLE");
            String description = getIntent().getStringExtra("DESC");
            String date = getIntent().getStringExtra("DATE");
            String time = getIntent().getStringExtra("TIME");
            titleView.setText(title);
            descriptionView.setText(description);
            timeAndDateView.setText(date + ", " + time);
        }

        // Load the alert drawable
        Glide.with(getApplicationContext()).load(R.drawable.alert).into(alertImage);


        // The close button's behaviour is in ClickHandler, which is given this activity.
        closeButton.setOnClickListener(new ClickHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationPlayer.release();
    }

}
