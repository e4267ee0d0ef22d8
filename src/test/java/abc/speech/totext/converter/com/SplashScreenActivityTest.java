/*
 * Tests the splash screen's runtime-permission flow. IDs are set on the shadow TelephonyManager
 * before the splash is built, answer() feeds back a result for each request, and the asserts check
 * what gets stored and whether the splash asks again or gives up.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * The four permissions the splash is expected to request, in the order the result arrays
     * follow.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);

    /** Answers the splash's pending permission request as the system does. */
    private void answer(SplashScreenActivity splash, int grant) {
        Intent request = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Granting on the
        // shadow app first makes later permission checks agree with the result.
        if (grant == 0) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant, grant, grant, grant});
        // Robolectric routes this result to the splash's permission callback; all four entries
        // share one grant value.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void grantedPermissionsStoreDeviceIdsAndTheHiddenAddressKeepsTheSplash() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("310260000000001");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing is stored until the permission result arrives.
        assertEquals("", prefs.getImDevice());

        answer(splash, 0);

        assertEquals("356938035643809", prefs.getImDevice());
        assertEquals("310260000000001", prefs.getMyImId());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Flow.await("the settings request to fail", () -> !loading.isShowing());
        // A condition that never holds just lets 200 ms pass, giving any delayed navigation time
        // to run, and none happens.
        Flow.idleUntil(() -> false, Duration.ofMillis(200));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", prefs.getDec());
    }

    @Test
    public void withoutSubscriberIdTheDeviceIdIsStoredTwiceAndAStillDeniedPermissionIsAskedAgain() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (String permission : PERMISSIONS) {
            // Rationale is true for every permission, so a denial leads to another request; the
            // second answer() call checks this through its action assert.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        answer(splash, -1);
        assertEquals("", prefs.getImDevice());
        answer(splash, 0);
        // With no subscriber ID set, the device ID is what lands in this setting as well.
        assertEquals("356938035643809", prefs.getMyImId());
    }

    @Test
    public void aDeniedPermissionThatMayNotBeAskedAgainEndsTheRequestsWithAMessage() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Rationale is true for one permission and false for the rest; this is the case where the
        // splash stops asking and shows the settings toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        answer(splash, -1);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("allow the permissions in the app settings to continue", ShadowToast.getTextOfLatestToast());
    }
}
