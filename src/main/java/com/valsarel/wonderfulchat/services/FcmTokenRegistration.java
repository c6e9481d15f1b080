/*
 * Runs when started with a new messaging token in the "token" extra: it writes that token to
 * Token/<uid> of the signed-in user in the Realtime Database, then stops itself; onBind returns
 * null, so binding isn't offered.
 */
package com.valsarel.wonderfulchat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Registers a new FCM token: stores it under the signed-in user's id, then stops.
 */
public class FcmTokenRegistration extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String token = intent.getStringExtra("token");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        FirebaseDatabase.getInstance().getReference().child("Token").child(userId).setValue(token);

        // Stopping with this startId ends the service only if no later start has arrived
        // meanwhile.
        stopSelf(startId);

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
