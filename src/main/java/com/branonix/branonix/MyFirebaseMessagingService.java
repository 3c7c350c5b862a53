/*
 * Turns each incoming Firebase data message into a system notification that opens MainActivity
 * when tapped. onMessageReceived reads the "message" entry from the data payload and builds the
 * notification. On Android O and later it first registers the channel through
 * createOrUpdateChannel, because a notification posted to a channel the system does not know is
 * not displayed there.
 */
package com.branonix.branonix;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MessagingService";
    /**
     * One generator is shared by all received messages and supplies both the notification id and
     * the PendingIntent request code.
     */
    private final Random mRandom = new Random();

    @Override
    public void onNewToken(final String deviceToken) {
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        // A fresh random id for each message makes every message post a separate notification
        // instead of replacing the previous one. The same value is reused as the request code,
        // which keeps each tap intent distinct.
        final int notificationId = mRandom.nextInt();
        final String channelId = getResources().getString(R.string.YOUR_CHANNEL_ID);
        final Map<String, String> parameters = message.getData();
        Log.d(TAG, "Mark push notification as received: " + parameters.toString());
        // The fallback text is used only when the key is absent. A key that is present with a null
        // value still yields null.
        String text = "default message";
        if (parameters.containsKey("message")) {
            text = parameters.get("message");
        }
        final Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);

        // The channel must exist and be set on the builder before posting on API 26 and later,
        // while older versions have no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createOrUpdateChannel();
            builder.setChannelId(channelId);
        }
        final Intent launchIntent = new Intent(this, MainActivity.class);
        final PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, launchIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(contentIntent);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.getNotification());
    }

    /**
     * The method runs on every message with the same id, and the platform treats a repeat
     * registration as an update of name and description rather than a new channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createOrUpdateChannel() {
        final String id = getResources().getString(R.string.YOUR_CHANNEL_ID);
        final String name = getResources().getString(R.string.YOUR_CHANNEL_NAME);
        final String description = getResources().getString(R.string.YOUR_CHANNEL_DESCRIPTION);
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setShowBadge(true);
        final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

}
