/*
 * Lets the user draw over a page bitmap and save the result as a JPEG. newInstance stores the
 * bitmap, position, path and folder in static fields rather than in arguments, so every instance
 * uses the values from the latest call. onCreateView scales the bitmap to the screen and loads it
 * into the CanvasView with a red 8-pixel pen. The floating menu switches between pen and
 * highlighter and runs undo and redo. Saving writes the canvas off the main thread, then reports
 * the position and path to the listener held by new_viewpager_activity and pops the platform back
 * stack.
 */
package app.gallery;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.draterel.islamiat.class3.New_Activities.new_viewpager_activity;
import com.draterel.islamiat.class3.R;
import com.draterel.islamiat.class3.util.CanvasView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import chapter.HelpDialog;

public class PaintFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /************************************************************************************
     * Global Variables and Constants                                                   *
     ************************************************************************************/
    public OnPageSavedListener listener;
    private CanvasView canvas = null;

    /**
     * These static fields are shared by all instances and last as long as the process.
     */
    private static Bitmap sourceBitmap;
    private static int position;
    private static String imagePath;
    private static String folderName;

    ImageView backButton;
    ImageView saveButton;

    FloatingActionMenu menu;
    FloatingActionButton penButton;
    FloatingActionButton highlighterButton;
    FloatingActionButton undoButton;
    FloatingActionButton reundoButton;

    /************************************************************************************
     * Lifecycle Methods                                                                *
     ************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * This fragment contributes items to the options menu
         */
        setHasOptionsMenu(true);

        // UNSPECIFIED lets the system choose the orientation instead of keeping a fixed one.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, layout parameters declared on the layout's top element are not applied
        // against a parent.
        View rootView = inflater.inflate(R.layout.paint_fragment, null /* root */);

        canvas = rootView.findViewById(R.id.canvas);

        menu = rootView.findViewById(R.id.menu);


        backButton = rootView.findViewById(R.id.btnback);

        saveButton = rootView.findViewById(R.id.save);

        penButton = rootView.findViewById(R.id.menu_item_pen);
        highlighterButton = rootView.findViewById(R.id.menu_item_highlighter);
        undoButton = rootView.findViewById(R.id.menu_item_undo);
        reundoButton = rootView.findViewById(R.id.menu_item_reundo);


        // If sourceBitmap is null or scaling fails, the fragment pops itself off the back stack.
        // The rest of this method still runs and returns the view.
        try {
            int[] screenSize = getScreenSize();
            /**
             * Canvas has a fixed width and height, set the canvas bitmap
             * so the orientation does not change with the height and width of image
             */
            canvas.drawBitmap(Bitmap.createBitmap(scaleBitmap(sourceBitmap, screenSize[0], screenSize[1])));
            // These starting values match the pen case in onClick.
            canvas.setPaintStrokeWidth(8F);
            canvas.setPaintStrokeColor(Color.RED);
        } catch (Exception e) {
            /**
             * Pop the back stack if anything goes wrong
             */
            getActivity().getFragmentManager().popBackStack();
        }

        penButton.setOnClickListener(this);
        highlighterButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        reundoButton.setOnClickListener(this);

        // The help dialog appears unless the stored NEVER_SHOW_AGAIN flag reads true.
        if (!isNeverShowAgain()) {
            showHelpDialog();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new task.
                new SaveImageTask().execute();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }


    /************************************************************************************
     * UTILITY Method                                                                   *
     ************************************************************************************/

    private int[] getScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The height is reduced by 150 pixels. For example, a 1080x1920 display gives {1080,
        // 1770}.
        return new int[]{point.x, point.y - 150};
    }

    private Bitmap getCanvasBitmap(){
        return canvas.getBitmap();
    }

    private boolean isNeverShowAgain() {
        PreferencesHelper manager = new PreferencesHelper(getActivity());
        return manager.getFlag("NEVER_SHOW_AGAIN");
    }

    /**
     * The arguments bundle stays empty. A second call before the first fragment builds its view
     * replaces the bitmap, position, path and folder that fragment will use.
     */
    public static PaintFragment newInstance(Bitmap source, int index, String path, String category) {

        sourceBitmap = source;
        position = index;
        imagePath = path;
        folderName = category;

        Bundle args = new Bundle();
        PaintFragment paintFragment = new PaintFragment();
        paintFragment.setArguments(args);
        return paintFragment;
    }

    /**
     * The matrix scales each axis by its own factor. For example, 500x1000 to 1080x1770 gives 2.16
     * and 1.77. With filter set to false, pixels are sampled without smoothing.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {

        int bitMapWidth = bitmapToScale.getWidth();
        int bitMapHeight = bitmapToScale.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bitMapWidth,
                ((float) newHeight) / bitMapHeight);

        return Bitmap.createBitmap(bitmapToScale, 0, 0,
                bitMapWidth, bitMapHeight, matrix, false);
    }

    @Override
    public void onClick(View clickSource) {
        // The pen is opaque red at 8 pixels. The highlighter is green at 30 pixels with alpha
        // 0x21, about 13 percent of 255. -1 is opaque white as an ARGB colour.
        switch (clickSource.getId()) {
            case R.id.menu_item_pen:
                penButton.setColorPressed(-1);
                canvas.setPaintStrokeColor(Color.RED);
                canvas.setPaintStrokeWidth(8F);
                canvas.setOpacity(255);
                menu.close(true);
                break;
            case R.id.menu_item_highlighter:
                highlighterButton.setColorPressed(-1);
                canvas.setOpacity(0x21);
                canvas.setPaintStrokeWidth(30F);
                canvas.setPaintStrokeColor(Color.GREEN);
                menu.close(true);
                break;
            case R.id.menu:
                Toast.makeText(getActivity(), "click", Toast.LENGTH_LONG).show();
                menu.setMenuButtonColorPressedResId(-1);
                break;
            case R.id.menu_item_undo:
                undoButton.setColorPressed(-1);
                canvas.undo();
                break;
            case R.id.menu_item_reundo:
                reundoButton.setColorPressed(-1);
                canvas.redo();
                break;
        }
    }

    /**
     * Shows the help dialog
     */
    public void showHelpDialog() {
        HelpDialog helpDialog = new HelpDialog(getActivity());
        helpDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu before svmenu is inflated.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.svmenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // This menu item saves the same way as the save button.
        if (itemId == R.id.menu_save) {
            new SaveImageTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Every touch replaces the toggle listener, and returning false leaves the event
        // unconsumed. Because b is not checked, both opening and closing the menu set dimAmount
        // and add FLAG_DIM_BEHIND.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean b) {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.dimAmount = 0.75f;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        return false;
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground writes the file, and
     * onPostExecute dismisses the dialog and reports the result on the UI thread.
     */
    private class SaveImageTask extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog;
        boolean saved;

        @Override
        protected Void doInBackground(Void... voids) {

            File folder = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    File.separator + folderName);
            /**
             * Creating bitmap file path for save
             */
            File fileDst = new File(folder + File.separator + imagePath + ".jpg");

            // The folder must exist before the stream opens. Otherwise FileOutputStream throws and
            // saved stays false.
            if (folder.exists() == false) {
                // create the folder
                folder.mkdirs();
            }

            // AsyncTask makes this flag, set in the background, visible in onPostExecute.
            saved = false;
            try (FileOutputStream outStream = new FileOutputStream(fileDst)) {

                // Quality 100 keeps JPEG compression loss as small as possible.
                getCanvasBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                saved = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            if (saved == false) {
                Toast.makeText(getActivity(), "Error while saving", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(getActivity(), "Page Saved", Toast.LENGTH_SHORT).show();

            // The listener is read from the activity's static field only when the save has
            // succeeded. It receives the same position and path used for the file name.
            listener = new_viewpager_activity.listener;

            Log.i("path calling interface", imagePath);

            listener.onPageSaved(position, imagePath);

            //Finally pop the back stack
            getActivity().getFragmentManager().popBackStack();
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The indeterminate dialog shows a spinner until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Saving...", true);
            super.onPreExecute();
        }
    }

}
