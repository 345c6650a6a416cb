/*
 * Shows one image full screen with delete, share and back buttons. The path and list position
 * arrive as fragment arguments under the keys "ImagePath" and "postion", the same keys the album
 * adapter writes when an item is clicked. The image is drawn from its file URI, while a separate
 * downsampled bitmap is decoded only for sharing. Deleting removes the MediaStore row, asks the
 * scanner to recheck the path, tells the host activity to drop the entry at the position, and then
 * goes back. The host activity is cast to MyAlbum, so it must be one.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draterel.islamiat.class3.R;
import com.draterel.islamiat.class3.util.MyAlbum;
import com.draterel.islamiat.class3.util.TouchImageView;

import java.io.File;

/**
 * Detail fragment for an image, with delete and share actions
 */
public class ImageDetailFragment extends Fragment {

    Button deleteButton;
    Button shareButton;
    Button backButton;

    String imagePath;
    TouchImageView imageView;

    Bitmap bitmap;

    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the argument is absent, a fixed fallback path is used and no file is found for it.
        imagePath = getArguments().getString("ImagePath", "nothing/valuese/are/more");
        position = getArguments().getInt("postion", 0);

        Log.i("image_info", imagePath + " " + position);

        View viewCreate = inflater.inflate(R.layout.share_delete_layout, container, false);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder reduces each dimension by the sample factor, so memory stays small. This
        // reduced copy is the one the share button publishes, not the full-size file.
        options.inSampleSize=3;
        bitmap = BitmapFactory.decodeFile(imagePath,options);

        deleteButton = viewCreate.findViewById(R.id.delete_press);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the index row whose DATA column equals the file's absolute path. Only
                // that row is deleted here.
                deleteFromMediaStore(getActivity(), new File(imagePath));

                // Asks the media scanner to look at the path again so the index matches the file's
                // current state. The callback only logs the result.
                MediaScannerConnection.scanFile(getActivity(), new String[]{imagePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

                /**
                 * Delete the Image from the Adapter
                 */
                ((MyAlbum) getActivity()).removeItem(position);
                // This runs after the host has removed the entry, so the previous screen shows the
                // list without it.
                getActivity().onBackPressed();

            }
        });

        shareButton = viewCreate.findViewById(R.id.share_press);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inserts the reduced bitmap as a new MediaStore image and returns its content URI
                // as a string, or null on failure. A share therefore sends a fresh copy, not the
                // original file.
                String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "MyImage", null);
                if (path == null) {
                    Toast.makeText(getActivity(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return;
                }

                Uri uri = Uri.parse(path);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser lets the user pick which app receives the image/jpeg stream.
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });

        backButton = viewCreate.findViewById(R.id.back_press);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        imageView = viewCreate.findViewById(R.id.image_events);
        // The viewer loads the full file from its path, independently of the sampled bitmap above.
        imageView.setImageURI(Uri.parse(imagePath));


        return viewCreate;
    }

    /**
     * Static so it can be called with any Context that has a content resolver. The count of
     * deleted rows is not used.
     */
    public static void deleteFromMediaStore(Context activity, File
            file) {
        activity.getContentResolver().delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}
        );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
