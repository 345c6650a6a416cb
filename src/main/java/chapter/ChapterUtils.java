package chapter;

import com.draterel.islamiat.class3.ParentActivity;

import java.util.ArrayList;

import app.gallery.SubjectFileLoader;

/**
 * The chapters of the book and the pages of the chapter shown
 */
public class ChapterUtils {

    public static String[] chapterNames = {
            "القرآن الکریم",
            "ایمانیات و عبادات",
            "سیرت طیبہ",
            "اخلاق و آداب",
            "حسن معاملات و معاشرت",
            "ہدایت کے سرچشمے",
            "مشاہیر اسلام"
    };

    private static ArrayList<ChapterItem> items;
    private static ArrayList<Chapter> chapters;

    public static void setItems(ArrayList<ChapterItem> chapterItems) {
        items = chapterItems;
    }

    public static ArrayList<ChapterItem> getItems() {
        return items;
    }

    public static void setChapters(ArrayList<Chapter> chapterList) {
        chapters = chapterList;
    }

    /**
     * @param bookName folder of the pages inside the downloads directory
     * @return the pages in that folder
     */
    public static ArrayList<ChapterItem> getChapters(String bookName) {
        return new SubjectFileLoader(ParentActivity.getInstance()).loadSubjectFiles(bookName);
    }

    public static int getStartPage(int chapter) {
        return 0;
    }

    public static String getTitle(int position) {
        return chapterNames[position];
    }
}
