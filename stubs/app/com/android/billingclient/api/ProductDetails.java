/* Stand-in for Google Play Billing: no Play Store here; see BillingClient for what it answers. */
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
