/*
 * Builds the account screen. onCreateView inflates the layout and shows the name, the upper-cased
 * referral code and the cached point total from Preferences. It then fires two independent
 * requests: one saves ad unit values into Preferences, and one refreshes the point total on screen
 * and in the cache. The remaining rows open the point-exchange and edit screens, a share dialog
 * with a referral message, help, terms and privacy pages, and the app's store page.
 */
package com.apps.kuki.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.kuki.EditActivity;
import com.apps.kuki.R;
import com.apps.kuki.TukarActivity;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackAd;
import com.apps.kuki.api.callbacks.CallbackBikin;
import com.apps.kuki.utils.CallbackDialog;
import com.apps.kuki.utils.DialogUtils;
import com.apps.kuki.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AkunFragment extends Fragment {

    /**
     * poin and preferences are fields because the asynchronous callbacks below use them after
     * onCreateView returns.
     */
    private TextView nama, poin;
    private LinearLayout ubah, help, tos, privasi, rate, share, tukarpoin;
    private Preferences preferences;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout of this fragment
        View view = inflater.inflate(R.layout.fragment_akun, null);
        // Created before the requests are queued because both callbacks write to it.
        preferences = new Preferences(getContext());

        // retrieve ads data
        RestAdapter.createAPI().postAds().enqueue(new Callback<CallbackAd>() {
            @Override
            public void onResponse(Call<CallbackAd> call, Response<CallbackAd> response) {
                CallbackAd callback = response.body();
                // Ad values are stored only when a body arrives with message "success"; a failure
                // or any other message keeps what was stored before.
                if (callback != null && callback.message.equals("success")) {
                    preferences.setAds(callback.data.interstitial,
                            callback.data.banner,
                            callback.data.reward
                    );
                }
            }
            @Override
            public void onFailure(Call<CallbackAd> call, Throwable t) {
                // do nothing
            }
        });

        nama = view.findViewById(R.id.nama);
        tukarpoin = view.findViewById(R.id.tukar_poin);
        tukarpoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start the activity of exchanging points
                startActivity(new Intent(getContext(), TukarActivity.class));
            }
        });
        poin = view.findViewById(R.id.poin);
        TextView reff = view.findViewById(R.id.reff);

        // bind all the data to view
        nama.setText(preferences.getNama());
        // The code is upper-cased here and in the share text, so both show the same form.
        reff.setText(preferences.getKode().toUpperCase());
        help = view.findViewById(R.id.help);
        tos = view.findViewById(R.id.tos);
        privasi = view.findViewById(R.id.privacy);
        rate = view.findViewById(R.id.rate);
        share = view.findViewById(R.id.share);
        ubah = view.findViewById(R.id.ubah);
        // Shows the cached total at once, e.g. "120 poin", so the screen is filled before the
        // network reply.
        poin.setText(String.format("%s poin", preferences.getEarn()));

        // request points data from API service
        RestAdapter.createAPI().getPoin(preferences.getUserid(), preferences.getEmail())
            .enqueue(new Callback<CallbackBikin>() {
                @Override
                public void onResponse(Call<CallbackBikin> call, Response<CallbackBikin> response) {
                    CallbackBikin callback = response.body();
                    // A successful reply overwrites the shown total and caches it with setEarn, so
                    // the next visit starts from the newer value; otherwise the cached figure
                    // stays.
                    if (callback != null && callback.message.equals("success")) {
                        poin.setText(String.format("%s poin", callback.data.poin));

                        // save the data to preferences
                        preferences.setEarn(callback.data.poin);
                    }

                }
                @Override
                public void onFailure(Call<CallbackBikin> call, Throwable t) {
                    // do nothing
                }
            });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils dialogUtils = new DialogUtils(getActivity());
                // The positive button "BAGIKAN" shares the referral message and "BATAL" only
                // closes the dialog; each path dismisses the dialog itself.
                dialogUtils.buildDialogWarning("Kuki",
                    "Bagikan apps ke semua sahabatmu dan dapatkan tambahan Poin+",
                    "BAGIKAN", "BATAL", R.drawable.pan_white,
                    new CallbackDialog() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            // The text combines the user's name, the upper-cased referral code and
                            // a store link built from this app's package name.
                            sendIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "Mau tau resep-resep ala " + preferences.getNama() + ", Pasang apps Kuki sekarang "
                                    + "dan masukkan kode referalku:\n" + preferences.getKode().toUpperCase()
                                    + "\n\nDownload aplikasi Kuki sekarang https://play.google.com/store/apps/details?id="
                                    + getContext().getPackageName()
                            );
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);

                            // Dismissal comes after startActivity, so the dialog closes once the
                            // share screen has been launched.
                            dialog.dismiss();
                        }
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            }
        });
        ubah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the activity of edit user
                startActivity(new Intent(getContext(), EditActivity.class));
            }
        });
        // Help, terms and privacy each hand a fixed address to whichever app handles ACTION_VIEW
        // for it, normally a browser.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the browser to open the site of help
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://recipes.example/"));
                startActivity(myIntent);
            }
        });
        tos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the browser to open the terms of service
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://recipes.example/terms.html"));
                startActivity(myIntent);
            }
        });
        privasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the browser to open the privacy policy
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://recipes.example/privacy_policy.html"));
                startActivity(myIntent);
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme opens an installed store app; when no app handles it,
                // ActivityNotFoundException falls back to the same page over https in a browser.
                try {
                    // open market app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // open browser to open play store
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }
            }
        });
        // The view is returned while the requests above may still be running; the point callback
        // can update poin afterwards.
        return view;
    }

}
