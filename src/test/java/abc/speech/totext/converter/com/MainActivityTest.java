/*
 * Checks the home screen: the start button with and without an interstitial or network, which
 * buttons the login state and change type show, where the options menu leads, and the exit dialog.
 * Helpers build the screen and idle the main looper so posted work such as ad callbacks runs,
 * click a view or pick a menu item, and return the next activity the screen started, or null if
 * none.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.AboutAppActivity;
import abc.speech.totext.converter.com.myactivities.LoginActivity;
import abc.speech.totext.converter.com.myactivities.MoreAppActivity;
import abc.speech.totext.converter.com.myactivities.MyTaskActivity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The RoboMenu is filled through the screen's own onCreateOptionsMenu, so item ids resolve as
     * they do in the real menu.
     */
    private Intent menu(MainActivity main, int id) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(id));
        return shadowOf(main).getNextStartedActivity();
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startShowsTheStoredInterstitialThenOpensVoiceTyping() {
        // With an interstitial code stored, home loads the ad during the idle in home().
        prefs.setInterAdsCode("ca-app-pub-inter");
        MainActivity main = home();
        InterstitialAd ad = ReflectionHelpers.getField(main, "interstitialAd");
        assertTrue(ad.isLoaded());

        assertEquals(VoiceTypeActivity.class.getName(), target(click(main, R.id.start)));
        // Showing the ad uses it up; after the looper idles again, the screen holds a fresh,
        // loaded InterstitialAd in the same field.
        assertFalse(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd next = ReflectionHelpers.getField(main, "interstitialAd");
        assertNotSame(ad, next);
        assertTrue(next.isLoaded());
    }

    @Test
    public void startWithoutAdCodeOrBeforeTheAdLoadedOpensVoiceTypingAtOnce() {
        // With no code there is no ad, so start opens voice typing at once.
        assertEquals(VoiceTypeActivity.class.getName(), target(click(home(), R.id.start)));

        prefs.setInterAdsCode("ca-app-pub-inter");
        // With a code but no idle the ad has not loaded yet, so start also goes straight to voice
        // typing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(VoiceTypeActivity.class.getName(), target(click(main, R.id.start)));
    }

    @Test
    public void withoutNetworkStartOnlyToasts() {
        // A null active network makes the screen report no network once on creation and again, in
        // lower case, on start, with nothing started.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = home();
        assertEquals("Network is not Available", ShadowToast.getTextOfLatestToast());

        assertNull(click(main, R.id.start));
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStateAndChangeTypePickTheButtons() {
        // Change type 0 while logged out shows the login button and hides task; logging in swaps
        // the two.
        prefs.setChangeType("0");
        MainActivity main = home();
        assertTrue(shown(main, R.id.task_login_relative));
        assertTrue(shown(main, R.id.login));
        assertFalse(shown(main, R.id.task));
        assertEquals(LoginActivity.class.getName(), target(click(main, R.id.login)));
        assertEquals(MyCreation.class.getName(), target(click(main, R.id.lv_my_creation)));

        prefs.setLogin(true);
        main = home();
        assertFalse(shown(main, R.id.login));
        assertTrue(shown(main, R.id.task));
        assertEquals(MyTaskActivity.class.getName(), target(click(main, R.id.task)));

        // Change type 1 hides the whole login and task group.
        prefs.setChangeType("1");
        assertFalse(shown(home(), R.id.task_login_relative));
    }

    @Test
    public void menuOpensMoreAppsPrivacyAndSharesTheReferralCode() {
        prefs.setPrivacyLink("https://example.com/privacy");
        prefs.setReferralCode("REF42");
        MainActivity main = home();

        assertEquals(MoreAppActivity.class.getName(), target(menu(main, R.id.more)));
        assertEquals(Uri.parse("https://example.com/privacy"), menu(main, R.id.privacy_policy).getData());
        // Share goes through a chooser whose wrapped intent carries text ending in the referral
        // code, plus a stream extra.
        Intent chooser = menu(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("using this CODE:REF42"));
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aboutFromTheMenuIsAPlainScreenDescribingTheApp() {
        Intent about = menu(home(), R.id.about_app);
        assertEquals(AboutAppActivity.class.getName(), target(about));

        AboutAppActivity screen = Robolectric.buildActivity(AboutAppActivity.class, about).setup().get();
        // The about layout carries the text that points the user to My creation.
        assertEquals(1, Flow.withText(screen, "your images are in My creation").size());
    }

    @Test
    public void rateOpensTheMarketOrTheWebStoreWhenNoAppHandlesMarket() {
        MainActivity main = home();
        String id = "?id=" + app.getPackageName();
        // By default the market link resolves, so rate sends it unchanged.
        assertEquals(Uri.parse("market://details" + id), menu(main, R.id.rate).getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // With only the web link resolvable and activity checking on, starting the market link
        // fails and rate falls back to the web store link.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), menu(main, R.id.rate).getData());
    }

    @Test
    public void backOrAnyKeyAsksBeforeExiting() {
        MainActivity main = home();
        // Back shows the exit dialog; no closes it and keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // Any other key, here volume up, builds a new dialog, and yes finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(exit, again);
        assertTrue(again.isShowing());
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(main.isFinishing());
    }
}
