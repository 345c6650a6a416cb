/*
 * Lets the user draw over one page image and save the result as a JPEG. onCreate reads the page
 * index, file name and folder name from the launching intent into static fields, loads the image
 * at the given URI as the drawing background and wires the tool buttons. Both save paths, the save
 * button and the back button's confirm dialog, write the DrawView bitmap to the app's external
 * Downloads folder, report the page to the listener held by new_viewpager_activity, and then close
 * the activity. The floating menu switches between pen and highlighter settings.
 */
package com.draterel.islamiat.class3.New_Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import chapter.HelpDialog;

import com.divyanshu.draw.widget.DrawView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.draterel.islamiat.class3.R;

import app.gallery.OnPageSavedListener;
import app.gallery.PreferencesHelper;

import dialogs.DialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaintWorkActivity extends AppCompatActivity  {
    /**
     * Drawing surface; its bitmap is what both save paths write out.
     */
    private DrawView drawView;
    ImageView backButton;
    TextView saveButton;
    Context context;
    static ImageButton undoButton,redoButton;
    public FrameLayout banner;
    DialogBuilder dialog;
    FloatingActionButton penButton,highlighterButton;

    private FloatingActionMenu menu;
    /**
     * Static copies of the intent extras, set in onCreate and read by both save paths, so a later
     * instance overwrites the values of an earlier one.
     */
    private static int pageIndex;
    private static String filePath;

    /**
     * Taken from new_viewpager_activity.listener just before each callback rather than once at
     * start.
     */
    public OnPageSavedListener pageSaveListener;

    /**
     * Returns the DrawView's current bitmap, which both save paths compress to JPEG.
     */
    private Bitmap getDrawingBitmap() {
        return drawView.getBitmap();
    }

    /**
     * Page image read in onCreate; stays null if loading throws IOException.
     */
    Bitmap background;
    boolean permissionChecked;
    private static String folderName;

    /**
     * True once the "NEVER_SHOW_AGAIN" preference flag is set, in which case onCreate skips the
     * tutorial.
     */
    private boolean isHintDismissed() {
        PreferencesHelper preferencesHelper = new PreferencesHelper(this);
        return preferencesHelper.getFlag("NEVER_SHOW_AGAIN");
    }

    /**
     * Asks before leaving: Yes saves and finishes, No goes back without writing a file.
     */
    public void showSaveDialog(){

        dialog=new DialogBuilder(this, DialogBuilder.Orientation.HORIZONTAL)
                .setHeaderColor(R.color.colorPrimary)
                .setTitleColor(Color.BLACK)
                .setButtonTextColor(Color.WHITE)
                .setTitle("Alert!!!")
                .setMessage("Do you want to Save Page ?")
                .setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Target folder is the app's external Downloads folder plus
                            // folderName, created with any missing parents; the image goes to
                            // filePath + ".jpg" inside it, so an earlier save of the same page is
                            // overwritten.
                            File file = new File(context.getExternalFilesDir(
                                    Environment.DIRECTORY_DOWNLOADS), File.separator + folderName);
                            if (!file.exists()) file.mkdirs();
                            File fileimage = new File(file + File.separator +filePath + ".jpg");
                            try (FileOutputStream out = new FileOutputStream(fileimage)) {
                                // Quality 100 is the highest JPEG quality; try-with-resources
                                // closes the stream even when compress or the callback throws.
                                getDrawingBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                Toast.makeText(PaintWorkActivity.this, "Page Saved", Toast.LENGTH_SHORT).show();

                                pageSaveListener = new_viewpager_activity.listener;

                                Log.i("path calling interface",filePath);

                                // Tells the pager which page index now has a saved image at
                                // filePath. If the listener is null this throws a
                                // NullPointerException, which only the outer catch handles, so the
                                // file is written but finish and dismiss are skipped.
                                pageSaveListener.onPageSaved(pageIndex,filePath);


                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(PaintWorkActivity.this, "Error while saving", Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                return;
                            }
                            // Reached only after a successful write and callback.
                            PaintWorkActivity.this.finish();
                            dialog.dismiss();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.i("json exception on load", "exception top");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("Exception", "exception top");
                        }
                    }
                })
                .setNegativeButton("No", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining leaves through the normal back handling; nothing is saved.
                        PaintWorkActivity.this.onBackPressed();

                    }
                })
                .show();
    }

    @SuppressLint("RestrictedApi")
    public void setupPenTool(){
        drawView.setColor(Color.RED);
        drawView.setStrokeWidth(3f);

        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.setColor(Color.RED);
                drawView.setAlpha(200);
                drawView.setStrokeWidth(3);
                menu.close(true);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_work);

        banner=findViewById(R.id.paint_banner);
        penButton=findViewById(R.id.menu_item_pen);
        highlighterButton=findViewById(R.id.menu_item_highlighter);

        backButton=findViewById(R.id.btnback1);
            saveButton=findViewById(R.id.save);
            redoButton=findViewById(R.id.menu_item_reundo);
            undoButton=findViewById(R.id.menu_item_undo);
            menu= findViewById(R.id.menu);
        context = this;
        // pageIndex defaults to 0 when the extra is missing.
        pageIndex=getIntent().getIntExtra("page",0);
        filePath=getIntent().getStringExtra("filePath");
        folderName=getIntent().getStringExtra("name");

        String strUri =getIntent().getStringExtra("uri");

        Uri imageuri = Uri.parse(strUri);
        // On IOException the stack trace is printed and background stays null, which is then
        // passed to the DrawView.
        try {
             background = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageuri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        drawView = findViewById(R.id.drawing1);
        drawView.setBackground(background);

        // The tutorial shows on each launch until the never-show-again flag is set.
        if(!isHintDismissed()) {
            showTutorialDialog();
        }

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.redo();
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.undo();
            }
        });

        // Highlighter draws wide (25) green strokes with low alpha (40) so the page shows through.
        highlighterButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                drawView.setColor(Color.GREEN);
                drawView.setAlpha(40);
                drawView.setStrokeWidth(25);
                menu.close(true);
            }
        });

        // Back goes through the save prompt instead of leaving directly.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });
        // Saves without asking, writing the same file as the dialog's Yes path; an IOException
        // shows an error toast and returns before finish, so the user can retry.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawView.toggleEraser();

                    File file = new File(context.getExternalFilesDir(
                            Environment.DIRECTORY_DOWNLOADS), File.separator + folderName);
                    if(!file.exists()) file.mkdirs();
                    File fileimage = new File(file + File.separator +filePath + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(fileimage)) {
                        getDrawingBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        Toast.makeText(PaintWorkActivity.this, "Page Saved",Toast.LENGTH_SHORT).show();
                        pageSaveListener = new_viewpager_activity.listener;

                        Log.i("path calling interface",filePath);

                        pageSaveListener.onPageSaved(pageIndex,filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(PaintWorkActivity.this, "Error while saving", Toast.LENGTH_LONG).show();
                        return;
                    }

                PaintWorkActivity.this.finish();
            }
        });
        // Request code for the storage permission prompt; the request is asynchronous and onCreate
        // continues without waiting for the answer.
        int MY_REQUEST_CODE=112;

        permissionChecked=false;
        // ask for storage write access if not granted yet
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);

        }

        // Sets the default pen and installs the pen button's handler.
        setupPenTool();

    }

    /**
     * Displays HelpDialog; onCreate calls it only when the hint has not been dismissed.
     */
    public void showTutorialDialog(){
        HelpDialog helpDialog=new HelpDialog(this);
        helpDialog.show();
    }

}
