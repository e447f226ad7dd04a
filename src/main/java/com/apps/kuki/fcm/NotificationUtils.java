package com.apps.kuki.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.apps.kuki.R;

/**
 * Gives the NotificationManager, with the "ANDROID_KUKI" channel in place on Android O and later.
 */
public class NotificationUtils {

    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public NotificationManager getManager() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that exists already changes nothing.
            manager.createNotificationChannel(new NotificationChannel("ANDROID_KUKI",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }
}
