/*
 * Drives the login screen against the local ApiServer, on which setUp registers one user with
 * password secret1. logIn types into the two fields and clicks login. The tests then wait for the
 * screen to finish or for a toast, and check what Preferences holds.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.myactivities.LoginActivity;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Reads the same app storage the screen writes into.
     */
    private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
    private ApiServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        Flow.register(server, "Asha", "9876543210");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.user_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensHome() {
        logIn("9876543210", "secret1");

        // The screen finishing is the sign that the reply was handled and home was started.
        Flow.await("the login reply", login::isFinishing);
        // The id and referral code the server gives the one user registered in setUp.
        assertEquals("1", prefs.getUserId());
        assertEquals("Asha", prefs.getName());
        assertEquals("9876543210", prefs.getMobile());
        assertEquals("REF1001", prefs.getReferralCode());
        assertTrue(prefs.isLogin());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysLoggedOut() {
        // One character off the registered password.
        logIn("9876543210", "secret2");

        // The toast carries the server's refusal text; login stays false and the screen stays
        // open.
        Flow.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shortMobileOrPasswordMarksTheFieldAndSendsNothing() {
        // Nine digits fail the ten-digit mobile check before any request is made.
        logIn("987654321", "secret1");
        assertEquals("Mobile Number must have 10 digit!!!", ((EditText) login.findViewById(R.id.user_mobile)).getError().toString());

        // Five characters fail the six-character password minimum.
        logIn("9876543210", "secre");
        assertEquals("Password must have 6 character long..!!", ((EditText) login.findViewById(R.id.user_pass)).getError().toString());

        // No dialog and no toast means neither attempt showed a loading dialog or got a server
        // reply.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
