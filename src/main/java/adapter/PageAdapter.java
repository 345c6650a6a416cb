/*
 * Builds one ImageView page per chapter item for a ViewPager by decoding <folder>/<name>.jpg each
 * time a page is instantiated, and removes that view when the pager destroys it. The view itself
 * serves as the page key, so isViewFromObject compares by identity. getItemPosition answers
 * POSITION_NONE for every page, so notifyDataSetChanged makes the pager drop and rebuild all
 * pages, reading the files again.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;

import chapter.ChapterItem;

/**
 * The pages of a book: folder/<name>.jpg of each item, read again on notifyDataSetChanged
 */
public class PageAdapter extends PagerAdapter {

    private final Context context;
    private final int layoutId;
    private final ArrayList<ChapterItem> items;
    private final File folder;

    public PageAdapter(Context context, int layoutId, ArrayList<ChapterItem> items, File folder, String bookName) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.folder = folder;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = (ImageView) LayoutInflater.from(context).inflate(layoutId, container, false);
        // BitmapFactory.decodeFile gives null for a missing or undecodable file, which leaves the
        // page blank instead of throwing.
        page.setImageBitmap(BitmapFactory.decodeFile(new File(folder, items.get(position).getName() + ".jpg").getPath()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
