// Stand-in for the maker's local-notification helper (SHNotification): makes the default channel, logs the switch.
package com.cocos2d.melteno.template;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class SHNotification {
    public static final String DEFAULT_CHANNEL_ID = "default";

    public static void createNotificationDefaultChannel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, "Default",
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static void switchNotification(boolean on) {
        Log.d("SHNotification", "switchNotification " + on);
    }
}
