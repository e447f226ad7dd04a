/*
 * Robolectric tests for the recipe screen, run against the stub server that KukiHost starts. open
 * signs Siti in and builds DetilActivity with a receipt id, and each test then waits for the reply
 * to reveal a view. Recipe 1 is checked for its title, list sizes, bold quantity and the two
 * intents its clicks start. Recipe 999 is checked for the empty view.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.apps.kuki.utils.FullscreenImej;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetilActivityTest extends KukiHost {

    private DetilActivity open(String receiptId) {
        // The request sends the stored user id, so signIn must come before the activity is built.
        signIn();
        Intent intent = new Intent(app, DetilActivity.class).putExtra("receipt_id", receiptId);
        // setup only enqueues the call, and the content appears once waitFor runs the looper.
        return Robolectric.buildActivity(DetilActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheRecipeAndOpensItsImage() throws Exception {
        DetilActivity detil = open("1");
        View content = detil.findViewById(R.id.lyt_detil);
        // The reply reaches the main looper only while waitFor idles it, so a plain sleep would
        // never show the content.
        waitFor(content::isShown);
        // Made by "%s ala %s" from the title "Nasi Goreng Kampung" and the name "Siti".
        assertEquals("Nasi Goreng Kampung ala Siti", text(detil.getWindow().getDecorView(), R.id.ala));

        RecyclerView bahan = detil.findViewById(R.id.bahan);
        assertEquals(4, bahan.getAdapter().getItemCount());
        TextView first = (TextView) row(bahan, 0);
        assertEquals("2 piring nasi putih", first.getText().toString());
        StyleSpan[] bold = ((Spanned) first.getText()).getSpans(0, first.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        // The bold span ends at 1, the length of the quantity "2".
        assertEquals(1, ((Spanned) first.getText()).getSpanEnd(bold[0]));
        RecyclerView cara = detil.findViewById(R.id.cara);
        assertEquals(4, cara.getAdapter().getItemCount());
        assertEquals("Haluskan bawang merah.", ((TextView) row(cara, 0)).getText().toString());

        detil.findViewById(R.id.images).performClick();
        // started takes intents off the queue in order, so this call gets the image intent and the
        // next one gets the stories intent.
        Intent full = started();
        assertEquals(FullscreenImej.class.getName(), name(full));
        assertEquals("nasi_goreng", full.getStringExtra(FullscreenImej.EXTRA_IMGS));
        assertEquals(0, full.getIntExtra(FullscreenImej.EXTRA_POS, -1));
        // Building the full-screen activity from this intent shows that it opens with these
        // extras.
        FullscreenImej image = Robolectric.buildActivity(FullscreenImej.class, full).setup().get();
        assertNotNull(image.findViewById(R.id.imgDisplay));

        detil.findViewById(R.id.kisah).performClick();
        Intent kisah = started();
        assertEquals(StoryActivity.class.getName(), name(kisah));
        // The title extra is the recipe title alone, without " ala Siti".
        assertEquals("Nasi Goreng Kampung", kisah.getStringExtra("title"));
    }

    @Test
    public void unknownRecipeShowsTheEmptyView() throws Exception {
        DetilActivity detil = open("999");
        View kosong = detil.findViewById(R.id.kosong);
        // The test fails by timeout if kosong never shows.
        waitFor(kosong::isShown);
    }
}
