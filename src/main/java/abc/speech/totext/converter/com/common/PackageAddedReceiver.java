package abc.speech.totext.converter.com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String packageName = "";
        try {

            // For a package: data URI, the scheme-specific part is the package name. Any
            // exception, such as missing data, leaves packageName as "".
            packageName = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception ee) {
        }

        try {
            if (packageName == null && packageName == "") {
                String temp[] = intent.getData().toString().split(":");
                if (temp.length > 1) {
                    packageName = "" + temp[1];
                }
            }
        } catch (Exception ee) {
        }
        Intent addedIntent = new Intent("Package_added");
        // The "" + prefix turns a null packageName into the text "null".
        addedIntent.putExtra("pkgName", "" + packageName);
        context.sendBroadcast(addedIntent);
    }
}
