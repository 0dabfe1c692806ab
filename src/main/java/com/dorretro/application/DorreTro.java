/*
 * Application subclass that, when the process starts, keeps itself in a static field, registers
 * the notification channel that FCMListener posts to on API 26 and above, and installs a
 * StrictMode VM policy.
 */
package com.dorretro.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;

public class DorreTro extends Application {

    private static final String TAG = "DorreTro";

    public static final String CHANNEL_ID = "Voyago";
    public static final String CHANNEL_NAME = "VOYAGO";
    private static final String CHANNEL_DESC = "Voyago Notifications";

    /**
     * Singleton instance.
     */
    private static DorreTro _instance;

    /**
     * Get application context, use it if there is a need.
     *
     * @return The current App object
     */
    public static DorreTro getAppContext() {
        // Both accessors return the same static field, which stays null until onCreate has run.
        return _instance;
    }

    public static synchronized DorreTro getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        _instance = this;

        createNotificationChannel();

        // The builder has no checks enabled, so this replaces any earlier VM policy with one that
        // detects nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26, so older versions skip this. FCMListener's builder for
        // those versions takes no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Posts, Likes & Follow Updates");
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);

        }
    }

}
