/*
 * Robolectric test of the album screen. It seeds the media store with three JPEGs, two in the
 * subject folder and one elsewhere. It checks that MyAlbum lists only the subject images, opens a
 * detail fragment on click, shares and deletes from it, and shows a toast instead of sharing when
 * a file is gone. Each helper writes a real file and also inserts a matching row, so the test can
 * later remove only the file.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draterel.islamiat.class3.util.MyAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.gallery.ImageDetailFragment;
import app.gallery.ImageQuery;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /**
     * Writes a 60x60 JPEG under the app files directory. It registers the file's path and name as
     * an external image row, because the album lists rows while sharing needs the file on disk.
     */
    private static void addImage(String folder, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder + "/" + name);
        // Creates the folder on first use; the result is ignored because mkdirs returns false when
        // the folder already exists.
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * Counts every image row, subject or not, so the count reflects inserts and deletes made
     * anywhere.
     */
    private static int rows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listsSubjectImagesOpensDetailSharesAndDeletes() throws Exception {
        // MediaStoreProvider is registered under the media authority before any insert, so that
        // addImage's inserts reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addImage(ImageQuery.subjectFolder, "a_page_saved_with_a_very_long_name.jpg");
        addImage(ImageQuery.subjectFolder, "short.jpg");
        addImage("elsewhere", "other.jpg");
        MyAlbum album = Robolectric.buildActivity(MyAlbum.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_grid);
        // The count is two, not three, because other.jpg lies outside the subject folder.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The 38-character name is cut to its first 25 characters plus "..", while short.jpg shows
        // in full.
        assertEquals("a_page_saved_with_a_very_..", ((TextView) grid.getChildAt(0).findViewById(R.id.media_name)).getText());
        assertEquals("short.jpg", ((TextView) grid.getChildAt(1).findViewById(R.id.media_name)).getText());

        grid.getChildAt(1).performClick();
        // Idling lets the fragment transaction started by the click commit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(album.getSupportFragmentManager().findFragmentById(R.id.album_container) instanceof ImageDetailFragment);
        album.findViewById(R.id.share_press).performClick();
        // The started activity is a chooser, and the actual share intent rides in its
        // EXTRA_INTENT.
        Intent share = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // Three seeded rows plus one more added by the share step give four.
        assertEquals(4, rows());

        album.findViewById(R.id.delete_press).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete removes one row, leaves one grid item and takes the detail fragment away.
        assertEquals(3, rows());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNull(album.getSupportFragmentManager().findFragmentById(R.id.album_container));

        // a picture whose file is gone can't be shared: a toast instead of a crash
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), ImageQuery.subjectFolder + "/a_page_saved_with_a_very_long_name.jpg").delete());
        // After the deletion, child 0 is the long-named image whose file was just removed.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.share_press).performClick();
        assertNull(shadowOf(album).getNextStartedActivity());
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
    }
}
