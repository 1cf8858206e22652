// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): no
// message comes from a server here; an intent started at the declared service (action
// com.google.firebase.MESSAGING_EVENT) is handed to onMessageReceived as a RemoteMessage built
// from the intent's extras. Only the members this program calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
