/*
 * Checks where the two buttons of TelegramActivity send the user. The helper `tap` builds a fresh
 * screen for each click and returns the address of the activity that click starts. The first test
 * stores links and installs both packages, and expects the stored links back. The second installs
 * neither package and expects each package's store page.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.TelegramActivity;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelegramActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new activity per call means each click is read from its own shadow, so the two taps in a
     * test never see each other's started intents.
     */
    private Uri tap(int id) {
        TelegramActivity screen = Robolectric.buildActivity(TelegramActivity.class).setup().get();
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity().getData();
    }

    /**
     * Registers the package with Robolectric's shadow package manager, which the screen sees as an
     * installed app.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsOpenTheStoredLinks() {
        new Preferences(app).setLink("https://t.me/speechgroup");
        new Preferences(app).setYoutubeLink("https://youtube.com/@speech");
        install("org.telegram.messenger");
        install("com.google.android.youtube");

        assertEquals(Uri.parse("https://t.me/speechgroup"), tap(R.id.btn_tele));
        assertEquals(Uri.parse("https://youtube.com/@speech"), tap(R.id.txt_subscribe));
    }

    /**
     * No YouTube link is stored here, yet the store page is still expected: with the app missing,
     * the stored link is not what decides the target.
     */
    @Test
    public void missingAppsOpenTheirStorePages() {
        new Preferences(app).setLink("https://t.me/speechgroup");
        String store = "https://play.google.com/store/apps/details?id=";
        assertEquals(Uri.parse(store + "org.telegram.messenger"), tap(R.id.btn_tele));
        assertEquals(Uri.parse(store + "com.google.android.youtube"), tap(R.id.txt_subscribe));
    }
}
