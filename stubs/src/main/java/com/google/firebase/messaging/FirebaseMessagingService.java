/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which needs Google's servers
 * and Play services to deliver anything: only the members the app overrides. It is a plain
 * android.app.Service whose callbacks do nothing; a test or tool delivers a message by calling
 * onMessageReceived itself with a RemoteMessage built by RemoteMessage.Builder.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message delivered to the app. Does nothing here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when a new registration token is made. Does nothing here. */
    public void onNewToken(String token) {
    }

    /** The service cannot be bound. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
