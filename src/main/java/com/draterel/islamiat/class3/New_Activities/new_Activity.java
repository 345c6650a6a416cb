/*
 * Shows the pages of one chapter's key book in a right-to-left pager, downloading the page images
 * first when none are stored locally. onCreate reads the book name and chapter number, builds a
 * thread pool and calls selectChapter, which either builds the pager from local files, shows a
 * no-internet dialog, or starts a download. The download path sends a Volley request for the
 * chapter's JSON page list, submits one ImageDownloadTask per page to the pool, and counts their
 * replies in handleMessage. When the count reaches the total, handleMessage closes the progress
 * dialog and calls setUpScreen, which reloads the local files and builds the pager.
 * downloadedCount, totalCount and downloadFailed are shared between the Volley callback and
 * handleMessage.
 */
package com.draterel.islamiat.class3.New_Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import adapter.PageAdapter;

import chapter.Chapter;
import chapter.ChapterItem;
import chapter.ChapterUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.draterel.islamiat.class3.R;
import com.draterel.islamiat.class3.util.HackyViewPager;

import app.gallery.ImageDownloadTask;
import app.gallery.SubjectFileLoader;
import app.gallery.TextbookConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so each download task's Handler delivers its reply to handleMessage
 * on the thread that created the Handler.
 */
public class new_Activity extends AppCompatActivity implements Handler.Callback {
    private static final String TAG = "new_Activity";
    private HackyViewPager viewPager;
    TextView subjectNameView,textBookView;
    PageAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    SubjectFileLoader fileLoader;
    ThreadPoolExecutor executor;
    ImageView backButton;
    Context context;
    ArrayList<Chapter> chapters;
    File keybookDir;
    private ArrayList<ChapterItem> englishItems,keybookItems;
    String bookName="";
    Bundle extras=null;
    private int chapterNumber=0;
    private String chapterName="";
    Intent intent=null;
    /**
     * Built by fetchPageUrls, one URL per page in response order; index i here is the index passed
     * to the matching ImageDownloadTask.
     */
    private ArrayList<String> downloadUrls;
    /**
     * Replies received so far; reset to 0 once all pages are counted.
     */
    int downloadedCount = 0;
    public String category = "";
    /**
     * Set from downloadUrls.size() in the Volley response before any task is submitted, and used
     * as the divisor in handleMessage.
     */
    int totalCount = 0;
    /**
     * Set when any reply reports PAGE_FAILED; it only changes the final toast text.
     */
    boolean downloadFailed = false;



    /**
     * Reloads the stored page files for subjectname, publishes them through ChapterUtils and
     * builds the pager from them.
     */
    private void setUpScreen(String subjectname){

        Log.d("SetUpScreen", "SetUpScreen: name -->" + subjectname);
        englishItems = new ArrayList<>();
        englishItems = new SubjectFileLoader(this).loadSubjectFiles(subjectname);
        Log.d("SetUpScreen", "SetUpScreen: English List size -> " + englishItems.size());
        ChapterUtils.setItems(englishItems);
        ChapterUtils.setChapters(chapters);
        setupViewPager(subjectname);
    }

    /**
     * Reads the items back from ChapterUtils rather than taking a parameter, so setItems must run
     * first. Creates the subject folder under the app's external Downloads if missing, then hands
     * items, folder and bookName to PageAdapter and shows the first page.
     */
    private void setupViewPager(String subjectname) {
        keybookItems = new ArrayList<>();
        keybookItems = ChapterUtils.getItems();
        Log.d(TAG, "setViewPagerFragment: Keybook Data size -> " + keybookItems.size());
        Log.d(TAG, "onCreateView: Image List size in ViewPager -> " + keybookItems.size());
        keybookDir = new File(getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS), File.separator + subjectname);

