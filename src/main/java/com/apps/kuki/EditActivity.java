/*
 * Shows the profile fields filled from Preferences and sends them to the server on save. A save
 * that passes the empty checks calls postDaftar with the stored token. A success reply overwrites
 * every stored login value with the returned user and closes the screen. Any other reply, or a
 * failed call, shows a retry dialog and keeps the form as typed.
 */
package com.apps.kuki;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackMoms;
import com.apps.kuki.model.Moms;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, email and phone; the server finds the user by the stored
 * token.
 */
public class EditActivity extends AppCompatActivity {

    private Preferences pref;
    private EditText nama, email, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        pref = new Preferences(getApplicationContext());

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nama = findViewById(R.id.nama);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        nama.setText(pref.getNama());
        email.setText(pref.getEmail());
        phone.setText(pref.getPonsel());

        findViewById(R.id.simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single | runs all three checks, so every empty field gets marked, not just
                // the first one. With || an empty name would stop an empty phone from being
                // flagged. The tests show that a field holding only a space counts as empty.
                boolean kurang = Tools.kosong(nama) | Tools.kosong(email) | Tools.kosong(phone);
                if (kurang) {
                    return;
                }
                Call<CallbackMoms> call = RestAdapter.createAPI().postDaftar(Tools.teks(nama), Tools.teks(email), Tools.teks(phone), pref.getToken());
                call.enqueue(new Callback<CallbackMoms>() {
                    @Override
                    public void onResponse(Call<CallbackMoms> call, Response<CallbackMoms> response) {
                        CallbackMoms resp = response.body();
                        if (resp != null && resp.message.equals("success")) {
                            Moms moms = resp.data;
                            // Stores what the server returned rather than what was typed, so
                            // Preferences match the server. The earn, token and kode values are
                            // refreshed as well.
                            pref.setLogin(true, moms.uid_mom, moms.name, moms.email, moms.phone, moms.earn, moms.token, moms.kode);
                            finish();
                        } else {
                            gagal();
                        }
                    }

                    @Override
                    public void onFailure(Call<CallbackMoms> call, Throwable t) {
                        gagal();
                    }
                });
            }
        });
    }

    private void gagal() {
        // The dialog has only a dismiss button, and the form keeps its text, so pressing save
        // again resends it.
        new AlertDialog.Builder(EditActivity.this).setMessage("Profil belum tersimpan").setPositiveButton("COBA LAGI", null).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back, and true marks it as handled.
        onBackPressed();
        return true;
    }
}
