/*
 * Builds the chapter list at run time with one inflated row per entry in
 * ChapterUtils.chapterNames. Each row's textbook button opens the page viewer at page 0, and its
 * key-book button opens new_Activity; both pass the chapter's folder name. The resume button
 * reopens the viewer at the chapter and page stored by PreferencesHelper, and the album button
 * opens MyAlbum.
 */
package com.draterel.islamiat.class3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draterel.islamiat.class3.New_Activities.new_Activity;
import com.draterel.islamiat.class3.New_Activities.new_viewpager_activity;
import com.draterel.islamiat.class3.util.MyAlbum;

import app.gallery.PreferencesHelper;
import chapter.ChapterUtils;

/**
 * The chapter list: textbook and key book of each chapter, resume and the album
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout chapterList = findViewById(R.id.chapter_list);
        for (int i = 0; i < ChapterUtils.chapterNames.length; i++) {
            // A per-iteration copy, because the click lambdas need an effectively final value and
            // run long after the loop has ended.
            int chapter = i;
            View row = getLayoutInflater().inflate(R.layout.chapter_item, chapterList, false);
            ((TextView) row.findViewById(R.id.chapter_title)).setText(ChapterUtils.chapterNames[i]);
            row.findViewById(R.id.btn_textbook).setOnClickListener(v -> openTextbook(chapter, 0, false));
            row.findViewById(R.id.btn_keybook).setOnClickListener(v -> startActivity(new Intent(this, new_Activity.class)
                    .putExtra("name", folderName(chapter))
                    .putExtra("chap_Number", chapter)));
            chapterList.addView(row);
        }
        findViewById(R.id.btn_resume).setOnClickListener(v -> {
            PreferencesHelper preferencesHelper = new PreferencesHelper(this);
            openTextbook(preferencesHelper.getNumber("chapNumber"), preferencesHelper.getNumber("pageNumber"), true);
        });
        findViewById(R.id.btn_album).setOnClickListener(v -> startActivity(new Intent(this, MyAlbum.class)));
    }

    /**
     * Maps a zero-based chapter index to a two-digit folder name: 0 gives chp_01, and 9 gives
     * chp_10.
     */
    static String folderName(int chapter) {
        return String.format("chp_%02d", chapter + 1);
    }

    private void openTextbook(int chapter, int page, boolean resume) {
        // The chapter travels twice, as the position extra and again with the page inside this
        // bundle, and the resume flag tells the viewer which case it is.
        Bundle bundle = new Bundle();
        bundle.putInt("chapNum", chapter);
        bundle.putInt("pageNum", page);
        startActivity(new Intent(this, new_viewpager_activity.class)
                .putExtra("name", folderName(chapter))
                .putExtra("position", chapter)
                .putExtra("isresume", resume)
                .putExtra("bundle", bundle));
    }
}
