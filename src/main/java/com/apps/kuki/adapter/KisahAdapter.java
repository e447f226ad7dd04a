/*
 * Shows a paged list of Kisah stories in which a null entry in items stands for the loading row
 * drawn with item_loading. The constructor attaches a scroll listener that asks OnLoadMoreListener
 * for the next page when the last row comes into view. The caller shows progress with setLoading
 * and hands each page to insertData, which strips the null entry before appending. The loading
 * flag blocks further requests until setLoaded clears it. Rows whose owner matches the stored user
 * id get a delete control that removes the story on the server, then from the list.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apps.kuki.R;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.model.Kisah;
import com.apps.kuki.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KisahAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Preferences pm;
    /**
     * This initial list is replaced by the constructor's list, which is kept by reference, and
     * later by a new empty list in resetListData.
     */
    private List<Kisah> items = new ArrayList<>();

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder added by setLoading; every other entry is a
        // story.
        return items.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    public KisahAdapter(Context context, RecyclerView recyclerView, List<Kisah> items) {
        this.items = items;
        this.ctx = context;
        this.pm = new Preferences(ctx);
        // The scroll listener is attached only here, so the RecyclerView passed in must already
        // have its layout manager set, or no load-more requests are ever made.
        lastItemViewDetector(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ViewHolder) {
            final Kisah story = items.get(position);
            ViewHolder kisah = (ViewHolder) holder;

            // The delete control is offered only when the story's uid_mom equals the stored user
            // id, so uid_mom must not be null. The else branch hides it because a recycled holder
            // may still show it.
            if ( story.uid_mom.equals(pm.getUserid()) ) {
                kisah.trash.setVisibility(View.VISIBLE);
                kisah.trash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(ctx).setMessage("Kisah akan dihapus?")
                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // The delete request runs asynchronously with the stored
                                        // user id and the story id; the dialog is dismissed first,
                                        // so nothing is shown while it runs.
                                        Call<CallbackPost> deleteCall = RestAdapter.createAPI().deleteKisah(
                                                pm.getUserid(),
                                                story.id
                                        );

                                        deleteCall.enqueue(new Callback<CallbackPost>() {
                                            @Override
                                            public void onResponse(@NonNull Call<CallbackPost> call, @NonNull Response<CallbackPost> response) {
                                                CallbackPost responses = response.body();
                                                // The row is removed only when the server answers
                                                // with message "success". Failures, error statuses
                                                // and other messages leave the list unchanged. The
                                                // story is looked up again, as the list may have
                                                // changed since this row was bound.
                                                if (responses != null && responses.message.equals("success") && items.contains(story)){
                                                    removeItem(items.indexOf(story));
                                                }
                                            }
                                            @Override
                                            public void onFailure(@NonNull Call<CallbackPost> call, Throwable t) {
                                            }
                                        });
                                    }
                                }).setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
            } else {
                kisah.trash.setVisibility(View.GONE);
            }
            kisah.nama.setText(story.name);
            kisah.timepost.setText(story.logs);
            kisah.comment.setText(story.komentar);
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        // The whole list is rebound, so the positions of the rows below the removed one are
        // refreshed too.
        notifyDataSetChanged();
    }


    public void insertData(List<Kisah> items) {
        // The placeholder is removed first so that positionStart counts stories only. For example,
        // 10 stories plus the loading row become 10, and a page of 10 is announced as inserted at
        // positions 10 to 19.
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void setLoaded() {
        loading = false;
        // Clearing loading re-enables scroll-triggered requests; the scan removes the null
        // placeholder entries it meets and notifies each removal.
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    public void setLoading() {
        // On an empty list no placeholder is added and loading keeps its value, so the first page
        // is fetched without a loading row.
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    public void resetListData() {
        // The list passed to the constructor is dropped, so later changes the caller makes to it
        // are no longer seen.
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // Fires when the last adapter position is visible and no load is pending. The
                    // page is the item count divided by 10 in integer arithmetic: 20 items give
                    // page 2, and 25 items also give page 2.
                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        if (onLoadMoreListener != null) {
                            int current_page = getItemCount() / 10;
                            onLoadMoreListener.onLoadMore(current_page);
                        }
                        // loading stays true until setLoaded or insertData runs. The caller must
                        // call one of them after every page, even an empty or failed one, or no
                        // further page is asked for.
                        loading = true;
                    }
                }
            });
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress_loading);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nama;
        private TextView timepost;
        private TextView trash;
        private TextView comment;

        ViewHolder(View v) {
            super(v);
            nama = v.findViewById(R.id.nama);
            timepost = v.findViewById(R.id.timepost);
            trash = v.findViewById(R.id.trash);
            comment = v.findViewById(R.id.komentar);
        }
    }
}
