/*
 * Creates notification channel "1" when the launcher activity starts, only on Android 8.0 and
 * later, where a notification must name a channel; older versions skip the step.
 */
package com.valsarel.wonderfulchat.activities;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;

import com.valsarel.wonderfulchat.R;

/**
 * The launcher activity, opened by the app's notifications.
 */
public class Main extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FirebaseMessaging posts its notifications to channel "1"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

            // Calling this on every launch is harmless, because creating a channel whose id
            // already exists doesn't add a second one.
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
