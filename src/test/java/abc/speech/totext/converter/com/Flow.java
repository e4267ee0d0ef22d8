package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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
        // The deadline uses nanoTime, which does not jump when the wall clock changes.
        long end = System.nanoTime() + timeout.toNanos();
        // The condition is checked before any idling, so one that already holds returns at once
        // without running the looper.
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                // Sleeping lets background threads finish before the looper runs the results they
                // posted.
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

    /** The views in the activity's window that show the text, as a user finds a button by its label. */
    public static ArrayList<View> withText(Activity activity, CharSequence text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Starts the server stand-in and stores its address as the splash would have. */
    public static ApiServer server() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl reports the chosen one.
        ApiServer server = ApiServer.start(0, "stubs/server-data.properties");
        new Preferences(RuntimeEnvironment.getApplication()).setDec(server.baseUrl());
        return server;
    }

    /** Starts a server that answers every request with the body and stores its address as the server setting. */
    public static HttpServer reply(String body) throws IOException {
        // The server binds to loopback only, on a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length comes from the UTF-8 bytes, not the character count, so a non-ASCII body
            // is not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Screens append request paths directly to this address, so it ends in a slash.
        new Preferences(RuntimeEnvironment.getApplication()).setDec("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Registers a user with password "secret1" through the server, in the registration screen's form. */
    public static void register(ApiServer server, String name, String mobile) {
        post(server.baseUrl() + ApiConstants.registrationUrl,
                String.format(ApiConstants.updateFormat, name, mobile, "", "secret1", "", "", "", "", "", ""));
    }

    /** Registers and logs in a user through the server and stores what splash and login store. */
    public static String user(ApiServer server, String name, String mobile) throws Exception {
        register(server, name, mobile);
        JSONObject login = new JSONObject(post(server.baseUrl() + ApiConstants.loginUrl,
                String.format(ApiConstants.registerFormat, mobile, "secret1", "", "", "", "", "", "")));
        // These are the preferences LoginActivityTest checks after a real login, plus change type
        // "0" and the banner unit that the screens need.
        Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
        prefs.setUserId(login.getString("UserId"));
        prefs.setName(name);
        prefs.setMobile(mobile);
        prefs.setReferralCode(login.getString("ref_code"));
        prefs.setLogin(true);
        prefs.setChangeType("0");
        prefs.setBannerAdsCode("banner-unit");
        return login.getString("UserId");
    }

    /** Reports a task of a kind (0 view, 1 click, 2 install) a number of times, as the task screens do. */
    public static void report(ApiServer server, String userId, int kind, int times) {
        for (int i = 0; i < times; i++) {
            // settingFormat takes the kind, an empty ads id, 1, an empty name and an empty install
            // flag, in TaskReport's order.
            post(server.baseUrl(), "=" + userId + "&" + String.format(ApiConstants.settingFormat, kind, "", 1, "", ""));
        }
    }

    private static String post(String url, String body) {
        return new NetworkHelper(RuntimeEnvironment.getApplication()).postRequest(url, body);
    }
}
