/*
 * Turns a fired reminder alarm into a full-screen AlarmActivity and a matching notification.
 * onReceive copies the reminder's four string extras into one activity intent, starts it, then
 * hands that same intent to post. post is static and builds the channel, pending intent and
 * notification from its arguments alone.
 */
package com.drabelix.maker.greetingcard.design.creator.alarm.broadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.drabelix.maker.greetingcard.design.creator.R;
import com.drabelix.maker.greetingcard.design.creator.alarm.activities.AlarmActivity;

/**
 * Receives a reminder's alarm (set by SaveReminderTask): opens AlarmActivity with the reminder's
 * extras and posts a notification that opens it too.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Used both to create the channel and to build the notification, so the two must stay the same
     * string.
     */
    public static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only TITLE, DESC, DATE and TIME are copied; any other extra on the alarm intent is
        // dropped.
        Intent alarmIntent = new Intent(context, AlarmActivity.class);
        alarmIntent.putExtra("TITLE", intent.getStringExtra("TITLE"));
        alarmIntent.putExtra("DESC", intent.getStringExtra("DESC"));
        alarmIntent.putExtra("DATE", intent.getStringExtra("DATE"));
        alarmIntent.putExtra("TIME", intent.getStringExtra("TIME"));
        // The receiver's context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmIntent);

        // Passing the same alarmIntent means tapping the notification reopens AlarmActivity with
        // the same extras.
        post(context, CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH,
                intent.getStringExtra("TITLE"), intent.getStringExtra("DESC"), alarmIntent);
    }

    /** Posts a notification on that channel (made if need be) whose tap opens the given screen. */
    public static void post(Context context, String channelId, String channelName, int importance,
                            String title, String text, Intent opens) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older devices the priority set below plays that
        // role.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }
        // A request code taken from the clock gives each call its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras. Two calls in
        // the same millisecond would share one. FLAG_IMMUTABLE is required from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), opens,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.alert)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(importance == NotificationManager.IMPORTANCE_HIGH
                        ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A clock-based id makes each call add a new notification rather than replace the last.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
