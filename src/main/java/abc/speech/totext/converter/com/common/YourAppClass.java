/*
 * Starts OneSignal push handling when the application process is created and reacts to two events:
 * a notification arriving and the user opening one. Opening launches MainActivity and passes any
 * openURL value from the notification's additional data as an extra; arrival only logs payload
 * details. The handlers are inner classes so they can use the Application's context to start
 * activities.
 */
package abc.speech.totext.converter.com.common;

import abc.speech.totext.converter.com.MainActivity;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class YourAppClass extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Notification in-focus display shows pushes in the shade even while the app is in the
        // foreground, and unsubscribeWhenNotificationsAreDisabled(true) drops the subscription
        // when the user turns notifications off.
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new ReceivedHandler())
                .setNotificationOpenedHandler(new OpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    private class OpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String launchUrl = result.notification.payload.launchURL;
            String customKey;
            String openURL = null;

            if (data != null) {
                // optString with a null fallback returns null when the key is missing, which the
                // null checks below rely on.
                customKey = data.optString("customkey", null);
                openURL = data.optString("openURL", null);

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }

            // ActionTaken means a notification button was pressed rather than the body tapped;
            // actionID then names that button.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

                if (result.action.actionID.equals("id1"))
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                else
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
            }
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK is required to start an activity from the Application context;
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // openURL stays null when data is null or lacks the key, so MainActivity then gets a
            // null extra.
            intent.putExtra("openURL", openURL);
            Log.i("OneSignalExample", "openURL = " + openURL);
            startActivity(intent);
        }
    }

    private class ReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification result) {
            JSONObject data = result.payload.additionalData;
            // Prints "-null" when the payload carries no additional data.
            Log.e("json","-"+data);
            String notificationID = result.payload.notificationID;
            String title = result.payload.title;
            String body = result.payload.body;
            String smallIcon = result.payload.smallIcon;
            String largeIcon = result.payload.largeIcon;
            String bigPicture = result.payload.bigPicture;
            String ledColor = result.payload.ledColor;
            String lockScreenVisibility = result.payload.lockScreenVisibility;
            String groupKey = result.payload.groupKey;
            int priority = result.payload.priority;
            String fromProjectNumber = result.payload.fromProjectNumber;
            String groupMessage = result.payload.groupMessage;
            String sound = result.payload.sound;
            String url = result.payload.url;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);



            if (data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }


        }
    }
}
