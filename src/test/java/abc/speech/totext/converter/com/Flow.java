package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: run the main looper while background work (AsyncTask, the server stand-in)
 * finishes, and start the server stand-in with the stored server setting pointing at it.
 */
public final class Flow {

    private Flow() {
    }

    /** Idles the main looper until the condition holds; false if it did not within the time. */
    public static boolean idleUntil(BooleanSupplier condition, Duration timeout) {
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** Idles until the condition holds, failing the test after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        if (!idleUntil(condition, Duration.ofSeconds(10))) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Starts the server stand-in and stores its address as the splash would have. */
    public static ApiServer server() throws Exception {
        ApiServer server = ApiServer.start(0, "stubs/server-data.properties");
        new Preferences(RuntimeEnvironment.getApplication()).setDec(server.baseUrl());
        return server;
    }
}
