/*
 * Callback that receives a page position and its selected image path.
 */
package app.gallery;

public interface OnPageSavedListener {
    public void onPageSaved(int position, String selectedImagepath);
}
