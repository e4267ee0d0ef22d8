/*
 * Shows a full-screen splash, gets runtime permissions, stores phone identifiers in Preferences,
 * then loads ad and link settings from a server before opening MainActivity. onCreate copies
 * strings from the native library into static fields and ApiConstants, decrypts the server base
 * address into decryptedKey, and then calls checkPermissions. That leads to loadDeviceInfo, either
 * directly or through onRequestPermissionsResult. loadDeviceInfo starts SplashConfigTask only when
 * the network is reported available. The task's background step writes settings into Preferences,
 * and its main-thread step hides the dialog and, after splashDelayMillis, starts MainActivity.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.config.AppInfo;
import abc.speech.totext.converter.com.config.ResourceKeys;
import abc.speech.totext.converter.com.view.ContentLoader;
import abc.speech.totext.converter.com.view.crypto.CryptoHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {
    /**
     * Wait in milliseconds between a successful server reply and the start of MainActivity. It is
     * static and not final, so every instance shares one value.
     */
    private static int splashDelayMillis = 3000;// delay in millisecond
    private Context context;
    private Preferences prefs;
    private NetworkHelper httpHelper;
    private AppInfo appInfo;
    private LoadingDialog loadingDialog;
    /**
     * deviceKey followed by fullKey forms requestBody, which is hashed for the request.
     * decryptedKey is the first part of the request URL, and cipherText is one of the inputs that
     * decryptAndStore decrypts.
     */
    private String tokenValue, decryptedKey, requestBody, cipherText, baseKey, deviceKey, fullKey;
    private ResourceKeys keyProvider;
    /**
     * These static copies of the native results are filled in onCreate. Until this activity has
     * run onCreate once, any class that reads them sees "".
     */
    public static String happyGood = "";
    public static String speechKey = "";
    public static String textKeys = "";
    public static String accidentKey = "";
    public static String uValue = "";
    public static String uValues = "";
    public static String operName = "";

    public String adUrl;

    private ContentLoader adLoader;


    public static String paraName = "";

    /**
     * Each of these methods is implemented in the native library loaded below and returns one
     * string that onCreate stores.
     */
    public native String happygood();

    public native String speechky();

    public native String textkys();

    public native String accident();

    public native String uValue();

    public native String uValues();

    public native String operName();

    public native String ParaName();

    static {
        // The static initializer runs when the class is first initialized, so the library is
        // loaded before onCreate calls any native method.
        System.loadLibrary("ndktest");
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread. responseBody
     * carries the reply between them and also signals failure: after a failed parse it is set to
     * "", which onPostExecute cannot parse either.
     */
    public class SplashConfigTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected Void doInBackground(Void... params) {

            // The order is deviceKey then fullKey. Swapping them changes the hash that is sent.
            requestBody = deviceKey + fullKey;

            String hashValue = prefs.hashString(requestBody);

            // The URL is decryptedKey plus ApiConstants.adsAccountUrl, so decryptAndStore must
            // have run first. The hash fills the ApiConstants.mobileFormat pattern to make the
            // POST body.
            responseBody = httpHelper.postRequest(decryptedKey + ApiConstants.adsAccountUrl, String.format(ApiConstants.mobileFormat, hashValue));
            try {

                if (responseBody != null) {

                    JSONObject jsonObject = new JSONObject(responseBody);
                    String successKey = jsonObject.getString("Success");

                    // Settings update only when "Success" is "true", in any case. A missing key
                    // makes getString throw, and the catch stops there, so values set before the
                    // missing key stay written, but the main screen does not open.
                    if (successKey.equalsIgnoreCase("true")) {

                        prefs.setInactiveAll(jsonObject.getString("inactive_all"));
                        prefs.setLink(jsonObject.getString("link"));
                        prefs.setPrivacyLink(jsonObject.getString("privacy_policy_link"));
                        prefs.setYoutubeLink(jsonObject.getString("youtubelink"));
                        prefs.setTop(jsonObject.getString("top"));
                        prefs.setBottom(jsonObject.getString("bottom"));
                        prefs.setChangeType(jsonObject.getString("change_type"));
                        prefs.setMagicNumber(jsonObject.getString("megic_number"));
                        prefs.setVersion(jsonObject.getString("Version"));
                        prefs.setInstallSize(jsonObject.getString("install_size"));
                        prefs.setViewCount(jsonObject.getString("view_cnt"));
                        prefs.setViewClick(jsonObject.getString("view_click"));
                        prefs.setDate(jsonObject.getString("Date"));

                        // An entry whose ads_title matches "banner" or "interstial" (case ignored)
                        // overwrites that ad type's three settings, so when titles repeat the last
                        // entry wins. Entries with any other title are skipped. A missing "Data"
                        // array throws after the top-level settings are already stored.
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.getJSONObject(i);

                            if (dataObject.getString("ads_title").equalsIgnoreCase("banner")) {
                                prefs.setBannerAdsId(dataObject.getString("ads_id"));
                                prefs.setBannerAdsCode(dataObject.getString("ads_code"));
                                prefs.setBannerTypeId(dataObject.getString("type_id"));
                            } else if (dataObject.getString("ads_title").equalsIgnoreCase("interstial")) {
                                prefs.setInterAdsId(dataObject.getString("ads_id"));
                                prefs.setInterAdsCode(dataObject.getString("ads_code"));
                                prefs.setInterTypeId(dataObject.getString("type_id"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A body that could not be stored in full opens nothing: onPostExecute reads it
                // as unreadable.
                responseBody = "";
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is hidden before parsing, so it closes on every outcome, including an
            // unreadable reply.
            loadingDialog.hide();

            try {
                // When postRequest returned null, both methods skip parsing. No toast is shown and
                // MainActivity is not opened, so the splash stays up.
                if (responseBody != null) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String successKey = jsonObject.getString("Success");

                    // Any value other than "true" leaves the splash screen up with no message.
                    if (successKey.equalsIgnoreCase("true")) {
                        // The Handler is created here on the main thread, so run() also executes
                        // there. finish() takes the splash off the back stack, so Back from
                        // MainActivity does not return to it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent i = new Intent(getBaseContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, splashDelayMillis);

                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The device ID is stored with setImDevice. The subscriber ID is stored with setMyImId, and
     * the device ID takes its place when the subscriber ID is null; for example, a null subscriber
     * and device ID "X" store "X" in both. Prefixing "" turns a null ID into the text "null".
     * After that, the server task starts.
     */
    public void loadDeviceInfo() {


        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


        // Only READ_PHONE_STATE is checked here. If it is missing, the method returns before the
        // network check, so the task never starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int phoneStatePermission = ActivityCompat.checkSelfPermission(SplashScreenActivity.this, Manifest.permission.READ_PHONE_STATE);
            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                String imId = manager.getDeviceId();

                String deviceImd = manager.getSubscriberId();

                prefs.setImDevice("" + imId);

                if (deviceImd != null) {
                    prefs.setMyImId("" + deviceImd);
                } else {
                    prefs.setMyImId("" + imId);
                }

            }
        } else {

            String imId = manager.getDeviceId();

            String deviceImd = manager.getSubscriberId();

            prefs.setImDevice("" + imId);

            if (deviceImd != null) {

                prefs.setMyImId("" + deviceImd);
            } else {

                prefs.setMyImId("" + imId);
            }

        }

        // The dialog shown here is hidden in onPostExecute. When there is no network, only a toast
        // appears and nothing retries.
        if (httpHelper.isNetworkAvailable()) {
            loadingDialog.show();
            new SplashConfigTask().execute();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Below Lollipop this loads immediately. On newer versions, if any of the four permissions is
     * missing, all four are requested together and loading continues in
     * onRequestPermissionsResult.
     */
    public void checkPermissions() {
        int check = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int storage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int audio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            try {
                // An exception from loadDeviceInfo is printed and swallowed, so the splash stays
                // up with no message.
                loadDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            if (check != PackageManager.PERMISSION_GRANTED || perm != PackageManager.PERMISSION_GRANTED || storage != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED) {

                // the result arrives in onRequestPermissionsResult with request code 1001
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);

            } else {

                try {
                    loadDeviceInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // context must be assigned before the helpers below, which receive it in their
        // constructors.
        context = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = new Preferences(context);
        httpHelper = new NetworkHelper(context);
        loadingDialog = new LoadingDialog(context);
        keyProvider = new ResourceKeys();
        adLoader = new ContentLoader();
        appInfo = new AppInfo();
        // deviceKey and fullKey together make up the body that SplashConfigTask hashes.
        deviceKey = appInfo.getSpeechLabel(context);
        baseKey = ApiConstants.defaultNameValue;
        tokenValue = keyProvider.getNumberKey();
        fullKey = baseKey + tokenValue;

        // The native values are copied into statics and then into ApiConstants fields before any
        // network call, so later requests can read them.
        happyGood = happygood();
        speechKey = speechky();
        textKeys = textkys();
        accidentKey = accident();
        uValue = uValue();
        uValues = uValues();
        operName = operName();
        paraName = ParaName();

        ApiConstants.userIdParam = uValue;
        ApiConstants.hashParam = paraName;
        ApiConstants.emptyParam = uValues;
        ApiConstants.reportHashParam = accidentKey;

        // adUrl, cipherText and emptyValue2 are the three inputs that decryptAndStore reads, so
        // they must be set before it is called.
        adUrl = adLoader.getAdUrl(context);
        cipherText = loadingDialog.decodeStoredValue();
        ApiConstants.emptyValue2 = appInfo.loadStatus(context);
        decryptAndStore();
        // This is called last because it may start SplashConfigTask, which needs decryptedKey from
        // the line above.
        checkPermissions();
    }

    /**
     * On any exception nothing is stored, and decryptedKey keeps its earlier value, which is null
     * on the first run.
     */
    public void decryptAndStore() {
        try {
            decryptedKey = CryptoHelper.decrypt(adUrl, cipherText, ApiConstants.emptyValue2);
            prefs.setDec(decryptedKey);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the request code sent by checkPermissions is handled. Other codes are ignored.
        if (requestCode == 1001) {

            int check = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            int storage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int audio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If anything is still denied, this asks again with the same code, unless a denied
                // permission may not be asked for again: that request would come straight back.
                if (check != PackageManager.PERMISSION_GRANTED || perm != PackageManager.PERMISSION_GRANTED || storage != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED) {

                    // For example, if RECORD_AUDIO was denied and
                    // shouldShowRequestPermissionRationale returns false for it, canAsk becomes
                    // false. A toast is shown and loading never starts.
                    boolean canAsk = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            canAsk = false;
                        }
                    }
                    if (canAsk) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1001);
                    } else {
                        Toast.makeText(this, "allow the permissions in the app settings to continue", Toast.LENGTH_LONG).show();
                    }

                } else {

                    // All four permissions are granted, so loading continues as it would from
                    // checkPermissions.
                    loadDeviceInfo();

                }
            } else {

                loadDeviceInfo();
            }
        }

    }
}
