/*
 * Lets the user submit a pay request for a typed amount, sending it to the recharge-request
 * endpoint with the stored user id, mobile number and a hash. The button handler checks the
 * network and a non-empty amount, stores the amount in a field and starts PaymentSubmitTask. The
 * task's onPostExecute shows the server's Msg whether or not Success is "true".
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {

    private Context appContext;
    private Preferences prefs;
    private NetworkHelper networkHelper;
    private LoadingDialog progressHelper;
    private String fullKey;
    private String userId = "", userName = "";
    /**
     * amount is captured on each button press and read later by PaymentSubmitTask on a background
     * thread; mobile is read from Preferences in onCreate.
     */
    private String amount = "", mobile = "";
    private String baseUrl;
    private LinearLayout bottomLayout, topLayout;
    private EditText amountInput;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        appContext = this;
        prefs = new Preferences(appContext);
        networkHelper = new NetworkHelper(appContext);
        progressHelper = new LoadingDialog(appContext);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        amountInput = (EditText) findViewById(R.id.edt_payment);
        payButton = (Button) findViewById(R.id.pay_submit);

        userId = prefs.getUserId();
        userName = prefs.getName();
        mobile = prefs.getMobile();
        baseUrl = prefs.getDec();
        fullKey = userId + userName;

        Typeface customFont = Typeface.createFromAsset(appContext.getAssets(), "georgia.ttf");
        amountInput.setTypeface(customFont);
        // The label is set in code, replacing any text the layout defines.
        payButton.setText("Pay Request");
        payButton.setTypeface(customFont);

        // Both banners use the stored banner code without checking that it is non-empty.
        AdView bottomAdView = new AdView(appContext);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
        AdRequest bannerRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(bannerRequest);
        bottomLayout.addView(bottomAdView);

        AdView topAdView = new AdView(appContext);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(prefs.getBannerAdsCode());
        AdRequest topAdRequest = new AdRequest.Builder().build();
        topAdView.loadAd(topAdRequest);
        topLayout.addView(topAdView);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; text such as "0" or "abc" is sent exactly as
                // typed.
                amount = amountInput.getText().toString();
                if (networkHelper.isNetworkAvailable()) {
                    if (!amount.equalsIgnoreCase("")) {
                        // Each press with a non-empty amount starts a new task; the dialog shown
                        // here is hidden in onPostExecute.
                        progressHelper.show();
                        PaymentSubmitTask submitTask = new PaymentSubmitTask();
                        submitTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Enter Valid Amount", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(appContext, "Network is not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the pay request off the main thread and reports the server's answer on the main
     * thread.
     */
    public class PaymentSubmitTask extends AsyncTask<Void, Void, Void> {
        String resultString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hashedKey = prefs.hashString(fullKey);
            // The arguments are userId, the literal 1, mobile, amount and the hash, filled into
            // placeholders in that order. The hash reaches its parameter only when methodFormat
            // holds exactly three placeholders, which take 1, mobile and amount.
            resultString = networkHelper.postRequest(baseUrl + ApiConstants.rechargeRequestUrl, String.format(ApiConstants.userIdParam + "=%s&" + ApiConstants.methodFormat + ApiConstants.hashParam + "=%s", userId, 1, mobile, amount, hashedKey));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.hide();
            try {
                // A null response shows nothing; otherwise the server's Msg is shown for both
                // outcomes, so the message text alone tells the user whether the request was
                // accepted.
                if (resultString != null) {
                    JSONObject json = new JSONObject(resultString);
                    String status = json.getString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(appContext, "" + (json.getString("Msg")), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(appContext, "" + (json.getString("Msg")), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
                // Reached when the body is not JSON or lacks Success or Msg.
                Toast.makeText(appContext, "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }

}
