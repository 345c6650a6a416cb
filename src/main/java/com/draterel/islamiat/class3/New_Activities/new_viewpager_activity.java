/*
 * Shows one book's chapter pages in a right-to-left ViewPager, reading the book name, resume flag,
 * chapter/page bundle and position from the launching Intent, and loading the page list from
 * ChapterUtils into a PageAdapter backed by a per-book image folder. Unless the "isPurchased"
 * preference is true, a banner and an interstitial are loaded, and the interstitial is shown on
 * back press before the activity leaves. The share button captures a layout to the MediaStore and
 * sends it, and the paint button opens PaintWorkActivity with the current page's image file. A
 * static listener lets onPageSaved update a page's path and refresh the adapter. The current pager
 * item and chapter number are written through PreferencesHelper in onDestroy.
 */
package com.draterel.islamiat.class3.New_Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import chapter.ChapterItem;
import chapter.ChapterUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.draterel.islamiat.class3.R;

import app.gallery.OnPageSavedListener;
import app.gallery.PreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import adapter.PageAdapter;

public class new_viewpager_activity extends AppCompatActivity implements OnPageSavedListener {

    private ViewPager viewPager;
    private String bookName = "";
    /**
     * When true the pager opens at pageNumber, otherwise at item 0.
     */
    private boolean resumeFlag = false;
    private Bundle argsBundle = null;
    SharedPreferences prefs;
    /**
     * position comes from the "position" extra and is the key passed to ChapterUtils.getTitle, not
     * a pager index.
     */
    private int chapterNumber = 0, pageNumber = 0, position = 0;
    private String pageTitle = "";
    private TextView shareButton, bookNameView, paintButton, subjectNameView;
    ImageView backButton;
    private boolean created;
    /**
     * Starts as pageNumber and then follows the index reported by onPageScrolled; the paint button
     * uses it to pick the entry in chapterImages.
     */
    int currentPage;

    private ArrayList<ChapterItem> pageImages, chapterImages;
    /**
     * Holds the most recently created instance, assigned in onCreate, so onPageSaved can be
     * reached without an activity reference.
     */
    public static OnPageSavedListener listener;
    PageAdapter pagerAdapter;
    /**
     * Null when no ad is loaded, after it has been shown or failed, or after hideAdContainer;
     * onBackPressed uses null to skip the ad.
     */
    public InterstitialAd interstitialAd;
    public FrameLayout adContainer;
    File imageFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout is mirrored.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        setContentView(R.layout.activity_new_viewpager_activity);
        // This preferences file holds the "isPurchased" flag read by isPurchased().
        prefs = getSharedPreferences("removeAdsPref", MODE_PRIVATE);
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so bookName can become null despite its
        // "" default.
        if (intent!=null){
            bookName = intent.getStringExtra("name");
            resumeFlag = intent.getBooleanExtra("isresume", false);
            argsBundle = intent.getBundleExtra("bundle");
            position = intent.getIntExtra("position",0);
            Log.v("Position", "Position "+position);

        }
        Log.v("BOOKACTIVITY", "onCreate: OnResume value -> " + resumeFlag);
        if (argsBundle != null) {
            chapterNumber = argsBundle.getInt("chapNum");
            Log.v("BOOKACTIVITY", "onCreate: chap number in fragment -> " + chapterNumber);
        }
        // A pageNum of 0 counts as absent, e.g. a bundle with only chapNum=3 gives pageNumber =
        // ChapterUtils.getStartPage(3) and pageTitle = bookName; pageTitle is only set in this
        // branch.
        if (argsBundle != null && argsBundle.getInt("pageNum") != 0) {
            pageNumber = argsBundle.getInt("pageNum");
            Log.v("BOOKACTIVITY", "onCreate: resumepage number in fragment -> " + pageNumber);
        }
        else {
            pageNumber = ChapterUtils.getStartPage(chapterNumber);
            pageTitle=bookName;
        }

