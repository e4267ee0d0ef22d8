package abc.speech.totext.converter.com.common;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class NotificationExtenderExample extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OverrideSettings override = new OverrideSettings();
        override.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder notifBuilder) {
                // BigInteger parses the hex text because it exceeds Integer.MAX_VALUE; intValue
                // keeps the low 32 bits, giving a negative int.
                return notifBuilder.setColor(new BigInteger("FFFF0000", 16).intValue());
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(override).androidNotificationId);
        return true;
    }
}
