/*
 * Collects sign-up details on a form, checks them locally, and posts them to the server in the
 * background. onCreate wires the views and reads the fixed keys and the server address once. Each
 * click of the sign-up button copies the field text and device data into fields, runs
 * validateInput and, if the network is up, shows the loading dialog and starts SignUpTask. The
 * task reads those fields on a worker thread to build the signed body and post it, then hides the
 * dialog and closes the screen on success. The click must set every field before the task starts,
 * because the task reads them rather than taking arguments.
 */
package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.LoadingDialog;
import abc.speech.totext.converter.com.common.NetworkHelper;
import abc.speech.totext.converter.com.common.Preferences;
import abc.speech.totext.converter.com.config.ResourceKeys;
import abc.speech.totext.converter.com.speechmodel.Model;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {
    private Context context;
    private Preferences prefs;
    private NetworkHelper apiClient;
    private LoadingDialog progressHelper;
    private EditText usernameField, mobileField, passwordField, confirmPasswordField, referralField;
    private Button signupButton;
    private ResourceKeys resourceKeys;
    private Model model;
    /**
     * These hold the form text and device data as of the latest sign-up click, and SignUpTask
     * reads them directly.
     */
    private String usernameValue = "";
    private String mobileValue = "";
    private String passwordValue = "";
    private String confirmPasswordValue = "";
    private String referralValue = "";
    private String deviceModel = "";
    private String requestNonce = "";
    private String modelKey, appKey, appId, deviceCode, androidId = "";
    private CheckBox privacyCheckBox;
    private TextView privacyTitle;
    private String sessionKey;
    private String encryptedPayload;
    private String tokenValue = "";
    private String signupPayload;
    private String serverUrl;

    /**
     * Checks run in order and stop at the first failure, so only one error is shown at a time. For
     * example, username "ab" fails the first check even when the mobile number is also wrong.
     * Returns the string "true" or "false", which the click handler compares ignoring case.
     */
    public String validateInput() {
        if (usernameValue.isEmpty() || usernameValue.length() < 3) {
            usernameField.setError("username must have 3 character!");
            return "false";
        } else if (mobileValue.isEmpty() || mobileValue.length() < 10 || mobileValue.length() > 10) {
            mobileField.setError("Mobile number must have 10 digit!!");
            return "false";
        } else if (passwordValue.isEmpty() || passwordValue.length() < 6) {
            passwordField.setError("password must have 6 character long!");
            return "false";
        } else if (confirmPasswordValue.isEmpty() || !confirmPasswordValue.equals(passwordValue)) {
            confirmPasswordField.setError("retype your password correctly!");
            return "false";
        } else if (!privacyCheckBox.isChecked()) {
            Toast.makeText(getApplicationContext(), "you must agree privacy policy..", Toast.LENGTH_LONG).show();
            return "false";
        } else {
            return "true";
        }
    }

    /**
     * Builds a string of i characters, each picked uniformly from dataString; with a 36-character
     * UUID as dataString, each pick is nextInt(36). An i of 0 gives an empty string, while an
     * empty dataString makes nextInt(0) throw IllegalArgumentException.
     */
    public String randomString(int i, String dataString) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int n = 0; n < i; n++) {
            int index = new SecureRandom().nextInt(dataString.length());
            stringBuilder.append(dataString.substring(index, index + 1));
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;

        // Initialize helpers
        prefs = new Preferences(context);
        apiClient = new NetworkHelper(context);

        progressHelper = new LoadingDialog(context);
        resourceKeys = new ResourceKeys();
        model = new Model();

        // Initialize UI components
        usernameField = (EditText) findViewById(R.id.user_name);
        mobileField = (EditText) findViewById(R.id.user_mobile);
        passwordField = (EditText) findViewById(R.id.user_pass);
        confirmPasswordField = (EditText) findViewById(R.id.user_conpass);
        referralField = (EditText) findViewById(R.id.user_refferal);
        // appId and modelKey are read once here and reused by every click, unlike the values read
        // inside the click handler.
        appId = progressHelper.textKey;
        signupButton = (Button) findViewById(R.id.btn_signup);

        // serverUrl is the base address that SignUpTask puts in front of the registration path.
        serverUrl = prefs.getDec();
        modelKey = model.getModelKey();

        privacyCheckBox = (CheckBox) findViewById(R.id.check_privacy);
        privacyTitle = (TextView) findViewById(R.id.txt_privacy);

        // Set custom font
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "georgia.ttf");
        usernameField.setTypeface(customFont);
        mobileField.setTypeface(customFont);
        passwordField.setTypeface(customFont);
        confirmPasswordField.setTypeface(customFont);
        referralField.setTypeface(customFont);
        privacyTitle.setTypeface(customFont);

        // Format privacy policy text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            privacyTitle.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            privacyTitle.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>"));
        }

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameValue = usernameField.getText().toString();
                mobileValue = mobileField.getText().toString();
                passwordValue = passwordField.getText().toString();
                confirmPasswordValue = confirmPasswordField.getText().toString();
                referralValue = referralField.getText().toString();
                // Device values and the nonce are refreshed on each click, so a retried sign-up
                // sends a new nonce.
                deviceModel = android.os.Build.MODEL;
                appKey = ResourceKeys.getRegKey();
                deviceCode = resourceKeys.tosKey;
                androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                requestNonce = UUID.randomUUID().toString();
                String combinedKeys = deviceCode + modelKey;

                tokenValue = prefs.getImDevice();
                sessionKey = prefs.getMyImId();
                // signupPayload is appId, the mobile number, deviceCode and modelKey joined in
                // that order; SignUpTask appends appKey before hashing it.
                signupPayload = appId + mobileValue + combinedKeys;

                if (validateInput().equalsIgnoreCase("true")) {
                    // The loading dialog is shown here and hidden only in onPostExecute, so it
                    // stays up for the whole request.
                    if (apiClient.isNetworkAvailable()) {
                        progressHelper.show();
                        new SignUpTask().execute();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "network is not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Runs the sign-up request off the main thread and reports the result on it; responseBody
     * carries the reply from doInBackground to onPostExecute.
     */
    public class SignUpTask extends AsyncTask<Void, Void, Void> {

        String responseBody = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String hashedValue = prefs.hashString(signupPayload + appKey);
            // The hash is wrapped with one random character before it and two after, each drawn
            // from the characters of this click's UUID nonce, so the sent value is three
            // characters longer than the hash.
            encryptedPayload = randomString(1, requestNonce) + hashedValue + randomString(2, requestNonce);

            // The ten arguments must stay in the order of the placeholders in
            // ApiConstants.updateFormat. The third one is always sent empty.
            responseBody = apiClient.postRequest(serverUrl + ApiConstants.registrationUrl,
                    String.format(ApiConstants.updateFormat, usernameValue, mobileValue, "", passwordValue, deviceModel, referralValue, encryptedPayload, tokenValue, androidId, sessionKey));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHelper.hide();
            try {
                // A null or empty response shows nothing. A body that cannot be read, or that
                // lacks "Success", throws and shows that it could not be read.
                if (responseBody != null && !responseBody.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String success = jsonObject.getString("Success");
                    // On "true" the message uses optString, so a missing Message gives an empty
                    // toast and the screen still closes. In the other branch, getString throws on
                    // a missing Message and the catch shows the read-error toast.
                    if (success.equalsIgnoreCase("true")) {
                        Toast.makeText(RegistrationActivity.this, "" + jsonObject.optString("Message"), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(RegistrationActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(RegistrationActivity.this, "could not read the server response", Toast.LENGTH_LONG).show();
            }
        }
    }
}
