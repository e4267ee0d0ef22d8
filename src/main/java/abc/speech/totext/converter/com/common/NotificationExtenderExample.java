/*
 * Hooks into OneSignal's processing of each incoming push and displays the notification itself
 * with its accent color set to red. Returning true tells OneSignal the notification was handled,
 * so OneSignal does not display its own copy; the logged id is the Android notification id of the
 * one shown here.
 */
package abc.speech.totext.converter.com.common;

import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OverrideSettings override = new OverrideSettings();
        override.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder notifBuilder) {
                return notifBuilder.setColor(Color.RED);
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(override).androidNotificationId);
        return true;
    }
}
