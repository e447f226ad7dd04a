/*
 * Full-screen activity that pages through images in a ViewPager, reading a start index and an
 * image string from the Intent that launched it. The string is passed unchanged to FullAdapter,
 * which turns it into pages; the pager then jumps to the requested index. The close button
 * finishes the activity.
 */
package com.apps.kuki.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.apps.kuki.R;
import com.apps.kuki.adapter.FullAdapter;

public class FullscreenImej extends AppCompatActivity{

    /**
     * Intent extra keys; callers must put EXTRA_POS as an int and EXTRA_IMGS as a String to match
     * the getters in onCreate.
     */
    public static final String EXTRA_POS = "uid.EXTRA_POS";
    public static final String EXTRA_IMGS = "uid.EXTRA_IMGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_image);
        ViewPager viewPager = findViewById(R.id.pager);

        Intent intent = getIntent();
        // A missing position defaults to 0, the first page.
        final int position = intent.getIntExtra(EXTRA_POS, 0);
        final String imgs = intent.getStringExtra(EXTRA_IMGS);

        FullAdapter adapterSwipe = new FullAdapter(FullscreenImej.this, imgs);
        viewPager.setAdapter(adapterSwipe);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
