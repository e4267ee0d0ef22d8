// Stand-in for the OneSignal Android SDK written for this project (only the members the app calls).
package com.onesignal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

// Started with an intent whose extras "id", "title" and "body" describe the notification.
public abstract class NotificationExtenderService extends Service {

    private static int nextId = 1;

    private OSNotificationReceivedResult current;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OSNotificationPayload payload = new OSNotificationPayload();
        if (intent != null) {
            payload.notificationID = intent.getStringExtra("id");
            payload.title = intent.getStringExtra("title");
            payload.body = intent.getStringExtra("body");
        }
        current = new OSNotificationReceivedResult();
        current.payload = payload;
        onNotificationProcessing(current);
        stopSelf();
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setSmallIcon(android.R.drawable.ic_dialog_info);
        if (overrideSettings != null && overrideSettings.extender != null) {
            builder = overrideSettings.extender.extend(builder);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = nextId++;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }
}
