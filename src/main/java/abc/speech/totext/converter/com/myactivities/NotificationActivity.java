/*
 * Lists notifications fetched for the current user in a RecyclerView placed between two banner
 * ads. onCreate reads the identity, adds the banners and starts NotificationLoader when the
 * network is up. The loader's doInBackground both posts the request and parses the JSON into the
 * notifications list. onPostExecute then attaches a NotifyAdapter over that list on the main
 * thread.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.adapter.NotifyAdapter;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    private Context appContext;
    private Preferences prefs;
    private NetworkHelper networkHelper;
    private LoadingDialog progressHelper;
    private String fullKey;
    private String userId = "", userName = "";
    private String baseUrl;
    private LinearLayout bottomLayout, topLayout;
    private RecyclerView notifyList;
    /**
     * Filled by NotificationLoader.doInBackground on a background thread and read by onPostExecute
     * only after that method has returned.
     */
    private ArrayList<Model> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        appContext = this;
        prefs = new Preferences(appContext);
        networkHelper = new NetworkHelper(appContext);
        progressHelper = new LoadingDialog(appContext);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        notifyList = (RecyclerView) findViewById(R.id.notify_recyc);

        userId = prefs.getUserId();
        userName = prefs.getName();
        baseUrl = prefs.getDec();
        // fullKey, userId + userName, is what NotificationLoader hashes for the hash parameter.
        fullKey = userId + userName;


        // Both banners are created from the stored banner code without checking that it is
        // non-empty.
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

        // Without network only a toast shows and the list stays empty; the loading dialog is shown
        // only on the fetch path and hidden in onPostExecute.
        if (networkHelper.isNetworkAvailable()) {
            progressHelper.show();
            NotificationLoader notificationLoader = new NotificationLoader();
            notificationLoader.execute();
        } else {
            Toast.makeText(appContext, "Network is not Available", Toast.LENGTH_SHORT).show();
        }
    }

    public class NotificationLoader extends AsyncTask<Void, Void, Void> {
        String resultString = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hashedKey = prefs.hashString(fullKey);
            // With userId "42", the body is the user-id parameter set to 42, then &, then the hash
            // parameter set to the hash of "42" followed by the user name.
            resultString = networkHelper.postRequest(baseUrl + ApiConstants.notificationUrl, String.format(ApiConstants.userIdParam + "=%s&" + ApiConstants.hashParam + "=%s", userId, hashedKey));
            // Parsing runs here on the background thread; any JSON error is swallowed and keeps
            // the entries added before it, and a Success value other than "true" adds nothing.
            try {
                if (resultString != null) {
                    JSONObject json = new JSONObject(resultString);
                    String status = json.getString("Success");
                    if (status.equalsIgnoreCase("true")) {
                        JSONArray array = json.getJSONArray("notification");


                        // Each array element becomes one Model carrying its notification text and
                        // datetime, kept in the server's order.
                        for (int x = 0; x < array.length(); x++) {
                            JSONObject jsonObject = array.getJSONObject(x);
                            Model object = new Model();
                            object.setNotification(jsonObject.getString("notification"));
                            object.setDatetime(jsonObject.getString("datetime"));

                            notifications.add(object);
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.hide();
            try {
                // The adapter is attached whenever a response arrived, even if parsing failed or
                // found nothing, which gives an empty list; a null response leaves the
                // RecyclerView with no layout manager or adapter.
                if (resultString != null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotificationActivity.this);
                    notifyList.setLayoutManager(linearLayoutManager);
                    NotifyAdapter adapter = new NotifyAdapter(NotificationActivity.this, notifications);
                    notifyList.setAdapter(adapter);
                }
            } catch (Exception ex) {
            }
        }
    }


}
