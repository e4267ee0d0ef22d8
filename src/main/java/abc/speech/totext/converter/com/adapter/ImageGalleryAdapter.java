/*
 * Backs an AdapterView of image file paths. Each row shows a Glide thumbnail and three buttons
 * that, after a Yes/No dialog, share the image, set it as wallpaper, or delete the file. The
 * imagePaths list is the caller's list kept by reference. Deleting removes entries from it
 * directly and refreshes the view, so positions shift afterwards.
 */
package abc.speech.totext.converter.com.adapter;

import abc.speech.totext.converter.com.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
    private Activity activity;
    SparseBooleanArray selectedItems;
    ArrayList<String> imagePaths;


    public ImageGalleryAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        // The sparse array's initial capacity is sized to the number of paths at construction.
        selectedItems = new SparseBooleanArray(imagePaths.size());
    }



    /**
     * Decodes the file at full size as ARGB_8888 and installs it as the system wallpaper. It
     * suggests half the screen size; for example, a 1080x1920 display suggests 540x960. An
     * IOException from the wallpaper manager shows "Wallpaper not set". The label parameter is not
     * read.
     */
    private void setWallpaper(String label, String imageUrl) {



        WallpaperManager wm = WallpaperManager.getInstance(activity);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, options);
            wm.setBitmap(bitmap);
            wm.suggestDesiredDimensions(width / 2, height / 2);

            Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The file is scanned first so the media scanner supplies a Uri for it. The share chooser is
     * built only inside the scan callback, with the message as text and that Uri as the stream.
     */
    public void shareImage(final String message, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareImage = new Intent(Intent.ACTION_SEND);
                shareImage.setType("image/*");
                shareImage.putExtra(android.content.Intent.EXTRA_TEXT, message);
                shareImage.putExtra(Intent.EXTRA_STREAM, uri);
                shareImage.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(shareImage, "Share Image"));
            }
        });
    }


    @Override
    public int getCount() {
        return imagePaths.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the path at that position.
     */
    @Override
    public Object getItem(int myPosition) {
        return myPosition;
    }

    @Override
    public long getItemId(int myPosition) {
        return myPosition;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        GalleryViewHolder holder;

        // A row is inflated only when no view is offered for reuse. The holder is kept in the
        // view's tag so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_gallery, parent, false);
            holder = new GalleryViewHolder();
            holder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
            holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) view.findViewById(R.id.imgShare);
            holder.imgSetAs = (ImageView) view.findViewById(R.id.imgSetAs);
            view.setTag(holder);
        }
        else {
            holder = (GalleryViewHolder) view.getTag();
        }


        // Listeners are set again on every getView call. This replaces the listeners left by a
        // recycled row's earlier position, so each button acts on the position the row now shows.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Share");
                alertDialogBuilder
                        .setMessage("Do You Want to Share ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new ConfirmListener())
                        .setNegativeButton("No", new CancelListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            class ConfirmListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The path is read from imagePaths when Yes is tapped, not when the row was
                    // bound.
                    shareImage("Speech To Text Converter \n Created By : https://play.google.com/store/apps/details?id=abc.speech.totext.converter.com",imagePaths.get(position));

                }
            }

            class CancelListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

        });
        holder.imgSetAs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Set As");
                alertDialogBuilder
                        .setMessage("Do You Want to Set As Wallpaper ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new ConfirmListener())
                        .setNegativeButton("No", new CancelListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            class ConfirmListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The same fixed label is passed every time.
                    setWallpaper("Diversity",imagePaths.get(position));

                }
            }

            class CancelListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }

        });


        holder.imgDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Delete");
                alertDialogBuilder
                        .setMessage("Do You Want to Delete ?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new ConfirmListener())
                        .setNegativeButton("No", new CancelListener());
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

            class ConfirmListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The file is deleted only when it exists, but the path is removed in every
                    // case, so a missing file also leaves the list.
                    File file = new File(imagePaths.get(position));
                    if (file.exists()) {
                        file.delete();
                    }
                    imagePaths.remove(position);
                    // The refresh redraws every row with the shifted positions and rebinds the
                    // listeners to match.
                    ImageGalleryAdapter.this.notifyDataSetChanged();
                    // The toast is the only feedback when the last image is removed.
                    if (imagePaths.size() == 0) {

                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();

                    }
                }
            }

            class CancelListener implements  DialogInterface.OnClickListener{
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }
        });
        // The thumbnail is center-cropped to fill the icon's bounds.
        Glide.with(activity).load(imagePaths.get(position)).centerCrop().into(holder.imgIcon);
        System.gc();
        return view;
    }


    /**
     * Caches the four views of one row so that recycled rows reuse them.
     */
    static class GalleryViewHolder {
        ImageView imgIcon, imgDelete, imgShare, imgSetAs;
    }
}
