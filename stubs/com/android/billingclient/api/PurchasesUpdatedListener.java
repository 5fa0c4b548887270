package com.android.billingclient.api;

import java.util.List;

/** Part of the Play Billing stand-in. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
