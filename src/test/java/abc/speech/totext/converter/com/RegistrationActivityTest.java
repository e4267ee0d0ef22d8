/*
 * Tests sign-up against a fresh ApiServer per test: a new mobile registers and can then log in, a
 * known mobile is refused, and local checks stop bad input. signUp builds the screen, fills every
 * field, sets the privacy box and presses sign up, then returns the screen so tests can check
 * whether it finishes.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.myactivities.LoginActivity;
import abc.speech.totext.converter.com.myactivities.RegistrationActivity;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Name and password are fixed; only the mobile, the confirmation and the privacy box vary, so
     * any confirmation other than the fixed password triggers the mismatch check.
     */
    private RegistrationActivity signUp(String mobile, String confirm, boolean agreed) {
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(screen, R.id.user_name, "Ravi");
        type(screen, R.id.user_mobile, mobile);
        type(screen, R.id.user_pass, "secret1");
        type(screen, R.id.user_conpass, confirm);
        ((CheckBox) screen.findViewById(R.id.check_privacy)).setChecked(agreed);
        screen.findViewById(R.id.btn_signup).performClick();
        return screen;
    }

    @Test
    public void aNewUserIsRegisteredAndCanLogIn() {
        RegistrationActivity screen = signUp("9123456780", "secret1", true);
        // Finishing marks the reply as handled. Login then uses the same mobile and password,
        // which only succeeds if the server kept the new account.
        Flow.await("the registration reply", screen::isFinishing);
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_mobile, "9123456780");
        type(login, R.id.user_pass, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        Flow.await("the login reply", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredMobileIsRefusedAndTheFormStays() {
        // Registers the same mobile directly on the server before the form is sent.
        Flow.register(server, "Asha", "9123456780");

        RegistrationActivity screen = signUp("9123456780", "secret1", true);
        // Waits for any toast, then checks that it is the refusal and that the screen stays open.
        Flow.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aMismatchedPasswordOrUncheckedPrivacySendsNothing() {
        RegistrationActivity screen = signUp("9123456780", "secret2", true);
        assertEquals("retype your password correctly!", ((EditText) screen.findViewById(R.id.user_conpass)).getError().toString());

        signUp("9123456780", "secret1", false);
        assertEquals("you must agree privacy policy..", ShadowToast.getTextOfLatestToast());
        // Neither attempt above showed a dialog, which is what this test checks to conclude that
        // no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
