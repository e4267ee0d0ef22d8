/*
 * Runs the wallet, payment, history, notification and sign-up screens against a local ApiServer
 * started for each test. A user is registered on it before every test, and it is stopped
 * afterwards. The tests file task reports for that user and then read amounts and list rows off
 * freshly built screens. Each read waits through Flow.await until the server reply has reached the
 * views.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.myactivities.HistoryActivity;
import abc.speech.totext.converter.com.myactivities.NotificationActivity;
import abc.speech.totext.converter.com.myactivities.PaymentActivity;
import abc.speech.totext.converter.com.myactivities.RegistrationActivity;
import abc.speech.totext.converter.com.myactivities.WalletActivity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {
    private ApiServer server;
    private String user;

    /**
     * Each test gets its own server and its own registered user, so earnings and payments never
     * carry over between tests.
     */
    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        user = Flow.user(server, "Asha", "9876543210");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the wallet screen, waits until the total is filled in, and returns five amounts
     * joined by spaces: view, click, install, referral, then total.
     */
    private static String wallet() {
        Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        View screen = wallet.getWindow().getDecorView();
        Flow.await("the earnings", () -> !text(screen, R.id.txt_totalamount).isEmpty());
        return String.join(" ", text(screen, R.id.txt_viewamount), text(screen, R.id.txt_clickamount),
                text(screen, R.id.txt_installamount), text(screen, R.id.txt_refferalamount), text(screen, R.id.txt_totalamount));
    }

    /**
     * The toast record is reset first, so the wait ends on this request's reply and not on a toast
     * left from an earlier one.
     */
    private static String pay(PaymentActivity payment, String amount) {
        ShadowToast.reset();
        ((EditText) payment.findViewById(R.id.edt_payment)).setText(amount);
        payment.findViewById(R.id.pay_submit).performClick();
        Flow.await("the payment reply", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The list screen is built afresh and read only once it holds the expected number of rows.
     */
    private static RecyclerView list(Class<? extends Activity> screen, int id, int rows) {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(id);
        Flow.await("the list", () -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void theWalletShowsTheEarningsOfTheUsersTasks() {
        Flow.report(server, user, 0, 2);
        Flow.report(server, user, 1, 1);
        Flow.report(server, user, 2, 1);

        // The total is the sum of the four earnings: 0.20 + 0.25 + 1.00 + 0.00 = 1.45.
        assertEquals("0.20 0.25 1.00 0.00 1.45", wallet());
    }

    @Test
    public void aReferralCodeTypedAtSignUpEarnsItsOwner() {
        Activity signUp = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        int[] fields = {R.id.user_name, R.id.user_mobile, R.id.user_pass, R.id.user_conpass, R.id.user_refferal};
        String[] values = {"Ravi", "9123456780", "secret1", "secret1", "REF1001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) signUp.findViewById(fields[i])).setText(values[i]);
        }
        ((CheckBox) signUp.findViewById(R.id.check_privacy)).setChecked(true);
        signUp.findViewById(R.id.btn_signup).performClick();
        // Finishing the sign-up screen is taken as the sign that registration completed.
        Flow.await("the registration", signUp::isFinishing);

        // The referral code typed at sign-up shows as 2.00 of referral earnings on the wallet read
        // afterwards, and that is the whole total.
        assertEquals("0.00 0.00 0.00 2.00 2.00", wallet());
    }

    @Test
    public void paymentRequestsWithinTheBalanceAreAcceptedAndListedInTheHistory() {
        // One install report gives a balance of 1.00. An empty amount is rejected, 0.75 is
        // accepted and leaves 0.25, and 0.50 then exceeds what is left.
        Flow.report(server, user, 2, 1);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        assertEquals("Enter Valid Amount", pay(payment, ""));
        assertEquals("Payment request sent", pay(payment, "0.75"));
        assertEquals("Insufficient balance", pay(payment, "0.50"));

        View row = list(HistoryActivity.class, R.id.history_recyc, 1).getChildAt(0);
        assertEquals("Asha 9876543210 0.75 Pending", String.join(" ", text(row, R.id.history_name),
                text(row, R.id.history_mno), text(row, R.id.history_amount), text(row, R.id.history_status)));
        // After the pending request, install earnings still show 1.00, while the total drops to
        // the remaining 0.25.
        assertEquals("0.00 0.00 1.00 0.00 0.25", wallet());
    }

    @Test
    public void notificationsAreListedWithTheirDates() {
        RecyclerView list = list(NotificationActivity.class, R.id.notify_recyc, 2);

        assertEquals("Welcome! Complete tasks to earn rewards.", text(list.getChildAt(0), R.id.notify_name));
        assertEquals("2024-01-01 10:00:00", text(list.getChildAt(0), R.id.notify_date));
        assertEquals("Payment requests are processed within 3 days.", text(list.getChildAt(1), R.id.notify_name));
        assertEquals("2024-01-02 12:30:00", text(list.getChildAt(1), R.id.notify_date));
    }
}
