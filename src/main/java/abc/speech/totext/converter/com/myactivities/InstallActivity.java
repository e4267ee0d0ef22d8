package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.SplashScreenActivity;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.config.ResourceKeys;
import abc.speech.totext.converter.com.view.ContentLoader;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * Install task screen. It waits for the "Package_added" broadcast that PackageAddedReceiver sends
 * when an app is installed, reports that package once, and a dialog closes the screen.
 */
public class InstallActivity extends AppCompatActivity {
    private Preferences prefs;
    private NetworkHelper apiClient;
    private Context context;
    private String userId = "";
    private String userToken = "";
    private String userName = "";
    private String serverUrl;
    private String signedRequest;
    private String installedPackage;
    private boolean reported = false;
    private LinearLayout bottomLayout, topLayout;

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!reported && apiClient.isNetworkAvailable()) {
                reported = true;
                installedPackage = intent.getStringExtra("pkgName");
                new InstallCountTask().execute();
            }
        }
    };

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
        setContentView(R.layout.activity_install);
        context = this;
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        TextView installText = (TextView) findViewById(R.id.install_text);
        installText.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia.ttf"));

        userId = prefs.getUserId();
        userToken = prefs.getBannerAdsId();
        userName = prefs.getName();
        serverUrl = prefs.getDec();
        // Signed as in ViewActivity.
        signedRequest = new ContentLoader().getContentKey() + apiClient.getAbPicLabel(context) + userId + ResourceKeys.getCompanyCodeKey() + apiClient.getBdText() + ApiConstants.rtParam;

        AdView adView1 = new AdView(context);
        adView1.setAdSize(AdSize.BANNER);
        adView1.setAdUnitId(prefs.getBannerAdsCode());
        adView1.loadAd(new AdRequest.Builder().build());
        bottomLayout.addView(adView1);

        AdView adView2 = new AdView(context);
        adView2.setAdSize(AdSize.BANNER);
        adView2.setAdUnitId(prefs.getBannerAdsCode());
        adView2.loadAd(new AdRequest.Builder().build());
        topLayout.addView(adView2);

        // The broadcast comes from this app only; from Android 13 on that must be declared.
        IntentFilter filter = new IntentFilter("Package_added");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(packageReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(packageReceiver);
    }

    public class InstallCountTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected Void doInBackground(Void... params) {
            String hashedValue = prefs.hashString(signedRequest + userName);
            // setting_id 2 marks an install report; the installed package goes in the name field.
            responseBody = apiClient.postRequest(serverUrl + SplashScreenActivity.operName,
                    String.format(ApiConstants.emptyValue5 + "=%s&" + ApiConstants.settingFormat3 + ApiConstants.emptyValue3 + "=%s", userId, 2, userToken, 1, installedPackage, 1, hashedValue));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                        prefs.setSuccessInstall(jsonObject.getString("total_cnt"));
                    }
                }
            } catch (Exception e) {
            }
            showTaskDialog();
        }
    }
}
