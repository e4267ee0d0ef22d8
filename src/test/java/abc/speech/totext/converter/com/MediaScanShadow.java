/*
 * Replaces MediaScannerConnection.scanFile under Robolectric, reporting every path as scanned at
 * once on the calling thread.
 */
package abc.speech.totext.converter.com;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** Completes each scan as the media scanner would; Robolectric's own shadow drops the callback. */
@Implements(MediaScannerConnection.class)
public class MediaScanShadow {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // Paths are reported in array order; a null listener turns the loop into a no-op, and a
        // null paths array throws NullPointerException here.
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
