/*
 * Handles incoming Firebase Cloud Messaging traffic on the main thread. A data payload naming a
 * sender, a receiver and a message id marks that message as delivered in the Realtime Database. A
 * notification payload is shown as a system notification that opens Main. A refreshed registration
 * token is handed to FcmTokenRegistration as the "token" extra.
 */
package com.valsarel.wonderfulchat.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valsarel.wonderfulchat.R;
import com.valsarel.wonderfulchat.activities.Main;

public class FirebaseMessaging extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The work is posted to the main looper, so onMessageReceived returns before the updates
        // and the notification run.
        Handler handler = new Handler(getMainLooper());

        handler.post(() -> {

            if (message.getData().size() > 0) {

                if (message.getData().containsKey("messageFrom")) {

                    String messageFrom = message.getData().get("messageFrom");
                    String messageTo = message.getData().get("messageTo");
                    String messageId = message.getData().get("messageId");

                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Message");

                    // The state is written under both from/to and to/from paths, so the
                    // sender-first and receiver-first trees both read DELIVERED.
                    databaseReference.child(messageFrom).child(messageTo).child(messageId).child("MessageState").setValue("DELIVERED");

                    databaseReference.child(messageTo).child(messageFrom).child(messageId).child("MessageState").setValue("DELIVERED");
                }
            }

            if (message.getNotification() != null) {

                // The current time, cut to an int, gives a request code that differs between
                // calls.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        this,
                        (int) System.currentTimeMillis(),
                        new Intent(getApplicationContext(), Main.class),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder notification = new NotificationCompat.Builder(

                        this, "1")

                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(message.getNotification().getTitle())
                        .setContentText(message.getNotification().getBody());

                notification.setContentIntent(pendingIntent);
                // A fixed id of 1 makes each new notification replace the previous one instead of
                // stacking.
                notificationManager.notify(1, notification.build());

            }
        });
    }

    @Override
    public void onNewToken(String token) {

        Log.d("Token=", "new token received");

        startService(new Intent(this, FcmTokenRegistration.class).putExtra("token", token));
    }
}
