/*
 * Drives the saved-images screen against real JPEG files written into the folder it lists,
 * covering ordering, deletion, sharing and wallpaper through its confirmation dialogs. Each test
 * writes its files before opening the screen, and every row action goes through tap, which clicks
 * a row button, answers the dialog that click raised, then drains the main looper.
 */
package abc.speech.totext.converter.com;

import abc.speech.totext.converter.com.config.AppInfo;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * Folder under external storage named by AppInfo.appTitle; image() writes here, and the
     * screen's list is expected to come from it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppInfo.appTitle);
    private MyCreation screen;

    /**
     * Writes a 40×20 solid blue JPEG at quality 90, so code that decodes the file gets a real
     * bitmap. The result of mkdirs is ignored because the folder already exists after the first
     * call.
     */
    private File image(String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private GridView open() {
        screen = Robolectric.buildActivity(MyCreation.class).setup().get();
        GridView grid = screen.findViewById(R.id.grid_creation);
        // Runs work the screen queued on the main looper during setup before the test reads the
        // grid's adapter or children.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private void tap(GridView grid, int position, int button, int answer) {
        grid.getChildAt(position).findViewById(button).performClick();
        // The latest alert dialog is the one the click just opened, so each tap answers its own
        // prompt. Idling afterwards lets the chosen action take effect before the asserts run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheSavedJpegsNewestFirstAndDeletesAfterYes() throws IOException {
        File older = image("20240101_100000.jpeg");
        File newer = image("20240102_100000.jpeg");
        new File(folder, "notes.txt").createNewFile();
        GridView grid = open();
        // Three files exist but only the two JPEGs are counted.
        assertEquals(2, grid.getAdapter().getCount());

        tap(grid, 0, R.id.imgDelete, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(newer.exists());

        // Deleting row 0 removes the newer file and keeps the older one, which shows the list is
        // newest first.
        tap(grid, 0, R.id.imgDelete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());

        // With one row left no toast was shown; removing the last one empties the grid and brings
        // up the empty-state toast.
        tap(grid, 0, R.id.imgDelete, DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertEquals(0, grid.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutImagesItSaysSo() {
        assertEquals(0, open().getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndSetAsWallpaperWorkAfterYes() throws IOException {
        image("20240101_100000.jpeg");
        GridView grid = open();

        tap(grid, 0, R.id.imgShare, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Speech To Text Converter"));

        tap(grid, 0, R.id.imgSetAs, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        tap(grid, 0, R.id.imgSetAs, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