        Log.v("BOOKACTIVITY", "onCreate: Fragment page and chap number outer side -> " + pageTitle + " AND " + pageNumber);
        Log.v("BOOKACTIVITY", "onCreate: IsResume Value is -> " + resumeFlag);
        listener = this;
        created = true;
        // adContainer must be found before the purchase check, because both the ad loaders and
        // hideAdContainer use it.
        adContainer = findViewById(R.id.adView2);
        if (!isPurchased()){
            loadBannerAd();
            loadInterstitialAd();
        }else {
            showPagerOnUiThread();
        }


        shareButton = findViewById(R.id.btnShare);
        bookNameView = findViewById(R.id.textBook);
        paintButton = findViewById(R.id.paint);
        subjectNameView = findViewById(R.id.subjectNameChap);
        backButton = findViewById(R.id.btnback);
        // if chapter number is 13, 14 or 15 then book name will disappear
        if (chapterNumber == 13 || chapterNumber == 14 || chapterNumber == 15){
            bookNameView.setVisibility(View.INVISIBLE);
        }
        backButton.setOnClickListener(view -> {
            onBackPressed();
        });
        

        chapterImages = new ArrayList<>();
        // onPageSaved later edits entries of this list and then notifies the adapter.
        chapterImages = ChapterUtils.getChapters(bookName);

