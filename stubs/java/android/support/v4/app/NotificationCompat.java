// Stand-in for the Android support library (support-v4) written for this project (only the members the app calls).
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public interface Extender {
        Builder extend(Builder builder);
    }

    // Backed by the framework Notification.Builder.
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setColor(int color) {
            builder.setColor(color);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }
}
