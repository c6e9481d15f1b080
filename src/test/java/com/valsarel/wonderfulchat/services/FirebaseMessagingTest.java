/*
 * Robolectric tests of the FirebaseMessaging push service. Each push is built as an intent, run
 * through handleIntent, and then the main looper is drained. The results are read from the stubbed
 * Realtime Database, the shadow NotificationManager and the recorded service starts. Delivery
 * receipts, notification display, channel creation by Main and token handling are covered.
 */
package com.valsarel.wonderfulchat.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valsarel.wonderfulchat.R;
import com.valsarel.wonderfulchat.activities.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
    /**
     * Created through Robolectric so that the service has a context; because fields are rebuilt
     * for every test, each test gets a new one.
     */
    private final FirebaseMessaging service = Robolectric.buildService(FirebaseMessaging.class).create().get();

    /** Delivers a push the way Google Play services hands it to the SDK. */
    private void deliver(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras are read as key and value pairs, so ("messageTo", "bob") becomes extra
        // messageTo=bob.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        service.handleIntent(intent);
        // Runs anything posted to the main looper, so notifications and writes made there exist
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DatabaseReference messages() {
        return FirebaseDatabase.getInstance().getReference().child("Message");
    }

    @Test
    public void deliveryReceiptMarksBothCopiesDelivered() {
        deliver("com.google.android.c2dm.intent.RECEIVE", "messageFrom", "ann", "messageTo", "bob", "messageId", "m1");
        // A receipt for m1 marks both copies DELIVERED: Message/ann/bob/m1 and Message/bob/ann/m1.
        assertEquals("DELIVERED", messages().child("ann").child("bob").child("m1").child("MessageState").getValue());
        assertEquals("DELIVERED", messages().child("bob").child("ann").child("m1").child("MessageState").getValue());

        // Without messageFrom, nothing may be written, not even under a child literally named
        // "null".
        deliver("com.google.android.c2dm.intent.RECEIVE", "messageTo", "bob", "messageId", "m2");
        assertNull(messages().child("null").child("bob").child("m2").child("MessageState").getValue());
        assertNull(messages().child("bob").child("null").child("m2").child("MessageState").getValue());
    }

    @Test
    public void notificationOpensMainAndReplacesThePreviousOne() {
        // Main runs first so that channel "1" exists before the notifications are posted.
        Robolectric.buildActivity(Main.class).setup();
        deliver("com.google.android.c2dm.intent.RECEIVE", "gcm.n.e", "1", "gcm.n.title", "Ann", "gcm.n.body", "Hello");
        deliver("com.google.android.c2dm.intent.RECEIVE", "gcm.n.e", "1", "gcm.n.title", "Bob", "gcm.n.body", "Hi there");

        // Two pushes leave one notification, id 1, showing the second title and body, so each new
        // notification replaces the previous one.
        assertEquals(1, shadowOf(notificationManager).size());
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("1", notification.getChannelId());
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hi there", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The pending intent saved behind the tap targets Main.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void launchingMainCreatesChannel() {
        // The channel is absent until Main's onCreate runs.
        assertNull(notificationManager.getNotificationChannel("1"));
        Robolectric.buildActivity(Main.class).setup();
        assertNotNull(notificationManager.getNotificationChannel("1"));
    }

    @Test
    public void newTokenIsRegisteredUnderSignedInUser() {
        // The service is expected to hand the token to FcmTokenRegistration as a started service;
        // Robolectric only records that start, so the test runs that service itself.
        deliver("com.google.firebase.messaging.NEW_TOKEN", "token", "secret-token-1");

        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(FcmTokenRegistration.class.getName(), started.getComponent().getClassName());
        // Starts the command with flags 0 and startId 1, the id the service later passes to
        // stopSelf.
        FcmTokenRegistration registration = Robolectric.buildService(FcmTokenRegistration.class, started).create().startCommand(0, 1).get();

        // signed-in-user is the uid that the FirebaseAuth stub reports.
        assertEquals("secret-token-1", FirebaseDatabase.getInstance().getReference().child("Token").child("signed-in-user").getValue());
        assertTrue(shadowOf(registration).isStoppedBySelf());
        // No log line may contain the token text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("secret-token-1"));
        }
    }
}
