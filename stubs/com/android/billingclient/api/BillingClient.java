package com.android.billingclient.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play Billing library (not served): a store that takes no payments. It
 * connects, lists its products with their prices, and refuses every purchase, so the user stays
 * unpaid. It keeps what the user owns on the device; only a test's own call of setPurchased
 * records a purchase there, which the app then finds as it finds any owned product.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    /** The store's products and their prices. */
    private static final Map<String, String> PRICES = new LinkedHashMap<String, String>();

    static {
        PRICES.put("x_launcher_pro_onetime_buy", "$9.99");
        PRICES.put("os14_prime_settings", "$2.99");
        PRICES.put("os14_prime_theme_wp", "$3.99");
        PRICES.put("os14_prime_remove_ad", "$1.99");
        PRICES.put("x_launcher_pro_year", "$4.99");
    }

    private static final String OWNED_FILE = "billing_stand_in_owned";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferences mOwned;

    private BillingClient(Context context) {
        mOwned = owned(context);
    }

    private static SharedPreferences owned(Context context) {
        return context.getApplicationContext().getSharedPreferences(OWNED_FILE, Context.MODE_PRIVATE);
    }

    /** For tests only: records that the user owns the product, as if bought elsewhere. */
    public static void setPurchased(Context context, String sku) {
        owned(context).edit().putBoolean(sku, true).commit();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener is dropped, so onPurchasesUpdated is never called; the library sends it
         * each purchase's outcome.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here; the library's build throws without a listener or without pending
         * purchases enabled.
         */
        public BillingClient build() {
            return new BillingClient(context);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always OK, and onBillingServiceDisconnected never comes, unlike the library,
                // whose Play service connection can fail or drop.
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(final List<String> skus, final String skuType, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : skus) {
            if (PRICES.containsKey(sku)) {
                details.add(new SkuDetails(sku, PRICES.get(sku)));
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Opens the store's purchase screen for the product; this store takes no payments. */
    public BillingResult launchBillingFlow(android.app.Activity activity, SkuDetails skuDetails) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "This store takes no payments.");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        // skuType is ignored: every owned key is returned, where the library returns only
        // purchases of the asked type.
        for (String sku : mOwned.getAll().keySet()) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    public void endConnection() {
    }
}
