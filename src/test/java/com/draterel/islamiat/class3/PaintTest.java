/*
 * Tests the three ways of painting on a page. PaintWorkActivity draws on a page opened from the
 * textbook viewer, with undo, redo and save back into that page's file. PaintFragment saves off
 * the main thread and pops itself, or shows an error and stays when the book folder can't be made.
 * PaintActivity saves the page shown to a fixed storage file and tells
 * new_viewpager_activity.listener, but only on success. Ink is detected by the green channel at
 * (50,50).
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.divyanshu.draw.widget.DrawView;
import com.draterel.islamiat.class3.New_Activities.PaintWorkActivity;
import com.draterel.islamiat.class3.New_Activities.new_viewpager_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.gallery.PaintFragment;
import app.gallery.PreferencesHelper;
import app.gallery.TextbookConfig;
import chapter.HelpDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {

    /**
     * Sends down at (10,10), then move and up at (100,100), drawing a diagonal through (50,50),
     * the pixel that green reads. All three events share one timestamp.
     */
    private static void stroke(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** How green the pixel is: the drawn pages are yellow, the pen is red. */
    private static int green(Bitmap bitmap) {
        // Shifting right by 8 drops the blue byte, and the mask keeps green in 0 to 255. For
        // example, 0xFFFFFF00 gives 255, while pure red gives 0; hence the tests use below 150 for
        // ink and above 200 for a clean page.
        return (bitmap.getPixel(50, 50) >> 8) & 0xFF;
    }

    @Test
    public void paintWorkActivityDrawsUndoesRedoesAndSavesThePage() throws Exception {
        new_viewpager_activity viewer = ViewerTest.openChapterThree().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        viewer.findViewById(R.id.paint).performClick();
        // Under Robolectric the click only records the intent, so the test builds the activity
        // from it.
        Intent paint = shadowOf(viewer).getNextStartedActivity();
        PaintWorkActivity activity = Robolectric.buildActivity(PaintWorkActivity.class, paint).setup().get();

        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        // The neutral button is "never show again"; idling lets its listener store the flag.
        help.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PreferencesHelper(activity).getFlag("NEVER_SHOW_AGAIN"));

        DrawView drawView = activity.findViewById(R.id.drawing1);
        stroke(drawView);
        assertTrue(green(drawView.getBitmap()) < 150);
        activity.findViewById(R.id.menu_item_undo).performClick();
        // Undo removes the stroke, so the page's own color shows again at (50,50).
        assertTrue(green(drawView.getBitmap()) > 200);
        activity.findViewById(R.id.menu_item_reundo).performClick();
        assertTrue(green(drawView.getBitmap()) < 150);

        activity.findViewById(R.id.save).performClick();
        // Save writes the drawing back into chp_03/page_00, the file the viewer showed.
        assertTrue(green(BitmapFactory.decodeFile(ViewerTest.pageFile(activity, "chp_03", "page_00").getPath())) < 150);
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the viewer's pager shows the edited page.
        assertTrue(green(ViewerTest.shownPage(pager)) < 150);

        PaintWorkActivity again = Robolectric.buildActivity(PaintWorkActivity.class, paint).setup().get();
        // With the flag set no new help dialog appears, so the latest dialog is still the first
        // one, closed by its button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        again.findViewById(R.id.btnback1).performClick();
        Dialog askSave = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Save Page ?", ((TextView) askSave.findViewById(R.id.dialog_message)).getText());
        // The negative answer finishes the activity without saving.
        askSave.findViewById(R.id.dialog_negative).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void paintFragmentSavesThePageAndPopsItself() throws Exception {
        new_viewpager_activity viewer = ViewerTest.openChapterThree().get();
        File page = ViewerTest.pageFile(viewer, "chp_03", "page_01");
        long before = page.length();
        // This uses the platform fragment manager, not the support one; index 1 and the name
        // page_01 match the file that was read.
        viewer.getFragmentManager().beginTransaction()
                .add(android.R.id.content, PaintFragment.newInstance(BitmapFactory.decodeFile(page.getPath()), 1, "page_01", "chp_03"))
                .addToBackStack(null).commit();
        // Running the pending transaction makes the fragment's views exist before the canvas is
        // looked up.
        viewer.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);

        View canvas = viewer.findViewById(R.id.canvas);
        stroke(canvas);
        canvas.getRootView().findViewById(R.id.save).performClick();
        // The save runs off the main thread, and the fragment pops itself when done, which empties
        // the back stack.
        Hosts.until(() -> viewer.getFragmentManager().getBackStackEntryCount() == 0);
        // The changed length shows that the file was rewritten.
        assertNotEquals(before, page.length());
        assertTrue(green(BitmapFactory.decodeFile(page.getPath())) < 150);

        // the book folder can't be made: the error shows and the fragment stays
        assertTrue(new File(page.getParentFile().getParentFile(), "chp_09").createNewFile());
        viewer.getFragmentManager().beginTransaction()
                .add(android.R.id.content, PaintFragment.newInstance(BitmapFactory.decodeFile(page.getPath()), 1, "page_01", "chp_09"))
                .addToBackStack(null).commit();
        viewer.getFragmentManager().executePendingTransactions();
        // Recording the count first lets the wait detect a new toast rather than an older one.
        int toasts = ShadowToast.shownToastCount();
        viewer.findViewById(R.id.save).performClick();
        Hosts.until(() -> ShadowToast.shownToastCount() > toasts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
        // One entry remains on the back stack: the failing fragment stayed.
        assertEquals(1, viewer.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void paintActivitySavesTheShownPageAndTellsTheListener() throws Exception {
        // Writes an 80x80 solid green JPEG as p3.jpg in the external folder, which PaintActivity
        // loads through the path extra p3.
        File page = new File(Environment.getExternalStorageDirectory(), TextbookConfig.folderName + "/p3.jpg");
        page.getParentFile().mkdirs();
        Bitmap drawn = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(page)) {
            drawn.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A one-slot array lets the lambda store what the listener received.
        String[] saved = new String[1];
        new_viewpager_activity.listener = (position, path) -> saved[0] = position + ":" + path;
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("path", "p3").putExtra("no", "3");
        PaintActivity activity = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        // The image loads asynchronously, so the test waits for a drawable.
        Hosts.until(() -> ((android.widget.ImageView) activity.findViewById(R.id.imageView2)).getDrawable() != null);

        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // The output name is languageName, then _page_, then the no extra, then .jpg; "3" gives a
        // name ending in _page_3.jpg, whatever the input path.
        File written = new File(TextbookConfig.storageDir, TextbookConfig.languageName + "_page_3.jpg");
        assertTrue(written.length() > 0);
        // The listener receives the no extra as the position and the path extra, giving "3:p3".
        assertEquals("3:p3", saved[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());

        // the page file can't be written: the error shows and the listener isn't told
        assertTrue(new File(TextbookConfig.storageDir, TextbookConfig.languageName + "_page_4.jpg").mkdirs());
        PaintActivity failing = Robolectric.buildActivity(PaintActivity.class, intent.putExtra("no", "4")).setup().get();
        shadowOf(failing).clickMenuItem(R.id.menu_save);
        // "3:p3" is unchanged, so the listener was not called for the failed save.
        assertEquals("3:p3", saved[0]);
        assertEquals("Error while saving", ShadowToast.getTextOfLatestToast());
    }
}
