/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived pulls
 * the title, text, type, target id and image URL from the data map and passes them to
 * showNotification. That method plays the default sound, downloads the image if a URL is given,
 * and picks the screen to open from the type. It then posts through the O-and-later builder or the
 * compat builder. The "deleted" and "suspend" types also clear the stored login.
 */
package com.apps.kuki.fcm;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;

import com.apps.kuki.DetilActivity;
import com.apps.kuki.EditActivity;
import com.apps.kuki.LoginActivity;
import com.apps.kuki.MainActivity;
import com.apps.kuki.R;
import com.apps.kuki.utils.Preferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

    // init preferences
    Preferences pref = new Preferences(getApplicationContext());

    // declare all parameter
    Map<String, String> data = remoteMessage.getData();
    String pesan    = data.get("pesan");
    String messages = data.get("message");
    // Missing "tipe" and "imej" become empty strings, because switching on a null String throws
    // and showNotification calls trim() on the image.
    String tipe     = data.get("tipe") != null ? data.get("tipe") : "";
    // uid is read as a recipe id for "resep" and parsed as a URI for "web"; the other types ignore
    // it.
    String uid      = data.get("uid");
    String image    = data.get("imej") != null ? data.get("imej") : "";

    showNotification(pref, pesan, messages, tipe, uid, image);
  }

  private void showNotification(Preferences pref, String pesan, String message, String tipe, String uid, String image) {
    playNotificationSound();
    Bitmap bitmap;
    Intent resultIntent;
    NotificationUtils notificationUtils = new NotificationUtils(this);

    if (!image.trim().isEmpty()) {
      bitmap = getBitmapFromURL(image);
    } else {
      bitmap = null;
    }

    // Unknown or empty types fall to the default and open MainActivity, the same as "main".
    switch (tipe) {
      case "main":  // open home screen
        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        break;
      case "resep":
        resultIntent = new Intent(getApplicationContext(), DetilActivity.class);
        resultIntent.putExtra("receipt_id", uid);
        break;
      case "web":
        resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uid));
        break;
      case "deleted":
        // Here and for "suspend" the login is cleared as soon as the message arrives, not when the
        // notification is tapped; the tap then opens LoginActivity.
        pref.setLogin(false, null, null,
          null, null, null, null, null);
        resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
        break;
      case "suspend":
        pref.setLogin(false, null, null,
          null, null, null, null, null);
        resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
        break;
      case "profil":  // open edit screen
        resultIntent = new Intent(getApplicationContext(), EditActivity.class);
        break;
      default:  // open home screen
        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        break;
    }

    // The builder stacks MainActivity's declared parent chain under the target, but only
    // resultIntent itself is wrapped in the PendingIntent below.
    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
    taskStackBuilder.addParentStack(MainActivity.class);
    taskStackBuilder.addNextIntent(resultIntent);

    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // setFlags overwrites the CLEAR_TOP added just above, so the tap launches with NEW_TASK and
    // CLEAR_TASK only, clearing the existing task.
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
      Intent.FLAG_ACTIVITY_CLEAR_TASK);

    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
    // whose extras are replaced by the newest message.
    PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
      resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android O and above use the notification channel

        if (image.trim().isEmpty()) { // text only notification

          Notification.Builder builder = new Notification.Builder(getApplicationContext(), "ANDROID_KUKI")
            .setContentTitle(pesan)
            .setContentText(message)
            .setSmallIcon(R.drawable.pan_white)
            .setAutoCancel(true)
            .setStyle(new Notification.BigTextStyle())
            .setGroup("ANDROID_KUKI")
            .setContentIntent(resultPendingIntent);
          // The fixed id 101 makes each new message replace the previous notification instead of
          // stacking.
          notificationUtils.getManager().notify(101, builder.build());

        } else {

          // notification with image
          Notification.BigPictureStyle style = new Notification.BigPictureStyle();
          style.bigPicture(bitmap);
          style.setBigContentTitle(pesan);
          style.setSummaryText(message);

          Notification.Builder builder = new Notification.Builder(getApplicationContext(), "ANDROID_KUKI")
            .setContentTitle(pesan)
            .setContentText(message)
            .setSmallIcon(R.drawable.pan_white)
            .setAutoCancel(true)
            .setStyle(style)
            .setGroup("ANDROID_KUKI")
            .setContentIntent(resultPendingIntent);
          notificationUtils.getManager().notify(101, builder.build());

        }

    } else {

        // below Android O
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "ANDROID_KUKI")
          .setAutoCancel(true)
          .setContentTitle(pesan)
          .setContentText(message)
          .setGroup("ANDROID_KUKI")
          .setSmallIcon(R.drawable.pan_white)
          .setStyle(new NotificationCompat.BigTextStyle())
          .setContentIntent(resultPendingIntent);
        // Below O the image is not shown and id 0 is reused, so again only the latest message
        // stays visible.
        NotificationManagerCompat.from(this).notify(0, mBuilder.build());

    }
  }

  // Playing notification sound
  public void playNotificationSound() {
    // Any exception from resolving or playing the ringtone is caught and printed, so the
    // notification is still posted.
    try {
      Uri alarmSound = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
      Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alarmSound);
      r.play();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // notif image
	public Bitmap getBitmapFromURL(String strURL) {
  	// Downloads on the calling thread and returns null on any IOException, including a malformed
  	// URL; decodeStream also yields null for bytes it cannot decode.
  	try {
    	URL url = new URL(strURL);
    	HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setDoInput(true);
      connection.connect();
      // The stream is closed by try-with-resources and the connection is disconnected in finally,
      // on success or failure alike.
      try (InputStream input = connection.getInputStream()) {
        return BitmapFactory.decodeStream(input);
      } finally {
        connection.disconnect();
      }
  	} catch (IOException e) {
    	e.printStackTrace();
    	return null;
  	}
	}
}
