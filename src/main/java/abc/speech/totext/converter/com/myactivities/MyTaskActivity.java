/*
 * Shows a task dashboard that fetches per-user task counters from a server, stores them in
 * Preferences and, when Next is pressed, routes to a view, click or install screen. onResume
 * starts a TaskDataLoader, whose onPostExecute writes the server values into both the TextViews
 * and Preferences. flowControl reads only Preferences, so routing uses whatever the last
 * successful fetch stored. When an interstitial unit id is configured, Next shows the interstitial
 * first and routing runs from its close callback; otherwise routing runs at once. The shouldReload
 * flag links onResume to these callbacks and decides whether returning to the screen fetches
 * again.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

import org.json.JSONObject;

public class MyTaskActivity extends AppCompatActivity {
    private Context appContext;
    private Preferences prefs;
    private NetworkHelper networkHelper;
    private LoadingDialog progressHelper;
    /**
     * adUnitId holds the interstitial unit id read in onCreate; every ad method and the Next
     * handler treat an empty value as ads turned off.
     */
    private String userId = "", userName = "", adUnitId = "";
    private String bannerAdsId = "", bannerTypeId = "";
    /**
     * The comma-separated step lists from Preferences; flowControl splits them into the arrays
     * below and checks whether the current total limit appears in them.
     */
    private String viewStepsRaw = "", clickStepsRaw = "";
    private String[] viewSteps, clickSteps;
    /**
     * shouldReload is read and rearmed in onResume, cleared by the interstitial close callback and
     * set again at the end of flowControl; adFailed records the outcome of the last interstitial
     * load so showAdThenFlow can rebuild the ad after a failure.
     */
    private boolean shouldReload = true, adFailed = false;
    /**
     * The limits are parsed from the success_* preferences, and totalLimit is their sum, e.g. 5 +
     * 2 + 1 = 8.
     */
    private int viewLimit, clickLimit, installLimit;
    /**
     * The done counters are parsed from the *_limit preferences, and each is compared with the
     * matching limit to pick the next screen.
     */
    private int viewDone, clickDone, installDone;
    /**
     * The second values come from the *_second preferences; view and click seconds are handed to
     * their task screens as intent extras.
     */
    private int viewSecond, clickSecond, installSecond, totalLimit;
    private String fullKey, baseUrl;
    private ImageView walletIcon, paymentIcon, notificationIcon, historyIcon, telegramIcon;
    private TextView walletTxt, payTxt, historyTxt, notifyTxt, telegramTxt;
    private TextView viewTxt, clickTxt, installTxt;
    private Button nextButton;
    private InterstitialAd interstitialAd;
    private LinearLayout bottomLayout, topLayout;
    private TextView viewSet, clickSet, installSet;


    // Opens the next task screen depending on the stored limits and counters
    private void flowControl() {
        // Any parse failure, such as a missing or non-numeric preference, lands in the catch
        // below, shows a toast and skips the shouldReload reset at the end.
        try {
            viewLimit = Integer.parseInt(prefs.getSuccessView());
            clickLimit = Integer.parseInt(prefs.getSuccessClick());
            installLimit = Integer.parseInt(prefs.getSuccessInstall());
            // The sum is the key looked up in the step lists, so a list entry "8" matches only
            // when the three limits add up to 8.
            totalLimit = viewLimit + clickLimit + installLimit;
            viewStepsRaw = prefs.getViewCount();
            clickStepsRaw = prefs.getViewClick();
            // the step lists are only replaced when the split yields entries
            String[] viewParts = viewStepsRaw.split(",");
            // A string of only commas, such as ",,", splits to zero entries, so the loop body
            // never runs and the earlier array stays (null on the first call); an empty string
            // splits to one empty entry and does replace it.
            for (int i = 0; i < viewParts.length; i++) {
                viewSteps = viewParts;
            }
            String[] clickParts = clickStepsRaw.split(",");
            for (int i = 0; i < clickParts.length; i++) {
                clickSteps = clickParts;
            }
            // These done counters come from the *_limit keys, while the limits above come from the
            // success_* keys; TaskDataLoader.onPostExecute writes both sets.
            viewDone = Integer.parseInt(prefs.getViewLimit());
            clickDone = Integer.parseInt(prefs.getClickLimit());
            installDone = Integer.parseInt(prefs.getInstallLimit());
            viewSecond = Integer.parseInt(prefs.getViewSecond());
            clickSecond = Integer.parseInt(prefs.getClickSecond());
            installSecond = Integer.parseInt(prefs.getInstallSecond());
            // When no counter exceeds its limit, nothing is opened and only a success toast shows,
            // so every branch below runs only when at least one done counter is above its limit.
            if (viewDone <= viewLimit && clickDone <= clickLimit && installDone <= installLimit) {
                Toast.makeText(appContext, "success", Toast.LENGTH_LONG).show();
            } else {
                // Worked example: limits 5, 2 and 1 give totalLimit 8; with clickSteps "4,8" and
                // clickDone 3 > 2, this opens ClickActivity even if the view counter is also above
                // its limit.
                if ((Arrays.asList(clickSteps).contains(String.valueOf(totalLimit))) && (clickDone > clickLimit)) {
                    Intent clickIntent = new Intent(getApplicationContext(), ClickActivity.class);
                    clickIntent.putExtra("click_second", clickSecond);
                    startActivity(clickIntent);
                } else if ((Arrays.asList(viewSteps).contains(String.valueOf(totalLimit))) && (installDone > installLimit)) {
                    Intent installIntent = new Intent(getApplicationContext(), InstallActivity.class);
                    startActivity(installIntent);
                } else {
                    // Without a step match, a view counter within its limit sends the user to
                    // clicks first, then installs, then views, testing each counter against its
                    // limit with != rather than >.
                    if (viewDone <= viewLimit) {
                        if (clickDone != clickLimit) {
                            Intent clickIntent = new Intent(getApplicationContext(), ClickActivity.class);
                            clickIntent.putExtra("click_second", clickSecond);
                            startActivity(clickIntent);
                        } else {
                            if (installDone != installLimit) {
                                Intent installIntent = new Intent(getApplicationContext(), InstallActivity.class);
                                startActivity(installIntent);
                            } else {
                                if (viewDone != viewLimit) {
                                    Intent viewIntent = new Intent(getApplicationContext(), ViewActivity.class);
                                    viewIntent.putExtra("view_second", viewSecond);
                                    startActivity(viewIntent);
                                }
                            }
                        }
                    } else {
                        // A view counter above its limit opens ViewActivity here, whatever the
                        // click and install counters hold.
                        Intent viewIntent = new Intent(getApplicationContext(), ViewActivity.class);
                        viewIntent.putExtra("view_second", viewSecond);
                        startActivity(viewIntent);
                    }
                }

            }
            // Setting the flag after routing means the next onResume, including the one when the
            // opened task screen returns, fetches fresh counters.
            shouldReload = true;
        } catch (Exception e) {
            Toast.makeText(appContext, "task limits are not loaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a new interstitial for the unit id stored in Preferences and wires its callbacks;
     * loading is left to loadInterstitial.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd localInterstitial = new InterstitialAd(appContext);
        localInterstitial.setAdUnitId(prefs.getInterAdsCode());
        localInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Closing the ad clears the flag, requests a fresh interstitial for the next
                // press, and then performs the routing that showAdThenFlow deferred.
                shouldReload = false;
                initAd();
                flowControl();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // This only marks the failure; the ad is rebuilt on the next Next press in
                // showAdThenFlow.
                adFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adFailed = false;
            }
        });
        return localInterstitial;
    }

    private void loadInterstitial() {
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                // The request is skipped while one is in flight or an ad is already waiting, so
                // repeated calls don't stack load requests.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    AdRequest request = new AdRequest.Builder().build();
                    interstitialAd.loadAd(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With a loaded interstitial, the ad is shown and routing waits for onAdClosed. Otherwise
     * routing runs at once, after rebuilding the ad if the last load failed, so a missing ad never
     * holds the user back. With an empty adUnitId it does nothing, which is why the Next handler
     * checks the id first.
     */
    private void showAdThenFlow() {
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if (adFailed) {
                        initAd();
                    }
                    flowControl();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces interstitialAd with a fresh instance and starts its load; called after an ad closes
     * or fails to load.
     */
    private void initAd() {
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display fetches; a false flag
        // skips a single fetch, and the next line rearms it.
        if (shouldReload) {
            fetchTaskLimits();
        }
        shouldReload = true;
    }

    /**
     * Nothing happens when the network is unavailable, and any exception while starting the task
     * is swallowed, leaving the stored counters as they were.
     */
    private void fetchTaskLimits() {
        try {
            if (networkHelper.isNetworkAvailable()) {
                // The dialog shown here is hidden in TaskDataLoader.onPostExecute.
                progressHelper.show();
                TaskDataLoader taskLoader = new TaskDataLoader();
                taskLoader.execute();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the user's identity and ad ids to the ads-limit endpoint off the main thread, then,
     * back on the main thread, copies the returned counters to the screen and to Preferences.
     */
    public class TaskDataLoader extends AsyncTask<Void, Void, Void> {
        String resultString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The hash is computed from userId + userName, joined in onCreate, and sent alongside
            // the userId itself.
            String hashedKey = prefs.hashString(fullKey);
            // String.format fills placeholders in argument order: bannerAdsId and bannerTypeId
            // first, then userId and the hash. The last two land in the user-id and hash
            // parameters only when addsFormat holds exactly two placeholders.
            resultString = networkHelper.postRequest(baseUrl + ApiConstants.adsLimitUrl, String.format(ApiConstants.addsFormat + ApiConstants.userIdParam + "=%s&" + ApiConstants.hashParam + "=%s", bannerAdsId, bannerTypeId, userId, hashedKey));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is hidden before parsing, so it also closes on a null result or a JSON
            // error.
            progressHelper.hide();
            try {
                // A null response leaves the screen and Preferences unchanged with no message; a
                // Success value other than "true" does the same.
                if (resultString != null) {
                    JSONObject res = new JSONObject(resultString);
                    String status = res.getString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        // Keys are read one by one, so a missing key throws part-way through,
                        // keeps the fields already written, and shows the toast below.
                        viewTxt.setText(res.getString("view_limit"));
                        viewSet.setText(res.getString("success_view"));
                        // view_limit goes to setViewLimit, which flowControl reads as viewDone,
                        // while success_view goes to setSuccessView, read as viewLimit; the click
                        // and install keys follow the same pattern.
                        prefs.setViewLimit(res.getString("view_limit"));
                        prefs.setViewSecond(res.getString("view_second"));
                        prefs.setSuccessView(res.getString("success_view"));
                        clickTxt.setText(res.getString("click_limit"));
                        clickSet.setText(res.getString("success_click"));
                        prefs.setClickLimit(res.getString("click_limit"));
                        prefs.setClickSecond(res.getString("click_second"));
                        prefs.setSuccessClick(res.getString("success_click"));
                        installTxt.setText(res.getString("install_limit"));
                        installSet.setText(res.getString("success_install"));
                        prefs.setInstallLimit(res.getString("install_limit"));
                        prefs.setInstallSecond(res.getString("install_second"));
                        prefs.setSuccessInstall(res.getString("success_install"));
                    }
                }
            } catch (Exception e) {
                Toast.makeText(appContext, "could not load task limits", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        // appContext is the activity itself and is used for the helpers, toasts, ads and intents
        // below.
        appContext = this;
        prefs = new Preferences(appContext);
        networkHelper = new NetworkHelper(appContext);
        progressHelper = new LoadingDialog(appContext);

        walletTxt = (TextView) findViewById(R.id.txt_wallet);
        payTxt = (TextView) findViewById(R.id.txt_payment);
        historyTxt = (TextView) findViewById(R.id.txt_history);
        notifyTxt = (TextView) findViewById(R.id.txt_notify);
        telegramTxt = (TextView) findViewById(R.id.txt_tele);
        walletIcon = (ImageView) findViewById(R.id.wallet);
        paymentIcon = (ImageView) findViewById(R.id.payment);
        historyIcon = (ImageView) findViewById(R.id.history);
        notificationIcon = (ImageView) findViewById(R.id.notification);
        telegramIcon = (ImageView) findViewById(R.id.telegram);
        viewTxt = (TextView) findViewById(R.id.txt_view);
        clickTxt = (TextView) findViewById(R.id.txt_click);
        installTxt = (TextView) findViewById(R.id.txt_install);
        viewSet = (TextView) findViewById(R.id.txtview);
        clickSet = (TextView) findViewById(R.id.txtclick);
        installSet = (TextView) findViewById(R.id.txtinstall);
        nextButton = (Button) findViewById(R.id.btn_next);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);

        bannerAdsId = prefs.getBannerAdsId();
        bannerTypeId = prefs.getBannerTypeId();
        userId = prefs.getUserId();
        userName = prefs.getName();
        // baseUrl comes from prefs.getDec and prefixes the request path in TaskDataLoader.
        baseUrl = prefs.getDec();
        // fullKey is the input that TaskDataLoader hashes; it is set here, before onResume starts
        // the first fetch.
        fullKey = userId + userName;

        // The font is loaded from the app assets; if the file is missing, createFromAsset throws
        // and onCreate fails.
        Typeface customFont = Typeface.createFromAsset(appContext.getAssets(), "georgia.ttf");
        viewTxt.setTypeface(customFont);
        clickTxt.setTypeface(customFont);
        installTxt.setTypeface(customFont);
        viewSet.setTypeface(customFont);
        clickSet.setTypeface(customFont);
        installSet.setTypeface(customFont);
        nextButton.setTypeface(customFont);
        walletTxt.setTypeface(customFont);
        payTxt.setTypeface(customFont);
        historyTxt.setTypeface(customFont);
        notifyTxt.setTypeface(customFont);
        telegramTxt.setTypeface(customFont);

        // Banners are added only when a banner code is stored; both checks read the same
        // preference, so the top and bottom banners appear together or not at all.
        if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
            AdView bottomAdView = new AdView(appContext);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
            AdRequest bannerRequest = new AdRequest.Builder().build();
            bottomAdView.loadAd(bannerRequest);
            bottomLayout.addView(bottomAdView);
        }
        if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
            AdView topAdView = new AdView(appContext);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(prefs.getBannerAdsCode());
            AdRequest bannerRequest = new AdRequest.Builder().build();
            topAdView.loadAd(bannerRequest);
            topLayout.addView(topAdView);
        }

        // adUnitId must be set before the Next listener runs, since every ad path checks it for
        // emptiness; loading the ad now gives it time to be ready before the first press.
        shouldReload = true;
        adUnitId = prefs.getInterAdsCode();
        if (!adUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing requires network even without an ad; without it only a toast shows and
                // the counters are untouched.
                if (networkHelper.isNetworkAvailable()) {
                    if (!adUnitId.equalsIgnoreCase("")) {
                        showAdThenFlow();
                    } else {
                        flowControl();
                    }
                } else {
                    Toast.makeText(appContext, "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The remaining icons each open one screen and pass no extras.
        walletIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent walletIntent = new Intent(appContext, WalletActivity.class);
                startActivity(walletIntent);
            }
        });
        paymentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent paymentIntent = new Intent(appContext, PaymentActivity.class);
                startActivity(paymentIntent);
            }
        });
        historyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent historyIntent = new Intent(appContext, HistoryActivity.class);
                startActivity(historyIntent);
            }
        });
        telegramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent telegramIntent = new Intent(appContext, TelegramActivity.class);
                startActivity(telegramIntent);
            }
        });
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notifyIntent = new Intent(appContext, NotificationActivity.class);
                startActivity(notifyIntent);
            }
        });

    }
}
