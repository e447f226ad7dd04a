/*
 * Drives LoginActivity and MainActivity under Robolectric and checks each outcome in three places:
 * the activity started next, what Preferences holds, and what the server answers afterwards
 * through api(). A known email signs in straight to MainActivity. An unknown email first opens the
 * sign-up section. MainActivity with nobody signed in hands over to LoginActivity. The failure
 * cases check that typed fields are kept, that empty fields are marked, and that no request
 * reaches the server.
 */
package com.apps.kuki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.apps.kuki.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends KukiHost {

    @Test
    public void seededUserSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("siti@kuki.example");
        login.findViewById(R.id.masuk).performClick();
        // The seeded email signs in with one round trip: MainActivity comes next and LoginActivity
        // has called finish on itself.
        assertEquals(MainActivity.class.getName(), name(started()));
        assertTrue(login.isFinishing());
        Preferences pref = new Preferences(app);
        assertTrue(pref.isLogin());
        // User id 1 and token-siti belong to the seeded user and are stored from the sign-in
        // reply.
        assertEquals("1", pref.getUserid());
        assertEquals("token-siti", pref.getToken());
    }

    @Test
    public void unknownEmailSignsUp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("rina@kuki.example");
        login.findViewById(R.id.masuk).performClick();
        // An unknown email is not an error: the sign-up section only appears once the server's
        // reply is back, which is why the test waits for it instead of checking at once.
        View daftar = login.findViewById(R.id.lyt_daftar);
        waitFor(daftar::isShown);
        ((EditText) login.findViewById(R.id.nama)).setText("Rina");
        ((EditText) login.findViewById(R.id.phone)).setText("081200000000");
        login.findViewById(R.id.daftar).performClick();
        assertEquals(MainActivity.class.getName(), name(started()));
        assertEquals("Rina", new Preferences(app).getNama());
        // Signing in with the new email now succeeds, so the registration reached the server and
        // did not only change local state.
        assertEquals("success", api().postMasuk("rina@kuki.example", null).execute().body().message);
    }

    @Test
    public void mainWithoutSignedInUserOpensLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), name(started()));
    }

    @Test
    public void takenEmailOnSignUpShowsFailureAndKeepsFields() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Shows the sign-up section directly, without the sign-in round trip, so the daftar button
        // can be pressed with an email that already exists.
        login.findViewById(R.id.lyt_daftar).setVisibility(View.VISIBLE);
        ((EditText) login.findViewById(R.id.email)).setText("budi@kuki.example");
        ((EditText) login.findViewById(R.id.nama)).setText("Budi Lain");
        ((EditText) login.findViewById(R.id.phone)).setText("0812");
        assertEquals("Gagal masuk, coba lagi", message(dialogOf(login.findViewById(R.id.daftar))));
        // A failed sign-up leaves the typed name in place and starts no activity.
        assertEquals("Budi Lain", ((EditText) login.findViewById(R.id.nama)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(R.id.email);
        login.findViewById(R.id.masuk).performClick();
        // An empty email is marked on the field itself.
        assertNotNull(email.getError());

        email.setText("rina@kuki.example");
        login.findViewById(R.id.daftar).performClick();
        // With an email typed but name and phone empty, the daftar button marks both of those
        // fields.
        assertNotNull(((EditText) login.findViewById(R.id.nama)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.phone)).getError());
        // After everything pending has run, the server still does not know the email, so neither
        // empty-field press sent a request.
        settle();
        assertEquals("not found", api().postMasuk("rina@kuki.example", null).execute().body().message);
    }
}
