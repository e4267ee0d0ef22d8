package abc.speech.totext.converter.com.myactivities;

import abc.speech.totext.converter.com.R;
import abc.speech.totext.converter.com.common.ApiConstants;
import abc.speech.totext.converter.com.common.PackageAddedReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Install task screen. While it is open it registers PackageAddedReceiver for the system's
 * PACKAGE_ADDED broadcast, waits for the "Package_added" broadcast that receiver sends, reports
 * that package once, and a dialog closes the screen.
 */
public class InstallActivity extends TaskActivity {
    private boolean reported = false;
    private PackageAddedReceiver installReceiver = new PackageAddedReceiver();

    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reported flag stops a second report when more packages are installed while the
            // screen is open. If there is no network, the broadcast is dropped without setting the
            // flag, so a later install can still report.
            if (!reported && apiClient.isNetworkAvailable()) {
                reported = true;
                // setting_id 2 marks an install. The pkgName extra goes as the name, with install
                // "1".
                new TaskReport(ApiConstants.settingFormat3, 2, intent.getStringExtra("pkgName"), "1").execute();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_install, R.id.install_text, null);

        // The broadcast comes from this app only; from Android 13 on that must be declared.
        // System broadcasts such as PACKAGE_ADDED still reach a receiver that is not exported.
        IntentFilter filter = new IntentFilter("Package_added");
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED carries a package: URI, so without this scheme the filter matches no
        // broadcast.
        installFilter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(installReceiver, installFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(packageReceiver, filter);
            registerReceiver(installReceiver, installFilter);
        }
    }

    @Override
    protected void storeCount(String totalCount) {
        prefs.setSuccessInstall(totalCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(installReceiver);
    }
}
