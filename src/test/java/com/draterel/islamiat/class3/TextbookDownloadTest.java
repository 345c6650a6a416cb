/*
 * Tests the Start button on ParentActivity. With every chapter missing, it downloads all pages
 * from a local TextbookServer into one folder per chapter, counts progress, and opens MainActivity
 * exactly once. With pages present it skips downloading. A failed page list closes the download
 * dialog with a toast.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import host.TextbookServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextbookDownloadTest {

    /**
     * Launches the app, advances past the splash so the start button is visible, and taps it.
     */
    private static ParentActivity tapStart() {
        ParentActivity activity = ParentActivityTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        activity.findViewById(R.id.button_start).performClick();
        return activity;
    }

    @Test
    public void startDownloadsEveryPageThenOpensChapterListOnce() throws Exception {
        TextbookServer server = Hosts.serve(7, 2);
        ParentActivity activity = tapStart();
        // Seven chapters of two pages make 14 pages, and the test waits until the total and the
        // progress both reach 14.
        Hosts.until(() -> activity.downloadTotal == 14 && activity.downloadProgress == 14);
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        for (int chapter = 0; chapter < 7; chapter++) {
            // folderName maps each zero-based chapter index to its downloads folder.
            String[] pages = new File(downloads, MainActivity.folderName(chapter)).list();
            Arrays.sort(pages);
            assertArrayEquals(new String[]{"image_000.jpg", "image_001.jpg"}, pages);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A null second intent shows that the chapter list was started only once, though 14 pages
        // finished.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // pages present: Start shows the interstitial and then the chapter list, without downloading
        activity.findViewById(R.id.button_start).performClick();
        // Two seconds covers the interstitial before the chapter list opens, and progress staying
        // at 14 shows nothing was fetched again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(14, activity.downloadProgress);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        server.shutdown();
    }

    @Test
    public void failedPageListClosesDialogWithToast() throws Exception {
        // A server with no chapters makes the page-list step fail.
        TextbookServer server = Hosts.serve(0, 0);
        tapStart();
        Hosts.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internet Connection is week. Please retry again.", ShadowToast.getTextOfLatestToast());
        ProgressDialog downloadDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(downloadDialog.isShowing());
        server.shutdown();
    }
}
