package xc;

public class FileNameUtils {

    /**
     * @return the page name: the file name without ".jpg"
     */
    public static String formatFileName(String fileName) {
        return fileName.replaceFirst("\\.jpg$", "");
    }
}
