/*
 * Shows each Detil's how_to text as one row, reusing the item_ingredients layout and its
 * ingredients text view. The row count is the size of the list passed in. That list is held by
 * reference, not copied, so the caller must notify the adapter after changing it.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.kuki.R;
import com.apps.kuki.model.Detil;

import java.util.List;

public class HowAdapter extends RecyclerView.Adapter<HowAdapter.ProdukViewHolder> {
    private List<Detil> detil;
    private Context context;

    public HowAdapter(List<Detil> detil, Context context) {
        this.detil = detil;
        this.context = context;
    }

    static class ProdukViewHolder extends RecyclerView.ViewHolder {
        TextView nama;

        ProdukViewHolder(View v) {
            super(v);
            nama = v.findViewById(R.id.ingredients);
        }
    }

    @NonNull
    @Override
    public HowAdapter.ProdukViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ingredients, viewGroup, false);
        return new HowAdapter.ProdukViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HowAdapter.ProdukViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The "%s" format turns a null how_to into the literal text "null" rather than an empty
        // row.
        holder.nama.setText(String.format("%s", detil.get(position).how_to));
    }

    @Override
    public int getItemCount() {
        return detil.size();
    }
}
