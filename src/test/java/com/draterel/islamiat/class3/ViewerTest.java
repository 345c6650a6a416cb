/*
 * Robolectric test with native graphics that runs the chapter viewer on pages drawn into the app's
 * Downloads folder. It checks the page count, the title and the shown picture. It then checks that
 * the share button sends a screenshot of the right size, that a page rewritten on disk and
 * announced through the static listener is shown anew, and that leaving the viewer stores the page
 * and chapter numbers in preferences.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draterel.islamiat.class3.New_Activities.new_viewpager_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.gallery.PreferencesHelper;
import chapter.ChapterUtils;
import host.MediaStoreProvider;
import host.TextbookServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /** Starts the app, puts two drawn pages into Downloads/chp_01..chp_03 and opens chapter 3's textbook. */
    static ActivityController<new_viewpager_activity> openChapterThree() throws Exception {
        ParentActivity parent = ParentActivityTest.launch();
        // Three chapters of two pages each, page_00.jpg and page_01.jpg, so chp_03 exists and a
        // count of 2 is expected.
        TextbookServer.drawPages(parent.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 3, 2);
        Bundle bundle = new Bundle();
        // chapNum indexes ChapterUtils.chapterNames; the test expects index 2 in the title and 2
        // as the stored chapter number.
        bundle.putInt("chapNum", 2);
        Intent intent = new Intent(parent, new_viewpager_activity.class)
                .putExtra("name", "chp_03").putExtra("position", 2).putExtra("bundle", bundle);
        ActivityController<new_viewpager_activity> controller = Robolectric.buildActivity(new_viewpager_activity.class, intent).setup();
        // Runs what the activity posted to the main looper during setup, so the pager is filled
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The picture of the page the pager shows. */
    static Bitmap shownPage(ViewPager pager) {
        // ViewPager also keeps neighbouring pages as children, so the shown one is the child whose
        // left edge equals the scroll offset: with pages W wide, page 1 sits at left W.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                // Every child is assumed to be an ImageView holding a BitmapDrawable; anything
                // else throws ClassCastException.
                return ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap();
            }
        }
        throw new AssertionError("no page shown");
    }

    static File pageFile(android.content.Context context, String book, String page) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), book + "/" + page + ".jpg");
    }

    @Test
    public void showsPagesSharesScreenshotReloadsSavedPageAndKeepsResumeState() throws Exception {
        // Registers MediaStoreProvider under the media authority before the viewer starts, so
        // media-store content URIs resolve in this test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ActivityController<new_viewpager_activity> controller = openChapterThree();
        new_viewpager_activity viewer = controller.get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(ChapterUtils.chapterNames[2], ((TextView) viewer.findViewById(R.id.subjectNameChap)).getText());
        File first = pageFile(viewer, "chp_03", "page_00");
        Bitmap drawn = BitmapFactory.decodeFile(first.getPath());
        // Pixel (20,20) lies in the plain fill, well above the text drawn at y 160, so it shows
        // only the page colour.
        assertEquals(drawn.getPixel(20, 20), shownPage(pager).getPixel(20, 20));

        viewer.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        View screen = viewer.findViewById(R.id.constScreenShotShare);
        // The image is read back through the URI sent with the intent, and its size must match the
        // screenshot view's.
        try (InputStream in = viewer.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))) {
            Bitmap screenshot = BitmapFactory.decodeStream(in);
            assertEquals(screen.getWidth(), screenshot.getWidth());
            assertEquals(screen.getHeight(), screenshot.getHeight());
        }

        // The drawn fill for chapter 3, page 0 is rgb(255, 250, 140), far from this blue, so the
        // pixel changes only if the viewer rereads the file.
        Bitmap painted = Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888);
        painted.eraseColor(0xFF0000FF);
        try (FileOutputStream out = new FileOutputStream(first)) {
            painted.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        new_viewpager_activity.listener.onPageSaved(0, "page_00");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(drawn.getPixel(20, 20), shownPage(pager).getPixel(20, 20));

        // false skips the scroll animation, so page 1 is current at once.
        pager.setCurrentItem(1, false);
        viewer.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFinishing());
        controller.pause().stop().destroy();
        PreferencesHelper preferencesHelper = new PreferencesHelper(viewer);
        // 1 is the page moved to above, and 2 is the chapNum given in openChapterThree.
        assertEquals(1, preferencesHelper.getNumber("pageNumber"));
        assertEquals(2, preferencesHelper.getNumber("chapNumber"));

        // started without the bundle extra: the chapter still opens
        Intent plain = new Intent(viewer, new_viewpager_activity.class).putExtra("name", "chp_01");
        // chp_01 holds two pages because openChapterThree drew chapters 1 to 3.
        ViewPager pages = Robolectric.buildActivity(new_viewpager_activity.class, plain).setup().get().findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
    }
}
