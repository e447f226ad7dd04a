package com.apps.kuki.utils;

import com.cloudinary.android.MediaManager;

public class Tools {

    /**
     * Builds the Cloudinary URL for a stored name; MediaManager must be initialised before this is
     * called.
     */
    public static String Imej(String nama) {
        String url = MediaManager.get().getCloudinary().url().generate(nama);
        return url;
    }
}
