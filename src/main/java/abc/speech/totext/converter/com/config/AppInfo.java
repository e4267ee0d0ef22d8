/*
 * Holds app-wide static values: a title, a default name, and an image path and bitmap that live as
 * long as the process. loadStatus builds a Preferences and returns its statusValue snapshot.
 */
package abc.speech.totext.converter.com.config;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.Preferences;

import android.content.Context;
import android.graphics.Bitmap;

public class AppInfo {

    public static String appTitle = "Speech to Text Converter";

    public static String savedImagePath;

    public static String defaultName = "Jordan";

    public static Bitmap savedBitmap;

    public Preferences prefs;

    public String loadStatus(Context context) {
            prefs = new Preferences(context);
            return prefs.statusValue;
    }

    public String getSpeechLabel(Context context) {
        return context.getResources().getString(R.string.spky);
    }

}
