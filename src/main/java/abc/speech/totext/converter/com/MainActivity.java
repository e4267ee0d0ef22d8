/*
 * Runs the app's start screen. onCreate reads settings from Preferences, places two banner ads,
 * prepares an interstitial ad, and starts LoadAppsTask, which posts a hashed key to a server and
 * fills the shared models list that the horizontal RecyclerView shows. Tapping the start button
 * shows the loaded interstitial before the voice typing screen, or opens that screen at once when
 * no ad is ready. The ad fields adId, interstitialAd and adFailed are shared by onCreate, the ad
 * listener and the click handlers. The menu, the exit dialog and the share action are handled
 * separately.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.adapter.MoreAppsAdapter;
import abc.speech.totext.converter.com.config.AppInfo;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.common.RecyclerTouchListener;
import abc.speech.totext.converter.com.myactivities.AboutAppActivity;
import abc.speech.totext.converter.com.myactivities.LoginActivity;
import abc.speech.totext.converter.com.myactivities.MoreAppActivity;
import abc.speech.totext.converter.com.myactivities.MyTaskActivity;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private Preferences prefs;
    private NetworkHelper networkChecker;
    private ImageView loginButton, taskButton, startButton, myCreationButton;
    private LinearLayout bottomLayout, topLayout;
    private RelativeLayout taskLoginLayout;
    private AppInfo config;
    /**
     * keyPrefix and keySuffix are joined and hashed as the request key in LoadAppsTask, and
     * baseUrl is prefixed to the list endpoint. onCreate sets all three before the task starts.
     */
    private String keyPrefix, keySuffix,baseUrl;
    private boolean canShowAd = true;
    private RecyclerView appRecycler;
    /**
     * Set by the interstitial listener, true after a failed load and false after a successful one.
     * showAdThenOpen reads it to decide whether to rebuild the ad.
     */
    private boolean adFailed = false;
    private InterstitialAd interstitialAd;
    /**
     * Read once in onCreate from Preferences. An empty string turns off every interstitial path:
     * creation, loading, showing and rebuilding.
     */
    private String adId;
    private String linkUrl;
    /**
     * Filled on a background thread by LoadAppsTask, then given to the adapter. The item click
     * listener indexes into this same list by position.
     */
    private ArrayList<Model> models = new ArrayList<>();

    /**
     * Must run after setContentView, because findViewById looks the ids up in the inflated layout.
     */
    private void initViews() {
        startButton = (ImageView) findViewById(R.id.start);
        startButton.setOnClickListener(this);

        myCreationButton = (ImageView) findViewById(R.id.lv_my_creation);
        myCreationButton.setOnClickListener(this);

        loginButton = (ImageView) findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        taskButton = (ImageView) findViewById(R.id.task);
        taskButton.setOnClickListener(this);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        taskLoginLayout = (RelativeLayout) findViewById(R.id.task_login_relative);
        appRecycler = (RecyclerView) findViewById(R.id.app_recyc);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.start:
                // The ad path is taken only when adId is non-empty. Otherwise the voice screen
                // opens directly, so an unset ad code still leaves the button working.
                if (networkChecker.isNetworkAvailable()) {
                    if (!adId.equalsIgnoreCase("")) {
                        showAdThenOpen();
                    } else {
                        openVoiceType();
                    }

                } else
                    Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                break;

            case R.id.lv_my_creation:
                 i =new Intent(MainActivity.this,MyCreation.class);
                 startActivity(i);
                break;

            case R.id.login:
                i = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(i);
                break;
            case R.id.task:
                i = new Intent(MainActivity.this, MyTaskActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        // Hides the status bar so the screen is full screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = new Preferences(context);
        networkChecker = new NetworkHelper(context);
        config = new AppInfo();
        initViews();
        // These three values must be set before LoadAppsTask is executed below, because its
        // doInBackground reads them.
        baseUrl = prefs.getDec();
        keySuffix = ApiConstants.defaultNameValue2;
        keyPrefix = AppInfo.defaultName;

        // Two separate AdView objects are needed because one view can only be added to one parent
        // layout. Both use the same banner unit id.
        AdView bottomAd = new AdView(context);
        bottomAd.setAdSize(AdSize.BANNER);
        bottomAd.setAdUnitId(prefs.getBannerAdsCode());
        AdRequest bottomRequest = new AdRequest.Builder().build();
        bottomAd.loadAd(bottomRequest);
        bottomLayout.addView(bottomAd);

        AdView topAd = new AdView(context);
        topAd.setAdSize(AdSize.BANNER);
        topAd.setAdUnitId(prefs.getBannerAdsCode());
        AdRequest topRequest = new AdRequest.Builder().build();
        topAd.loadAd(topRequest);
        topLayout.addView(topAd);

        canShowAd = true;
        // createInterstitial later reads the ad code from Preferences again, and this field only
        // gates whether that happens.
        adId = prefs.getInterAdsCode();
        if (!adId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A stored change type of "0" shows the task and login area. Any other value hides it.
        if (prefs.getChangeType().equalsIgnoreCase("0"))
            taskLoginLayout.setVisibility(View.VISIBLE);
        else
            taskLoginLayout.setVisibility(View.GONE);
        // Only one of the two buttons is visible: the task button for a logged-in user, the login
        // button otherwise.
        if (prefs.isLogin()) {
            taskButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            taskButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
        if (networkChecker.isNetworkAvailable()) {
            // models starts as a new empty list for each activity instance, so a fresh onCreate
            // always takes the network branch.
            if (models.size() == 0)
                new LoadAppsTask().execute();
            else
                showAppList();
        } else
            Toast.makeText(getApplicationContext(), "Network is not Available", Toast.LENGTH_SHORT).show();
        appRecycler.addOnItemTouchListener(new RecyclerTouchListener(MainActivity.this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is the adapter position, which matches the index in models because the
                // adapter was built over this list.
                linkUrl = models.get(position).getLink();
                try {
                    Intent openURI = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(linkUrl));
                    startActivity(openURI);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "no app found to open the link", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    /**
     * Each call decodes the banner drawable and inserts it into MediaStore as a new image, then
     * shares its returned URI. The shared text carries the store link for this package and the
     * user's referral code.
     */
    private void shareImage() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.appTitle + "\n Created By :http://play.google.com/store/apps/details?id=" + getPackageName() + "\nto share this App using this CODE:" + prefs.getReferralCode());

        Uri photoURI = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null));

        sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts as an empty string. doInBackground replaces it with whatever postRequest returns,
         * and onPostExecute checks it for null.
         */
        String responseJson = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The hash covers the plain concatenation keyPrefix + keySuffix, with no separator
            // between them.
            String hashedKey = prefs.hashString(keyPrefix + keySuffix);

            // The body is one form field, "<name>=<hashed key>", with the field name taken from
            // ApiConstants.hashParam.
            responseJson = networkChecker.postRequest(baseUrl + ApiConstants.applicationListUrl, String.format(ApiConstants.hashParam + "=%s", hashedKey));
            try {
                // Entries are added only when "Success" equals "true", ignoring case, so "TRUE" is
                // also accepted. A missing key or bad item throws into the empty catch, which
                // stops the loop but keeps the entries already added.
                if (responseJson != null) {
                    JSONObject object = new JSONObject(responseJson);
                    if (object.getString("Success").equalsIgnoreCase("true")) {
                        JSONArray result = object.getJSONArray("data");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject appObj = result.getJSONObject(i);
                            Model m = new Model();
                            m.setName(appObj.getString("name"));
                            m.setPackageName(appObj.getString("package_name"));
                            m.setLink(appObj.getString("link"));
                            m.setLogo(appObj.getString("logo"));
                            models.add(m);
                        }
                    }
                }

            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread. The list is shown for any non-null response, even when
                // Success was false, in which case models may still be empty.
                if (responseJson != null)
                    showAppList();

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Each call builds a new horizontal layout manager and a new adapter over the current models
     * list, so calling it again replaces the list display.
     */
    public void showAppList() {
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        appRecycler.setLayoutManager(horizontalLayoutManager);
        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(MainActivity.this, models);
        appRecycler.setAdapter(moreAppsAdapter);
    }

    /**
     * Back never leaves directly. It opens a dialog that cannot be cancelled by touch or back, so
     * only its two buttons close it.
     */
    @Override
    public void onBackPressed() {
        try {
            final Dialog exitDialog = new Dialog(context);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(false);
            exitDialog.setContentView(R.layout.custom_exit_dialog);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button no = (Button) exitDialog.findViewById(R.id.btn_no);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            Button yes = (Button) exitDialog.findViewById(R.id.btn_yes);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish so its window is not left attached to
                    // the closing activity.
                    exitDialog.dismiss();
                    finish();
                }
            });
            exitDialog.show();
        } catch (Exception ex) {

        }
    }

    private void openVoiceType() {
        Intent i = new Intent(MainActivity.this, VoiceTypeActivity.class);
        startActivity(i);
    }

    /**
     * Each call returns a new, unloaded ad with its own listener, and callers must call
     * loadInterstitial afterwards. The listener sets adFailed from load results. When the ad
     * closes, it replaces the ad, starts the next load and then opens the voice screen, so the
     * user reaches that screen right after dismissing the ad.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(prefs.getInterAdsCode());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                canShowAd = false;
                setUpAd();
                openVoiceType();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adFailed = false;
            }
        });
        return interstitialAd;
    }

    /**
     * Works on the current interstitialAd field. If that ad is already loading or loaded, it
     * returns without sending a second request.
     */
    private void loadInterstitial() {
        if (!adId.equalsIgnoreCase("")) {
            try {
                if (interstitialAd.isLoading()||interstitialAd.isLoaded())
                    return;
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(interstitialRequest);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * When interstitialAd.isLoaded() is true, show() is called and the voice screen waits for onAdClosed.
     * Otherwise the screen opens at once, after a rebuild if the last load failed.
     */
    private void showAdThenOpen() {

        if (!adId.equalsIgnoreCase("")) {
            try {
                // The null check covers the case where creation in onCreate threw and left the
                // field unset.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // Rebuilds the ad only after a reported failure. A slow load that has not
                    // failed is left to finish, and the user is not kept waiting for it.
                    if (adFailed)
                        setUpAd();
                    openVoiceType();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Replaces interstitialAd with a new instance and starts loading it. The ad listener and the
     * failed path in showAdThenOpen both call this.
     */
    private void setUpAd() {
        if (!adId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            // First tries the market scheme. If no app handles it, it falls back to the web store
            // page for this package name.
            case R.id.rate:
                try {
                    Intent openURI1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(openURI1);
                } catch (ActivityNotFoundException e) {
                    Intent openURI = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(openURI);
                }
                break;

            case R.id.about_app:
                i = new Intent(MainActivity.this, AboutAppActivity.class);
                startActivity(i);
                break;

            case R.id.more:
                i = new Intent(MainActivity.this, MoreAppActivity.class);
                startActivity(i);
                break;

            case R.id.share:
                shareImage();
                break;

            case R.id.privacy_policy:
                try {
                    // The privacy link comes from Preferences. If no app can open it, a toast is
                    // shown instead.
                    Intent openURI1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(prefs.getPrivacyLink()));
                    startActivity(openURI1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "no app found to open the link", Toast.LENGTH_LONG).show();
                }
                break;
        }
        return true;
    }

    /**
     * Every key press, not only back, opens the exit dialog. Returning false reports the key event
     * as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onBackPressed();
        return false;
    }
}
