/*
 * Shows a non-cancelable loading dialog built from the activity_loading layout in a transparent
 * style, and decodes a Base64 text held by Preferences. show must run before hide, since hide uses
 * the dialog and indicator that show assigns.
 */
package abc.speech.totext.converter.com.common;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.SplashScreenActivity;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.Window;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;

public class LoadingDialog {

    public Context context;
    AVLoadingIndicatorView indicator;
    public Dialog dialog;

    private Preferences prefs;

    public String splashKey = SplashScreenActivity.speechKey;

    public String textKey = "txt";

    public LoadingDialog(Context context) {
        this.context = context;
    }

    public String getLoadingText(Context context) {
        return context.getResources().getString(R.string.lg1);
    }

    public void show() {

        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_loading);

        indicator = new AVLoadingIndicatorView(context);

        // With cancel off, the back button does not close the dialog, so only hide removes it.
        dialog.setCancelable(false);
        dialog.show();
        indicator.show();

    }

    public void hide() {
        dialog.dismiss();
        indicator.hide();
    }

    /**
     * Takes encodedValue from a new Preferences, Base64-decodes it with DEFAULT flags and reads
     * the bytes as UTF-8; malformed Base64 makes decode throw IllegalArgumentException.
     */
    public String decodeStoredValue() {
        prefs = new Preferences(context);
        String encodedValue = prefs.encodedValue;
        byte[] data = Base64.decode(encodedValue, Base64.DEFAULT);
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

}
