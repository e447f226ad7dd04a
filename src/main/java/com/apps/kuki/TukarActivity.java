/*
 * Shows the user's point ("poin") entries, fetched by sending the stored user id to postTukar.
 * getProdukDetail hides the content while loading, then shows a freshly built PoinAdapter on a
 * "success" reply, or the empty view on any other reply or on failure. It runs once in onCreate
 * and again on each pull-to-refresh.
 */
package com.apps.kuki;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.apps.kuki.adapter.PoinAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPoin;
import com.apps.kuki.model.Poin;
import com.apps.kuki.utils.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TukarActivity extends AppCompatActivity {
    private Preferences pref;
    private SwipeRefreshLayout swipe;
    private LinearLayout kosong;
    private NestedScrollView lyt_produk;
    private RecyclerView populer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tukar);
        pref = new Preferences(getApplicationContext());


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        swipe = findViewById(R.id.swipe);
        // Started by hand for the first load, because the refresh listener only runs on a user
        // pull.
        swipe.setRefreshing(true);

        kosong = findViewById(R.id.kosong);
        lyt_produk = findViewById(R.id.lyt_produk);
        populer = findViewById(R.id.populer);
        // The layout manager is set once here, while the adapter is replaced on each successful
        // load.
        populer.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        getProdukDetail();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProdukDetail();
            }
        });
    }

    public void getProdukDetail() {
        // Hidden before each request so old content is not shown while a refresh is pending.
        lyt_produk.setVisibility(View.GONE);
        Call<CallbackPoin> call = RestAdapter.createAPI().postTukar(pref.getUserid());
        call.enqueue(new Callback<CallbackPoin>() {
            @Override
            public void onResponse(Call<CallbackPoin> call, Response<CallbackPoin> response) {
                CallbackPoin resp = response.body();

                // Stopped before branching, so the spinner clears whether the reply is accepted or
                // not.
                swipe.setRefreshing(false);

                // A null body (non-2xx reply) or a message other than "success" shows the empty
                // view.
                if(resp != null && resp.message.equals("success")) {
                    lyt_produk.setVisibility(View.VISIBLE);
                    kosong.setVisibility(View.GONE);
                    List<Poin> items = resp.data;
                    // A new adapter on every success replaces the previous list instead of
                    // appending to it.
                    populer.setAdapter(new PoinAdapter(items, getApplicationContext(), TukarActivity.this));
                }else{
                    kosong.setVisibility(View.VISIBLE);
                    lyt_produk.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<CallbackPoin> call, Throwable t) {
                // A failed request shows the empty view, the same as a rejected reply.
                kosong.setVisibility(View.VISIBLE);
                lyt_produk.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            }
        });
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
