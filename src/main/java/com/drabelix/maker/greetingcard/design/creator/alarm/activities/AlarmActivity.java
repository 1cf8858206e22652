package com.drabelix.maker.greetingcard.design.creator.alarm.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.request.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.drabelix.maker.greetingcard.design.creator.R;

import app.click.ClickHandler;

import base.BaseActivity;

import app.request.g_2;

import java.util.UUID;

public class AlarmActivity extends BaseActivity {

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

        // The sound starts as soon as the screen is created, even without extras, and is released
        // in onDestroy.
        notificationPlayer = MediaPlayer.create(getApplicationContext(), R.raw.notification);
        notificationPlayer.start();

        // TITLE, DESC, DATE and TIME are the same keys SaveReminderTask puts on the alarm intent.
        // If one key is absent, its text shows as "null".
        if (getIntent().getExtras() != null) {
            String title = getIntent().getStringExtra("TITLE");
            String description = getIntent().getStringExtra("DESC");
            String date = getIntent().getStringExtra("DATE");
            String time = getIntent().getStringExtra("TIME");
            titleView.setText(title);
            descriptionView.setText(description);
            timeAndDateView.setText(date + ", " + time);
        }

        // Load the alert drawable with a signature built from the app version and the night mode
        RequestManager requestManager = Glide.with(getApplicationContext());
        Integer alertResource = R.drawable.alert;
        RequestBuilder requestBuilder = requestManager.k();
        RequestBuilder loadBuilder = requestBuilder.B(alertResource);
        Context context = requestBuilder.R;
        String packageName = context.getPackageName();
        // One version key is cached per package name, so every load of this drawable shares the
        // same signature part.
        p3.c_2 versionKey = (p3.c_2) k4.b_2.a.get(packageName);
        if (versionKey == null) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                packageInfo = null;
            }
            // If package info cannot be read, a random UUID is used instead, so the version part
            // matches no key computed earlier.
            String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            k4.d_2 newKey = new k4.d_2(version);
            // If another thread stored a key first, that one is kept and newKey is discarded.
            versionKey = (p3.c_2) k4.b_2.a.putIfAbsent(packageName, newKey);
            if (versionKey == null) {
                versionKey = newKey;
            }
        }
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK, so switching dark mode gives a different
        // signature and a fresh load.
        int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
        k4.a_2 signature = new k4.a_2(nightMode, versionKey);
        loadBuilder.a((g_2) new g_2().m(signature)).into(alertImage);


        closeButton.setOnClickListener(new ClickHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationPlayer.release();
    }

}