        if (!keybookDir.exists()) {
            keybookDir.mkdirs();
        }
        pagerAdapter = new PageAdapter(this, R.layout.fragment_image_view, keybookItems,keybookDir,bookName);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setRtl(true);
        try {

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Horizontal bar with maximum 100, so handleMessage sets percentages.
     */
    private void showDownloadProgress() {
       progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Download in progress!");
        progressDialog.setMessage("Key book data is downloading for the first time only.");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }
    @Override
    public boolean handleMessage(@NonNull Message message) {
        Log.d(TAG, "handleMessage: Enter in handle massage category -> "+message.obj);
        Log.d(TAG, "handleMessage: total count inhandle message -> "+totalCount);
        Log.d(TAG, "handleMessage: currCount -> "+downloadedCount);
        // Every reply counts, failed or not, so the bar still reaches the end when some pages
        // fail.
        ++downloadedCount;
        if (message.what == ImageDownloadTask.PAGE_FAILED) {
            downloadFailed = true;
        }
        // downloadedCount/totalCount is integer division, so it stays 0 until every reply is
        // counted and the first branch runs until then. With totalCount 4: after 3 replies 3/4 is
        // 0 and progress becomes (int)(300.0f)/4 = 75; after the fourth, 4/4*100 is 100 and the
        // else branch runs.
        if((downloadedCount/totalCount)*100 < 100.0f){
            progressDialog.setProgress((int) (downloadedCount*100.0f)/totalCount);
        }else{

            downloadedCount = 0;
            progressDialog.dismiss();
            Toast.makeText(this, downloadFailed ? "Internet Connection is week. Please retry again." : "Textbook data downloaded successfully", Toast.LENGTH_LONG).show();
            // message.obj is used as the subject folder name to load the downloaded files from.
            setUpScreen((String) message.obj);
        }

        return true;
    }

    /**
     * Runs fetchPageUrls off the main thread; the work it starts continues in Volley callbacks,
     * not in onPostExecute.
     */
    public class PageLoadTask extends AsyncTask<String, Void, List<String>[]> {

        @Override
        protected List<String>[] doInBackground(String... strings) {
            // Wraps the returned list in a one-element array to match the generic result type.
            return new List[]{fetchPageUrls(strings[0])};
        }

        @Override
        protected void onPostExecute(List<String>[] images) {
            super.onPostExecute(images);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Enqueues a Volley request and returns itemList at once; the list and downloadUrls are filled
     * later when onResponse runs, so the returned list may still be empty.
     */
    public ArrayList<String> fetchPageUrls(String url) {
        ArrayList<String>itemList = new ArrayList<>();
        downloadUrls = new ArrayList<>();
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                Log.d("","MAIN  Response " + response.toString());
                try {
                    String imagePath,mainName = "";
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = (JSONObject) response.get(i);
                        Log.d("",  "JsonObject" + jsonObject.toString());
                        // category is overwritten for each item, so after the loop it holds the
                        // last item's value.
                        category = jsonObject.getString("category");
                        imagePath = jsonObject.getString("page_file_path");
                        mainName = jsonObject.getString("name");
                        Log.i("JsonResponse", imagePath);
                        itemList.add(imagePath);
                        // Spaces in the page name become %20 for the URL path, for example "Page
                        // 1" becomes "Page%201".
                        mainName = mainName.replaceAll(" ","%20");
                        Log.d(TAG, "onResponse: Category Name: " + category + " Full Dress Image: " + imagePath+"Name : "+mainName);
                        // Category and name are joined with no separator, so any slash between
                        // them has to come from the category value.
                        String url = "https://"+ TextbookConfig.host+"/api/pages/" + category + mainName;
                        downloadUrls.add(url);
                    }
                    Log.d(TAG, "onResponse: Item size list -> " + itemList.size());
                    if(itemList.size()>0){
                        // Downloads start only when the response had at least one item, so
                        // totalCount is non-zero whenever tasks run.
                        totalCount=downloadUrls.size();
                        Log.d(TAG, "onResponse: Total COunt -> " + totalCount);
                        for (int i = 0;i<downloadUrls.size();i++){
                            // The folder name is the second "/"-separated segment of the last
                            // category plus "_keybook"; for "a/b/" that gives "b_keybook". A
                            // category with no "/" throws, and the catch below closes the dialog
                            // and shows the retry toast. Each task gets its own Handler bound to
                            // this activity.
                            executor.execute(new ImageDownloadTask(i, downloadUrls.get(i),new Handler(new_Activity.this),category.split("/")[1]+"_keybook",context));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("json exception on load", "exception top");
                    progressDialog.dismiss();
                    Toast.makeText(new_Activity.this, "Internet Connection is week. Please retry again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // Network or server failure closes the progress dialog; no download is started.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("","json api exceptionError: " + error.getMessage());
                progressDialog.dismiss();
                Toast.makeText(new_Activity.this, "Internet Connection is week. Please retry again.", Toast.LENGTH_LONG).show();
            }
        });
        // A new request queue is created on each call.
        Volley.newRequestQueue(new_Activity.this).add(jsonRequest);
        Log.d("","json loaded list" + String.valueOf(itemList.size()));
        return itemList;
    }

    /**
     * Non-cancelable alert, so the Close button is the only way to dismiss it.
     */
    public void showNoInternetDialog(){
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Internet Connection Error")
                .setMessage("Please Check Your Internet Connection" +
                        "\n  .Turn On WIFI" +
                        "\n  .Turn On Mobile Data" +
                        "\n  .Try Again Later")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Looks for stored pages under name + "_keybook". With no pages and a network it starts the
     * download for the chapter URL of position; with no pages and no network it shows the offline
     * dialog; with stored pages it builds the pager directly, whatever the network state.
     */
    public void selectChapter(String name, int position) {
        Log.d(TAG, "selectChapter: In Select Chap name is -> "+name);
                englishItems = new ArrayList<>();

                fileLoader = new SubjectFileLoader(this);
                englishItems = fileLoader.loadSubjectFiles(name+"_keybook");

                Log.d(TAG, "Count English -> :" + englishItems.size());

                if (isNetworkAvailable() && englishItems.size()==0) {
                    showDownloadProgress();
                    PageLoadTask pageLoadTask = new PageLoadTask();
                    pageLoadTask.execute(TextbookConfig.getChapterUrl(position));
                } else {
                    if(!isNetworkAvailable() && englishItems.size()==0) {
                        showNoInternetDialog();
                    }
                    else if(englishItems.size()>0) {
                        ChapterUtils.setItems(englishItems);

                        ChapterUtils.setChapters(chapters);

                        setupViewPager(name+"_keybook");
                    }

                }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_);
        context=this;

        extras = getIntent().getExtras();
        intent=getIntent();
        subjectNameView=findViewById(R.id.subjectName);
    textBookView=findViewById(R.id.textBook);
        backButton = findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (intent != null){
            bookName=intent.getStringExtra("name");
            chapterNumber=intent.getIntExtra("chap_Number",0);
            Log.d(TAG, "onCreate: Name is -> "+bookName);
            Log.d(TAG, "onCreate: chapter number -> "+chapterNumber);
        }
        // Core and maximum pool size are both twice the core count, e.g. 8 threads on 4 cores; the
        // queue is unbounded, so extra tasks wait instead of being rejected.
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Lets idle core threads stop after the 60-second keep-alive.
        executor.allowCoreThreadTimeOut(true);
        // chapterNumber defaults to 0 when the extra is missing, so the first chapter name is
        // shown.
        chapterName = ChapterUtils.chapterNames[chapterNumber];
        subjectNameView.setText(chapterName);
        Log.d(TAG, "onCreate: Chap Name -> "+chapterName);
        // Tapping the textbook label also goes back.
        textBookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // bookName gives the local folder prefix and chapterNumber selects the chapter URL for a
        // download.
        selectChapter(bookName,chapterNumber);
    }
}
