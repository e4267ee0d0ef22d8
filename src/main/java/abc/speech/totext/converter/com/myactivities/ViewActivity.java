/*
 * Shows a view screen with two banner ads and counts a view once the user has stayed for a set
 * time. When either banner first finishes loading, a countdown of viewSeconds starts. When it
 * ends, ViewCountTask posts a signed report to the server and stores the returned total, then a
 * dialog that cannot be cancelled lets the user close the screen. Leaving by back or stop cancels
 * the countdown, and the timerStarted flag keeps it from starting twice. The signed text is built
 * in onCreate from several keys and the user id, then hashed with the user name inside the task.
 */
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

public class ViewActivity extends AppCompatActivity {
    private Preferences prefs;
    private ContentLoader contentLoader;
    private ImageView viewImage;
    private Animation buttonAnimation;
    private NetworkHelper apiClient;
    /**
     * Countdown length in seconds, taken from the "view_second" extra of the launching intent.
     */
    private int viewSeconds;
    private ResourceKeys resourceKeys;
    private String apiSignature;
    private Context context;
    private String clientId;
    private String sessionId;
    private String userId = "";
    private String bannerAdsId = "";
    private String adToken;
    private String serverUrl;
    private LinearLayout bottomLayout, topLayout;
    private CountDownTimer viewTimer;
    private String userName = "";
    private boolean adLoaded = false;
    /**
     * Set by whichever banner loads first and never reset, so the countdown starts at most once
     * per activity instance, even after onStop cancels it.
     */
    private boolean timerStarted = false;
    private TextView viewText;
    private String signedRequest;

    /**
     * Converts seconds to milliseconds with a one-second tick, so a view_second of 30 gives a
     * 30000 ms timer. The ticks do nothing; only onFinish acts, and without network it just shows
     * a toast and reports nothing.
     */
    public void startCountdown() {
        viewTimer = new CountDownTimer(viewSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    if (apiClient.isNetworkAvailable()) {
                        new ViewCountTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "network is not available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so its OK button, which finishes
     * the activity, is the only way out of it.
     */
    public void showTaskDialog() {
        try {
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
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling here stops the countdown before onFinish, so no view is reported for a screen
        // the user left. Clearing the reference makes the later onStop check skip it.
        try {
            if (timerStarted && viewTimer != null) {
                viewTimer.cancel();
                viewTimer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        context = this;
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);
        contentLoader = new ContentLoader();
        resourceKeys = new ResourceKeys();
        sessionId = ResourceKeys.getCompanyCodeKey();

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        viewImage = (ImageView) findViewById(R.id.view_img);
        viewText = (TextView) findViewById(R.id.view_text);

        adToken = contentLoader.getContentKey();
        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.button_scale_anim_main);
        viewImage.startAnimation(buttonAnimation);
        apiSignature = apiClient.getAbPicLabel(context);
        // getExtras() must not be null, so the launching intent has to carry extras. If
        // "view_second" is absent, getInt returns 0 and the countdown finishes at once.
        viewSeconds = getIntent().getExtras().getInt("view_second");
        userId = prefs.getUserId();
        bannerAdsId = prefs.getBannerAdsId();
        userName = prefs.getName();
        clientId = apiClient.getBdText();
        serverUrl = prefs.getDec();
        // The signed text joins the content key, the NetworkHelper label, the user id, the company
        // code, the client text and ApiConstants.rtParam in this order. ViewCountTask appends
        // userName before hashing, so changing this order changes the hash that is sent.
        signedRequest = adToken + apiSignature + userId + sessionId + clientId + ApiConstants.rtParam;

        // Set custom font
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
        viewText.setTypeface(customTypeface);

        // Setup ads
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

        // Both listeners start the countdown on the first successful load. A failed load does
        // nothing, so if no banner loads, no view is counted.
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                if (!timerStarted) {
                    timerStarted = true;
                    startCountdown();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                adLoaded = true;
                if (!timerStarted) {
                    timerStarted = true;
                    startCountdown();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // onStop covers leaving by home or to another screen; because timerStarted stays true,
            // coming back does not start a new countdown.
            if (timerStarted && viewTimer != null) {
                viewTimer.cancel();
                viewTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the view report after the countdown, then shows the closing dialog whatever the reply.
     */
    public class ViewCountTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hashedValue = prefs.hashString(signedRequest + userName);
            // The first %s takes userId and the last takes the hash. ApiConstants.settingFormat
            // must therefore consume exactly the five middle arguments (0, bannerAdsId, 1, "", "")
            // in that order.
            responseBody = apiClient.postRequest(serverUrl + SplashScreenActivity.operName,
                    String.format(ApiConstants.userIdParam + "=%s&" + ApiConstants.settingFormat + ApiConstants.reportHashParam + "=%s", userId, 0, bannerAdsId, 1, "", "", hashedValue));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Unlike the sign-up and wallet tasks, an empty or unreadable reply is swallowed
                // here without any message.
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String success = jsonObject.getString("Success");
                    if (success.equalsIgnoreCase("true")) {
                        // Only a "true" Success stores total_cnt; any other reply leaves the
                        // stored count as it was.
                        prefs.setSuccessView(jsonObject.getString("total_cnt"));
                    }
                }
            } catch (Exception e) {
            }
            // Shown after the try block, so the dialog appears even when the request failed or the
            // reply could not be parsed.
            showTaskDialog();
        }
    }
}
