/*
 * Binds a list of Informasi items to cards and picks one of two layouts for each item. An item
 * with an empty title gets the image-only layout; any other item gets an image, its title text and
 * a coloured button. In both layouts a click opens the item's link. A link containing "http" goes
 * to the system with ACTION_VIEW, and any other link goes to DetilActivity as the "receipt_id"
 * extra. The card background always takes the item's color string, so every item needs a value
 * that Color.parseColor accepts.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.kuki.DetilActivity;
import com.apps.kuki.R;
import com.apps.kuki.model.Informasi;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ProdukViewHolder> {
    /**
     * The caller's list is kept by reference, so changes the caller makes to it show up on the
     * next bind or getItemCount.
     */
    private List<Informasi> produks;
    private Context context;
    private int rowLayout;
    private Preferences pm;

    public CardAdapter(List<Informasi> produk, Context context) {
        this.produks = produk;
        this.context = context;
        this.pm = new Preferences(context);
    }

    /**
     * Holds the views of both layouts in item_cards; onBindViewHolder shows one group and hides
     * the other.
     */
    static class ProdukViewHolder extends RecyclerView.ViewHolder {
        ImageView imageonly;
        RelativeLayout ifroom;
        ImageView images;
        TextView advert;
        TextView btn;
        CardView card;

        ProdukViewHolder(View v) {
            super(v);
            imageonly = v.findViewById(R.id.imageonly);
            ifroom = v.findViewById(R.id.ifRoom);
            images = v.findViewById(R.id.images);
            advert = v.findViewById(R.id.advert);
            btn = v.findViewById(R.id.btn_link);
            card = v.findViewById(R.id.card);
        }
    }

    @NonNull
    @Override
    public CardAdapter.ProdukViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cards, viewGroup, false);
        return new CardAdapter.ProdukViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProdukViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // An empty title selects the image-only layout; a null title would throw here.
        if (produks.get(position).title.isEmpty()) {
            // Each branch sets both visibilities because holders are recycled: a holder last bound
            // to a titled item still has ifroom visible and must be switched.
            holder.imageonly.setVisibility(View.VISIBLE);
            holder.ifroom.setVisibility(View.GONE);

            MultiTransformation multi = new MultiTransformation<>(
                    new CenterCrop(), new RoundedCornersTransformation( 6, 0, RoundedCornersTransformation.CornerType.ALL)
            );

            // The image source goes through Tools.Imej, gets a placeholder, and is centre-cropped
            // and rounded with radius 6 on all corners.
            Glide.with(context)
                    .load(Tools.Imej(produks.get(position).image))
                    .apply(new RequestOptions().placeholder(R.drawable.pan_white).fitCenter())
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(holder.imageonly);

            // The listener looks up the item at click time, using the position captured at bind.
            holder.imageonly.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Any link containing "http" counts as a web address; a link "42" has none, so
                    // it opens DetilActivity with receipt_id "42".
                    if (produks.get(position).link.contains("http")){
                        Intent market = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(produks.get(position).link));
                        context.startActivity(market);
                    }else{
                        Intent intent = new Intent(context, DetilActivity.class);
                        intent.putExtra("receipt_id", produks.get(position).link);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, such as an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(intent);
                    }
                }
            });

        }else{
            holder.imageonly.setVisibility(View.GONE);
            holder.ifroom.setVisibility(View.VISIBLE);

            // The titled layout loads image as given, without Tools.Imej, placeholder or rounding.
            Glide.with(context)
                    .load(produks.get(position).image)
                    .into(holder.images);

            holder.btn.setText(produks.get(position).btn);
            // The button text uses the same color string as the card background set below.
            holder.btn.setTextColor(Color.parseColor(produks.get(position).color));

            holder.btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (produks.get(position).link.contains("http")){
                        Intent market = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(produks.get(position).link));
                        context.startActivity(market);
                    }else{
                        Intent intent = new Intent(context, DetilActivity.class);
                        intent.putExtra("receipt_id", produks.get(position).link);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(intent);
                    }
                }
            });

            holder.advert.setText(produks.get(position).title);
        }
        holder.card.setCardBackgroundColor(Color.parseColor(produks.get(position).color));
    }

    @Override
    public int getItemCount() {
        return produks.size();
    }
}
