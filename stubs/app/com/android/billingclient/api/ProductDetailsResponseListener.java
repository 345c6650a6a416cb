/* Stand-in for Google Play Billing: no Play Store here; see BillingClient for what it answers. */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> details);
}
