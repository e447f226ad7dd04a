/*
 * Handles a refreshed Firebase instance token: it reads the new token, uploads it with the saved
 * user id when one exists, and always broadcasts it locally as a "COMPLETED" intent carrying a
 * "token" extra.
 */
package com.apps.kuki.fcm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.utils.Preferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Override
  public void onTokenRefresh() {
    super.onTokenRefresh();

    String token = FirebaseInstanceId.getInstance().getToken();

    // sending reg id to your server
    Preferences pref = new Preferences(getApplicationContext());
    // Without a saved user id the upload is skipped, but the local broadcast below still goes out.
    if (pref.getUserid() != null) {
      sendRegistrationToServer(pref.getUserid(), token);
    }

    Intent registrationComplete = new Intent("COMPLETED");
    registrationComplete.putExtra("token", token);
    LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
  }

  private void sendRegistrationToServer(String userid, final String token) {
    // The upload is fire-and-forget: replies and failures are both ignored, so nothing retries it.
    RestAdapter.createAPI().postToken(userid, token).enqueue(new Callback<CallbackPost>() {
      @Override
      public void onResponse(@NonNull Call<CallbackPost> call, @NonNull Response<CallbackPost> response) {
        // do nothing
      }

      @Override
      public void onFailure(@NonNull Call<CallbackPost> call, @NonNull Throwable t) {
        // do nothing
      }
    });
  }
}
