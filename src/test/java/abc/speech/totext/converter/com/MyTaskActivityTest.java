/*
 * Checks the task screen against an ApiServer from Flow. The screen loads per-task limits, stores
 * them in Preferences, and Next opens the view, click or install task depending on the progress
 * the server holds. Flow.report changes that progress between presses of Next, and next() reuses
 * one activity, so later presses see the new state.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.ClickActivity;
import abc.speech.totext.converter.com.myactivities.InstallActivity;
import abc.speech.totext.converter.com.myactivities.MyTaskActivity;
import abc.speech.totext.converter.com.myactivities.ViewActivity;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
    private ApiServer server;
    private String user;
    private ActivityController<MyTaskActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        user = Flow.user(server, "Asha", "9876543210");
        prefs.setViewCount("3");
        prefs.setViewClick("2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /** Brings the screen (back) to the front, waits for the limits, and presses Next. */
    private Intent next() {
        // The first call builds and sets up the activity; later calls pause and resume the same
        // one, so whatever it does on resume runs again against the progress Flow.report just
        // changed.
        controller = controller == null ? Robolectric.buildActivity(MyTaskActivity.class).setup() : controller.pause().resume();
        // The condition reads the latest dialog, so it assumes the screen has shown one by now;
        // the test goes on once that dialog is no longer showing.
        Flow.await("the limits", () -> !ShadowDialog.getLatestDialog().isShowing());
        controller.get().findViewById(R.id.btn_next).performClick();
        // Null when Next starts nothing, which the success and missing-limits tests assert.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void showsAndStoresTheLimitsAndNextOpensTheViewTask() {
        Intent task = next();

        assertEquals("10 0 5 0 3 0", String.join(" ", text(R.id.txt_view), text(R.id.txtview), text(R.id.txt_click),
                text(R.id.txtclick), text(R.id.txt_install), text(R.id.txtinstall)));
        // Stored order: view limit, view seconds, view successes, click limit, click seconds,
        // click successes, install limit, install seconds. The stored 15 and 20 reappear as the
        // extras the task intents carry.
        assertEquals("10 15 0 5 20 0 3 30", String.join(" ", prefs.getViewLimit(), prefs.getViewSecond(), prefs.getSuccessView(),
                prefs.getClickLimit(), prefs.getClickSecond(), prefs.getSuccessClick(), prefs.getInstallLimit(), prefs.getInstallSecond()));
        assertEquals(ViewActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(15, task.getIntExtra("view_second", 0));
    }

    @Test
    public void aTotalInTheStoredStepsTurnsToAClickOrAnInstallTask() {
        // After this report, Next skips the view task and opens the click task with the stored 20
        // seconds; the second report moves it on to install.
        Flow.report(server, user, 0, 2);
        Intent task = next();
        assertEquals(ClickActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(20, task.getIntExtra("click_second", 0));

        Flow.report(server, user, 1, 1);
        assertEquals(InstallActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void afterAllViewsComeClicksThenInstallsThenSuccess() {
        Flow.report(server, user, 0, 10);
        assertEquals(ClickActivity.class.getName(), next().getComponent().getClassName());

        Flow.report(server, user, 1, 5);
        assertEquals(InstallActivity.class.getName(), next().getComponent().getClassName());

        Flow.report(server, user, 2, 3);
        // After reports that match the limits 10, 5 and 3, Next starts nothing and shows a success
        // toast.
        assertNull(next());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void limitsMissingFromTheReplyAreReportedAndNextWithoutLimitsSaysSo() throws Exception {
        // The reply carries only view_limit, so the other limits are missing; loading shows one
        // toast and Next shows another.
        HttpServer partial = Flow.reply("{\"Success\":\"true\",\"view_limit\":\"10\"}");
        try {
            assertNull(next());
            assertEquals("task limits are not loaded", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowToast.showedToast("could not load task limits"));
        } finally {
            // Stops the partial-reply server with no delay, even when an assertion above fails.
            partial.stop(0);
        }
    }
}
