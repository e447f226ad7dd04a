/*
 * Shows one full-screen image in a ViewPager. getCount is fixed at 1, so instantiateItem builds
 * the only page and loads the image path through Tools.Imej into a TouchImej view. The inflated
 * view is itself returned as the page key. That is why isViewFromObject compares by identity and
 * destroyItem removes that same object.
 */
package com.apps.kuki.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.apps.kuki.R;
import com.apps.kuki.utils.Tools;
import com.apps.kuki.utils.TouchImej;
import com.bumptech.glide.Glide;

public class FullAdapter extends PagerAdapter {
    private Activity act;
    private String imagePaths;
    public FullAdapter(Activity act, String imagePaths) {
        this.act = act;
        this.imagePaths = imagePaths;
    }
    @Override
    public int getCount() {
        return 1;
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_fullscreen_image, container, false);
        TouchImej imgDisplay = view.findViewById(R.id.imgDisplay);

        Glide.with(act).load(Tools.Imej(imagePaths)).into(imgDisplay);

        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires item_fullscreen_image to have a RelativeLayout root; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
