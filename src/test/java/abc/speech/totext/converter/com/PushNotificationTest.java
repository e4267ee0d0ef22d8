/*
 * Exercises push handling: OneSignal.handleNotification for received and opened notifications, the
 * notification extender service, and the install screen's relay of added packages. Notifications
 * and actions are built by hand with just an ID, extra data and an action. Results are read from
 * Robolectric's log, started-activity, notification and broadcast records.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.common.NotificationExtenderExample;
import abc.speech.totext.converter.com.myactivities.InstallActivity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every notification gets the ID n-7, which the received log line echoes; data may be null, as
     * in the no-data cases.
     */
    private static OSNotification notification(JSONObject data) {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.notificationID = "n-7";
        notification.payload.additionalData = data;
        return notification;
    }

    private static OSNotificationAction action(OSNotificationAction.ActionType type, String id) {
        OSNotificationAction action = new OSNotificationAction();
        action.type = type;
        action.actionID = id;
        return action;
    }

    /**
     * Matches the exact message text, ignoring tag and level.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void receivedIsOnlyLoggedAndOpenedStartsHomeWithItsUrl() throws Exception {
        // A null action means received only: the notification is logged, but no activity is
        // started.
        OneSignal.handleNotification(notification(null), null);
        assertTrue(logged("NotificationID received: n-7"));
        assertNull(shadowOf(app).getNextStartedActivity());

        JSONObject data = new JSONObject().put("openURL", "https://example.com/news");
        OneSignal.handleNotification(notification(data), action(OSNotificationAction.ActionType.Opened, null));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://example.com/news", home.getStringExtra("openURL"));
        // Comparing the whole flag set means no flag besides these two may be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
    }

    @Test
    public void anOpenedButtonWithoutDataStillStartsHomeWithNoUrl() {
        OneSignal.handleNotification(notification(null), action(OSNotificationAction.ActionType.ActionTaken, "id1"));
        assertTrue(logged("button id called: id1"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasExtra("openURL"));
        assertNull(home.getStringExtra("openURL"));
    }

    @Test
    public void extenderPostsTheNotificationInRed() {
        Intent push = new Intent().putExtra("title", "Hello").putExtra("body", "New task");
        // Calls onStartCommand directly after create, with start ID 1, so the service never has to
        // be started through the system.
        Robolectric.buildService(NotificationExtenderExample.class).create().get().onStartCommand(push, 0, 1);

        // Takes the first posted notification; 0xFFFF0000 is opaque red in ARGB.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(0xFFFF0000, posted.color);
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New task", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPackageAddedWhileTheInstallScreenIsOpenIsAnnouncedByName() {
        Robolectric.buildActivity(InstallActivity.class).setup();
        // The scheme-specific part of the package: URI is the package name the relayed broadcast
        // must carry.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        // Idling delivers the queued broadcast to the receivers the open install screen
        // registered.
        shadowOf(Looper.getMainLooper()).idle();

        // Picks the app's own Package_added broadcast out of everything sent, including the system
        // broadcast above.
        Intent announced = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "Package_added".equals(sent.getAction())).findFirst().get();
        assertEquals("com.example.app", announced.getStringExtra("pkgName"));
    }
}
