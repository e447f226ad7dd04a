/*
 * Lists rewards that cost points and lets the user request one. Each row shows a title, a
 * description, the cost and an image. A tap compares the stored earned points with the row's cost,
 * and only when they suffice does it offer a confirmation dialog whose accept button sends the
 * exchange request to the server. A "success" reply shows an information dialog, while other
 * replies and failures show nothing. The adapter itself never changes the stored points.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.kuki.R;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackPost;
import com.apps.kuki.model.Poin;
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

public class PoinAdapter extends RecyclerView.Adapter<PoinAdapter.ProdukViewHolder> {
    private List<Poin> detil;
    private Context context;
    /**
     * Dialogs are built on this Activity rather than on context, since an AlertDialog needs an
     * Activity window to show in.
     */
    private Activity activity;
    private Preferences pm;

    static class ProdukViewHolder extends RecyclerView.ViewHolder {
        TextView nama;
        TextView deskripsi;
        TextView poin;
        ImageView imageView;

        ProdukViewHolder(View v) {
            super(v);
            nama = v.findViewById(R.id.title);
            deskripsi = v.findViewById(R.id.deskripsi);
            poin = v.findViewById(R.id.poin);
            imageView = v.findViewById(R.id.gambar);
        }
    }

    public PoinAdapter(List<Poin> detil, Context context, Activity activity) {
        this.detil = detil;
        this.context = context;
        this.activity = activity;
        // pm is queried for the earned points and the user id at each tap, not at bind.
        this.pm = new Preferences(context);
    }

    @NonNull
    @Override
    public PoinAdapter.ProdukViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_poin, viewGroup, false);
        return new PoinAdapter.ProdukViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PoinAdapter.ProdukViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nama.setText(detil.get(position).title);
        holder.deskripsi.setText(detil.get(position).deskripsi);
        // The cost is shown with a suffix, so poin "100" becomes "100 poin".
        holder.poin.setText(String.format("%s poin", detil.get(position).poin));

        // The image is centre-cropped and rounded with radius 5 on the top corners only, leaving
        // the bottom corners square.
        MultiTransformation multi = new MultiTransformation<>(
                new CenterCrop(), new RoundedCornersTransformation( 5, 0, RoundedCornersTransformation.CornerType.TOP)
        );

        Glide.with(context)
                .load(Tools.Imej(detil.get(position).images))
                .apply(new RequestOptions().placeholder(R.drawable.pan_white).fitCenter())
                .apply(RequestOptions.bitmapTransform(multi))
                .into(holder.imageView);

        // The whole row is clickable; the item is looked up at click time by the position captured
        // at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both values are strings parsed on each tap. Earned "150" against cost "100"
                // opens the confirmation, and earned "50" opens the not-enough dialog. A null
                // value or one that is not a decimal integer throws NumberFormatException here.
                if ( Integer.parseInt(pm.getEarn()) >= Integer.parseInt(detil.get(position).poin) ) {

                    new AlertDialog.Builder(activity).setMessage("Kamu akan menukarkan "+detil.get(position).poin +" poinmu?")
                            .setPositiveButton("TUKAR", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the cost, the stored user id and the reward id; the
                                    // call is enqueued, and the notice below is shown from its
                                    // callback.
                                    Call<CallbackPost> requestCall = RestAdapter.createAPI().postReq(
                                            detil.get(position).poin,
                                            pm.getUserid(),
                                            detil.get(position).id
                                    );

                                    requestCall.enqueue(new Callback<CallbackPost>() {
                                        @Override
                                        public void onResponse(@NonNull Call<CallbackPost> call, @NonNull Response<CallbackPost> response) {
                                            CallbackPost responses = response.body();
                                            // Only a non-null body whose message equals "success"
                                            // brings up the notice; a body with a null message
                                            // would throw here.
                                            if (responses != null && responses.message.equals("success")){
                                                new AlertDialog.Builder(activity).setMessage("Permintaan penukaran poin sedang diproses. Poinmu akan berkurang setelah proses penukaran selesai. Terima kasih")
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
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

                }else {
                    // Shown when the earned points are below the cost; nothing is sent to the
                    // server.
                    new AlertDialog.Builder(activity).setMessage("Poin kamu belum cukup, Yuk kumpulin poin dulu")
                            .setPositiveButton("TUTUP", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return detil.size();
    }
}
