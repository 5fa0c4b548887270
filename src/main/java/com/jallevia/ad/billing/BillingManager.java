/*
 * Wraps a BillingClient whose purchase updates come back to this object and reach BillingListener
 * only on OK results. The connection starts in the constructor; once setup succeeds the listener
 * is told, then the in-app purchases already owned are queried and reported. launchPurchaseFlow
 * looks up the product's details first, because a billing flow needs a SkuDetails, and a failure
 * at any step sends the fail broadcast. querySkuDetails and launchPurchaseFlow expect setup to
 * have finished, and release ends the connection.
 */
package com.jallevia.ad.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Connects to Play Billing for the prime screen: reports the user's purchases to the listener
 * once connected, looks up prices, and starts a purchase. A purchase that can't start or fails is
 * broadcast to the prime screen with the product id, which offers to retry.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingListener {
        /** Connected: prices can be asked for now. */
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingListener mListener;
    private final BillingClient mClient;

    public BillingManager(Activity activity, BillingListener listener) {
        mActivity = activity;
        mListener = listener;
        // The Play Billing library requires pending purchases to be enabled before build.
        mClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mListener.onBillingClientSetupFinished();
                    // "inapp" is the library's value for one-time products, so subscriptions
                    // aren't included in this report.
                    Purchase.PurchasesResult purchases = mClient.queryPurchases("inapp");
                    if (purchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mListener.onPurchasesUpdated(purchases.getPurchasesList());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void querySkuDetails(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        mClient.querySkuDetailsAsync(skus, skuType, listener);
    }

    public void launchPurchaseFlow(final String sku, String skuType) {
        mClient.querySkuDetailsAsync(Collections.singletonList(sku), skuType, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // The || chain short-circuits, so launchBillingFlow runs only when the lookup
                // succeeded and returned at least one product, and then with the first one.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()
                        || mClient.launchBillingFlow(mActivity, details.get(0)).getResponseCode()
                        != BillingClient.BillingResponseCode.OK) {
                    sendPurchaseFailed(sku);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed purchases stop here, and they send no fail broadcast.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            mListener.onPurchasesUpdated(purchases);
        }
    }

    private void sendPurchaseFailed(String sku) {
        // The action PrimeSubsectionActivity listens for: its class name followed by this suffix.
        Intent intent = new Intent("com.jallevia.launcher.PrimeSubsectionActivity" + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT");
        intent.putExtra("key", sku);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(mActivity.getPackageName());
        mActivity.sendBroadcast(intent);
    }

    public void release() {
        // After this the client is disconnected, so this manager shouldn't be used again.
        mClient.endConnection();
    }
}
