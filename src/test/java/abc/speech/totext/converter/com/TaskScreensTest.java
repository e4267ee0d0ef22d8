/*
 * Tests the three task screens against main-looper time. The view and click tasks report success
 * only when their countdown from the intent's seconds runs out, and the install task after a
 * package is added. pass() moves the looper clock forward, dialogWithin checks briefly for a
 * dialog, and confirm() presses the dialog's OK and expects the task to finish.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.ClickActivity;
import abc.speech.totext.converter.com.myactivities.InstallActivity;
import abc.speech.totext.converter.com.myactivities.ViewActivity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        Flow.user(server, "Asha", "9876543210");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void pass(int seconds) {
        // Advances the main looper's clock, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the task dialog and presses its OK. */
    private static void confirm(Activity task) {
        Flow.await("the task dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(task.isFinishing());
    }

    /**
     * True if a dialog appears within the given idle time. Any dialog here is the task's, since
     * each test starts with none.
     */
    private static boolean dialogWithin(Duration time) {
        return Flow.idleUntil(() -> ShadowDialog.getLatestDialog() != null, time);
    }

    @Test
    public void aViewIsReportedWhenTheCountdownAfterTheBannerEnds() {
        ViewActivity task = Robolectric.buildActivity(ViewActivity.class,
                new Intent(app, ViewActivity.class).putExtra("view_second", 15)).setup().get();
        // Drains work queued during setup, so the 14 and 1 seconds below are counted from here.
        shadowOf(Looper.getMainLooper()).idle();

        pass(14);
        assertFalse(dialogWithin(Duration.ofMillis(300)));
        // 14 + 1 = 15 seconds, matching view_second, is when the dialog first shows.
        pass(1);
        confirm(task);
        assertEquals("1", prefs.getSuccessView());
    }

    @Test
    public void leavingTheViewTaskBeforeTheEndReportsNothing() {
        ActivityController<ViewActivity> task = Robolectric.buildActivity(ViewActivity.class,
                new Intent(app, ViewActivity.class).putExtra("view_second", 15)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pass(5);
        // Leaving at 5 of 15 seconds. The further 20 seconds pass the end, yet no dialog shows and
        // no success is stored.
        task.pause().stop();

        pass(20);
        assertFalse(dialogWithin(Duration.ofMillis(300)));
        assertEquals("", prefs.getSuccessView());
    }

    @Test
    public void aClickIsReportedOnlyWhenTheCountdownAfterABannerClickEnds() {
        ClickActivity task = Robolectric.buildActivity(ClickActivity.class,
                new Intent(app, ClickActivity.class).putExtra("click_second", 20)).setup().get();
        pass(30);
        // Thirty seconds without a click bring no dialog, so the countdown starts only from the
        // click.
        assertFalse(dialogWithin(Duration.ofMillis(300)));

        ((ViewGroup) task.findViewById(R.id.top_linear)).getChildAt(0).performClick();
        // Counting from the click on the first child of top_linear, 19 seconds bring no dialog and
        // the 20th, matching click_second, does.
        pass(19);
        assertFalse(dialogWithin(Duration.ofMillis(300)));
        pass(1);
        confirm(task);
        assertEquals("1", prefs.getSuccessClick());
    }

    @Test
    public void anInstalledPackageIsReportedOnce() {
        InstallActivity task = Robolectric.buildActivity(InstallActivity.class).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.calculator")));
        // Two packages are added but confirm runs once, and after a further 300 ms the stored
        // count is still 1.
        confirm(task);
        Flow.idleUntil(() -> false, Duration.ofMillis(300));
        assertEquals("1", prefs.getSuccessInstall());
    }
}
