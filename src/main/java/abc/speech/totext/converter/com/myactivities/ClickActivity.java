package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.SplashScreenActivity;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.config.ResourceKeys;
import abc.speech.totext.converter.com.view.ContentLoader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * Timed click screen, modelled on ViewActivity. The countdown starts when a banner is clicked and
 * the user leaves for the ad; when it ends, one click is reported and a dialog closes the screen.
 */
public class ClickActivity extends AppCompatActivity {
    private Preferences prefs;
    private NetworkHelper apiClient;
    private Context context;
    private int clickSeconds;
    private String userId = "";
    private String userToken = "";
    private String userName = "";
    private String serverUrl;
    private String signedRequest;
    private LinearLayout bottomLayout, topLayout;
    private CountDownTimer clickTimer;
    private boolean timerStarted = false;

    public void startCountdown() {
        clickTimer = new CountDownTimer(clickSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (apiClient.isNetworkAvailable()) {
                    new ClickCountTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        }.start();
    }

    public void showTaskDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_task_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click);
        context = this;
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        TextView clickText = (TextView) findViewById(R.id.click_text);
        clickText.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia.ttf"));

        clickSeconds = getIntent().getIntExtra("click_second", 0);
        userId = prefs.getUserId();
        userToken = prefs.getBannerAdsId();
        userName = prefs.getName();
        serverUrl = prefs.getDec();
        // Signed as in ViewActivity.
        signedRequest = new ContentLoader().getContentKey() + apiClient.getAbPicLabel(context) + userId + ResourceKeys.getCompanyCodeKey() + apiClient.getBdText() + ApiConstants.rtParam;

        // The user leaves the app through the clicked ad, so the countdown goes on while this
        // screen is stopped; only leaving the screen cancels it.
        AdListener clickListener = new AdListener() {
            @Override
            public void onAdLeftApplication() {
                if (!timerStarted) {
                    timerStarted = true;
                    startCountdown();
                }
            }
        };
        AdView adView1 = new AdView(context);
        adView1.setAdSize(AdSize.BANNER);
        adView1.setAdUnitId(prefs.getBannerAdsCode());
        adView1.setAdListener(clickListener);
        adView1.loadAd(new AdRequest.Builder().build());
        bottomLayout.addView(adView1);

        AdView adView2 = new AdView(context);
        adView2.setAdSize(AdSize.BANNER);
        adView2.setAdUnitId(prefs.getBannerAdsCode());
        adView2.setAdListener(clickListener);
        adView2.loadAd(new AdRequest.Builder().build());
        topLayout.addView(adView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clickTimer != null) {
            clickTimer.cancel();
        }
    }

    public class ClickCountTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected Void doInBackground(Void... params) {
            String hashedValue = prefs.hashString(signedRequest + userName);
            // setting_id 1 marks a click report (0 is a view, 2 an install).
            responseBody = apiClient.postRequest(serverUrl + SplashScreenActivity.operName,
                    String.format(ApiConstants.emptyValue5 + "=%s&" + ApiConstants.settingFormat2 + ApiConstants.emptyValue3 + "=%s", userId, 1, userToken, 1, "", "", hashedValue));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                        prefs.setSuccessClick(jsonObject.getString("total_cnt"));
                    }
                }
            } catch (Exception e) {
            }
            showTaskDialog();
        }
    }
}
