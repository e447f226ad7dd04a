package com.apps.kuki;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.api.callbacks.CallbackMoms;
import com.apps.kuki.model.Moms;
import com.apps.kuki.utils.Preferences;
import com.apps.kuki.utils.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in by email. An email the server doesn't know opens the sign-up fields, and DAFTAR
 * registers it; either way the returned user is stored and MainActivity opens.
 */
public class LoginActivity extends AppCompatActivity {

    private Preferences pref;
    private EditText email, nama, phone, kode;
    private LinearLayout lyt_daftar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pref = new Preferences(getApplicationContext());

        email = findViewById(R.id.email);
        nama = findViewById(R.id.nama);
        phone = findViewById(R.id.phone);
        kode = findViewById(R.id.kode);
        lyt_daftar = findViewById(R.id.lyt_daftar);

        findViewById(R.id.masuk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.kosong(email)) {
                    return;
                }
                kirim(RestAdapter.createAPI().postMasuk(Tools.teks(email), FirebaseInstanceId.getInstance().getToken()), false);
            }
        });

        findViewById(R.id.daftar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field gets its error; the referral code may stay empty.
                boolean kurang = Tools.kosong(email) | Tools.kosong(nama) | Tools.kosong(phone);
                if (kurang) {
                    return;
                }
                kirim(RestAdapter.createAPI().postDaftar(Tools.teks(nama), Tools.teks(email), Tools.teks(phone), Tools.teks(kode), FirebaseInstanceId.getInstance().getToken()), true);
            }
        });
    }

    /**
     * Signs in with the user that the call returns. Another reply to a sign-in means an unknown
     * email, which signs up first; to a sign-up, it failed.
     */
    private void kirim(Call<CallbackMoms> call, final boolean daftar) {
        call.enqueue(new Callback<CallbackMoms>() {
            @Override
            public void onResponse(Call<CallbackMoms> call, Response<CallbackMoms> response) {
                CallbackMoms resp = response.body();
                if (resp != null && resp.message.equals("success")) {
                    masuk(resp.data);
                } else if (daftar) {
                    gagal();
                } else {
                    lyt_daftar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CallbackMoms> call, Throwable t) {
                gagal();
            }
        });
    }

    private void masuk(Moms moms) {
        pref.setLogin(true, moms.uid_mom, moms.name, moms.email, moms.phone, moms.earn, moms.token, moms.kode);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private void gagal() {
        // The fields keep what was typed, so the user can try again.
        new AlertDialog.Builder(LoginActivity.this).setMessage("Gagal masuk, coba lagi").setPositiveButton("TUTUP", null).show();
    }
}
