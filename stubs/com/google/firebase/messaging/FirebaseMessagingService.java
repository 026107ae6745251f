package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a push is delivered by starting
// the service with an intent whose extras are the message (keys named in RemoteMessage).
// onStartCommand hands them to onMessageReceived(new RemoteMessage(extras)) at once, on the main
// thread, then stops the service for that start.
public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
