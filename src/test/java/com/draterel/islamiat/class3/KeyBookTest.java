/*
 * Tests the key-book viewer new_Activity on chapter three. Missing pages are fetched from a local
 * TextbookServer into a chp_03_keybook downloads folder. Being offline with no pages shows a
 * connection error dialog, and pages already on disk show without any network. The helpers build
 * the opening intent, cut the network and name that folder.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draterel.islamiat.class3.New_Activities.new_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import host.TextbookServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyBookTest {

    /**
     * Chapter three is the folder chp_03 with the zero-based number 2.
     */
    private static new_Activity openChapterThree() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), new_Activity.class)
                .putExtra("name", "chp_03").putExtra("chap_Number", 2);
        return Robolectric.buildActivity(new_Activity.class, intent).setup().get();
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow reports no connection when the active network is null.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static File keybook(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "chp_03_keybook");
    }

    @Test
    public void downloadsMissingPagesThenShowsThem() throws Exception {
        // The server offers three chapters of two pages each, and this test expects the two pages
        // of chapter three.
        TextbookServer server = Hosts.serve(3, 2);
        new_Activity activity = openChapterThree();
        // A dialog is already showing right after setup, before any page has arrived.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager gets an adapter only after the background download finishes, so the test waits
        // for it.
        Hosts.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        String[] pages = keybook(activity).list();
        Arrays.sort(pages);
        // Downloaded files are saved as image_NNN.jpg, whatever the server's own names are.
        assertArrayEquals(new String[]{"image_000.jpg", "image_001.jpg"}, pages);
        assertEquals(2, pager.getAdapter().getCount());
        // Matching one pixel shows that the pager displays the first downloaded file.
        assertEquals(BitmapFactory.decodeFile(new File(keybook(activity), "image_000.jpg").getPath()).getPixel(20, 20),
                ViewerTest.shownPage(pager).getPixel(20, 20));
        server.shutdown();
    }

    @Test
    public void offlineWithoutPagesShowsConnectionError() {
        goOffline();
        openChapterThree();
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Internet Connection Error", title.getText().toString());
    }

    @Test
    public void pagesAlreadyDownloadedShowAtOnce() throws Exception {
        goOffline();
        File downloads = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Draws pages straight into downloads and renames chp_03 to the key-book folder. The
        // activity therefore finds the server's names, page_00.jpg and page_01.jpg, rather than
        // image_NNN.
        TextbookServer.drawPages(downloads, 3, 2);
        assertTrue(new File(downloads, "chp_03").renameTo(keybook(RuntimeEnvironment.getApplication())));
        ViewPager pager = openChapterThree().findViewById(R.id.viewPager);
        // No background wait is needed: with the pages already on disk, idling the main looper is
        // enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getAdapter().getCount());
        File first = new File(keybook(RuntimeEnvironment.getApplication()), "page_00.jpg");
        assertEquals(BitmapFactory.decodeFile(first.getPath()).getPixel(20, 20), ViewerTest.shownPage(pager).getPixel(20, 20));
    }
}
