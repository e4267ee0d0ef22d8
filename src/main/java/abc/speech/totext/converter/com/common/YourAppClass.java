package abc.speech.totext.converter.com.common;

import abc.speech.totext.converter.com.MainActivity;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.aa;
import com.onesignal.ab;
import com.onesignal.ad;
import com.onesignal.al;

import org.json.JSONObject;

public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Setup runs in Application.onCreate, which runs once per process before any activity, so
        // both handlers are registered before notifications arrive.
        al.b(this)
                .a(new ReceivedHandler())
                .a(new OpenedHandler())
                .a(al.l.Notification)
                .a(true)
                .a();
    }

    private class OpenedHandler implements al.j {
        @Override
        public void a(ad result) {
            ab.a actionType = result.b.a;
            // data is null when the notification carries no extra JSON. optString with a null
            // fallback returns null for missing keys, so openURL stays null in either case.
            JSONObject data = result.a.d.f;
            String launchUrl = result.a.d.k;
            String customKey;
            String openURL = null;

            if (data != null) {
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }

            if (actionType == ab.a.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.b.b);

                if (result.b.b.equals("id1"))
                    Log.i("OneSignalExample", "button id called: " + result.b.b);
                else
                    Log.i("OneSignalExample", "button id called: " + result.b.b);
            }
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // openURL may be null here and is still put, so MainActivity must accept a missing
            // value.
            intent.putExtra("openURL", openURL);
            Log.i("OneSignalExample", "openURL = " + openURL);
            startActivity(intent);
        }
    }

    /**
     * Only reads the received payload and logs it; it starts no activity.
     */
    private class ReceivedHandler implements al.k {
        @Override
        public void a(aa result) {
            JSONObject data = result.d.f;
            // Logs "-null" when the notification has no extra JSON.
            Log.e("json","-"+data);
            String notificationID = result.d.a;
            String title = result.d.d;
            String body = result.d.e;
            String smallIcon = result.d.g;
            String largeIcon = result.d.h;
            String bigPicture = result.d.i;
            String ledColor = result.d.j;
            String lockScreenVisibility = result.d.l;
            String groupKey = result.d.m;
            int priority = result.d.n;
            String fromProjectNumber = result.d.o;
            String groupMessage = result.d.p;
            String sound = result.d.r;
            String url = result.d.v;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);



            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }


        }
    }
}
