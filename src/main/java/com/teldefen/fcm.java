/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved and announced, and an incoming
 * message becomes a local broadcast and a system notification. The service reaches open screens
 * only through LocalBroadcastManager, which delivers within the app's own process. In
 * onMessageReceived the steps run in a fixed order: choose the title, find the text, drop a
 * message with no text, broadcast it, then post the notification.
 */
package com.teldefen;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives push tokens and messages. Login listens for the two local broadcasts sent here.
 */
public class fcm extends FirebaseMessagingService {
    private static final String TAG = fcm.class.getSimpleName();

    // Stores the token where Login reads it (regId in ah_firebase) and announces it.
    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token: " + token);
        // commit writes before it returns, so the token is stored before the broadcast below tells
        // listeners to read it.
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit()
                .putString("regId", token).commit();

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    // The text is the notification's body, else the data's "message"; a message without text is dropped.
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The app name is the title unless the notification part carries a non-null title of its
        // own.
        String title = getString(R.string.app_name);
        String message = null;
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (notification.getTitle() != null) {
                title = notification.getTitle();
            }
            message = notification.getBody();
        }
        if (message == null && remoteMessage.getData() != null) {
            message = remoteMessage.getData().get("message");
        }
        // With neither a notification body nor a data "message", nothing is broadcast or posted.
        if (message == null) {
            return;
        }

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        NotificationUtils.showNotificationMessage(getApplicationContext(), title, message);
    }
}