        // App-specific external Downloads/<bookName>; the paint button rebuilds this same path to
        // find page images.
        imageFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + bookName);
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        Log.v("PageUtils", "onCreateView: Image List size in ViewPager -> " + pageImages);
        Log.v("File Access", "onCreateView: folder -> " + imageFolder);
        pagerAdapter = new PageAdapter(this, R.layout.fragment_image_view, chapterImages, imageFolder, bookName);
        viewPager = findViewById(R.id.viewPager);
        try {
            viewPager.setAdapter(pagerAdapter);
            currentPage = pageNumber;
            Log.v("case", "  current page -> " + pageNumber);

            // Without the resume flag the pager shows item 0 even though currentPage holds
            // pageNumber until onPageScrolled reports a position.
            if (resumeFlag) {
                viewPager.setCurrentItem(pageNumber, true);
            } else viewPager.setCurrentItem(0, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Fires repeatedly while scrolling; i becomes currentPage, but the title is looked
                // up from the fixed position extra, so it does not change from page to page.
                try {
                    pageTitle = ChapterUtils.getTitle(position);
                    currentPage = i;
                    Log.i("point", ""+position);
                    Log.v("case", "  current page -> " + pageTitle);
                    setTitleText(pageTitle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreenshot();
            }
        });
        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is expected at <folder>/<chapterName>.jpg; if getBitmap cannot open
                // it, the exception skips startActivity and its message is shown as a toast.
                try {
                    File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + bookName);
                    String chapterName = chapterImages.get(currentPage).getName();
                    File file = new File(folder + File.separator + chapterName + ".jpg");
                    Log.v("BOOKACTIVITY", "onOptionsItemSelected: File Path chapter name -> " + chapterName);
                    Uri fileUri = Uri.fromFile(file);
                    Log.i("paint uri", fileUri.toString());
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);

                    Intent intent = new Intent(new_viewpager_activity.this, PaintWorkActivity.class);
                    intent.putExtra("uri", fileUri.toString());
                    intent.putExtra("page", currentPage);
                    intent.putExtra("filePath", chapterName);
                    intent.putExtra("name", bookName);

                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(new_viewpager_activity.this, ex.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs after super.onDestroy, and any exception is discarded so teardown continues.
            saveResumeState();
        } catch (Exception ignored) {
        }
        Log.v("BOOKACTIVITY", "onDestroyView: ViewPagerActivity resumepage " + currentPage);
    }

    private void shareScreenshot() {
        // The button stays disabled until the handler below re-enables it 2000 ms later, whatever
        // the outcome, which blocks repeated taps.
        shareButton.setEnabled(false);
        try {
            // create bitmap screen capture
            ConstraintLayout v1 = findViewById(R.id.constScreenShotShare);
            Bitmap bitmap =captureView( v1);
            Uri uri = saveBitmapToUri(this, bitmap);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "This E-Card has been created by: " +"\n"+ "https://play.google.com/store/apps/details?id=com.draterel.islamiat.class3");

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("image/*");
            // Lets the receiving app read the MediaStore content URI.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sharingIntent);
        } catch (NullPointerException e) {
            Toast.makeText(this, "Your device is not compatible with this function " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            Toast.makeText(this, "Your device is not compatible with this function " + e.toString(), Toast.LENGTH_SHORT).show();
        }
        new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setEnabled(true);
                    }
                },
                2000);
    }

    Bitmap captureView(View view) {
        // The bitmap uses the view's laid-out size; a zero width or height makes createBitmap
        // throw, which shareScreenshot catches and reports as a toast.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background, or white when there is none, is painted first, so transparent areas are
        // not left without colour in the saved JPEG.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }



    /**
     * insertImage stores the bitmap with the title IMG_<current millis> and returns a content URI
     * string, or null if insertion fails; Uri.parse(null) then throws a NullPointerException,
     * which shareScreenshot's first catch handles.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,"IMG_" + System.currentTimeMillis(), null);
        return Uri.parse(path);
    }

    /**
     * Converts the screen width to dp for the adaptive banner, e.g. 1080 px at density 2.75 gives
     * 392.7, truncated to 392.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }
    /**
     * The network extra caps ad content at rating "G"; the callback stores the loaded ad or clears
     * the field so back press can fall through.
     */
    private void loadInterstitialAd() {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("max_ad_content_rating", "G");
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_int_chap_backpress), request, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("book", loadAdError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("book", "onAdLoaded");
            }
        });
    }
    /**
     * GONE removes the banner area from the layout, and clearing the interstitial makes back press
     * leave directly.
     */
    private void hideAdContainer() {
        adContainer.setVisibility(View.GONE);
        interstitialAd = null;
    }

    /**
     * The banner is built in code and added to adContainer; its size is set before loadAd, since
     * the SDK needs a size before loading.
     */
    private void loadBannerAd() {

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_pages));
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("admobAd", "onAdFailedToLoad: " + adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("admobAd", "onAdLoaded: ");

            }
        });
        adContainer.addView(adView);
        Bundle extraBundle = new Bundle();
        extraBundle.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extraBundle).build();
        adView.setAdSize(buildAdSize());
        adView.loadAd(adRequest);
    }
    /**
     * Stores the pager's current item rather than currentPage, plus the chapter number; failures
     * are ignored.
     */
    private void saveResumeState() {
        try {
            PreferencesHelper preferencesHelper = new PreferencesHelper(this);
            preferencesHelper.setNumber("pageNumber",viewPager.getCurrentItem());
            preferencesHelper.setNumber("chapNumber",chapterNumber);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onPageSaved(int Position,String Path) {
        Log.v("case","path in interface => "+"Position -> " +Position+" Path -> "+Path);
        ChapterItem chapterItem = chapterImages.get(Position);
        chapterItem.setPath(Path);
        chapterImages.set(Position,chapterItem);
        pagerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        // With a loaded ad, leaving is deferred to the callbacks: on dismissal the activity goes
        // back and a new ad is requested, and on a failure to show it goes back at once.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Calling the superclass implementation directly avoids re-entering this
                    // override, which would try to show the ad again.
                    new_viewpager_activity.super.onBackPressed();
                    loadInterstitialAd();
                }


                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialAd = null;
                    new_viewpager_activity.super.onBackPressed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                   // Clearing the field once shown means a later back press does not reuse the
                   // consumed ad.
                   interstitialAd = null;
                }

            });
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Defaults to false, so ads load until the flag is stored as true.
     */
    public boolean isPurchased() {
        return prefs.getBoolean("isPurchased", false);
    }

    /**
     * From onCreate this is already the UI thread, so runOnUiThread runs hideAdContainer
     * immediately.
     */
    public void showPagerOnUiThread() {
        runOnUiThread(() -> hideAdContainer());
    }
    public void setTitleText(String title) {
        subjectNameView.setText(title);
    }
}
