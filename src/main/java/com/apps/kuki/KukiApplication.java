package com.apps.kuki;

import android.app.Application;

import com.cloudinary.android.MediaManager;
import com.google.firebase.FirebaseApp;

/**
 * Starts what the screens and services need before any of them runs: Firebase, whose options come
 * from the string resources, and Cloudinary's MediaManager, whose cloud name comes from the
 * manifest's CLOUDINARY_URL.
 */
public class KukiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        MediaManager.init(this);
    }
}
