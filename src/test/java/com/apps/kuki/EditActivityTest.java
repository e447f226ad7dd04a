/*
 * Robolectric tests for the profile form and the own-recipe form, run against the stub server.
 * Each save test changes one field, presses save, waits for the activity to finish, then reads the
 * value back from Preferences or straight from the server. The empty-field test checks that a
 * blank field gets an error. It also checks that, after the looper settles, neither form has
 * closed and the server still holds the old values.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.apps.kuki.model.Produk;
import com.apps.kuki.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The profile and own-recipe forms.
 */
public class EditActivityTest extends KukiHost {

    @Test
    public void profileSavesTheNewName() throws Exception {
        signIn();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        EditText nama = edit.findViewById(R.id.nama);
        // The field is filled from the Preferences that signIn wrote.
        assertEquals("Siti", nama.getText().toString());
        nama.setText("Siti Aminah");
        edit.findViewById(R.id.simpan).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Siti Aminah", new Preferences(app).getNama());
        // Reading through postMasuk shows the server stored the name too, not only Preferences.
        assertEquals("Siti Aminah", api().postMasuk("siti@kuki.example", null).execute().body().data.name);
    }

    @Test
    public void ownRecipeSavesTheNewTitle() throws Exception {
        EditPostActivity edit = openRecipe();
        ((EditText) edit.findViewById(R.id.judul)).setText("Nasi Goreng Spesial");
        edit.findViewById(R.id.simpan).performClick();
        waitFor(edit::isFinishing);
        // The image is unchanged though only the title was edited, because the form sends back the
        // name it loaded.
        Produk produk = api().postResepView("1", "1").execute().body().data;
        assertEquals("Nasi Goreng Spesial", produk.title);
        assertEquals("nasi_goreng", produk.images);
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        EditPostActivity post = openRecipe();
        EditText cara = post.findViewById(R.id.cara);
        // A single space counts as empty.
        cara.setText(" ");
        post.findViewById(R.id.simpan).performClick();
        assertNotNull(cara.getError());

        // Siti is still signed in from openRecipe, so the profile form shows her values.
        EditActivity profil = Robolectric.buildActivity(EditActivity.class).setup().get();
        EditText phone = profil.findViewById(R.id.phone);
        ((EditText) profil.findViewById(R.id.nama)).setText("Siti Aminah");
        phone.setText("");
        profil.findViewById(R.id.simpan).performClick();
        assertNotNull(phone.getError());

        // settle gives any call that was sent time to reach the server before the checks below.
        settle();
        assertFalse(post.isFinishing() || profil.isFinishing());
        // The old name and steps on the server show that neither save was sent.
        assertEquals("Siti", api().postMasuk("siti@kuki.example", null).execute().body().data.name);
        assertTrue(api().postResepView("1", "1").execute().body().data.how_to.startsWith("Haluskan"));
    }

    private EditPostActivity openRecipe() throws InterruptedException {
        signIn();
        Intent intent = new Intent(app, EditPostActivity.class).putExtra("UID_RECIPE", "1");
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        EditText bahan = edit.findViewById(R.id.bahan);
        // Waits until the load reply has filled the field, since empty fields would make a save
        // return early.
        waitFor(() -> bahan.length() > 0);
        assertTrue(bahan.getText().toString().startsWith("2 piring nasi putih\n3 siung"));
        return edit;
    }
}
