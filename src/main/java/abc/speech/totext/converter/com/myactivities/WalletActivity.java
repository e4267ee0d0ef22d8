/*
 * Shows the user's earnings by source and the current balance, fetched from the server when the
 * screen opens, between two banner ads. onCreate reads the user id, name and server address from
 * Preferences. If the network is up, it shows the loading dialog and starts WalletLoadTask;
 * otherwise it shows a toast and the amounts stay as laid out. The task posts the user id with a
 * hash of the signed text and, on success, fills the five text views from the reply's Data object.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {
    private Context context;
    private Preferences prefs;
    private NetworkHelper apiClient;
    private LoadingDialog progressHelper;
    private TextView totalBalanceText, viewEarnText, clickEarnText, installEarnText, referralEarnText;
    /**
     * userCredentials must be set in onCreate before WalletLoadTask runs, since the task hashes it
     * on the worker thread.
     */
    private String serverUrl, userId = "", userName = "", userCredentials;
    private LinearLayout bottomLayout, topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        context = this;
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);
        progressHelper = new LoadingDialog(context);
        totalBalanceText = (TextView) findViewById(R.id.txt_totalamount);
        viewEarnText = (TextView) findViewById(R.id.txt_viewamount);
        clickEarnText = (TextView) findViewById(R.id.txt_clickamount);
        installEarnText = (TextView) findViewById(R.id.txt_installamount);
        referralEarnText = (TextView) findViewById(R.id.txt_refferalamount);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);

        userId = prefs.getUserId();
        // The signed text is userId followed by the stored name.
        userName = prefs.getName();
        serverUrl = prefs.getDec();
        userCredentials = userId + userName;

        // Set custom font
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
        totalBalanceText.setTypeface(customFont);
        viewEarnText.setTypeface(customFont);
        clickEarnText.setTypeface(customFont);
        installEarnText.setTypeface(customFont);
        referralEarnText.setTypeface(customFont);

        AdView bottomAdView = new AdView(context);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomLayout.addView(bottomAdView);

        AdView topAdView = new AdView(context);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(prefs.getBannerAdsCode());
        topAdView.loadAd(new AdRequest.Builder().build());
        topLayout.addView(topAdView);

        // The request is made once per creation, so the amounts are not refreshed while the screen
        // stays open.
        if (apiClient.isNetworkAvailable()) {
            progressHelper.show();
            new WalletLoadTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
        }
    }

    public class WalletLoadTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hashedValue = prefs.hashString(userCredentials);
            // The body has two form fields named from ApiConstants: the plain user id and the
            // hash.
            responseBody = apiClient.postRequest(serverUrl + ApiConstants.earningCountUrl,
                    String.format(ApiConstants.userIdParam + "=%s&" + ApiConstants.hashParam + "=%s", userId, hashedValue));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.hide();
            try {
                // A null reply shows nothing. An empty or non-JSON reply, a missing Success key,
                // or any missing amount in Data throws and shows the read-error toast; amounts set
                // before the missing key stay on screen.
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String success = jsonObject.getString("Success");
                    // A Success other than "true" leaves the amounts unchanged and shows no
                    // message.
                    if (success.equalsIgnoreCase("true")) {
                        JSONObject dataObject = jsonObject.getJSONObject("Data");
                        viewEarnText.setText(dataObject.getString("view_earn"));
                        installEarnText.setText(dataObject.getString("install_earn"));
                        clickEarnText.setText(dataObject.getString("click_earn"));
                        referralEarnText.setText(dataObject.getString("referal_earn"));
                        totalBalanceText.setText(dataObject.getString("current_balance"));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }
}
