/*
 * Shows a three-column grid of other apps fetched from the server, with a banner ad above and
 * below it. onCreate sets up the ads and starts LoadAppsTask, which posts a hashed request and
 * parses the "data" array into Model objects appended to apps. On the main thread the task then
 * calls showApps, which binds that list to the RecyclerView through MoreAppsAdapter. Tapping a
 * grid item opens that item's link with an ACTION_VIEW intent. The apps list is shared between the
 * background parse, the adapter and the click handler.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.adapter.MoreAppsAdapter;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.common.RecyclerTouchListener;
import abc.speech.totext.converter.com.config.AppInfo;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity {

    private Context context;
    private LoadingDialog loadingDialog;
    private NetworkHelper networkHelper;
    private Preferences userPrefs;
    private RecyclerView appList;
    /**
     * Filled in doInBackground and read by the adapter and the click handler. A new activity
     * instance starts with it empty, so onCreate takes the loading branch.
     */
    ArrayList<Model> apps = new ArrayList<>();
    private AppInfo appInfo;

    private String baseUrl;
    private String requestParam;
    private String apiPath;
    private String storeLink;

    private LinearLayout topAdLayout, bottomAdLayout;

    /**
     * Each call creates a new adapter over the same apps list, so adapter positions match list
     * indexes.
     */
    public void showApps() {
        appList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        MoreAppsAdapter app = new MoreAppsAdapter(MoreAppActivity.this, apps);
        appList.setAdapter(app);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        context = this;
        networkHelper = new NetworkHelper(this);
        userPrefs = new Preferences(this);
        loadingDialog = new LoadingDialog(context);
        appInfo = new AppInfo();
        appList = (RecyclerView) findViewById(R.id.moreapp_recyc);
        bottomAdLayout = (LinearLayout) findViewById(R.id.bottom_linear);
        topAdLayout = (LinearLayout) findViewById(R.id.top_linear);

        apiPath = ApiConstants.defaultNameValue2;
        baseUrl = userPrefs.getDec();

        // Both banners use the same ad unit id from Preferences, each with its own request. They
        // are set up before the network check, so they are requested even when the list is not.
        AdView bottomAds = new AdView(this);
        bottomAds.setAdSize(AdSize.BANNER);
        bottomAds.setAdUnitId(userPrefs.getBannerAdsCode());
        bottomAds.loadAd(new AdRequest.Builder().build());
        bottomAdLayout.addView(bottomAds);
        AdView topAds = new AdView(this);
        topAds.setAdSize(AdSize.BANNER);
        topAds.setAdUnitId(userPrefs.getBannerAdsCode());
        topAds.loadAd(new AdRequest.Builder().build());
        topAdLayout.addView(topAds);

        // Without a network nothing is loaded and the grid stays empty until the activity is
        // opened again.
        if (networkHelper.isNetworkAvailable()) {
            if (apps.size() == 0) {
                loadingDialog.show();
                new LoadAppsTask().execute();
            } else {
                showApps();
            }
        } else {
            Toast.makeText(this, "Network is not Available", Toast.LENGTH_SHORT).show();
        }

        // The listener is registered whatever the network state; position indexes straight into
        // apps, which is valid because the adapter is built on that same list.
        appList.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                storeLink = apps.get(position).getLink();
                try {
                    // Uri.parse does not validate the link; if no installed app can handle it,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
                    startActivity(linkIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "no app found to open the link", Toast.LENGTH_LONG).show();
                }
            }
        }));
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The hash input is defaultName followed by apiPath; requestParam is written here on
            // the background thread.
            requestParam = appInfo.defaultName + apiPath;
            String hashedValue = userPrefs.hashString(requestParam);
            // The body is a single form field whose name comes from hashParam and whose value is
            // the hash, for example "name=hash".
            response = networkHelper.postRequest(baseUrl + ApiConstants.applicationListUrl, String.format(ApiConstants.hashParam + "=%s", hashedValue));

            // Errors are swallowed, and items parsed before a failure stay in apps. For example,
            // if the third item lacks "logo", the first two are kept, and onPostExecute still
            // shows them when Success is "true".
            try {
                if (response != null) {
                    JSONObject resObject = new JSONObject(response);
                    String res = resObject.getString("Success");
                    if (res.equalsIgnoreCase("true")) {
                        JSONArray array = resObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Model app = new Model();
                            app.setName(object.getString("name"));
                            app.setPackageName(object.getString("package_name"));
                            app.setLink(object.getString("link"));
                            app.setLogo(object.getString("logo"));
                            apps.add(app);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is hidden before the response is read, so it closes even when parsing
            // fails.
            loadingDialog.hide();
            try {
                // The response is parsed again only to decide whether to show the grid. A Success
                // other than "true" shows nothing, an unreadable response shows the toast, and a
                // null response does neither.
                if (response != null) {
                    JSONObject resObject = new JSONObject(response);
                    String res = resObject.getString("Success");
                    if (res.equalsIgnoreCase("true")) {
                        showApps();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }
}
