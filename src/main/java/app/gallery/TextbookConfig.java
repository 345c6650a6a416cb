/*
 * Static settings for local storage and remote chapter downloads; builds each chapter's URL from
 * baseUrl, a chapter name and querySuffix.
 */
package app.gallery;

import android.os.Environment;

public class TextbookConfig {

    public static String folderName = ".Textbookenglish1";
    /**
     * Computed once when the class loads, so later changes to folderName do not update it.
     */
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";
    public static String languageName = "اردو";

    public static String host = "textbooks.example";
    public static String baseUrl = "https://" + host + "/api/Class_3_Textbooks/Islamiat_3_TextBook/";
    public static String querySuffix = "/?all=yes&c=YOUR_ACCESS_KEY";

    /**
     * Zero-based: index 2 gives baseUrl + "chp_03" + querySuffix; indexes outside 0 to 6 return an
     * empty string.
     */
    public static String getChapterUrl(int index) {
        String chapterPath = "";
        if (index == 0) {
            chapterPath = baseUrl + "chp_01" + querySuffix;
        } else if (index == 1) {
            chapterPath = baseUrl + "chp_02" + querySuffix;
        } else if (index == 2) {
            chapterPath = baseUrl + "chp_03" + querySuffix;
        } else if (index == 3) {
            chapterPath = baseUrl + "chp_04" + querySuffix;
        } else if (index == 4) {
            chapterPath = baseUrl + "chp_05" + querySuffix;
        }else if (index == 5) {
            chapterPath = baseUrl + "chp_06" + querySuffix;
        }else if (index == 6) {
            chapterPath = baseUrl + "chp_07" + querySuffix;
        }
        return chapterPath;
    }
}
