package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play Billing library (not served). There is no store here, so every
 * call answers BILLING_UNAVAILABLE: no products, no purchases; the user stays unpaid.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    private static final String UNAVAILABLE = "Google Play Billing is not part of this build.";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(unavailable());
            }
        });
    }

    public void querySkuDetailsAsync(final List<String> skus, final String skuType, final SkuDetailsResponseListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(unavailable(), null);
            }
        });
    }

    /** Opens the store's purchase screen for the product; here it answers that it can't. */
    public BillingResult launchBillingFlow(android.app.Activity activity, SkuDetails skuDetails) {
        return unavailable();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(unavailable(), Collections.<Purchase>emptyList());
    }

    public void endConnection() {
    }
}
