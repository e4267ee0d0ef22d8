// Stand-in for the OneSignal Android SDK written for this project (only the members the app calls).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
    public String smallIcon;
    public String largeIcon;
    public String bigPicture;
    public String ledColor;
    public String launchURL;
    public String lockScreenVisibility;
    public String groupKey;
    public int priority;
    public String fromProjectNumber;
    public String groupMessage;
    public String sound;
    public String url;
}
