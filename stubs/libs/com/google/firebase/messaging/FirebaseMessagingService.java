// Plain stand-in for Firebase's messaging service (Firebase messaging needs Play services on a
// device): written from this app's caller (FirebaseNotificationService). On its first start for
// an install it issues a registration token (onNewToken); a push arrives when a run or test starts
// the service with the message as intent extras (see RemoteMessage), handed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.UUID;

public abstract class FirebaseMessagingService extends Service {

    private static final String PREFS = "firebase_messaging_stand_in";
    private static final String TOKEN_KEY = "token";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (prefs.getString(TOKEN_KEY, null) == null) {
            String token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN_KEY, token).apply();
            onNewToken(token);
        }
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            onMessageReceived(new RemoteMessage(extras));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
