/*
 * Fetches one recipe list for the stored user id with a single postResep request and shows it as a
 * vertical list. onCreateView binds the views and Preferences, loads once, and runs the same load
 * again on each swipe-to-refresh. getProduk turns the swipe spinner on before the request and off
 * in both callbacks. Each callback then switches among three views: the list layout, the
 * empty-result layout and the no-connection view.
 */
package com.apps.kuki.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.apps.kuki.R;
import com.apps.kuki.adapter.ResepAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackProduk;
import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.Preferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the trending recipes (the "tren" call) in a single request, with separate views for
 * results, an empty result and no connection.
 */
public class BestFragment extends Fragment{

    /**
     * After each completed load exactly one of lyt_resep, kosong and internet is visible; each
     * callback below sets all three.
     */
    private LinearLayout lyt_resep, kosong;
    private RecyclerView resep;
    private SwipeRefreshLayout swipe;
    private Preferences pref;
    private View view, internet;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params from container are not applied; the
        // SuppressLint above silences that warning.
        view = inflater.inflate(R.layout.fragment_best, null);
        lyt_resep = view.findViewById(R.id.lyt_resep);
        resep = view.findViewById(R.id.resep);
        kosong = view.findViewById(R.id.kosong);
        swipe = view.findViewById(R.id.swipe);
        internet = view.findViewById(R.id.internet);

        // Supplies the user id sent with every request.
        pref = new Preferences(getContext());

        resep.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The first load runs at once, before the refresh listener is attached.
        getProduk();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getProduk();
            }
        });

        return view;
    }

    public void hideSoft(){
        // Uses the window token of the root view inflated in onCreateView, so it must only be
        // called after that view exists; does nothing if the input service is unavailable.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    private void getProduk(){
        swipe.setRefreshing(true);
        // The request runs asynchronously; Retrofit on Android delivers onResponse and onFailure
        // on the main thread, so the views can be touched directly.
        RestAdapter.createAPI().postResep(pref.getUserid()).enqueue(new Callback<CallbackProduk>() {
            @Override
            public void onResponse(Call<CallbackProduk> call, Response<CallbackProduk> response) {
                swipe.setRefreshing(false);
                CallbackProduk produk = response.body();
                internet.setVisibility(View.GONE);
                // A switch on a null String throws, so a missing body (for example an HTTP error
                // with no parsed body) is mapped to an empty string first.
                switch (produk != null ? produk.message : "") {
                    case "success":
                        lyt_resep.setVisibility(View.VISIBLE);
                        kosong.setVisibility(View.GONE);
                        List<Produk> data = produk.data;
                        // Each success installs a new adapter, so a refresh replaces the old list
                        // instead of appending to it.
                        resep.setAdapter(new ResepAdapter(data, R.layout.item_tren, getContext()));
                        break;
                    // Any message other than "success", or no body, is shown as an empty list.
                    default:
                        lyt_resep.setVisibility(View.GONE);
                        kosong.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onFailure(Call<CallbackProduk> call, Throwable t) {
                swipe.setRefreshing(false);
                // A failed call hides both the list and the empty view in favour of the
                // no-connection view.
                kosong.setVisibility(View.GONE);
                internet.setVisibility(View.VISIBLE);
                lyt_resep.setVisibility(View.GONE);
            }
        });
    }
}
