/*
 * Checks that the home and more-apps screens list the apps the local ApiServer serves, and that a
 * tap opens the tapped app's link. Each test starts the server from its stub data and stores its
 * address before building the screen. It then waits until both rows are laid out and taps through
 * the RecyclerView's own touch handling.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.MoreAppActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Links the stub data gives for the app each test taps.
     */
    private static final String NOTES = "https://play.google.com/store/apps/details?id=com.example.notes";
    private static final String CALCULATOR = "https://play.google.com/store/apps/details?id=com.example.calculator";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        // A banner unit id is stored so the screens' AdViews get one.
        new Preferences(RuntimeEnvironment.getApplication()).setBannerAdsCode("banner-unit");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for exactly two laid-out children with nonzero width, because tap aims at a child's
     * centre; a list of any other length never meets this and fails after ten seconds.
     */
    private static RecyclerView loaded(Activity screen, int list) {
        RecyclerView apps = screen.findViewById(list);
        Flow.await("the app list", () -> apps.getChildCount() == 2 && apps.getChildAt(1).getWidth() > 0);
        return apps;
    }

    private static Intent tap(Activity screen, RecyclerView list, int position) {
        View child = list.getChildAt(position);
        // Centre of the child in list coordinates: left 0 and width 200 give x 100.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, so the click passes through the
        // list's touch handling rather than performClick; the result is null when nothing was
        // started.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void homeListsTheServersAppsInARowAndATapOpensTheTappedOnesLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView apps = loaded(home, R.id.app_recyc);

        // The same top, with the second starting at or after the first's right edge, means the two
        // sit side by side in one row.
        assertEquals(apps.getChildAt(0).getTop(), apps.getChildAt(1).getTop());
        assertTrue(apps.getChildAt(1).getLeft() >= apps.getChildAt(0).getRight());
        Intent open = tap(home, apps, 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(CALCULATOR, open.getDataString());
    }

    @Test
    public void moreAppsShowsTheServersAppsInThreeColumnsAndATapOpensTheLink() {
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView apps = loaded(more, R.id.moreapp_recyc);

        assertEquals(3, apps.getColumnCount());
        Intent open = tap(more, apps, 0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(NOTES, open.getDataString());
    }
}
