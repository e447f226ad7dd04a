package com.apps.kuki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.Robolectric;

/**
 * The start (README): the stub server and the app under Robolectric. Launches SplashActivity as
 * the launcher does, runs the main looper through the splash, and prints the screen the app shows
 * then with its visible texts. Not part of the test suite.
 */
public class Start extends KukiHost {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        waitFor(splash::isFinishing);
        Activity screen = splash;
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
