// Stand-in for the OneSignal Android SDK written for this project (only the members the app calls).
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
