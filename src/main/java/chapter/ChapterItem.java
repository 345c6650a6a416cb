package chapter;

/**
 * A page of a chapter: its file name without ".jpg"
 */
public class ChapterItem {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
