/*
 * Shows the premium offer and lets a non-premium user buy the one-time product PRODUCT. onCreate
 * fills the buy button from the cached price or the premium state, registers a receiver for
 * purchase-failure broadcasts and creates the BillingManager. The BillingManager then calls back
 * onBillingClientSetupFinished to fetch a fresh price, and onPurchasesUpdated when purchases
 * arrive. The button, the receiver and both callbacks all read mBillingManager, which exists from
 * the end of onCreate until onDestroy releases it.
 */
package com.jallevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jallevia.ad.billing.BillingManager;
import com.jallevia.ad.billing.BillingPrefs;
import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

import java.util.Collections;
import java.util.List;

/**
 * This launcher's own premium screen: what premium unlocks, and the one-time purchase of it.
 * A purchase that fails offers to try again.
 */
public class PrimeActivityShow extends AppCompatActivity implements BillingManager.BillingListener {
    /**
     * Product id used for the price query, the purchase flow and matching returned purchases, and,
     * with a "_price" suffix, as the key of the stored price.
     */
    static final String PRODUCT = "x_launcher_pro_onetime_buy";

    /**
     * Created last in onCreate and released in onDestroy. The click and broadcast handlers read it
     * only when they fire, and by then it is set.
     */
    private BillingManager mBillingManager;
    /**
     * Registered in onCreate and unregistered in onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver mFailReceiver;

    /**
     * Starts this screen from any Context. A non-Activity context has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added, because Android refuses such a start without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrimeActivityShow.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_activity_show);
        final TextView buy = (TextView) findViewById(R.id.show_prime_buy);
        String price = BillingPrefs.getPrice(this, PRODUCT);
        // Premium state wins over the cached price. If neither applies, the button keeps its
        // layout text until the store query supplies a price.
        if (AppUtil.isPrimeUser(this)) {
            buy.setText(R.string.prime_user);
        } else if (!TextUtils.isEmpty(price)) {
            buy.setText(getString(R.string.show_prime_buy_price, price));
        }
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium state is checked again at click time, since a purchase may have
                // completed after onCreate.
                if (AppUtil.isPrimeUser(PrimeActivityShow.this)) {
                    Toast.makeText(PrimeActivityShow.this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                } else {
                    mBillingManager.launchPurchaseFlow(PRODUCT, "inapp");
                }
            }
        });
        mFailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BillingPrefs.showPrimeFailDialogForItem(PrimeActivityShow.this, mBillingManager,
                        intent.getStringExtra("key"));
            }
        };
        // The action is PrimeSubsectionActivity's class name followed by a fixed suffix, so only
        // broadcasts sent with exactly that action reach this receiver. The failed item's id
        // arrives in the "key" extra.
        IntentFilter filter = new IntentFilter(PrimeSubsectionActivity.class.getName()
                + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT");
        Utilities.registerReceiverCompat(this, mFailReceiver, filter);
        // Created after the receiver is registered. It reports back through this activity's
        // BillingListener methods.
        mBillingManager = new BillingManager(this, this);
    }

    /** Connected: asks the store for the price, shows it on the button and keeps it. */
    @Override
    public void onBillingClientSetupFinished() {
        mBillingManager.querySkuDetails("inapp", Collections.singletonList(PRODUCT), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                // A non-zero response code, a null list or an empty list leaves both the button
                // and the stored price untouched.
                if (result.getResponseCode() != 0 || details == null || details.isEmpty()) {
                    return;
                }
                String price = details.get(0).getPrice();
                // Stores the price under PRODUCT + "_price" in the default preferences. commit()
                // writes it before returning.
                PreferenceManager.getDefaultSharedPreferences(PrimeActivityShow.this).edit()
                        .putString(PRODUCT + "_price", price).commit();
                // A user who is already premium keeps the premium label instead of a price.
                if (!AppUtil.isPrimeUser(PrimeActivityShow.this)) {
                    ((TextView) findViewById(R.id.show_prime_buy)).setText(getString(R.string.show_prime_buy_price, price));
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Purchases for other products are ignored. A matching one marks the app as purchased and
        // switches the button to the premium label.
        for (Purchase purchase : purchases) {
            if (TextUtils.equals(purchase.getSku(), PRODUCT)) {
                BillingPrefs.markPurchased(getApplicationContext(), true);
                ((TextView) findViewById(R.id.show_prime_buy)).setText(R.string.prime_user);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The billing client is released and the receiver unregistered here, which undoes their
        // setup in onCreate.
        super.onDestroy();
        mBillingManager.release();
        unregisterReceiver(mFailReceiver);
    }
}
