/*
 * Holds one MediaStore image row: id, title, file path and display name. The loader fills it
 * through setters, and only the path and display name can be read back.
 */
package app.gallery;

public class MediaItem {

    String id;
    String title;
    String path;
    String displayName;

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }
}
