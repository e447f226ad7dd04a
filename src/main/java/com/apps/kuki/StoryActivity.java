/*
 * Lists the stories posted for one recipe and lets the user post a new one. The recipe comes from
 * the "receipt_id" extra, kept in the query field that the send button, pull-to-refresh and the ad
 * listener all use. getProduk clears the adapter, waits one second, then fetches the stories for
 * the stored user id and that query, and shows either the list or the empty view. A post is sent
 * only when the trimmed text is longer than 15 characters. After a successful post, the
 * interstitial loaded in onCreate is shown if it is ready, and closing it clears the input and
 * reloads. If it is not ready, the screen clears and reloads at once.
 */
package com.apps.kuki;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.kuki.adapter.KisahAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackKisah;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.utils.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryActivity extends AppCompatActivity {

    private EditText pesan;
    private ProgressDialog progressDialog;
    private Preferences preferences;
    private String query = "";
    private KisahAdapter mAdapter;
    private RecyclerView resep;
    private LinearLayout lyt_resep, kosong;
    private SwipeRefreshLayout swipe;
    private ImageView send;
    /**
     * Created in onCreate before any click is possible, so the send callback can call isLoaded on
     * it without a null check.
     */
    private InterstitialAd interstitial;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komentar);
        preferences = new Preferences(getApplicationContext());


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        interstitial = new InterstitialAd(StoryActivity.this);
        // With no stored unit id, loadAd is never called, so isLoaded stays false and a successful
        // post clears and reloads directly instead of showing an ad.
        if (preferences.getInterstitial() != null) {
            interstitial.setAdUnitId(preferences.getInterstitial());
            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        }

        // Once the ad is dismissed, clear the input and reload the stories
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                pesan.setText("");
                getProduk(query);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                Log.e("ad", "error:" + i);
            }
        });

        // Shown while a post is in flight and dismissed in both the success and failure callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Mengirim");

        // Replaces the "" default; this is the key sent with every fetch and post.
        query = getIntent().getStringExtra("receipt_id");
        TextView nama = findViewById(R.id.nama_resep);
        // The recipe title from the "title" extra is placed into the prompt through %s.
        nama.setText(String.format("Pernah memasak resep %s atau masih bingung bikinnya? yuk kisahin disini", getIntent().getStringExtra("title")));

        lyt_resep = findViewById(R.id.lyt_resep);
        resep = findViewById(R.id.resep);
        kosong = findViewById(R.id.kosong);
        swipe = findViewById(R.id.swipe);

        pesan = findViewById(R.id.pesan);
        send = findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String messages = pesan.getText().toString().trim();

                // The length is measured after trimming, so "   hello   " counts as 5 and gets the
                // warning dialog; exactly 15 characters is rejected and 16 is accepted.
                if (messages.length() > 15) {
                    progressDialog.show();
                    // Sends the stored user id, the recipe key and the trimmed text.
                    Call<CallbackPost> call = RestAdapter.createAPI().postKisah(preferences.getUserid(),query, messages);
                    call.enqueue(new Callback<CallbackPost>() {
                        @Override
                        public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                            progressDialog.dismiss();

                            CallbackPost resp = response.body();
                            // A null body (non-2xx reply) or any message other than "success" gets
                            // the retry dialog, and the typed text is kept so the user can try
                            // again.
                            if (resp != null && resp.message.equals("success")) {
                                // If the ad is ready, clearing and reloading wait for onAdClosed;
                                // otherwise they happen here right away.
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                } else {
                                    pesan.setText("");
                                    getProduk(query);
                                }
                            } else {
                                new AlertDialog.Builder(StoryActivity.this)
                                        .setMessage("Kisahmu belum tersimpan")
                                        .setPositiveButton("COBA LAGI", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }
                        @Override
                        public void onFailure(Call<CallbackPost> call, Throwable t) {
                            progressDialog.dismiss();
                            new AlertDialog.Builder(StoryActivity.this)
                                    .setMessage("Kisahmu belum tersimpan")
                                    .setPositiveButton("COBA LAGI", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
                } else {
                    new AlertDialog.Builder(StoryActivity.this)
                            .setTitle("Uups")
                            .setMessage("Kisahmu terlalu singkat, dilarang membuat konten Spam/ SARA dihalaman ini. Jika Tim Kuki mendapati adanya aktivitas Spam maupun konten yang tidak baik maka akun akan ditangguhkan")
                            .setPositiveButton("TUTUP", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        // The adapter starts with an empty list; getProduk fills it.
        resep.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new KisahAdapter(this, resep, new ArrayList<>());
        resep.setAdapter(mAdapter);
        getProduk(query);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.resetListData();
                getProduk(query);
            }
        });
    }

    /**
     * The query parameter shadows the field, but every caller passes the field, so both hold the
     * same recipe key.
     */
    private void getProduk(final String query) {
        swipe.setRefreshing(true);
        // The reply holds every story, so the list is emptied first.
        mAdapter.resetListData();

        // A new Handler created on the main thread posts the request 1000 ms later, so the refresh
        // spinner shows for at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Call<CallbackKisah> call = RestAdapter.createAPI().getKisah(preferences.getUserid(),query);
                call.enqueue(new Callback<CallbackKisah>() {
                    @Override
                    public void onResponse(Call<CallbackKisah> call, Response<CallbackKisah> response) {
                        swipe.setRefreshing(false);

                        CallbackKisah resp = response.body();
                        // A null body or a non-"success" message switches to the empty view.
                        if (resp != null && resp.message.equals("success")) {
                            lyt_resep.setVisibility(View.VISIBLE);
                            kosong.setVisibility(View.GONE);
                            // Appends the fetched stories into the adapter that was emptied before
                            // the request.
                            mAdapter.insertData(resp.data);
                        } else {
                            lyt_resep.setVisibility(View.GONE);
                            kosong.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(Call<CallbackKisah> call, Throwable t) {
                        // Only the spinner is stopped; the list stays empty from the earlier
                        // reset, and the layout visibility is left as it was.
                        swipe.setRefreshing(false);
                    }
                });
            }
        }, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow behaves like Back.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
