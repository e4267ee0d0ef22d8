package abc.speech.totext.converter.com.common;

import android.support.v4.app.ab;
import android.util.Log;

import com.onesignal.af;
import com.onesignal.s;

import java.math.BigInteger;

public class NotificationExtenderExample extends s {

    @Override
    protected boolean a(af notification) {
        s.a override = new s.a();
        override.a = new ab.e() {
            @Override
            public ab.d a(ab.d notifBuilder) {
                // BigInteger parses the hex text because it exceeds Integer.MAX_VALUE; intValue
                // keeps the low 32 bits, giving a negative int.
                return notifBuilder.e(new BigInteger("FFFF0000", 16).intValue());
            }
        };

        Log.d("OneSignalExample", "Notification displayed with id: " + a(override).a);
        return true;
    }
}
