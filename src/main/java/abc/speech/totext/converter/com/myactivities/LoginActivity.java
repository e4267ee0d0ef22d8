/*
 * Shows a login form, checks that the mobile number is exactly 10 characters and the password at
 * least 6, and posts the credentials with device details and a signed value to the server in a
 * background task. onCreate wires the views and click handlers. The login click handler fills the
 * shared string fields that validateInput and LoginTask then read, so it must run before the task
 * starts. On a response whose Success is "true" the user details go into Preferences and
 * MainActivity replaces this screen; otherwise the server's Message, or a read error, is shown as
 * a toast.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.MainActivity;
import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.config.ResourceKeys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private ResourceKeys resourceKeys;

    private EditText mobileField, passwordField;
    private TextView signupText;
    private Button loginButton;

    /**
     * These strings are written by the login click handler on the main thread and read by
     * LoginTask in the background; encryptedPayload is only set inside doInBackground.
     */
    private String mobileNumber = "", password = "", deviceModel = "", androidId = "", appKey, serverUrl, signData, requestId = "", sessionKey = "", pushToken, encryptedPayload;

    private String deviceId;
    private Preferences userPrefs;
    private NetworkHelper networkHelper;
    private LoadingDialog loadingDialog;
    private Context appContext;

    /**
     * Returns the string "true" or "false" rather than a boolean, and the caller compares it
     * case-insensitively. Only the first failing check is marked: with mobile "12345" the mobile
     * field gets an error and the password is not checked at all.
     */
    public String validateInput() {
        boolean allValid = false;
        // The length must be exactly 10, so a 9- or 11-character entry fails; the characters
        // themselves are not checked to be digits.
        if (mobileNumber.isEmpty() || mobileNumber.length() > 10 || mobileNumber.length() < 10) {
            mobileField.setError("Mobile Number must have 10 digit!!!");
        } else if (password.isEmpty() || password.length() < 6) {
            passwordField.setError("Password must have 6 character long..!!");
        } else {
            allValid = true;
        }

        if (allValid) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Builds i characters, each picked at a random index of key, so characters can repeat; for
     * example randomString(2, "ab12") might return "1a". An i of 0 returns an empty string, and an
     * empty key makes nextInt throw IllegalArgumentException.
     */
    public String randomString(int i, String key) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < i; n++) {
            int character = new SecureRandom().nextInt(key.length());
            sb.append(key.substring(character, character + 1));
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        appContext = this;
        networkHelper = new NetworkHelper(appContext);
        userPrefs = new Preferences(appContext);
        loadingDialog = new LoadingDialog(appContext);
        resourceKeys = new ResourceKeys();
        mobileField = (EditText) findViewById(R.id.user_mobile);
        passwordField = (EditText) findViewById(R.id.user_pass);
        loginButton = (Button) findViewById(R.id.btn_login);
        signupText = (TextView) findViewById(R.id.txt_signup);

        appKey = resourceKeys.speechKey;
        // The server base URL is read once here, so a later change in Preferences only takes
        // effect when the activity is created again.
        serverUrl = userPrefs.getDec();

        Typeface fontTypeface = Typeface.createFromAsset(appContext.getAssets(), "georgia.ttf");
        mobileField.setTypeface(fontTypeface);
        passwordField.setTypeface(fontTypeface);

        signupText.setTypeface(fontTypeface);

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signupPageIntent = new Intent(getApplicationContext(), RegistrationActivity.class);
                startActivity(signupPageIntent);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileField.getText().toString();
                password = passwordField.getText().toString();
                deviceModel = android.os.Build.MODEL;
                deviceId = loadingDialog.getLoadingText(appContext);
                androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                requestId = UUID.randomUUID().toString();
                sessionKey = userPrefs.getImDevice();
                pushToken = userPrefs.getMyImId();
                // signData joins appKey, the mobile number, deviceId, logKey and R.string.lg2 in
                // that order; LoginTask hashes it, so changing the order changes the hash the
                // server receives.
                String hashPre = deviceId + resourceKeys.logKey;
                signData = appKey + mobileNumber + hashPre + getResources().getString(R.string.lg2);
                // Validation runs after the fields are filled, so rejected input still overwrites
                // them, but no request is sent.
                String process = validateInput();
                if (process.equalsIgnoreCase("true")) {
                    if (networkHelper.isNetworkAvailable()) {
                        // The dialog shown here is hidden in onPostExecute once the request
                        // finishes.
                        loadingDialog.show();
                        new LoginTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Network is not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public class LoginTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Hashing runs off the main thread. The payload built next is always three characters
            // longer than the hash, and its extra characters come from the UUID's hex digits and
            // hyphens.
            String hashedValue = userPrefs.hashString(signData);
            // hash wrapped in random characters drawn from the request id
            encryptedPayload = randomString(2, requestId) + hashedValue + randomString(1, requestId);

            // The format arguments must stay in the order of the placeholders in
            // ApiConstants.registerFormat, with the fixed "temp" in sixth place. The result is
            // kept in response for onPostExecute.
            response = networkHelper.postRequest(serverUrl + ApiConstants.loginUrl, String.format(ApiConstants.registerFormat, mobileNumber, password, deviceModel, encryptedPayload, sessionKey, "temp", androidId, pushToken));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            loadingDialog.hide();
            try {
                // For a null or empty response the dialog closes and nothing else happens, so the
                // user stays on the form with no message.
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject obj = new JSONObject(response);
                    // A missing "Success" key throws JSONException, which ends in the read-error
                    // toast below.
                    String value = obj.getString("Success");
                    if (value.equalsIgnoreCase("true")) {

                        // Each getString throws if its key is missing, so if "Name" or "ref_code"
                        // is absent the earlier setters have already run but setLogin(true) is
                        // never reached.
                        userPrefs.setUserId(obj.getString("UserId"));
                        userPrefs.setName(obj.getString("Name"));
                        userPrefs.setMobile(mobileNumber);
                        userPrefs.setReferralCode(obj.getString("ref_code"));
                        userPrefs.setLogin(true);

                        Intent mainIntent = new Intent(appContext, MainActivity.class);
                        startActivity(mainIntent);
                        // finish removes this screen, so pressing Back in MainActivity does not
                        // return to the login form.
                        finish();
                    } else {
                        Toast.makeText(appContext, "" + obj.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(appContext, "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }
}
