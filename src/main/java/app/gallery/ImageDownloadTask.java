package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * This class provides ability to download Subject Images
 * and save those images in the volume
 */
public class ImageDownloadTask implements Runnable {

    /**
     * Page number of the message sent for a page that failed
     */
    public static final int PAGE_FAILED = -1;

    /**
     * Thread Variables
     */
    int pageIndex;
    Handler handler;
    String url;
    String category;
    Context context;

    public ImageDownloadTask(int pageIndex, String url, Handler handler, String category, Context context) {
        this.pageIndex = pageIndex;
        this.handler = handler;
        this.url = url;
        this.category = category;
        this.context = context;
    }

    /**
     * Downloads the bitmap from the given url, saves it and returns it
     * @param imageUrl address of the image
     * @return the bitMap
     */
    private Bitmap downloadBitmap(String imageUrl) throws IOException {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            try (InputStream in = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode; throwing turns that into the
            // failure message.
            if (bitmap == null) {
                throw new IOException("Not an image: " + imageUrl);
            }

            // Saving happens inside the download, so a save error also reports the page as failed.
            saveBitmap(bitmap, pageIndex);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return bitmap;
    }

    /**
     * Save the bitmap to the storage and return the uri
     * @param bitmap image to save
     * @param pageNumber number used in the file name
     * @return uri bitmap path
     */
    protected Uri saveBitmap(Bitmap bitmap, int pageNumber) throws IOException {
        // Zero-padded to three digits: page 7 gives image_007.jpg, page 1234 gives image_1234.jpg.
        String fname = String.format("image_%03d.jpg", pageNumber);

        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                File.separator + category);

        if (folder.exists() == false) {
            // create the folder
            folder.mkdirs();
        }

        File imageFile = new File(folder, fname);

        try (OutputStream out = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (IOException e) {
            // Removes a partly written file so a failed page leaves no truncated JPEG behind.
            imageFile.delete();
            throw e;
        }

        // The Uri holds a bare filesystem path with no scheme.
        return Uri.parse(imageFile.getAbsolutePath());
    }

    /**
     * send a message to the thread handler
     */
    public void sendMessage(int pageNumber, String status, String categoryName) {
        // The handler receives the page number in what and the category name in obj.
        Message msg = handler.obtainMessage(pageNumber, status);
        msg.obj = categoryName;
        msg.sendToTarget();
    }

    @Override
    public void run() {

        try {

            // Only spaces are percent-encoded; other characters pass through unchanged.
            String fixedUrl = url.replaceAll(" ", "%20");

            downloadBitmap(fixedUrl);

            sendMessage(pageIndex, "Thread Completed", category);

        } catch (OutOfMemoryError | Exception e) {
            sendMessage(PAGE_FAILED, "Thread Failed", category);
        }

    }

}
