/*
 * Feeds MyFirebaseMessagingService a raw push intent and inspects the single notification it
 * posts. The checks cover its title, text, auto-cancel flag and channel, the activity a tap opens,
 * and the fallback text used when the push has no message key.
 */
package com.branonix.branonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Arguments come as key and value pairs, each stored as a string extra; an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value.
     */
    private Notification deliver(String... data) {
        // This is the action FCM uses for an incoming message; handleIntent runs the service's
        // message path directly, without a broadcast.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) {
            push.putExtra(data[i], data[i + 1]);
        }
        // setupService creates a new service instance and runs onCreate before the push is
        // handled.
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(push);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Each test gets a fresh Robolectric application, so exactly one notification must be
        // posted for each delivery.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessageIsShownOnTheAppChannelAndOpensMainActivity() {
        Notification notification = deliver("message", "Your order has shipped");

        assertEquals("branonix", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order has shipped", notification.extras.getString(Notification.EXTRA_TEXT));
        // The auto-cancel flag makes the notification close when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Finding the channel by the notification's id shows the channel existed when the
        // notification was posted.
        NotificationChannel channel = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId());
        assertEquals("branonix_push", channel.getId());
        assertEquals("Notifications", channel.getName());
        assertEquals("Push notifications from branonix", channel.getDescription());
        // Robolectric's PendingIntent shadow returns the intent it wraps, whose component must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushWithoutMessageShowsTheDefaultText() {
        // The only key is campaign, so there is no message and the text falls back.
        Notification notification = deliver("campaign", "spring");

        assertEquals("default message", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
