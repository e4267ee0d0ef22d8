package abc.speech.totext.converter.com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String pkn = "";
        try {

            // For a package: data URI, the scheme-specific part is the package name. Any
            // exception, such as missing data, leaves pkn as "".
            pkn = intent.getData().getEncodedSchemeSpecificPart();
        } catch (Exception ee) {
        }

        try {
            if (pkn == null && pkn == "") {
                String temp[] = intent.getData().toString().split(":");
                if (temp.length > 1) {
                    pkn = "" + temp[1];
                }
            }
        } catch (Exception ee) {
        }
        Intent intent1 = new Intent("Package_added");
        // The "" + prefix turns a null pkn into the text "null".
        intent1.putExtra("pkgName", "" + pkn);
        context.sendBroadcast(intent1);
    }
}
