/*
 * Stand-in for Firebase's old FirebaseInstanceIdService, which no served Firebase version has: a
 * service that calls onTokenRefresh() when it is started with the action
 * com.google.firebase.INSTANCE_ID_EVENT, as the platform starts it when the token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
