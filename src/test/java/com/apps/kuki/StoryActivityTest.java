/*
 * Tests StoryActivity, the stories posted on recipe 1, for the signed-in user. The list loads with
 * two stories, and a new story is sent and shown once. Delete appears only on the user's own
 * stories and removes them, even when two deletes overlap. A fifteen-character story is refused
 * while sixteen characters go through. Deletes are checked against the server's own count through
 * api(), and serverHolds lets a test wait on the server while the app's replies stay queued.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoryActivityTest extends KukiHost {

    private StoryActivity open() throws InterruptedException {
        signIn();
        Intent intent = new Intent(app, StoryActivity.class).putExtra("receipt_id", "1").putExtra("title", "Nasi Goreng Kampung");
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        RecyclerView list = story.findViewById(R.id.resep);
        // Two seeded stories: row 0 is Budi's, row 1 is the signed-in user's.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return story;
    }

    @Test
    public void listsPostsOnceAndDeletesOwnStory() throws Exception {
        StoryActivity story = open();
        RecyclerView list = story.findViewById(R.id.resep);
        assertEquals("Budi", text(row(list, 0), R.id.nama));
        assertEquals("Sudah coba, enak sekali untuk sarapan!", text(row(list, 0), R.id.komentar));

        ((EditText) story.findViewById(R.id.pesan)).setText("Enak, keluarga suka semua!");
        story.findViewById(R.id.send).performClick();
        // After settling the list still has 3 rows, so the sent story was added only once.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Enak, keluarga suka semua!", text(row(list, 2), R.id.komentar));

        // Two deletes confirmed at once: the second reply comes after the first has removed a row.
        View older = row(list, 1).findViewById(R.id.trash);
        View newer = row(list, 2).findViewById(R.id.trash);
        // Each confirmation is sent and then awaited on the server, 3 stories to 2, then 2 to 1,
        // before the app has handled either reply. The newer story's button was taken while it was
        // row 2. Once both replies run, only Budi's story must be left.
        dialogOf(older).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        serverHolds(2);
        dialogOf(newer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        serverHolds(1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Budi", text(row(list, 0), R.id.nama));
    }

    @Test
    public void failedDeleteKeepsTheStory() throws Exception {
        RecyclerView list = open().findViewById(R.id.resep);
        serverErrors();
        // With the server answering errors, the confirmed delete leaves both stories in the list.
        dialogOf(row(list, 1).findViewById(R.id.trash)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Waits, without running the app's looper, until the server holds that many stories. */
    private static void serverHolds(int stories) throws Exception {
        // Polls every 10 ms and fails the test once 10 seconds pass without the server reaching
        // that count.
        long end = System.currentTimeMillis() + 10_000;
        while (api().getKisah("1", "1").execute().body().data.size() != stories) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void deleteOnlyOnOwnStories() throws Exception {
        RecyclerView list = open().findViewById(R.id.resep);
        // Row 0 is Budi's and has no delete button; row 1 is the user's own and has one.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.trash).getVisibility());
        assertTrue(row(list, 1).findViewById(R.id.trash).isShown());
    }

    @Test
    public void storiesOfFifteenCharactersAreRefused() throws Exception {
        StoryActivity story = open();
        EditText pesan = story.findViewById(R.id.pesan);
        // The text is 19 characters with its spaces but 15 without them, and it is still refused,
        // so the length is counted after trimming.
        pesan.setText("  lima belas huru  ");
        AlertDialog dialog = dialogOf(story.findViewById(R.id.send));
        assertTrue(message(dialog).startsWith("Kisahmu terlalu singkat"));
        dialog.dismiss();

        // Sixteen characters, one more, is accepted and becomes the third story.
        pesan.setText("enam belas huruf");
        story.findViewById(R.id.send).performClick();
        RecyclerView list = story.findViewById(R.id.resep);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
