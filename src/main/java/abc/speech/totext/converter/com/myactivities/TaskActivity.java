/*
 * Shared base of the task screens. From onCreate a subclass calls setUpScreen, which sets its
 * layout, creates the Preferences and NetworkHelper it uses later, and adds a banner to each of
 * the two holders with the listener it passes. When the task is done the subclass runs a
 * TaskReport. The report posts a hashed record of that kind of task off the main thread and, on
 * success, hands the server's new total to the subclass's storeCount. It then always opens the
 * dialog whose button finishes the screen.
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
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * What the click and install task screens share with ViewActivity: two banners, the signed task
 * report to the server and the dialog that closes the screen once the report is done.
 */
public abstract class TaskActivity extends AppCompatActivity {
    /**
     * These three stay null until setUpScreen runs, so a subclass must call it before any report,
     * timer or receiver uses them.
     */
    protected Preferences prefs;
    protected NetworkHelper apiClient;
    protected Context context;

    /**
     * Stores the server's new count of this kind of task.
     */
    protected abstract void storeCount(String totalCount);

    /**
     * setContentView comes first so the text view and both ad holders can be found; a null
     * listener goes straight to setAdListener on both banners.
     */
    protected void setUpScreen(int layout, int textId, AdListener adListener) {
        setContentView(layout);
        context = this;
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);
        TextView taskText = (TextView) findViewById(textId);
        taskText.setTypeface(Typeface.createFromAsset(context.getAssets(), "georgia.ttf"));
        for (int holder : new int[]{R.id.bottom_linear, R.id.top_linear}) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(prefs.getBannerAdsCode());
            adView.setAdListener(adListener);
            adView.loadAd(new AdRequest.Builder().build());
            ((LinearLayout) findViewById(holder)).addView(adView);
        }
    }

    public void showTaskDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or a tap outside cannot close it; the OK button is the only way
        // out, and it finishes the activity.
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

    /**
     * Reports one task as ViewActivity does, with the screen's settings format: setting_id tells
     * the kind (0 view, 1 click, 2 install); name carries the installed package.
     */
    public class TaskReport extends AsyncTask<Void, Void, Void> {
        private final String format, name, install;
        private final int settingId;
        /**
         * Replaced by postRequest's result, which onPostExecute treats as possibly null.
         */
        private String responseBody = "";

        public TaskReport(String format, int settingId, String name, String install) {
            this.format = format;
            this.settingId = settingId;
            this.name = name;
            this.install = install;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String userId = prefs.getUserId();
            // Signed as in ViewActivity.
            String signedRequest = new ContentLoader().getContentKey() + apiClient.getAbPicLabel(context) + userId + ResourceKeys.getCompanyCodeKey() + apiClient.getBdText() + ApiConstants.rtParam;
            // The hash covers the concatenated signing parts plus the stored name, so a different
            // user id or name gives a different hash.
            String hashedValue = prefs.hashString(signedRequest + prefs.getName());
            // Arguments fill the body in this order: user id, settingId, stored banner ads id, the
            // number 1, name, install, hash. format sits between the user id pair and the hash
            // pair, so its placeholders take the middle five.
            responseBody = apiClient.postRequest(prefs.getDec() + SplashScreenActivity.operName,
                    String.format(ApiConstants.userIdParam + "=%s&" + format + ApiConstants.reportHashParam + "=%s", userId, settingId, prefs.getBannerAdsId(), 1, name, install, hashedValue));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only a reply whose Success is true, ignoring case, updates the stored count; a null
            // reply, a refusal or bad JSON skip it silently.
            try {
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                        storeCount(jsonObject.getString("total_cnt"));
                    }
                }
            } catch (Exception e) {
            }
            // Outside the try, so the closing dialog appears whatever the outcome, and the screen
            // ends through its OK button.
            showTaskDialog();
        }
    }
}
