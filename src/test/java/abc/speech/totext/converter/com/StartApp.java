/*
 * Boots the app for a manual look and asserts nothing. The server starts first, its address goes
 * into preferences and all four permissions are granted before the splash is built, so the splash
 * finds both in place. After two seconds of main-looper time it prints the address, whether the
 * splash is finishing, and its visible view tree.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=StartApp). Starts the server
 * stand-in, points the stored server setting at it, launches the splash with the permissions it
 * asks for granted, and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0, "stubs/server-data.properties");
        Application app = RuntimeEnvironment.getApplication();
        new Preferences(app).setDec(server.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A condition that never holds just lets two seconds of queued and delayed work run.
        Flow.idleUntil(() -> false, Duration.ofSeconds(2));
        System.out.println("Server stand-in: " + server.baseUrl());
        System.out.println("Screen: " + splash.getClass().getSimpleName() + (splash.isFinishing() ? " (finishing)" : ""));
        print(splash.getWindow().getDecorView(), "  ");
        server.stop();
    }

    /**
     * Skips invisible and gone views together with their children. TextView subclasses such as
     * Button also print their text, and each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
