package com.apps.kuki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.kuki.api.API;
import com.apps.kuki.api.RestAdapter;
import com.apps.kuki.server.StubServer;
import com.apps.kuki.utils.Preferences;
import com.cloudinary.android.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's host in the tests: Robolectric, with a fresh stub server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class KukiHost {

    static {
        // Retrofit hands its replies to the main looper only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("kuki.api", "http://127.0.0.1:" + server.port() + "/");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Android runs the Application once a process; Robolectric makes one for each test.
        Field instance = MediaManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Points the app at a path the server lacks: every call gets a 404 and no body. */
    protected void serverErrors() {
        System.setProperty("kuki.api", "http://127.0.0.1:" + server.port() + "/hilang/");
    }

    /** Signs in the seeded user Siti (uid 1, 120 points). */
    protected Preferences signIn() {
        Preferences pref = new Preferences(app);
        pref.setLogin(true, "1", "Siti", "siti@kuki.example", "081100000001", "120", "token-siti", "siti01");
        return pref;
    }

    /** MainActivity for Siti, its home tab loaded. */
    protected MainActivity main() throws InterruptedException {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView resep = main.findViewById(R.id.resep);
        waitFor(() -> resep.getAdapter().getItemCount() > 0);
        return main;
    }

    protected static API api() {
        return RestAdapter.createAPI();
    }

    /** Runs the main looper, its clock too, until the condition holds; replies come from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets pending work run out: two seconds of the looper's clock, and time for replies. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next activity the app starts. */
    protected Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The row at that position, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the dialog that the click shows. */
    protected static AlertDialog dialogOf(View view) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        view.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** The texts a person sees under the view, an empty field's hint included. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
