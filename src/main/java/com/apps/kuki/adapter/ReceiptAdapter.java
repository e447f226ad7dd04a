/*
 * Binds a paged feed of recipe rows into a RecyclerView, where a null list entry is a spinner
 * footer shown while the next page loads. A scroll listener added in the constructor calls the
 * registered OnLoadMoreListener once the last row is visible, then sets the loading flag. That
 * flag blocks further calls until setLoaded clears it, and insertData calls setLoaded before
 * appending, so a new page request can only follow insertData or setLoaded. Rows whose uid_mom
 * matches the stored user id gain edit and delete buttons. Likes and deletes go through
 * RestAdapter's API, change the shared list in place and rebind.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apps.kuki.DetilActivity;
import com.apps.kuki.EditPostActivity;
import com.apps.kuki.R;
import com.apps.kuki.StoryActivity;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list passed in is kept by reference, so appends and removals here also change the caller's
 * list, until resetListData swaps in a new one.
 */
public class ReceiptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    /**
     * View type code for the null footer entry; VIEW_ITEM marks a real recipe row.
     */
    private final int VIEW_PROG = 0;

    private List<Produk> items;
    private Preferences pm;

    /**
     * True from the moment the scroll listener requests a page, or setLoading adds the footer,
     * until setLoaded runs; while true, scrolling requests nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    private Context ctx;

    /**
     * Views of one item_recipes row; edit and trash are shown only for the current user's own
     * recipes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nama;
        private TextView timepost;
        private TextView tlike;
        private ImageView gambar;
        private ImageView love, trash, edit, comment;

        ViewHolder(View v) {
            super(v);
            nama = v.findViewById(R.id.ala);
            tlike = v.findViewById(R.id.tlike);
            gambar = v.findViewById(R.id.images);
            timepost = v.findViewById(R.id.timepost);
            love = v.findViewById(R.id.love);
            trash = v.findViewById(R.id.trash);
            edit = v.findViewById(R.id.edit);
            comment = v.findViewById(R.id.comment);
        }
    }

    /**
     * Holds the item_loading footer shown for a null entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress_loading);
        }
    }

    /**
     * Receives a page number computed from the item count, not a row position.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(final int current_page);
    }

    /**
     * The RecyclerView needs its layout manager set before this call, because the scroll listener
     * is only attached if getLayoutManager returns a LinearLayoutManager at this moment.
     */
    public ReceiptAdapter(Context ctx, RecyclerView recyclerView, List<Produk> items) {
        this.items = items;
        this.ctx = ctx;
        pm = new Preferences(this.ctx);
        lastItemViewDetector(recyclerView);
    }

    // A null entry stands for the loading footer
    @Override
    public int getItemViewType(int position) {
        return (items.get(position) != null ? VIEW_ITEM : VIEW_PROG);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than VIEW_ITEM gets the loading footer layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recipes, viewGroup, false);
            viewHolder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof ViewHolder) {
            final Produk produk = items.get(position);
            final ViewHolder holder = (ViewHolder) viewHolder;

            // Ownership is decided by comparing uid_mom with the user id from Preferences; equals
            // is called on uid_mom, so that field must not be null.
            if (produk.uid_mom.equals(pm.getUserid())) {
                holder.edit.setVisibility(View.VISIBLE);
                holder.trash.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind because holders are reused; each closure
                // captures this bind's produk, so a tap acts on the recipe shown at bind time.
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx, EditPostActivity.class);
                        intent.putExtra("UID_RECIPE", produk.uid_recipe);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when ctx is not an
                        // Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ctx.startActivity(intent);
                    }
                });

                holder.trash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion asks for confirmation first; only the positive button sends the
                        // request.
                        new AlertDialog.Builder(ctx)
                                .setMessage("Resep akan dihapus?")
                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // The request carries the recipe id and the current user's
                                        // id.
                                        RestAdapter.createAPI().postDelete(produk.uid_recipe, pm.getUserid()).enqueue(new Callback<CallbackPost>() {
                                            @Override
                                            public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                                                // The row is dropped only when the body's message is
                                                // exactly "success". Other replies and network
                                                // failures leave the list as it is. The recipe is
                                                // looked up again, as the list may have changed
                                                // since this row was bound.
                                                if (response.body() != null && response.body().message.equals("success") && items.contains(produk)) {
                                                    removeItem(items.indexOf(produk));
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<CallbackPost> call, Throwable t) {

                                            }
                                        });

                                    }
                                })
                                .setNegativeButton("BATAL", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                // Hidden for other users' recipes; since holders are recycled, leaving them
                // untouched could keep buttons shown for an earlier owner's row.
                holder.edit.setVisibility(View.GONE);
                holder.trash.setVisibility(View.GONE);
            }
            // The span covers only the joining " ala " text. For the title "Soto" (4 characters),
            // it runs from index 4 to 9, the five characters of " ala ".
            String nama = produk.title + " ala "+produk.name;
            Spannable spannable = new SpannableString(nama);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#df2246")), produk.title.length(), (produk.title + " ala ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.nama.setText(spannable, TextView.BufferType.SPANNABLE);
            holder.timepost.setText(produk.logs);

            // likes is kept as text; the count is hidden only when it is exactly "0", and any
            // other value is shown as it stands.
            if (!produk.likes.equals("0")) {
                holder.tlike.setVisibility(View.VISIBLE);
                holder.tlike.setText(produk.likes);
            } else {
                holder.tlike.setVisibility(View.GONE);
            }

            // The icon and the row's like state change at tap time, before the request returns. A
            // failed or refused request turns them back.
            if (produk.mom_like) {
                // Tapping a row already liked shows the outline icon at once; like() then clears
                // mom_like and lowers the count by one.
                holder.love.setImageResource(R.drawable.heart);
                holder.love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.love.setImageResource(R.drawable.heart_outline);
                        like(produk);
                        RestAdapter.createAPI().postLikes(produk.uid_recipe, pm.getUserid()).enqueue(new Callback<CallbackPost>() {
                            @Override
                            public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                                // A missing body, or any message other than "success", calls
                                // like() a second time, which undoes the first flip.
                                if (response.body() == null || !response.body().message.equals("success")) {
                                    like(produk);
                                }
                            }

                            @Override
                            public void onFailure(Call<CallbackPost> call, Throwable t) {
                                like(produk);
                            }
                        });
                    }
                });
            } else {
                // Tapping an unliked row shows the filled heart at once; like() then sets mom_like
                // and raises the count by one.
                holder.love.setImageResource(R.drawable.heart_outline);
                holder.love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.love.setImageResource(R.drawable.heart);
                        like(produk);
                        RestAdapter.createAPI().postLikes(produk.uid_recipe, pm.getUserid()).enqueue(new Callback<CallbackPost>() {
                            @Override
                            public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                                if (response.body() == null || !response.body().message.equals("success")) {
                                    like(produk);
                                }
                            }

                            @Override
                            public void onFailure(Call<CallbackPost> call, Throwable t) {
                                like(produk);
                            }
                        });
                    }
                });
            }

            // The comment button opens StoryActivity with the recipe id and its title.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, StoryActivity.class);
                    intent.putExtra("receipt_id", produk.uid_recipe);
                    intent.putExtra("title", produk.title);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            });

            // Crops the image to fill the view, then rounds only the top corners, with radius 5
            // and margin 0.
            MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                    new RoundedCornersTransformation(5,0,
                            RoundedCornersTransformation.CornerType.TOP));

            // The pan_white placeholder shows until the image from Tools.Imej finishes loading,
            // and again whenever the holder is rebound.
            Glide.with(ctx)
                    .load(Tools.Imej(produk.images))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pan_white)
                            .fitCenter())
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(holder.gambar);

            // A tap anywhere else on the row opens DetilActivity for this recipe.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ctx, DetilActivity.class);
                    intent.putExtra("receipt_id", produk.uid_recipe);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            });
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    // Flips the like as the server's toggle does, then rebinds so the row shows it.
    private void like(Produk produk) {
        // likes must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
        // Example: likes "3" with mom_like false becomes mom_like true and likes "4", and a second
        // call restores false and "3". notifyDataSetChanged redraws every visible row, so the icon
        // follows mom_like again.
        produk.mom_like = !produk.mom_like;
        produk.likes = String.valueOf(Integer.parseInt(produk.likes) + (produk.mom_like ? 1 : -1));
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index, or List.remove throws IndexOutOfBoundsException; the delete
     * callback only passes indexOf after contains has found the recipe.
     */
    public void removeItem(int position){
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The footer is removed before positionStart is read, so the insert range starts at the real
     * end of the list. Example: 10 rows plus the footer make 11 entries; setLoaded drops the
     * footer to leave 10, so five new items are announced at positions 10 to 14.
     */
    public void insertData(List<Produk> items) {
        setLoaded();
        int positionStart = getItemCount();
        int itemCount = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Clears the loading flag and removes null footer entries, notifying the RecyclerView of each
     * removal at its index.
     */
    public void setLoaded() {
        loading = false;
        for (int i = 0; i < getItemCount(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Adds the footer only when rows already exist, so an empty list never shows a spinner alone;
     * in that case loading is also left unchanged.
     */
    public void setLoading() {
        if (getItemCount() != 0) {
            this.items.add(null);
            notifyItemInserted(getItemCount() - 1);
            loading = true;
        }
    }

    /**
     * Assigns a new empty list instead of clearing the old one, so the list given to the
     * constructor is no longer changed by this adapter; the loading flag is not touched.
     */
    public void resetListData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it also qualifies; any other layout
     * manager gets no listener, and onLoadMore then never fires.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findLastVisibleItemPosition is checked after each scroll, so a page is
                    // requested once the final index, or the footer if one is shown, comes into
                    // view.
                    int lastPos = layoutManager.findLastVisibleItemPosition();

                    if (!loading && lastPos == getItemCount() - 1 && onLoadMoreListener != null) {
                        if (onLoadMoreListener != null) {
                            // Pages hold 10 items each
                            int current_page = getItemCount() / 10;
                            // Integer division: 20 rows give page 2, and 25 rows still give page
                            // 2.
                            onLoadMoreListener.onLoadMore(current_page);
                        }
                        // Set even if no page was requested, so later scroll events do nothing
                        // until setLoaded clears it.
                        loading = true;
                    }
                }
            });
        }
    }
}
