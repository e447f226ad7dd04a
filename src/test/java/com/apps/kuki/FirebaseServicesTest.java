/*
 * Tests the messaging and token services by calling them directly, with no Play services. push
 * builds a RemoteMessage with the data keys the service reads and hands it to
 * MyFirebaseMessagingService. It then reads back the intent saved in notification 101's content
 * PendingIntent. The cases cover a recipe push, the two sign-out pushes and all other pushes. A
 * last case covers the token refresh, which broadcasts COMPLETED and sends a token to the server.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.apps.kuki.fcm.MyFirebaseInstanceIDService;
import com.apps.kuki.fcm.MyFirebaseMessagingService;
import com.apps.kuki.utils.Preferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class FirebaseServicesTest extends KukiHost {

    /** Delivers a push as the platform would and returns the intent its notification opens. */
    private Intent push(String tipe, String uid) {
        return push(new RemoteMessage.Builder("kuki@gcm.googleapis.com")
                .addData("pesan", "Kuki").addData("message", "Ada kabar").addData("tipe", tipe)
                .addData("uid", uid).addData("imej", "").build());
    }

    private Intent push(RemoteMessage message) {
        // create runs onCreate first, then onMessageReceived is called by hand, standing in for
        // the platform's delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 101 is the id the notification is posted under. The shadows unwrap its PendingIntent to
        // reach the intent it would start.
        return shadowOf(shadowOf(manager).getNotification(101).contentIntent).getSavedIntent();
    }

    @Test
    public void recipePushOpensTheRecipe() {
        // The push's uid becomes the receipt_id extra that DetilActivity reads.
        Intent intent = push("resep", "3");
        assertEquals(DetilActivity.class.getName(), name(intent));
        assertEquals("3", intent.getStringExtra("receipt_id"));
    }

    @Test
    public void accountPushesSignOutAndOthersOpenMain() {
        for (String tipe : new String[]{"deleted", "suspend"}) {
            // Signs in again each round, since the previous push signed Siti out.
            Preferences pref = signIn();
            assertEquals(LoginActivity.class.getName(), name(push(tipe, "")));
            assertFalse(pref.isLogin());
        }
        signIn();
        // Any other tipe opens MainActivity and leaves the login in place, which the last
        // assertion checks.
        assertEquals(MainActivity.class.getName(), name(push("lain", "")));
        // A push with neither "tipe" nor "imej" opens main as well.
        assertEquals(MainActivity.class.getName(), name(push(new RemoteMessage.Builder("kuki@gcm.googleapis.com")
                .addData("pesan", "Kuki").addData("message", "Ada kabar").build())));
        assertTrue(new Preferences(app).isLogin());
    }

    @Test
    public void tokenRefreshBroadcastsAndPostsTheToken() throws Exception {
        signIn();
        List<Intent> received = new ArrayList<>();
        // A local broadcast, so only receivers in this process get COMPLETED.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("COMPLETED"));
        // The action a token refresh starts the instance id service with.
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        // The broadcast and the server update may arrive after startCommand returns, so both are
        // awaited.
        waitFor(() -> !received.isEmpty());
        assertTrue(received.get(0).hasExtra("token"));
        // No Play services here to issue a token: the server gets none in place of Siti's.
        waitFor(() -> token("siti@kuki.example") == null);
    }

    private static String token(String email) {
        try {
            // A BooleanSupplier cannot throw checked exceptions, so the IOException is rethrown
            // below as an AssertionError.
            return api().postMasuk(email, null).execute().body().data.token;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
