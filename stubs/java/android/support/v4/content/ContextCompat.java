// Stand-in for the Android support library (support-v4) written for this project (only the members the app calls).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23, unlike support-v4.
        return context.checkSelfPermission(permission);
    }
}
