/*
 * Exercises MainActivity's bottom-navigation tabs for a signed-in user: the home list with its
 * info cards, paging and search, the trending and liked lists, and the account page with its share
 * dialog and links. Replies arrive asynchronously, so the tests wait with waitFor on a visible
 * count or text. settle is called where a test must also see that nothing else changes afterwards.
 * Likes and deletes are checked both on screen and in the server's own answers through api().
 * Pointing the kuki.api property at port 1 on the loopback address makes requests fail for the
 * offline and retry cases.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.apps.kuki.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends KukiHost {

    @Test
    public void homeShowsCardsAndRecipesSearchesAndLoadsTheNextPage() throws Exception {
        MainActivity main = main();
        RecyclerView resep = main.findViewById(R.id.resep);
        RecyclerView cards = main.findViewById(R.id.info_card);
        waitFor(() -> cards.getAdapter() != null);
        // Three info cards and a first page of ten recipes.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals(10, resep.getAdapter().getItemCount());
        assertEquals("Ayam Goreng Kremes ala Siti", text(row(resep, 0), R.id.ala));

        // The test counts on reaching row 9, the last row of the first page, to load page 2. With
        // 13 recipes in all, page 2 adds 3 rows: 10 + 3 = 13.
        row(resep, 9);
        waitFor(() -> resep.getAdapter().getItemCount() == 13);
        assertEquals("Nasi Goreng Kampung ala Siti", text(row(resep, 12), R.id.ala));

        ((EditText) main.findViewById(R.id.cari)).setText("ayam");
        // A search replaces the list rather than adding to it: the 13 rows become the 4 matches
        // for ayam, and the info cards are hidden while results show.
        main.findViewById(R.id.btn_cari).performClick();
        waitFor(() -> resep.getAdapter().getItemCount() == 4);
        assertEquals("Sate Ayam ala Budi", text(row(resep, 2), R.id.ala));
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void loadMoreStopsWhenTheListHoldsTheTotal() throws Exception {
        // Once the list holds the total of 13, reaching its last row must not ask for more. After
        // settling the count is still 13, so no loading row was added either.
        RecyclerView resep = main().findViewById(R.id.resep);
        row(resep, 9);
        waitFor(() -> resep.getAdapter().getItemCount() == 13);
        row(resep, 12);
        settle();
        assertEquals(13, resep.getAdapter().getItemCount());
    }

    @Test
    public void trendingListsTheMostLiked() throws Exception {
        MainActivity main = main();
        // The trending list may have no adapter until the tab's reply arrives, so the wait also
        // covers a null adapter before counting the ten rows.
        RecyclerView resep = tab(main, R.id.nav_tren).findViewById(R.id.resep);
        waitFor(() -> resep.getAdapter() != null && resep.getAdapter().getItemCount() == 10);
        assertEquals("Soto Ayam ala Budi", text(row(resep, 0), R.id.ala));
        // Row 0 is recipe 2 with 3 likes, the signed-in user's among them, so unliking gives 2 and
        // liking again gives 3.
        assertEquals("3", text(row(resep, 0), R.id.tlike));
        likeTwice(resep, 0, "2", "3");
    }

    @Test
    public void likedListsTheUsersLikes() throws Exception {
        MainActivity main = main();
        RecyclerView resep = tab(main, R.id.nav_suka).findViewById(R.id.resep);
        // The liked tab shows the five recipes the signed-in user likes, from Kolak Pisang at row
        // 0 to Soto Ayam at row 4.
        waitFor(() -> resep.getAdapter().getItemCount() == 5);
        assertEquals("Kolak Pisang ala Ani", text(row(resep, 0), R.id.ala));
        assertEquals("Soto Ayam ala Budi", text(row(resep, 4), R.id.ala));
    }

    @Test
    public void accountShowsTheUserAndSharesAndOpensAddresses() throws Exception {
        MainActivity main = main();
        // Storing 5 before the tab opens means the 120 it ends up showing can only come from the
        // server's point count, not from Preferences.
        new Preferences(app).setEarn("5");
        View akun = tab(main, R.id.nav_akun);
        assertEquals("Siti", text(akun, R.id.nama));
        assertEquals("SITI01", text(akun, R.id.reff));
        waitFor(() -> text(akun, R.id.poin).equals("120 poin"));

        AlertDialog share = dialogOf(akun.findViewById(R.id.share));
        // The positive button shares a text carrying the user's code SITI01 through ACTION_SEND
        // and closes the dialog.
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("SITI01"));
        assertFalse(share.isShowing());

        // pages and rows pair by index: each account row opens its own web page, checked in turn
        // through the data of the intent it starts.
        String[] pages = {"http://recipes.example/", "http://recipes.example/terms.html", "http://recipes.example/privacy_policy.html"};
        int[] rows = {R.id.help, R.id.tos, R.id.privacy};
        for (int i = 0; i < rows.length; i++) {
            akun.findViewById(rows[i]).performClick();
            assertEquals(pages[i], started().getDataString());
        }
    }

    @Test
    public void likeFromARowFlipsTheHeartAndTheCount() throws Exception {
        RecyclerView resep = main().findViewById(R.id.resep);
        // Row 1 starts liked, with the filled heart, so likeTwice's first tap unlikes it: recipe
        // 12 goes from 2 likes to 1 and back to 2.
        ImageView love = row(resep, 1).findViewById(R.id.love);
        assertEquals(R.drawable.heart, shadowOf(love.getDrawable()).getCreatedFromResId());
        likeTwice(resep, 1, "12", "2");
    }

    /** Unlikes a liked row and likes it again: heart, count and server agree each time. */
    private static void likeTwice(RecyclerView resep, int position, String receiptId, String count) throws Exception {
        // The count after the first tap is one fewer because the row starts liked; for count "3"
        // it is "2".
        String less = String.valueOf(Integer.parseInt(count) - 1);
        for (int tap = 0; tap < 2; tap++) {
            ImageView love = row(resep, position).findViewById(R.id.love);
            love.performClick();
            // Tap 0 unlikes and tap 1 likes again, so the server's count must read less, then
            // count. The wait is on the server's answer, not on the row.
            String expected = tap == 0 ? less : count;
            waitFor(() -> likes(receiptId).equals(expected));
            settle();
            // The row is looked up again after settling rather than reusing love, so the
            // assertions see what the list shows now.
            View shown = row(resep, position);
            assertEquals(tap == 0 ? R.drawable.heart_outline : R.drawable.heart,
                    shadowOf(((ImageView) shown.findViewById(R.id.love)).getDrawable()).getCreatedFromResId());
            assertEquals(expected, text(shown, R.id.tlike));
        }
    }

    @Test
    public void deleteFromOwnRowRemovesTheRecipe() throws Exception {
        MainActivity main = main();
        RecyclerView resep = main.findViewById(R.id.resep);
        // Row 0 is the user's own recipe 13. Confirming its delete takes the list from 10 rows to
        // 9. The server then answers forbidden when asked to delete 13 for its owner again, so the
        // recipe is gone there too.
        AlertDialog dialog = dialogOf(row(resep, 0).findViewById(R.id.trash));
        assertEquals("Resep akan dihapus?", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> resep.getAdapter().getItemCount() == 9);
        assertEquals("Kolak Pisang ala Ani", text(row(resep, 0), R.id.ala));
        assertEquals("forbidden", api().postDelete("13", "1").execute().body().message);

        // A search empties the list while the next delete's reply is on its way.
        assertEquals("Opor Ayam ala Siti", text(row(resep, 2), R.id.ala));
        // Idling the main looper runs the confirmation's work, but the delete reply is not
        // awaited, so the search below starts while that delete is still open.
        dialogOf(row(resep, 2).findViewById(R.id.trash)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.cari)).setText("ayam");
        main.findViewById(R.id.btn_cari).performClick();
        // The search for ayam ends on 2 rows, the matches left once both deletes are done. settle
        // then lets the late delete reply land, and the first row must still be Sate Ayam once it
        // has.
        waitFor(() -> resep.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("Sate Ayam ala Budi", text(row(resep, 0), R.id.ala));
    }

    @Test
    public void editAndDeleteOnlyOnOwnRows() throws Exception {
        RecyclerView resep = main().findViewById(R.id.resep);
        View own = row(resep, 0);
        // Row 0 is the signed-in user's recipe and shows edit and delete. Row 1 belongs to someone
        // else and has both set to GONE, not just invisible.
        assertTrue(own.findViewById(R.id.edit).isShown() && own.findViewById(R.id.trash).isShown());
        View other = row(resep, 1);
        assertEquals(View.GONE, other.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.trash).getVisibility());

        own.findViewById(R.id.edit).performClick();
        Intent edit = started();
        assertEquals(EditPostActivity.class.getName(), name(edit));
        // The edit screen gets the recipe id under UID_RECIPE, here 13 for row 0.
        assertEquals("13", edit.getStringExtra("UID_RECIPE"));
    }

    @Test
    public void infoCardsOpenTheirLinks() throws Exception {
        MainActivity main = main();
        RecyclerView cards = main.findViewById(R.id.info_card);
        waitFor(() -> cards.getAdapter() != null);
        // Card 0 is image-only and opens the detail of recipe 3. Card 1 has a link button that
        // opens its web address.
        row(cards, 0).findViewById(R.id.imageonly).performClick();
        Intent detil = started();
        assertEquals(DetilActivity.class.getName(), name(detil));
        assertEquals("3", detil.getStringExtra("receipt_id"));

        row(cards, 1).findViewById(R.id.btn_link).performClick();
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://recipes.example/kelas", web.getDataString());
    }

    @Test
    public void failedFirstPageShowsTheOfflineView() throws Exception {
        // Points the API at port 1 on the loopback address, where the test counts on nothing
        // listening, so the first page request fails.
        System.setProperty("kuki.api", "http://127.0.0.1:1/");
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View internet = main.findViewById(R.id.internet);
        // The offline view replaces the recipe area rather than sitting beside it.
        waitFor(internet::isShown);
        assertEquals(View.GONE, main.findViewById(R.id.lyt_resep).getVisibility());
    }

    @Test
    public void errorRepliesLeaveEveryTabStanding() throws Exception {
        // With the server answering errors, home, trending and liked each end on their empty view.
        // The account tab still shows 120 poin after everything has settled.
        serverErrors();
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.kosong).isShown());
        for (int item : new int[]{R.id.nav_tren, R.id.nav_suka}) {
            View shown = tab(main, item);
            waitFor(() -> shown.findViewById(R.id.kosong).isShown());
        }
        View akun = tab(main, R.id.nav_akun);
        settle();
        assertEquals("120 poin", text(akun, R.id.poin));
    }

    @Test
    public void failedNextPageIsLoadedOnTheNextScroll() throws Exception {
        failThenLoadNextPage(main().findViewById(R.id.resep), 13);
    }

    @Test
    public void failedNextPageOfLikesIsLoadedOnTheNextScroll() throws Exception {
        // Liking six more recipes takes the user's five likes to eleven. The liked tab then has a
        // full first page of ten and a second page of one.
        for (String id : new String[]{"1", "4", "5", "7", "9", "10"}) {
            api().postLikes(id, "1").execute();
        }
        RecyclerView resep = tab(main(), R.id.nav_suka).findViewById(R.id.resep);
        waitFor(() -> resep.getAdapter().getItemCount() == 10);
        failThenLoadNextPage(resep, 11);
    }

    /** Page 2 fails on the network: the loading row goes, and scrolling down again loads it. */
    private void failThenLoadNextPage(RecyclerView resep, int total) throws Exception {
        // Keeps the working API address so it can be put back once the failure has been seen.
        String api = System.getProperty("kuki.api");
        System.setProperty("kuki.api", "http://127.0.0.1:1/");
        // Asking for page 2 first adds a loading row, 10 + 1 = 11, and the failed request then
        // takes it away again, back to 10.
        row(resep, 9);
        waitFor(() -> resep.getAdapter().getItemCount() == 11);
        waitFor(() -> resep.getAdapter().getItemCount() == 10);
        // With the address restored, going back to row 0 and down to row 9 is the next scroll that
        // asks for page 2 again, and this time the list reaches the total.
        System.setProperty("kuki.api", api);
        row(resep, 0);
        row(resep, 9);
        waitFor(() -> resep.getAdapter().getItemCount() == total);
    }

    /** The tab's view, once the bottom navigation has put it in place. */
    static View tab(MainActivity main, int item) {
        // Idling the main looper lets the fragment transaction commit, so the frame holds the new
        // tab's fragment when it is looked up.
        main.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /**
     * Reads a recipe's like count as the server gives it for user 1. An IOException becomes an
     * AssertionError, which is unchecked, so the call can stand inside the waitFor conditions.
     */
    private static String likes(String receiptId) {
        try {
            return api().postResepView(receiptId, "1").execute().body().data.likes;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
