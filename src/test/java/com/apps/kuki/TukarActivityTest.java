/*
 * Checks TukarActivity's reward list for the signed-in user: three rewards, the first costing 50
 * points the user can afford and the third costing more than the user has. An affordable reward
 * asks for confirmation, then reports the request as being processed. A failed request shows no
 * such report.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TukarActivityTest extends KukiHost {

    private RecyclerView open() throws InterruptedException {
        signIn();
        RecyclerView list = Robolectric.buildActivity(TukarActivity.class).setup().get().findViewById(R.id.populer);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void affordableRewardIsRequested() throws Exception {
        RecyclerView list = open();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("50 poin", text(row(list, 0), R.id.poin));
        AlertDialog ask = dialogOf(row(list, 0));
        assertEquals("Kamu akan menukarkan 50 poinmu?", message(ask));
        AlertDialog done = dialogOf(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(message(done).startsWith("Permintaan penukaran poin sedang diproses"));
    }

    @Test
    public void failedRequestShowsNoConfirmation() throws Exception {
        RecyclerView list = open();
        serverErrors();
        AlertDialog ask = dialogOf(row(list, 0));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The confirmation is still the latest dialog, so the error reply opened no processing
        // dialog.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardAboveThePointsIsRefused() throws Exception {
        RecyclerView list = open();
        // Row 2 costs more than the user's points, so tapping it shows the not-enough-points
        // message.
        assertEquals("Poin kamu belum cukup, Yuk kumpulin poin dulu", message(dialogOf(row(list, 2))));
    }
}
