/*
 * Checks for a stored login and hosts the tab fragments. Without a login it starts LoginActivity
 * and finishes before any layout is set. Otherwise each navigation selection swaps a new fragment
 * into the frame. The first fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the one that was shown.
 */
package com.apps.kuki;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.apps.kuki.fragments.AkunFragment;
import com.apps.kuki.fragments.BerandaFragment;
import com.apps.kuki.fragments.BestFragment;
import com.apps.kuki.fragments.LikedFragment;
import com.apps.kuki.utils.Preferences;

/**
 * The four tabs behind a bottom navigation, Beranda first. Without a signed-in user it opens
 * LoginActivity instead.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new Preferences(getApplicationContext()).isLogin()) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            // The return stops onCreate here. With no content view set, findViewById would return
            // null for the navigation.
            return;
        }
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every id other than these three shows BerandaFragment.
                switch (item.getItemId()) {
                    case R.id.nav_tren:
                        tampil(new BestFragment());
                        break;
                    case R.id.nav_suka:
                        tampil(new LikedFragment());
                        break;
                    case R.id.nav_akun:
                        tampil(new AkunFragment());
                        break;
                    default:
                        tampil(new BerandaFragment());
                        break;
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
        // After recreation the restored fragment is already in the frame, and adding Beranda here
        // would replace it.
        if (savedInstanceState == null) {
            tampil(new BerandaFragment());
        }
    }

    private void tampil(Fragment fragment) {
        // replace drops the fragment the frame holds. With no back stack entry, back leaves the
        // activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
