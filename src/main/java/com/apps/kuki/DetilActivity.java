/*
 * Loads one recipe from the server and fills the detail screen with it. onCreate sends the
 * request. On a success reply tampil shows the content, binds the image, title and post time, cuts
 * the ingredient and step texts into lines with baris, and hands them to two lists that daftar
 * prepares. Any other reply shows the empty view, and a failed call shows the connection view. The
 * content stays hidden until a success reply comes. Both click handlers close over the loaded
 * Produk, so they are set only once that reply has come.
 */
package com.apps.kuki;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.kuki.adapter.HowAdapter;
import com.apps.kuki.adapter.IngredAdapter;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackDetil;
import com.apps.kuki.model.Detil;
import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.FullscreenImej;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One recipe, whose id comes from the "receipt_id" extra: its image, title, ingredients and steps,
 * and the way to its stories.
 */
public class DetilActivity extends AppCompatActivity {

    private NestedScrollView lyt_detil;
    private View kosong, internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil);
        // Used only for the signed-in user's id, which goes with the request.
        Preferences pref = new Preferences(getApplicationContext());

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lyt_detil = findViewById(R.id.lyt_detil);
        kosong = findViewById(R.id.kosong);
        internet = findViewById(R.id.internet);

        // The reply's data is the Produk that tampil shows, and every view it fills depends on it.
        Call<CallbackDetil> call = RestAdapter.createAPI().postResepView(getIntent().getStringExtra("receipt_id"), pref.getUserid());
        call.enqueue(new Callback<CallbackDetil>() {
            @Override
            public void onResponse(Call<CallbackDetil> call, Response<CallbackDetil> response) {
                CallbackDetil resp = response.body();
                // A reply without a body, such as a 404, also lands in the else branch. The test's
                // recipe 999 is not found by the server, so it ends in kosong as well.
                if (resp != null && resp.message.equals("success")) {
                    tampil(resp.data);
                } else {
                    kosong.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CallbackDetil> call, Throwable t) {
                internet.setVisibility(View.VISIBLE);
            }
        });
    }

    private void tampil(final Produk produk) {
        lyt_detil.setVisibility(View.VISIBLE);

        ImageView images = findViewById(R.id.images);
        // The placeholder stays until Glide has loaded the image, and stays for good if the load
        // fails.
        Glide.with(this)
                .load(Tools.Imej(produk.images))
                .apply(new RequestOptions().placeholder(R.drawable.pan_white).fitCenter())
                .into(images);
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetilActivity.this, FullscreenImej.class);
                // Passes the raw images value, not what Tools.Imej makes of it, with position 0 as
                // the first image.
                intent.putExtra(FullscreenImej.EXTRA_IMGS, produk.images);
                intent.putExtra(FullscreenImej.EXTRA_POS, 0);
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.ala)).setText(String.format("%s ala %s", produk.title, produk.name));
        ((TextView) findViewById(R.id.timepost)).setText(produk.logs);

        // One item a line; an ingredient line is its quantity, a space, then the ingredient.
        List<Detil> bahan = new ArrayList<>();
        for (String line : baris(produk.ingredients)) {
            // baris has trimmed the line, so a space found here is always inside it. For example,
            // "2 piring nasi putih" becomes quantity "2" and ingredient "piring nasi putih". A
            // line with no space, such as "garam", becomes quantity "" with "garam" as the
            // ingredient.
            int spasi = line.indexOf(' ');
            bahan.add(spasi < 0 ? new Detil("", line) : new Detil(line.substring(0, spasi), line.substring(spasi + 1)));
        }
        List<Detil> cara = new ArrayList<>();
        for (String line : baris(produk.how_to)) {
            // A step keeps its whole line, with no split.
            cara.add(new Detil(line));
        }
        // daftar sets the layout manager before the adapter is attached, because a RecyclerView
        // without one lays out no rows.
        daftar(R.id.bahan).setAdapter(new IngredAdapter(bahan, this));
        daftar(R.id.cara).setAdapter(new HowAdapter(cara, this));

        findViewById(R.id.kisah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetilActivity.this, StoryActivity.class);
                // The stories screen gets the uid from the server reply, not the extra this screen
                // was opened with.
                intent.putExtra("receipt_id", produk.uid_recipe);
                intent.putExtra("title", produk.title);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call gives the list a new vertical LinearLayoutManager.
     */
    private RecyclerView daftar(int id) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        return list;
    }

    /**
     * The non-blank lines of a text, trimmed.
     */
    private static List<String> baris(String text) {
        List<String> lines = new ArrayList<>();
        // For example, "a\r\n\n  b " gives ["a", "b"]: trim also removes the \r of Windows line
        // ends, and blank lines are dropped.
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the toolbar that the up arrow was handled, so it acts as back.
        onBackPressed();
        return true;
    }
}
