/*
 * Lists ingredients, one Detil per row, and writes the quantity and the ingredient name into a
 * single text view. Only the quantity is styled. Both styles cover the quantity characters and
 * stop before the joining space, so the name keeps the view's normal look.
 */
package com.apps.kuki.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.kuki.R;
import com.apps.kuki.model.Detil;

import java.util.List;

public class IngredAdapter extends RecyclerView.Adapter<IngredAdapter.ProdukViewHolder> {
    private List<Detil> detil;
    private Context context;

    public IngredAdapter(List<Detil> detil, Context context) {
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
    public IngredAdapter.ProdukViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ingredients, viewGroup, false);
        return new IngredAdapter.ProdukViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IngredAdapter.ProdukViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // For qty "200" and ingredients "flour" the text is "200 flour", and both spans cover
        // indices 0 to 3, which is "200". A null qty would make qty.length() throw on the next
        // line.
        Spannable spannable = new SpannableString(detil.get(position).qty + " " + detil.get(position).ingredients );
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, detil.get(position).qty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing when text is inserted at their
        // ends; parseColor turns the fixed hex string into a colour int.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#df2246" )), 0, detil.get(position).qty.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.nama.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return detil.size();
    }
}
