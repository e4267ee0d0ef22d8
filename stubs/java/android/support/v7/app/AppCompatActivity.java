// Stand-in for the Android support library (appcompat-v7) written for this project (only the members the app calls).
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Framework ActionBar, not appcompat's own type.
        return getActionBar();
    }
}
