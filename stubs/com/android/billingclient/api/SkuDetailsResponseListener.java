package com.android.billingclient.api;

import java.util.List;

/** Part of the Play Billing stand-in. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
