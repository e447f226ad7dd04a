/*
 * Loads the recipe with postResepView, puts its title, ingredient and step texts into three
 * fields, and remembers its image name. Saving sends the edited texts back through postResep under
 * the same uid_recipe together with the remembered image, then closes the screen on a success
 * reply. The load and the save are separate calls. Until a successful load fills the fields, the
 * empty checks refuse any save.
 */
package com.apps.kuki;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackBikin;
import com.apps.kuki.api.callbacks.CallbackDetil;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one of the user's own recipes, whose id comes from the "UID_RECIPE" extra. Its image is
 * kept as it is.
 */
public class EditPostActivity extends AppCompatActivity {

    private Preferences pref;
    private EditText judul, bahan, cara;
    /**
     * uid_recipe comes from the intent. image is set only by a successful load and is sent back
     * unchanged on save.
     */
    private String uid_recipe, image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post);
        pref = new Preferences(getApplicationContext());

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        judul = findViewById(R.id.judul);
        bahan = findViewById(R.id.bahan);
        cara = findViewById(R.id.cara);
        // This screen reads the key "UID_RECIPE", while DetilActivity reads "receipt_id".
        uid_recipe = getIntent().getStringExtra("UID_RECIPE");

        // Sends the same request as the detail screen. Here the texts go into the fields whole and
        // multi-line, without being cut into lines.
        RestAdapter.createAPI().postResepView(uid_recipe, pref.getUserid()).enqueue(new Callback<CallbackDetil>() {
            @Override
            public void onResponse(Call<CallbackDetil> call, Response<CallbackDetil> response) {
                CallbackDetil resp = response.body();
                // A reply other than success leaves the form empty, the same as a failed call.
                if (resp != null && resp.message.equals("success")) {
                    judul.setText(resp.data.title);
                    bahan.setText(resp.data.ingredients);
                    cara.setText(resp.data.how_to);
                    image = resp.data.images;
                }
            }

            @Override
            public void onFailure(Call<CallbackDetil> call, Throwable t) {
                // The fields stay empty, and saving them is refused.
            }
        });

        findViewById(R.id.simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single | marks every empty field at once. For example, a step field holding
                // " " gets its error, and nothing is sent.
                boolean kurang = Tools.kosong(judul) | Tools.kosong(bahan) | Tools.kosong(cara);
                if (kurang) {
                    return;
                }
                // Sending the existing uid_recipe makes this an update, not a new recipe. The test
                // confirms that the image is still "nasi_goreng" after only the title changes.
                Call<CallbackBikin> call = RestAdapter.createAPI().postResep(uid_recipe, Tools.teks(judul), Tools.teks(bahan), Tools.teks(cara), image, pref.getUserid());
                call.enqueue(new Callback<CallbackBikin>() {
                    @Override
                    public void onResponse(Call<CallbackBikin> call, Response<CallbackBikin> response) {
                        CallbackBikin resp = response.body();
                        if (resp != null && resp.message.equals("success")) {
                            // Only a success reply closes the screen, and nothing is stored on the
                            // device.
                            finish();
                        } else {
                            gagal();
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackBikin> call, Throwable t) {
                        gagal();
                    }
                });
            }
        });
    }

    private void gagal() {
        // The form keeps what was typed, so pressing save again resends it.
        new AlertDialog.Builder(EditPostActivity.this).setMessage("Resep belum tersimpan").setPositiveButton("COBA LAGI", null).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
