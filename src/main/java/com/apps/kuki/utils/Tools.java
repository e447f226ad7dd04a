/*
 * Static helpers: one builds a Cloudinary URL from a name, and the others read and check EditText
 * content.
 */
package com.apps.kuki.utils;

import android.widget.EditText;

import com.cloudinary.android.MediaManager;

public class Tools {

    public static String Imej(String nama) {
        // Relies on MediaManager having been initialised before the first call.
        return MediaManager.get().getCloudinary().url().generate(nama);
    }

    public static String teks(EditText field) {
        // Trimmed, so a field of only spaces reads as an empty string.
        return field.getText().toString().trim();
    }

    /**
     * True for a field left empty, which then shows an error.
     */
    public static boolean kosong(EditText field) {
        // Because teks trims, a field holding only spaces also counts as empty and gets the error
        // message.
        if (teks(field).isEmpty()) {
            field.setError("Wajib diisi");
            return true;
        }
        return false;
    }
}
