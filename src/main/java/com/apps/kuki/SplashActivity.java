/*
 * Shows a splash screen and then opens MainActivity. If Preferences already holds an interstitial
 * unit id, iklanInterstitial loads that ad and waits for it to close or fail before moving on.
 * Otherwise it asks the API for ad ids with Retrofit, saves them on a "success" reply, and opens
 * MainActivity after a one-second pause, whether the call succeeded or failed. Back presses are
 * ignored, so the screen can only be left through these paths.
 */
package com.apps.kuki;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackAd;
import com.apps.kuki.utils.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private Preferences pref;
    /**
     * Created only on the ad path; its listener reads it back to check isLoaded before showing.
     */
    private InterstitialAd interstitial;

    public SplashActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pref = new Preferences(SplashActivity.this);

        // A null or empty id both take the fetch branch, so an empty stored value never reaches
        // setAdUnitId.
        if (pref.getInterstitial() != null && !pref.getInterstitial().isEmpty()) {
            iklanInterstitial();
        } else {
            // Runs asynchronously; onCreate returns at once, and one of the two callbacks below
            // does the navigation.
            Call<CallbackAd> call = RestAdapter.createAPI().postAds();
            call.enqueue(new Callback<CallbackAd>() {
                @Override
                public void onResponse(Call<CallbackAd> call, Response<CallbackAd> response) {
                    CallbackAd resp = response.body();
                    // response.body() is null for non-2xx replies, so the null check comes before
                    // reading message; any other message skips saving, but navigation still
                    // happens.
                    if (resp != null && resp.message.equals("success")) {
                        pref.setAds(resp.data.interstitial, resp.data.banner, resp.data.reward);
                    }

                    // Holds the splash on screen for 1000 ms before leaving.
                    Thread mSplashThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // Sits in finally, so MainActivity opens even if the sleep is
                                // interrupted.
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                    };
                    mSplashThread.start();
                }
                @Override
                public void onFailure(Call<CallbackAd> call, Throwable t) {
                    // A network error does not block start-up: the same one-second delay and
                    // navigation run with nothing saved.
                    Thread mSplashThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                    };
                    mSplashThread.start();
                }
            });
        }
    }

    /**
     * Left empty, so Back does nothing and the splash cannot be closed while the ad or request is
     * pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the ad from the stored id and loads it; the listener shows it once loaded, and leaves
     * for MainActivity when the ad is closed or fails to load.
     */
    public void iklanInterstitial() {
        interstitial = new InterstitialAd(SplashActivity.this);
        interstitial.setAdUnitId(pref.getInterstitial());

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Shows the ad only if the load actually completed.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Without this, a failed load would leave the user stuck on the splash, since Back
                // is disabled.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
