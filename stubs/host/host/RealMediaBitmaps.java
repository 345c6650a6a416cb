/* Host part for runs and tests: Robolectric's own shadow of MediaStore.Images.Media answers getBitmap with a blank
 * 100x100 picture. This shadow, named in robolectric.properties, replaces it and shadows nothing, so Android's own
 * getBitmap decodes the real file with native graphics. */
package host;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmaps {
}
