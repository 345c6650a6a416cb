/*
 * Lists the files in Download/<category> under the app's external files directory and wraps each
 * formatted file name in a ChapterItem. The list comes back sorted case-insensitively by name. If
 * the folder is not a directory, the list is empty.
 */
package app.gallery;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import chapter.ChapterItem;
import xc.FileNameUtils;

/**
 * This class fetches Subject files from the downloads directory
 */
public class SubjectFileLoader {

    private int counter = 0;
    ArrayList<String> names = new ArrayList<>();
    ArrayList<ChapterItem> items;
    private Context context;

    public SubjectFileLoader(Context context) {
        this.context = context;
    }

    File[] files;

    /**
     * fetch Subject files from the given category folder
     * @param categoryName folder name inside the downloads directory
     * @return a file list
     */
    public ArrayList<ChapterItem> loadSubjectFiles(String categoryName) {

        items = new ArrayList<>();

        File searchFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + categoryName);

        // A missing category folder skips the loop and returns an empty list.
        if (searchFile.isDirectory()) {

            files = searchFile.listFiles();

            for (int m = 0; m < files.length; m++) {

                ChapterItem chapterItem = new ChapterItem();

                String fileName = FileNameUtils.formatFileName(files[m].getName());

                chapterItem.setName(fileName);
                items.add(chapterItem);

                try{
                    // The list is re-sorted after each add, so it is in name order once the loop
                    // ends. If the sort throws, the list keeps its current order.
                    Collections.sort(items, new ItemNameComparator());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return items;

    }

    public class ItemNameComparator implements Comparator<ChapterItem> {
        @Override
        public int compare(ChapterItem a, ChapterItem b) {
            // Comparison goes character by character, ignoring case. For example, "page10" sorts
            // before "Page2" because '1' comes before '2'.
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }
}
