/*
 * Drives the home screen: a horizontal strip of information cards above a paged, searchable recipe
 * list, plus a banner ad. Every load goes through getProduk, which shows the right loading
 * indicator, waits one second, and fetches the cards only when the query is empty. It then
 * requests one page of recipes for the query and saved user id. Search, pull-to-refresh and the
 * first load start at page 1, while the adapter's load-more callback asks for further pages until
 * post_total items are shown.
 */
package com.apps.kuki.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.kuki.R;
import com.apps.kuki.adapter.CardAdapter;
import com.apps.kuki.adapter.ReceiptAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackInformasi;
import com.apps.kuki.api.callbacks.CallbackProduk;
import com.apps.kuki.model.Informasi;
import com.apps.kuki.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BerandaFragment extends Fragment {

  private RecyclerView resep, info_card;
  private LinearLayout kosong, lyt_resep;
  private ReceiptAdapter mAdapter;
  private List<Informasi> informasi = new ArrayList<>();
  private SwipeRefreshLayout swipe;
  private View view, internet;
  /**
   * Total number of matching recipes reported by the last successful reply, used to decide whether
   * another page exists.
   */
  private int post_total = 0;
  private EditText cari;
  private ImageView btn_cari;
  /**
   * The active search text; empty means the unfiltered list, and refresh and load-more reuse
   * whatever was last searched.
   */
  String query = "";
  private Preferences pref;
  private AdView mAdView;

  public BerandaFragment() {}

  @SuppressLint("InflateParams")
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    view = inflater.inflate(R.layout.fragment_beranda, null);
    lyt_resep = view.findViewById(R.id.lyt_resep);
    resep = view.findViewById(R.id.resep);
    info_card = view.findViewById(R.id.info_card);
    kosong = view.findViewById(R.id.kosong);
    swipe = view.findViewById(R.id.swipe);
    internet = view.findViewById(R.id.internet);

    // horizontal list for the information cards
    info_card.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

    // init preference
    pref = new Preferences(getContext());

    // set search properties
    cari = view.findViewById(R.id.cari);
    btn_cari = view.findViewById(R.id.btn_cari);
    btn_cari.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // search data
        query = cari.getText().toString().trim();
        // An empty box is ignored, so clearing the text and pressing search keeps the current
        // results rather than returning to the full list.
        if (!query.isEmpty()) {
          mAdapter.resetListData();
          getProduk(query, 1);
        }
      }
    });
    cari.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          // The search key reuses the button's path, so both trigger the same reset and page-1
          // request; the keyboard is then closed.
          btn_cari.performClick();
          hideSoft();
          return true;
        }
        return false;
      }
    });

    // vertical list for the recipes
    resep.setLayoutManager(new LinearLayoutManager(getActivity()));
    mAdapter = new ReceiptAdapter(getActivity(), resep, new ArrayList<>());
    resep.setAdapter(mAdapter);
    mAdapter.setOnLoadMoreListener(new ReceiptAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore(int current_page) {
        // Example: with post_total 25 and 10 items in the adapter, a call with current_page 1
        // requests page 2; once the count reaches 25, or current_page is 0, setLoaded ends the
        // load-more state instead.
        if (post_total > mAdapter.getItemCount() && current_page != 0) {
          int next_page = current_page + 1;
          getProduk(query, next_page);
        } else {
          mAdapter.setLoaded();
        }
      }
    });

    // request data from server
    getProduk(query, 1);

    swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refresh empties the list and reloads page 1 of the current query, so a search stays
        // applied.
        mAdapter.resetListData();
        getProduk(query, 1);
      }
    });

    // initializing collapsing toolbar
    initCollapsingToolbar();

    // ad banner
    RelativeLayout layout = view.findViewById(R.id.adView);
    mAdView = new AdView(getContext());
    layout.addView(mAdView);
    // The unit id comes from the value saved in Preferences; size and unit id are both set before
    // loadAd.
    mAdView.setAdSize(AdSize.SMART_BANNER);
    mAdView.setAdUnitId(pref.getBanner());
    AdRequest adRequestBanner = new AdRequest.Builder().build();
    mAdView.loadAd(adRequestBanner);
    return view;
  }

  private void initCollapsingToolbar() {
    final CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
    collapsingToolbar.setTitle("");
    AppBarLayout appBarLayout = view.findViewById(R.id.appbar_layout);
    appBarLayout.setExpanded(true);

    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      boolean isShow = false;
      int scrollRange = -1;
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is read on the first callback and cached for later ones.
        if (scrollRange == -1) {
          scrollRange = appBarLayout.getTotalScrollRange();
        }
        // Fully collapsed means the offset equals minus the range, e.g. range 300 and offset -300,
        // and then the app name shows. Leaving that state sets a blank title only once, tracked by
        // isShow.
        if (scrollRange + verticalOffset == 0) {
          collapsingToolbar.setTitle(getString(R.string.app_name));
          isShow = true;
        } else if (isShow) {
          collapsingToolbar.setTitle(" ");
          isShow = false;
        }
      }
    });
  }

  public void hideSoft() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * request data from server
   * @param page - number of page
   */
  private void getProduk(final String query, final int page) {
    // show the loading indicator
    if (page == 1) {
      // Page 1 uses the pull-to-refresh spinner, later pages the adapter's loading row.
      swipe.setRefreshing(true);
    } else {
      mAdapter.setLoading();
    }

    // handler to set delay for fetching data
    new Handler().postDelayed(new Runnable() {
      // Runs 1000 ms later on the thread that created the Handler, which is the main thread for
      // the calls in this fragment, so the view updates below happen there.
      @Override
      public void run() {
        // Cards are fetched only for the unfiltered list; during a search the strip is hidden and
        // keeps its old adapter.
        if (query.isEmpty()) {
          info_card.setVisibility(View.VISIBLE);

          // request data from server
          RestAdapter.createAPI().getInformasi().enqueue(new Callback<CallbackInformasi>() {
            @Override
            public void onResponse(Call<CallbackInformasi> call, Response<CallbackInformasi> response) {
              CallbackInformasi resp = response.body();
              if (resp != null && resp.message.equals("success")) {
                // Each successful card reply replaces the list and attaches a new CardAdapter
                // rather than updating the old one.
                informasi = resp.data;
                info_card.setAdapter(new CardAdapter(informasi, getContext()));
              }
            }
            @Override
            public void onFailure(Call<CallbackInformasi> call, Throwable t) {
              // do nothing
            }
          });
        } else {
          info_card.setVisibility(View.GONE);
        }
        // request data from server
        RestAdapter.createAPI().postResep(query, page, pref.getUserid()).enqueue(new Callback<CallbackProduk>() {
          @Override
          public void onResponse(Call<CallbackProduk> call, Response<CallbackProduk> response) {
            // Any reply, even a non-success one, stops the spinner and hides the offline view.
            swipe.setRefreshing(false);
            CallbackProduk resp = response.body();
            internet.setVisibility(View.GONE);
            if (resp != null && resp.message.equals("success")) {
              lyt_resep.setVisibility(View.VISIBLE);
              kosong.setVisibility(View.GONE);
              // resp.total arrives as a string and is parsed to feed the load-more check; this
              // page's items are then passed to the adapter.
              post_total = Integer.parseInt(resp.total);
              mAdapter.insertData(resp.data);
            } else if (page == 1) {
              // A non-success reply on page 1 leaves nothing to show, so the empty-state view
              // replaces the list.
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
            // The offline view appears only for page 1. A failed later page leaves the loaded
            // items in place and ends its loading row.
            mAdapter.setLoaded();
            if (page == 1) {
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
