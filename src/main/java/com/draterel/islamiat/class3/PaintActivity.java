/*
 * Shows one saved textbook page from external storage in a zoomable view and, when the user picks
 * Save, captures the on-screen layout as a JPEG. The page name and number arrive as intent extras
 * in onCreate and are kept in fields until the save item is chosen. Saving writes the file under
 * TextbookConfig.storageDir, asks the media scanner to index it, and reports the page to the
 * listener held in new_viewpager_activity before the activity closes.
 */
package com.draterel.islamiat.class3;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import app.gallery.OnPageSavedListener;
import app.gallery.TextbookConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import com.afollestad.materialdialogs.MaterialDialog;

import uk.co.senab.photoview.PhotoView;

public class PaintActivity extends ActivityManagePermission {

    PhotoView photoView;
    String path;
    String pageNumber;
    FrameLayout paintLayout;
    private MaterialDialog loadingDialog;


    /**
     * Builds the indeterminate, non-cancelable dialog once and reuses it later; if it is already
     * visible the early return stops show() from being called again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content("Loading data...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        } else if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * The file name comes from the page number alone, so saving the same page again overwrites the
     * earlier JPEG. On an IOException the method shows a toast and returns null before scanning or
     * notifying the listener. The listener receives the path argument passed in, not the written
     * file's path.
     */
    protected Uri saveBitmap(Bitmap bitmap, int page, String path) {

        // For example, page 3 gives languageName + "_page_3.jpg".
        String name = TextbookConfig.languageName + "_page_" + page + ".jpg";
        File directory = new File(TextbookConfig.storageDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name);
        Log.i("file path save", file.getAbsolutePath());
        try (OutputStream output = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error while saving", Toast.LENGTH_LONG).show();
            return null;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

      // Reads the listener from a static field of new_viewpager_activity each time, so that
      // activity must have set it before a save happens.
      pageCallback =  com.draterel.islamiat.class3.New_Activities.new_viewpager_activity.listener;
        Log.i("path calling interface", path);
        pageCallback.onPageSaved(page, path);

        return Uri.parse(file.getAbsolutePath());
    }
    public OnPageSavedListener pageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);
        photoView = findViewById(R.id.imageView2);
        // Both extras are read as strings; "no" is parsed to an int only when Save is chosen, so a
        // non-numeric value throws there.
        path = getIntent().getExtras().getString("path");
        pageNumber = getIntent().getExtras().getString("no");
        Log.i("paint path", path);

        File file = new File(Environment.getExternalStorageDirectory(),TextbookConfig.folderName);

        Uri uri = Uri.fromFile(new File(file + File.separator + path + ".jpg"));
        Log.i("paint uri", uri.toString());
        // Skipping both Glide caches makes the file be read again each time rather than served
        // from a cached copy of an earlier image.
        Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .into(photoView);
        paintLayout = findViewById(R.id.paintlayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.svmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_save) {
            showLoadingDialog();
            RelativeLayout relativeLayout = findViewById(R.id.btm);
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.buildDrawingCache();
            // The drawing cache of the btm layout is what gets saved, so anything drawn over the
            // page inside that layout ends up in the JPEG.
            saveBitmap(relativeLayout.getDrawingCache(), Integer.valueOf(pageNumber), path);
            loadingDialog.dismiss();
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
