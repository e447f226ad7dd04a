/*
 * Binds a fixed, non-paged list of recipe rows into a RecyclerView, using a row layout chosen by
 * the caller. Each row shows the title-and-author label, post time, like count and image. Its
 * heart icon toggles the like through RestAdapter's postLikes. like() changes the list entry in
 * place and rebinds every row, so the caller's list carries the new like state.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.kuki.DetilActivity;
import com.apps.kuki.R;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list is kept by reference, so like counts changed here are visible to whoever passed the
 * list in.
 */
public class ResepAdapter extends RecyclerView.Adapter<ResepAdapter.ProdukViewHolder> {

    private List<Produk> produks;
    private Preferences pm;
    /**
     * Layout resource inflated for every row; it has to contain the view ids the holder looks up,
     * because findViewById returns null for any that are absent.
     */
    private int rowLayout;
    private Context context;

    static class ProdukViewHolder extends RecyclerView.ViewHolder {
        TextView nama;
        TextView timepost;
        TextView tlike;
        ImageView gambar;
        ImageView love;
        TextView trend;

        ProdukViewHolder(View v) {
            super(v);
            love = v.findViewById(R.id.love);
            tlike = v.findViewById(R.id.tlike);
            nama = v.findViewById(R.id.ala);
            trend = v.findViewById(R.id.trend);
            gambar = v.findViewById(R.id.images);
            timepost = v.findViewById(R.id.timepost);
        }
    }

    /**
     * Preferences is built once here and read on each like tap for the current user id.
     */
    public ResepAdapter(List<Produk> produks, int rowLayout, Context context) {
        this.produks = produks;
        this.rowLayout = rowLayout;
        this.context = context;
        pm = new Preferences(context);
    }

    @NonNull
    @Override
    public ProdukViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(rowLayout, viewGroup, false);
        return new ProdukViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProdukViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        String nama = produks.get(position).title + " ala "+produks.get(position).name;
        Spannable spannable = new SpannableString(nama);
        // The span runs from the title's length to that length plus five, covering exactly " ala
        // ". For the title "Kue", that is indexes 3 to 8.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#df2246")), produks.get(position).title.length(), (produks.get(position).title + " ala ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.nama.setText(spannable, TextView.BufferType.SPANNABLE);

        viewHolder.timepost.setText(produks.get(position).logs);

        // The icon and the row's like state flip on tap before the request completes. A failed or
        // refused request flips them back.
        if (produks.get(position).mom_like) {
            // The closures below read produks.get(position) at tap time and again at response
            // time, so they act on whatever entry sits at that index at that moment.
            viewHolder.love.setImageResource(R.drawable.heart);
            viewHolder.love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The outline icon appears at once; like() then clears mom_like and lowers the
                    // count by one.
                    viewHolder.love.setImageResource(R.drawable.heart_outline);
                    like(produks.get(position));
                    RestAdapter.createAPI().postLikes(produks.get(position).uid_recipe, pm.getUserid()).enqueue(new Callback<CallbackPost>() {
                        @Override
                        public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                            // Any reply without a body, or with a message other than "success",
                            // calls like() again to undo the first flip.
                            if (response.body() == null || !response.body().message.equals("success")) {
                                like(produks.get(position));
                            }
                        }

                        @Override
                        public void onFailure(Call<CallbackPost> call, Throwable t) {
                            like(produks.get(position));
                        }
                    });
                }
            });
        } else {
            viewHolder.love.setImageResource(R.drawable.heart_outline);
            viewHolder.love.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filled heart appears at once; like() then sets mom_like and raises the
                    // count by one.
                    viewHolder.love.setImageResource(R.drawable.heart);
                    like(produks.get(position));
                    RestAdapter.createAPI().postLikes(produks.get(position).uid_recipe, pm.getUserid()).enqueue(new Callback<CallbackPost>() {
                        @Override
                        public void onResponse(Call<CallbackPost> call, Response<CallbackPost> response) {
                            if (response.body() == null || !response.body().message.equals("success")) {
                                like(produks.get(position));
                            }
                        }

                        @Override
                        public void onFailure(Call<CallbackPost> call, Throwable t) {
                            like(produks.get(position));
                        }
                    });
                }
            });
        }

        // The count label is hidden only when likes is exactly "0"; any other text is shown as it
        // is.
        if (!produks.get(position).likes.equals("0")) {
            viewHolder.tlike.setVisibility(View.VISIBLE);
            viewHolder.tlike.setText(produks.get(position).likes);
        } else {
            viewHolder.tlike.setVisibility(View.GONE);
        }

        // Crops the image to fill the view, then rounds only the top corners, with radius 5 and
        // margin 0.
        MultiTransformation multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(5,0,
                        RoundedCornersTransformation.CornerType.TOP));

        Glide.with(context)
                .load(Tools.Imej(produks.get(position).images))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pan_white)
                        .fitCenter())
                .apply(RequestOptions.bitmapTransform(multi))
                .into(viewHolder.gambar);

        // A tap on the row opens DetilActivity with this recipe's id; FLAG_ACTIVITY_NEW_TASK lets
        // this start from a non-Activity context.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetilActivity.class);
                intent.putExtra("receipt_id", produks.get(position).uid_recipe);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    // Flips the like as the server's toggle does, then rebinds so the row shows it.
    private void like(Produk produk) {
        // likes must parse as a decimal integer, or Integer.parseInt throws NumberFormatException.
        // Example: likes "7" with mom_like true becomes false and "6".
        produk.mom_like = !produk.mom_like;
        produk.likes = String.valueOf(Integer.parseInt(produk.likes) + (produk.mom_like ? 1 : -1));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts every entry; this adapter has no footer entry.
        return produks.size();
    }
}
