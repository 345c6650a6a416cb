/*
 * Loads pictures with ImageQuery and shows them in a two-column grid through AlbumAdapter.
 * showFragment adds a fragment into the album container and onto the back stack, so Back removes
 * it.
 */
package com.draterel.islamiat.class3.util;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draterel.islamiat.class3.R;

import java.util.List;

import app.gallery.AlbumAdapter;
import app.gallery.ImageQuery;
import app.gallery.MediaItem;

/**
 * The saved pictures in a grid
 */
public class MyAlbum extends AppCompatActivity {

    private List<MediaItem> items;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        items = new ImageQuery(this).loadImages();
        albumAdapter = new AlbumAdapter(items, this, false, false);
        RecyclerView albumGrid = findViewById(R.id.album_grid);
        albumGrid.setLayoutManager(new GridLayoutManager(this, 2));
        albumGrid.setAdapter(albumAdapter);
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.album_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Removes the entry from the list handed to the adapter, then reports only that position so
     * later rows shift up. A position outside the list makes remove throw.
     */
    public void removeItem(int position) {
        items.remove(position);
        albumAdapter.notifyItemRemoved(position);
    }
}
