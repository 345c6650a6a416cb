/*
 * Start screen of the app, which also owns the navigation drawer, the remove-ads purchase, an
 * interstitial ad and the in-app update check. onCreate reads the purchase flag from
 * SharedPreferences; an unpurchased user gets a billing connection whose product query fills
 * productDetails, plus an ad load, while a purchased user skips both. The start button either
 * downloads every chapter's pages, when any chapter folder is empty, or opens MainActivity,
 * through the ad when one is loaded. Downloading fetches one JSON page list per chapter with
 * Volley, queues an ImageDownloadTask per page on the thread pool, and counts the tasks' messages
 * in handleMessage to drive the progress dialog. The static container views and instance are set
 * in onCreate and read by static methods.
 */
package com.draterel.islamiat.class3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import cb.ExitDialog;
import cb.InfoDialog;
import cb.PolicyDialog;

import app.gallery.ImageDownloadTask;
import app.gallery.SubjectFileLoader;
import app.gallery.TextbookConfig;

import chapter.ChapterUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.common.collect.ImmutableList;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import za.MoreAppsFragment;

public class ParentActivity extends ActivityManagePermission
        implements View.OnClickListener, Handler.Callback {
    /**
     * Static so that showPolicyContainer and hidePolicyContainer can be called without an
     * instance; both stay null until onCreate assigns them.
     */
    public static FrameLayout policyContainer;
    public static ConstraintLayout constraintContainer;
    public static ArrayList<Object> listOne;
    public static ArrayList<Object> listTwo;
    public static ParentActivity instance;
    Activity activity;
    private ProgressDialog downloadDialog;
    ThreadPoolExecutor executor;
    private BillingClient billingClient;
    private ProductDetails productDetails;
    private Purchase purchase;
    LottieAnimationView loadingAnimation;
    SharedPreferences removeAdsPrefs;
    SharedPreferences.Editor removeAdsEditor;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    NavigationView navigationView;
    private LinearLayout btnStartLayout;
    private RelativeLayout loadingLayout;
    public InterstitialAd interstitialAd;
    SharedPreferences firstTimePrefs;
    SharedPreferences.Editor firstTimeEditor;
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Download counters shared between downloadTextbook, which resets them and sets the total, and
     * handleMessage, which increments progress and records failure.
     */
    int downloadProgress = 0;
    int downloadTotal = 0;
    boolean downloadFailed = false;

    // single purchase in app id
    public String removeAdsProductId = "remove_ads";

    /**
     * An OK result hands each purchase to handlePurchaseResult, and ITEM_ALREADY_OWNED marks the
     * item purchased straight away. Cancellation and other codes only log, leaving the stored flag
     * unchanged.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {

                    handlePurchaseResult(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                setPurchased(true);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.i("parentActivity", "onPurchasesUpdated: Purchase Canceled");
            } else {
                // Handle any other error codes.
                Log.i("parentActivity", "onPurchasesUpdated: Error");
            }
        }
    };

    /**
     * Replaces whatever is in policy_container and adds the change to the back stack, which
     * onBackPressed relies on to pop the fragment and restore the main layout.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.policy_container, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Persists the flag and then recreates the activity so onCreate runs again and takes the
     * purchased branch: no billing client, no ad, and the loading view is hidden.
     */
    private void setPurchased(Boolean aBoolean) {

        removeAdsEditor.putBoolean("isPurchased", aBoolean);
        removeAdsEditor.apply();
        recreate();
    }

    /**
     * Reads versionName from the package manager and shows it wrapped as "V(...)" in the drawer
     * header; a NameNotFoundException only prints a trace.
     */
    private void setVersionText() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            View hView = navigationView.getHeaderView(0);
            TextView versionText = hView.findViewById(R.id.txt_version_code);
            String Version = info.versionName;
            versionText.setText("V(" + Version + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.home_layout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both description strings use app_name; syncState after registering the listener makes
        // the toolbar icon match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public static void showPolicyContainer() {
        constraintContainer.setVisibility(View.GONE);
        policyContainer.setVisibility(View.VISIBLE);
    }


    public static void hidePolicyContainer() {
        constraintContainer.setVisibility(View.VISIBLE);
        policyContainer.setVisibility(View.GONE);
    }

    /**
     * Stores the purchase so onPurchaseComplete can acknowledge it; only PURCHASED counts, so a
     * pending purchase does nothing here. The work is posted to the UI thread because it shows a
     * toast and recreates the activity.
     */
    private void handlePurchaseResult(Purchase purchase) {
        this.purchase = purchase;
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            runOnUiThread(() -> onPurchaseComplete());
        }
    }

    public static ParentActivity getInstance() {
        return instance;
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged; the response is
     * only logged, with no retry on failure.
     */
    private void acknowledgePurchase(Purchase purchase) {
        Log.e("TAG_INAPP", "handlePurchase : $purchase");
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged())// not acknowledge
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        String debugMessage = billingResult.getDebugMessage();
                        Log.e("TAG_INAPP", "response code: " + responseCode);
                        Log.e("TAG_INAPP", "debugMessage : " + debugMessage);
                    }
                });
            }
        }
    }


    /**
     * Requests a G-rated interstitial. Success stores the ad in interstitialAd; failure sets it to
     * null, which makes the start button open MainActivity without an ad.
     */
    private void loadInterstitialAd() {

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_int_start), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError) {
                        Log.i("parent INT", loadAdError.getMessage());

                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded( InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("parentActivity", "onAdLoaded");

                    }
                });
    }

    /**
     * Acknowledges before setPurchased, because setPurchased recreates the activity.
     */
    private void onPurchaseComplete() {
        Toast.makeText(getApplicationContext(), "Purchase Complete", Toast.LENGTH_SHORT).show();
        acknowledgePurchase(purchase);
        setPurchased(true);
    }


    /**
     * Clearing interstitialAd here means the start button goes straight to MainActivity;
     * showStartButton calls this for users who have already bought ad removal.
     */
    private void hideLoadingView() {
        loadingAnimation.setVisibility(View.GONE);
        interstitialAd = null;
    }

    /**
     * Only an available update that allows the IMMEDIATE type starts the flow, with request code
     * 100; if the intent cannot be sent, the exception is ignored and the app keeps running.
     */
    private void startUpdateFlow(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, this, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).setAllowAssetPackDeletion(true).build(), 100);
            } catch (IntentSender.SendIntentException ignored) {

            }
        }
    }

    /**
     * billingClient is built only when the item is not purchased, so in that state the
     * NullPointerException is caught and the call does nothing.
     */
    public void launchBillingFlow() {

        try {

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build())).build();

            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (NullPointerException ignored) {

        }
    }


    /**
     * Shows MoreAppsFragment in the policy container and hides the main layout; onBackPressed
     * undoes both.
     */
    public void showMoreApps() {
        try {
            showFragment(new MoreAppsFragment());
            showPolicyContainer();
        } catch (ActivityNotFoundException ignored) {

        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
     */
    public void sendFeedback() {
        Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.setData(Uri.parse("mailto:" + "feedback@app.example"));
        Email.putExtra(Intent.EXTRA_SUBJECT, "App Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(Email, "Send Feedback"));
    }


    /**
     * Asks for the single in-app product whose id comes from the PRODUCT_ID_INAPP string and keeps
     * the first result for launchBillingFlow. An empty list is only logged, and productDetails
     * keeps its earlier value.
     */
    public void queryProductDetails() {
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(getResources().getString(R.string.PRODUCT_ID_INAPP))
                                .setProductType("inapp")
                                .build()
                        )
                ).build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,  List<ProductDetails> list) {

                if (!list.isEmpty()) {
                    ParentActivity.this.productDetails = list.get(0);
                    runOnUiThread(() -> logProductAvailable());
                } else {
                    Log.e("TAG", "onProductDetailsResponse: No products");
                }
            }

            private static void logProductAvailable() {
                Log.e("s", "queryProduct: sdkfjghdsfjkgfd      PRODUCT AVAILABLE");
            }
        });
    }

    /**
     * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException leads to
     * the web store URL for the same package.
     */
    public void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }
    }

    /**
     * The shared text is the share string followed directly by the store link, with no separator
     * added here.
     */
    public void shareApp() {
        String storeLink = "http://play.google.com/store/apps/details?id=" + getPackageName();
        Intent shearIntent = new Intent(Intent.ACTION_SEND);
        shearIntent.setType("text/plain");
        String shearBody = getResources().getString(R.string.shareSubject);
        String storeBody = getResources().getString(R.string.share) + storeLink;
        shearIntent.putExtra(Intent.EXTRA_SUBJECT, shearBody);
        shearIntent.putExtra(Intent.EXTRA_TEXT, storeBody);
        startActivity(Intent.createChooser(shearIntent, "Shearing Option"));
    }

    public void showPolicy() {
        PolicyDialog policyDialog = new PolicyDialog(this);
        policyDialog.show();
    }



    /**
     * Checks the chapters in order and stops at the first folder whose file list is empty. For
     * example, with 5 chapters and folder 1 empty, it returns true at i = 1 without reading
     * folders 2 to 4.
     */
    private boolean isTextbookMissing() {
        for (int i = 0; i < ChapterUtils.chapterNames.length; i++) {
            if (new SubjectFileLoader(this).loadSubjectFiles(MainActivity.folderName(i)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches every chapter's page list, then downloads all pages; handleMessage counts them
     */
    private void downloadTextbook() {
        downloadDialog.show();
        downloadProgress = 0;
        downloadFailed = false;
        ArrayList<ImageDownloadTask> tasks = new ArrayList<>();
        // A one-element array, because a lambda cannot modify a plain local int; it counts the
        // chapter lists still awaiting a response.
        int[] listsPending = {ChapterUtils.chapterNames.length};
        RequestQueue queue = Volley.newRequestQueue(this);
        for (int i = 0; i < ChapterUtils.chapterNames.length; i++) {
            queue.add(new JsonArrayRequest(TextbookConfig.getChapterUrl(i), response -> {
                try {
                    for (int page = 0; page < response.length(); page++) {
                        JSONObject jsonObject = response.getJSONObject(page);
                        String category = jsonObject.getString("category");
                        // The page URL is the category string followed directly by the page name,
                        // so category must already end with whatever separator the server expects.
                        String url = "https://" + TextbookConfig.host + "/api/pages/" + category + jsonObject.getString("name");
                        // Each task gets a Handler built on this activity as its Callback, so its
                        // messages reach handleMessage. The second "/"-separated part of category
                        // is passed as the task's folder argument.
                        tasks.add(new ImageDownloadTask(page, url, new Handler(this), category.split("/")[1], this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed list still counts as arrived, so the decrement below runs and
                    // the pages parsed before the error are downloaded.
                    downloadFailed = true;
                }
                // Tasks start only after the last chapter list arrives, so downloadTotal is final
                // before any page reports back to handleMessage.
                if (--listsPending[0] == 0) {
                    downloadTotal = tasks.size();
                    for (ImageDownloadTask task : tasks) {
                        executor.execute(task);
                    }
                }
            }, error -> {
                // A failed list request never decrements listsPending, so no page tasks start for
                // that attempt; tapping start again rechecks the folders and retries.
                downloadDialog.dismiss();
                Toast.makeText(this, "Internet Connection is week. Please retry again.", Toast.LENGTH_LONG).show();
            }));
        }
    }

    /**
     * Runs once per page message. The integer division stays 0 until every page has reported: with
     * 40 pages, progress 10 gives 10 / 40 = 0, so the bar shows 10 * 100 / 40 = 25%; progress 40
     * gives 1 * 100 = 100, which takes the completion branch.
     */
    @Override
    public boolean handleMessage(Message msg) {


        downloadProgress++;
        if (msg.what == ImageDownloadTask.PAGE_FAILED) {
            downloadFailed = true;
        }
        if (downloadProgress / downloadTotal * 100 < 100) {
            downloadDialog.setProgress((downloadProgress * 100) / downloadTotal);
        } else {
            // download complete
            downloadDialog.dismiss();
            // If any page failed, MainActivity is not opened; the next tap on start finds the
            // incomplete folders and downloads again.
            if (downloadFailed) {
                Toast.makeText(this, "Internet Connection is week. Please retry again.", Toast.LENGTH_LONG).show();
                return true;
            }
            Toast.makeText(this, "Textbook data downloaded successfully",
                    Toast.LENGTH_LONG).show();
            openMainActivity();
        }
        return true;
    }



    @Override
    public void onBackPressed() {
        // An empty back stack means no MoreAppsFragment is showing, so back asks to exit instead
        // of closing the activity directly.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showExitDialog();
        } else {
            getSupportFragmentManager().popBackStack();
            hidePolicyContainer();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_start:
                // A missing chapter folder leads only to the download, and MainActivity is opened
                // when handleMessage sees every page finish.
                if (isTextbookMissing()) {
                    downloadTextbook();
                    break;
                }
                if (!isPurchased()) {
                    Toast.makeText(activity,"This action lead to Advertisement" , Toast.LENGTH_SHORT).show();
                }
                // After one second, the loaded ad is shown if there is one, and MainActivity opens
                // when it is dismissed or fails to show; without an ad it opens immediately.
                // Clearing the field once the ad is showing means the same ad object is not shown
                // twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.show(ParentActivity.this);

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    openMainActivity();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    openMainActivity();
                                }
                            });
                        } else {
                            openMainActivity();

                        }
                    }
                }, 1000);


                break;
            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_rate:
                rateApp();
                break;
            case R.id.btn_more:
                showMoreApps();
                break;
            case R.id.btn_policy:
                showPolicy();
                Log.i("fshvsvsgdxjhs", "dgddjhd");

                break;
            case R.id.btn_feed:
                sendFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        activity = this;
        instance = this;
        btnStartLayout = findViewById(R.id.btnstart_layout);
        loadingLayout = findViewById(R.id.loadinglayot);
        loadingAnimation = findViewById(R.id.animation_view);
        policyContainer = findViewById(R.id.policy_container);
        constraintContainer = findViewById(R.id.constraint);
        removeAdsPrefs = getSharedPreferences("removeAdsPref", MODE_PRIVATE);
        removeAdsEditor = removeAdsPrefs.edit();
        // Writes back the stored value, defaulting to false, so the isPurchased key always exists
        // in the file.
        removeAdsEditor.putBoolean("isPurchased", removeAdsPrefs.getBoolean("isPurchased", false));
        removeAdsEditor.apply();
        firstTimePrefs = getSharedPreferences("NotFirstTime", MODE_PRIVATE);
        firstTimeEditor = firstTimePrefs.edit();
        firstTimeEditor.putBoolean("isFirstTime", false);
        firstTimeEditor.apply();
        // The billing connection is made only for users who have not bought ad removal, so
        // billingClient stays null after a purchase.
        if (!isPurchased()) {
            setupBillingClient();
        }
        // Get token
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("parentActivity", "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
            }
        });
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startUpdateFlow(appUpdateManager, appUpdateInfo));

        loadingAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog infoDialog = new InfoDialog(ParentActivity.this);
                infoDialog.show();
            }
        });

        // Unpurchased users get an ad load and the info dialog; purchased users have the loading
        // view hidden and the ad field cleared.
        if (!isPurchased()) {
            loadInterstitialAd();
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
        } else {
            showStartButton();
        }
        // After 6 seconds the start button replaces the loading layout whatever the ad or billing
        // state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnStartLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        }, 6000);
        // create a progress bar dialog
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setTitle("Download in progress!");
        downloadDialog.setMessage("Textbook data is downloading for the first time only.");
        downloadDialog.setIndeterminate(false);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        // Core and maximum are both twice the core count, so 4 cores give 8 threads; the queue is
        // unbounded, and the core-thread timeout lets idle threads end after 60 seconds.
        int cores = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(2 * cores, 2 * cores, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        FancyButton startBtn = findViewById(R.id.button_start);

        startBtn.setOnClickListener(this);

        listOne = new ArrayList<>();
        listTwo = new ArrayList<>();
        navigationView = findViewById(R.id.navigation_menu);

        // The drawer items reuse the same actions as the screen buttons; returning false leaves
        // the tapped item unhighlighted.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.btn_share:
                        shareApp();
                        break;
                    case R.id.btn_rate:
                        rateApp();
                        break;
                    case R.id.btn_more:
                        showMoreApps();
                        break;
                    case R.id.btn_policy:
                        showPolicy();
                        break;
                    case R.id.btn_feed:
                        sendFeedback();
                        break;
                }
                drawerLayout.closeDrawers();
                return false;
            }
        });
        setupDrawer();
        setVersionText();
    }


    /**
     * Home toggles the drawer; every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {

                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }


            } return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pending purchases are enabled on the client. The product query runs only after a successful
     * setup, and a disconnect is left unhandled, so productDetails stays unset until the next
     * connection succeeds.
     */
    public void setupBillingClient() {
        billingClient = BillingClient.newBuilder(getApplicationContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // starting the connection
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished( BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * Reads the flag saved by setPurchased, defaulting to false, so an absent key means not
     * purchased.
     */
    public boolean isPurchased() {
        return removeAdsPrefs.getBoolean("isPurchased", false);
    }

    /**
     * Posted to the UI thread so it can be called from any thread.
     */
    public void showStartButton() {
        runOnUiThread(() -> hideLoadingView());

    }

    public void showExitDialog() {
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
    }
}
