/*
 * Tests ParentActivity, which the manifest's launcher intent opens. After a delay the splash
 * layout gives way to the start layout. The remove-ads offer shows at launch and when the
 * animation is tapped, and back asks before exiting. Drawer items share, rate, show more apps in a
 * container, open the policy and start feedback mail. Removing ads completes only once the test
 * BillingClient has a purchase queued. launch() is shared with TextbookDownloadTest.
 */
package com.draterel.islamiat.class3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cb.ExitDialog;
import cb.InfoDialog;
import cb.PolicyDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import za.MoreAppsFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentActivityTest {

    /** Starts the app as LaunchApp does: the manifest's launcher intent. */
    static ParentActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent checks the manifest entry, not just the activity class.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ParentActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ParentActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsSplashThenStartLayout() {
        ParentActivity activity = launch();
        View startLayout = activity.findViewById(R.id.btnstart_layout);
        assertEquals(View.GONE, startLayout.getVisibility());
        // Advancing six simulated seconds lets the delayed switch from splash to start layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, startLayout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadinglayot).getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOffersRemoveAdsAndAsksBeforeExit() {
        ParentActivity activity = launch();
        Dialog info = ShadowDialog.getLatestDialog();
        // InfoDialog shows on its own at launch, before any tap.
        assertTrue(info instanceof InfoDialog && info.isShowing());
        info.dismiss();
        activity.findViewById(R.id.animation_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog);

        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the exit dialog and keeps the activity running.
        assertFalse(exit.isShowing() || activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerSharesRatesShowsMoreAppsPolicyAndFeedback() {
        ParentActivity activity = launch();
        NavigationView drawer = activity.findViewById(R.id.navigation_menu);
        // The header shows the version name wrapped as V(...).
        assertEquals("V(1.0)", ((TextView) drawer.getHeaderView(0).findViewById(R.id.txt_version_code)).getText().toString());
        String storeLink = "play.google.com/store/apps/details?id=" + activity.getPackageName();

        drawer.getMenu().performIdentifierAction(R.id.btn_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storeLink));

        drawer.getMenu().performIdentifierAction(R.id.btn_rate, 0);
        // With activity checks off, Robolectric records the market intent even though nothing
        // handles it.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://" + storeLink));
        // Only the web link gets a handler, and checkActivities(true) makes unresolved starts
        // throw, so the market attempt fails and rate falls back to the web link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawer.getMenu().performIdentifierAction(R.id.btn_rate, 0);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
        // The checks are turned off again so later starts in this test are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        drawer.getMenu().performIdentifierAction(R.id.btn_more, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.policy_container) instanceof MoreAppsFragment);
        // policyContainer is static and read from the class.
        assertEquals(View.VISIBLE, ParentActivity.policyContainer.getVisibility());
        // Back here removes the fragment and hides the container instead of showing the exit
        // dialog.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.policy_container));
        assertEquals(View.GONE, ParentActivity.policyContainer.getVisibility());

        drawer.getMenu().performIdentifierAction(R.id.btn_policy, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyDialog);

        drawer.getMenu().performIdentifierAction(R.id.btn_feed, 0);
        // Feedback goes through a chooser that wraps a mailto intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
    }

    @Test
    public void removeAdsBuysOnlyWhenTheStoreSells() {
        // The activity is built without the launcher intent, unlike launch().
        ActivityController<ParentActivity> controller = Robolectric.buildActivity(ParentActivity.class).setup();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With no purchase queued nothing is bought, and the interstitial ad is kept.
        assertFalse(controller.get().isPurchased());
        assertNotNull(controller.get().interstitialAd);

        // Queues a purchase in the test BillingClient, so the next billing flow completes.
        BillingClient.queuePurchase();
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The activity is read again from the controller after the purchase.
        ParentActivity recreated = controller.get();
        assertTrue(recreated.isPurchased());
        // The purchase token for remove_ads has been acknowledged.
        assertTrue(BillingClient.acknowledgedTokens.contains("token-remove_ads"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        // Ads are removed: the interstitial is null and the offer animation is hidden.
        assertNull(recreated.interstitialAd);
        assertEquals(View.GONE, recreated.findViewById(R.id.animation_view).getVisibility());
    }
}
