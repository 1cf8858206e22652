/*
 * Turns incoming Firebase Cloud Messaging pushes that carry a notification payload into a local
 * notification. Data-only messages are logged by sender and then dropped.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.firbaseservice;

import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.alarm.broadcastReceiver.AlarmBroadcastReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Logs the sender and notification body, then passes only the notification title and body to
 * sendNotification, which posts them as a notification that opens the program's start.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id passed to the poster along with the display name "Messages" and default
     * importance.
     */
    public static final String CHANNEL_ID = "messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("FCM Service", "From: " + remoteMessage.getFrom());

        // Data-only messages have no notification part, so nothing is posted for them.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        Log.d("FCM Service", "Notification Message Body: " + remoteMessage.getNotification().getBody());

        sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());
    }

    private void sendNotification(String title, String messageBody) {
        // NEW_TASK is needed because a Service is not an Activity context. CLEAR_TOP brings back
        // an existing MainActivity by removing the activities above it.
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlarmBroadcastReceiver.post(this, CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT, title, messageBody, intent);
    }
}
