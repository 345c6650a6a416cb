/*
 * Checks the chapter list in MainActivity. It expects seven rows titled from
 * ChapterUtils.chapterNames, and each row's textbook and key-book buttons start the matching
 * viewer with the chapter's folder name and zero-based index. Resume reopens the textbook at the
 * chapter and page saved in preferences, and the album button opens MyAlbum.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterel.islamiat.class3.New_Activities.new_Activity;
import com.draterel.islamiat.class3.New_Activities.new_viewpager_activity;
import com.draterel.islamiat.class3.util.MyAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.gallery.PreferencesHelper;
import chapter.ChapterUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void chaptersOpenTextbookKeyBookResumeAndAlbum() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup chapters = activity.findViewById(R.id.chapter_list);
        // There is one row per entry of chapterNames, which has seven entries.
        assertEquals(7, chapters.getChildCount());
        ViewGroup third = (ViewGroup) chapters.getChildAt(2);
        assertEquals(ChapterUtils.chapterNames[2], ((TextView) third.findViewById(R.id.chapter_title)).getText());

        third.findViewById(R.id.btn_textbook).performClick();
        Intent textbook = shadowOf(activity).getNextStartedActivity();
        assertEquals(new_viewpager_activity.class.getName(), textbook.getComponent().getClassName());
        // The folder name is chp_ plus the one-based chapter number in two digits, so index 2
        // gives chp_03.
        assertEquals("chp_03", textbook.getStringExtra("name"));
        assertEquals(2, textbook.getIntExtra("position", -1));
        assertEquals(2, textbook.getBundleExtra("bundle").getInt("chapNum"));
        // The default is true, so a missing extra would fail this check.
        assertFalse(textbook.getBooleanExtra("isresume", true));

        third.findViewById(R.id.btn_keybook).performClick();
        Intent keybook = shadowOf(activity).getNextStartedActivity();
        assertEquals(new_Activity.class.getName(), keybook.getComponent().getClassName());
        assertEquals("chp_03", keybook.getStringExtra("name"));
        assertEquals(2, keybook.getIntExtra("chap_Number", -1));

        // chapNumber 4 is zero-based, so resume targets chp_05, while pageNumber 3 passes through
        // unchanged as pageNum.
        new PreferencesHelper(activity).setNumber("chapNumber", 4);
        new PreferencesHelper(activity).setNumber("pageNumber", 3);
        activity.findViewById(R.id.btn_resume).performClick();
        Intent resume = shadowOf(activity).getNextStartedActivity();
        Bundle bundle = resume.getBundleExtra("bundle");
        assertEquals("chp_05", resume.getStringExtra("name"));
        assertTrue(resume.getBooleanExtra("isresume", false));
        assertEquals(4, bundle.getInt("chapNum"));
        assertEquals(3, bundle.getInt("pageNum"));

        activity.findViewById(R.id.btn_album).performClick();
        assertEquals(MyAlbum.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
