package com.apps.kuki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.apps.kuki.server.StubServer;
import com.apps.kuki.utils.Preferences;
import com.cloudinary.android.MediaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /** Signs in the seeded user Siti (uid 1, 120 points). */
    protected Preferences signIn() {
        Preferences pref = new Preferences(app);
        pref.setLogin(true, "1", "Siti", "siti@kuki.example", "081100000001", "120", "token-siti", "siti01");
        return pref;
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
}
