/*
 * Lists the MediaStore images whose file path contains a directory named by subjectFolder, and
 * turns each row into a MediaItem.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class ImageQuery {

    /**
     * Fetch images from the specific folder name
     * which folder contain all images
     */
    public static String subjectFolder = "textbookmath10";

    private Context context;
    private Cursor cursor;
    private int counter = 0;
    List<MediaItem> items;

    public ImageQuery(Context context) {
        this.context = context;
    }

    public List<MediaItem> loadImages() {

        String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};

        // The LIKE pattern "%/textbookmath10/%" matches that folder anywhere in the path, for
        // example ".../x/textbookmath10/p1.jpg". subjectFolder is static, so changing it affects
        // every later query.
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%/" + subjectFolder + "/%"}, null);

        items = new ArrayList<>();
        /**
         * Create a media item for each matching image
         */
        while (cursor.moveToNext()) {

            MediaItem mediaItem = new MediaItem();

            // The cursor indexes 0 to 3 follow the order of the columns array above.
            mediaItem.setId(cursor.getString(0));
            mediaItem.setTitle(cursor.getString(1));
            mediaItem.setPath(cursor.getString(2));
            mediaItem.setDisplayName(cursor.getString(3));
            items.add(mediaItem);

        }
        cursor.close();

        return this.items;

    }


}
