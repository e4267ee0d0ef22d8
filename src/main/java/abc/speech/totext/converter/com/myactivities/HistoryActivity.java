/*
 * Fetches the signed-in user's payment request history from the server once, when the screen is
 * created, and shows it in a vertical list between two banner ads. onCreate reads the user id,
 * server address and name from Preferences. Only when the network is up does it show the loading
 * dialog and run HistoryLoader. The loader posts the id and a hash of id plus name on a background
 * thread and turns each entry of the reply's data array into a Model in requests. Back on the main
 * thread it hides the dialog and binds the list.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.adapter.HistoryAdapter;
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

/**
 * Lists the user's payment requests, loaded once when the screen is created.
 */
public class HistoryActivity extends AppCompatActivity {

    private Context appContext;
    private Preferences prefs;
    private NetworkHelper networkHelper;
    private LoadingDialog progressHelper;
    /**
     * User id followed by the stored name; only its hash goes into the request, next to the plain
     * user id.
     */
    private String fullKey;
    private String userId = "";
    private String baseUrl;
    private LinearLayout bottomLayout, topLayout;
    private RecyclerView historyList;
    private ArrayList<Model> requests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        appContext = this;
        prefs = new Preferences(appContext);
        networkHelper = new NetworkHelper(appContext);
        progressHelper = new LoadingDialog(appContext);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        historyList = (RecyclerView) findViewById(R.id.history_recyc);

        userId = prefs.getUserId();
        // Server base address; HistoryLoader appends the history path to it.
        baseUrl = prefs.getDec();
        fullKey = userId + prefs.getName();

        AdView bottomAdView = new AdView(appContext);
        bottomAdView.setAdSize(AdSize.BANNER);
        bottomAdView.setAdUnitId(prefs.getBannerAdsCode());
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomLayout.addView(bottomAdView);

        AdView topAdView = new AdView(appContext);
        topAdView.setAdSize(AdSize.BANNER);
        topAdView.setAdUnitId(prefs.getBannerAdsCode());
        topAdView.loadAd(new AdRequest.Builder().build());
        topLayout.addView(topAdView);

        // Without network the loader never runs, so no dialog is shown and the list never gets an
        // adapter and stays empty.
        if (networkHelper.isNetworkAvailable()) {
            progressHelper.show();
            new HistoryLoader().execute();
        } else {
            Toast.makeText(appContext, "Network is not Available", Toast.LENGTH_SHORT).show();
        }
    }

    public class HistoryLoader extends AsyncTask<Void, Void, Void> {
        String resultString = "";

        @Override
        protected Void doInBackground(Void... params) {
            String hashedKey = prefs.hashString(fullKey);
            // The body is a form pair of user id and hash: for user id 7 it is the user id
            // parameter name, =7, &, the hash parameter name, = and the hash of fullKey.
            resultString = networkHelper.postRequest(baseUrl + ApiConstants.rechargeHistoryUrl, String.format(ApiConstants.userIdParam + "=%s&" + ApiConstants.hashParam + "=%s", userId, hashedKey));
            try {
                if (resultString != null) {
                    JSONObject json = new JSONObject(resultString);
                    // A Success value other than true, ignoring case, adds no rows, so the list
                    // shows nothing.
                    if (json.getString("Success").equalsIgnoreCase("true")) {
                        JSONArray array = json.getJSONArray("data");
                        // Each entry must carry all six keys; a missing key throws into the empty
                        // catch, which keeps the rows added before it and drops the rest.
                        for (int x = 0; x < array.length(); x++) {
                            JSONObject jsonObject = array.getJSONObject(x);
                            Model request = new Model();
                            request.setPaytm(jsonObject.getString("paytm"));
                            request.setMobileNumber(jsonObject.getString("mobile"));
                            request.setDate(jsonObject.getString("date"));
                            request.setName(jsonObject.getString("name"));
                            request.setAmount(jsonObject.getString("amount"));
                            request.setStatus(jsonObject.getString("status"));
                            // requests is filled here on the background thread and only read in
                            // onPostExecute, which runs after this method returns.
                            requests.add(request);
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
            // Hidden before the null check so the dialog closes on every outcome.
            progressHelper.hide();
            // A null reply leaves the list without an adapter; an empty or unparsable reply still
            // binds an adapter, which then shows no rows.
            if (resultString != null) {
                historyList.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                historyList.setAdapter(new HistoryAdapter(HistoryActivity.this, requests));
            }
        }
    }
}
