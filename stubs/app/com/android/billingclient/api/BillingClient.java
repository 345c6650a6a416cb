/* Stand-in for Google Play Billing: no Play Store here. startConnection answers OK, queryProductDetailsAsync
 * answers the product asked for, acknowledgePurchase answers OK. launchBillingFlow sells nothing (USER_CANCELED)
 * unless a test's own call to queuePurchase() has queued one: then OK with a PURCHASED, unacknowledged Purchase. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    private static boolean purchaseQueued;
    public static final List<String> acknowledgedTokens = new ArrayList<>();
    private PurchasesUpdatedListener listener;

    /** Only a test calls this: the next launchBillingFlow sells. */
    public static void queuePurchase() {
        purchaseQueued = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Every product id gets details here, known or not; Play Billing leaves out products
            // it cannot find.
            details.add(new ProductDetails(product.productId));
        }
        detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Both branches call the listener before returning, unlike Play Billing, which reports
        // only after its purchase screen closes.
        if (!purchaseQueued) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
            return new BillingResult(BillingResponseCode.USER_CANCELED);
        }
        purchaseQueued = false;
        String token = "token-" + params.productDetailsParams.get(0).productDetails.productId;
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(new Purchase(token)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        acknowledgedTokens.add(params.purchaseToken);
        ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }
}
