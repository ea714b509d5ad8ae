/*
 * Posts a system notification for each incoming message and removes all of the app's notifications
 * on request. showNotificationMessage first makes sure the channel exists. It then builds a tap
 * action that opens Login and posts the notification under a fresh id. clearNotifications cancels
 * everything the app has posted, including these. The class keeps no state besides the channel id,
 * which the channel and the builder must share.
 */
package com.teldefen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teldefen.activity.Login;

/**
 * Shows the app's push notifications and clears them when the app is opened.
 */
public class NotificationUtils {
    /**
     * Must be the same in the channel and the builder, or from API 26 on the notification is
     * posted to a channel that does not exist and is not shown.
     */
    private static final String CHANNEL_ID = "messages";

    // Posts a notification that opens Login when tapped.
    public static void showNotificationMessage(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification shows only through a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on every message still leaves one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed with the latest intent. FLAG_IMMUTABLE exists only from API 23,
        // hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.launchinglogo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // A new id for each message, so a later one does not replace an earlier one.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only the latest one.
        manager.cancelAll();
    }
}
