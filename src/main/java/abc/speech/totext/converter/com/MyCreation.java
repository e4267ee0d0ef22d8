package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.adapter.ImageGalleryAdapter;
import abc.speech.totext.converter.com.config.AppInfo;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the images saved by the voice screen, newest first. Share, set as wallpaper and delete
 * are handled by ImageGalleryAdapter.
 */
public class MyCreation extends AppCompatActivity {
    private GridView creationGrid;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        creationGrid = (GridView) findViewById(R.id.grid_creation);

        // VoiceTypeActivity.saveBitmap writes each creation as a timestamped JPEG in this folder.
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppInfo.appTitle).listFiles();
        // listFiles returns null when the folder is missing or cannot be read. The grid then gets
        // an empty list.
        if (files != null) {
            // Files are sorted by path name in reverse. Because the names are timestamps in one
            // folder, this puts the newest first. A naming scheme that does not sort by time would
            // break this order.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                // Only the exact lower-case ".jpeg" suffix is kept, so ".jpg" and ".JPEG" files
                // are skipped.
                if (file.getName().endsWith(".jpeg")) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }
        if (imagePaths.size() == 0) {
            Toast.makeText(this, "No Image Found..", Toast.LENGTH_LONG).show();
        }
        creationGrid.setAdapter(new ImageGalleryAdapter(this, imagePaths));
    }
}
