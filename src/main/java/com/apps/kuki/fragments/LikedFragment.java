/*
 * Loads the recipe list from postResepLike page by page into one adapter that grows as the user
 * scrolls. Page 1 is requested on open and on each swipe-to-refresh, after the adapter is cleared.
 * When the adapter's load-more callback fires, the next page is requested while the server total
 * exceeds the items held. post_total, set from each successful response, is the shared state that
 * stops paging. Every request waits one second on a Handler before it is sent, and only page 1 can
 * switch to the empty or offline view.
 */
package com.apps.kuki.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.apps.kuki.R;
import com.apps.kuki.adapter.ReceiptAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackProduk;
import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikedFragment extends Fragment{

    private LinearLayout lyt_resep, kosong;
    private RecyclerView resep;
    private SwipeRefreshLayout swipe;
    private ReceiptAdapter mAdapter;
    private Preferences pref;
    private View view, internet;
    /**
     * Server-reported item total from the latest successful page; it stays 0 until page 1 arrives,
     * so any earlier load-more call just ends with setLoaded.
     */
    private int post_total = 0;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_suka, null);
        lyt_resep = view.findViewById(R.id.lyt_resep);
        resep = view.findViewById(R.id.resep);
        kosong = view.findViewById(R.id.kosong);
        swipe = view.findViewById(R.id.swipe);
        internet = view.findViewById(R.id.internet);

        pref = new Preferences(getContext());

        resep.setLayoutManager(new LinearLayoutManager(getActivity()));

        //set data and list adapter
        mAdapter = new ReceiptAdapter(getActivity(), resep, new ArrayList<Produk>());
        // The adapter starts with an empty list and receives pages through insertData rather than
        // being swapped.
        resep.setAdapter(mAdapter);
        // detect when scroll reach bottom
        mAdapter.setOnLoadMoreListener(new ReceiptAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int current_page) {
                // Example: total 25, 10 items held, current_page 1 gives 25 > 10 and 1 != 0, so
                // page 2 is requested.
                if (post_total > mAdapter.getItemCount() && current_page != 0) {
                    int next_page = current_page + 1;
                    getProduk(next_page);
                } else {
                    // No more pages or page 0: ends the adapter's pending load so it is not left
                    // waiting.
                    mAdapter.setLoaded();
                }
            }
        });
        // Initial load always starts at page 1.
        getProduk(1);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps a fresh page 1 from being appended after the old items.
                mAdapter.resetListData();
                getProduk(1);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private void display(List<Produk> produk){
        mAdapter.insertData(produk);
    }

    private void getProduk(final int page){
        // Page 1 uses the swipe spinner; later pages use the adapter's own loading state via
        // setLoading.
        if(page == 1){
            swipe.setRefreshing(true);
        }else {
            mAdapter.setLoading();
        }

        // A Handler made here binds to the main thread's looper, and the request is sent 1000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RestAdapter.createAPI().postResepLike(page, pref.getUserid()).enqueue(new Callback<CallbackProduk>() {
                    @Override
                    public void onResponse(Call<CallbackProduk> call, Response<CallbackProduk> response) {
                        swipe.setRefreshing(false);
                        CallbackProduk resp = response.body();
                        internet.setVisibility(View.GONE);
                        if(resp != null && resp.message.equals("success")){
                            lyt_resep.setVisibility(View.VISIBLE);
                            kosong.setVisibility(View.GONE);
                            // Updated on every successful page, so the stop test in onLoadMore
                            // follows the latest server count.
                            post_total = Integer.parseInt(resp.total);
                            mAdapter.insertData(resp.data);
                        } else if (page == 1) {
                            lyt_resep.setVisibility(View.GONE);
                            kosong.setVisibility(View.VISIBLE);
                        } else {
                            // A later page that fails keeps the items already shown.
                            mAdapter.setLoaded();
                        }
                    }
                    @Override
                    public void onFailure(Call<CallbackProduk> call, Throwable t) {
                        swipe.setRefreshing(false);
                        // Only a failed first page switches to the offline view; a failed later
                        // page leaves loaded items visible and ends its loading row.
                        mAdapter.setLoaded();
                        if(page == 1){
                            internet.setVisibility(View.VISIBLE);
                            kosong.setVisibility(View.GONE);
                            lyt_resep.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 1000);
    }
}
