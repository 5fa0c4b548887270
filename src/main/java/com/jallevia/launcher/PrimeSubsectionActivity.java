/*
 * Shows a purchase screen for four one-time in-app items and drives the Play Billing flow for
 * them: one all-in-one unlock plus separate settings, theme and ad-removal unlocks. onCreate fills
 * the four buttons from cached prices and ownership flags, then creates a BillingManager that
 * reports back to this activity. Setup completion triggers a sku-details query whose answer
 * refreshes and re-caches the prices. A button tap launches the purchase flow, and purchase
 * updates write ownership flags. A broadcast receiver, live from onCreate to onDestroy, lets other
 * code ask for a purchase-failure dialog for one item.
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
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.da.config.view.MediaView;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.ad.billing.BillingManager;
import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionBinding;
import com.jallevia.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import app.util3.SizeFormatter;

public class PrimeSubsectionActivity extends AppCompatActivity implements BillingManager.BillingListener,
        View.OnClickListener, SkuDetailsResponseListener {
    /**
     * Set only on the normal onCreate path; every button label and click check below goes through
     * its four included sections.
     */
    ActivityPrimeSubSectionBinding activityPrimeSubSectionBinding;
    /**
     * Created last in onCreate and released in onDestroy; it stays null when onCreate takes the
     * redirect branch, which is why onDestroy and the receiver check it.
     */
    public BillingManager mBillingManager;
    /**
     * Listens for purchase-failure broadcasts; it is registered in onCreate only on the normal
     * path.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Any exception from startActivity is printed and swallowed, so callers get no signal that the
     * screen failed to open.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PrimeSubsectionActivity.class);


        try {
            context.startActivity(starter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * BillingManager calls this once its client is ready; it asks for details of all four items in
     * one query, and the answer comes to onSkuDetailsResponse.
     */
    @Override
    public void onBillingClientSetupFinished() {
        if (mBillingManager != null) {
            ArrayList<String> SkuDetailsList = new ArrayList<>();
            SkuDetailsList.add("x_launcher_pro_onetime_buy");
            SkuDetailsList.add("os14_prime_settings");
            SkuDetailsList.add("os14_prime_theme_wp");
            SkuDetailsList.add("os14_prime_remove_ad");
            // "inapp" is the Play Billing type for one-time products, as opposed to subscriptions.
            mBillingManager.querySkuDetails("inapp", SkuDetailsList, this);
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent for every tap, before any ownership check.
        MobclickAgent.onEvent(getApplicationContext(), "prime_feature_click_buy");

        // Full prime status blocks all four buttons; otherwise each item checks only its own flag.
        if (AppUtil.isPrimeUser(this)) {
            Toast.makeText(this, R.string.prime_user, Toast.LENGTH_SHORT).show();
        } else {
            // Defaults to the all-in-one item; the reference checks below pick the item by which
            // section's button was tapped. Example: a user who already owns the theme unlock taps
            // the theme button, sees the toast and gets no purchase flow, but can still buy the
            // other items.
            String productId = "x_launcher_pro_onetime_buy";
            SizeFormatter.trackEventWithType(this, "new_prime_proversion_icon_click_p", "upgrate");
            if (v == activityPrimeSubSectionBinding.primeSubAll.primeSubAll) {
                productId = "x_launcher_pro_onetime_buy";
            } else if (v == activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature) {
                if (AppUtil.isFeatureUnlock(this)) {
                    Toast.makeText(this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    return;
                }
                productId = "os14_prime_settings";
            } else if (v == activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme) {
                if (AppUtil.isThemePrime(this)) {
                    Toast.makeText(this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    return;
                }
                productId = "os14_prime_theme_wp";
            } else if (v == activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd) {
                if (AppUtil.isPrimeAdRemove(this)) {
                    Toast.makeText(this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    return;
                }
                productId = "os14_prime_remove_ad";
            }
            // The purchase result does not come back here; it arrives later through
            // onPurchasesUpdated.
            mBillingManager.launchPurchaseFlow(productId, "inapp");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is set, so this sits ahead of
        // both the redirect and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // These builds use a different prime screen, so the activity forwards there and finishes
        // before binding views, registering the receiver or creating the billing manager.
        if (Utilities.IS_X_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || Utilities.IS_S10_LAUNCHER) {
            PrimeActivityShow.start(this);
            finish();
            return;
        }
        // All four buttons share this activity as their click listener, and onClick tells them
        // apart by reference.
        activityPrimeSubSectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_prime_sub_section);
        activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setOnClickListener(this);

        activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setOnClickListener(this);
        activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setOnClickListener(this);
        activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setOnClickListener(this);
        ((MediaView) activityPrimeSubSectionBinding.primeSubAll.mediaViewIv).showWebImageUrl("file:///android_asset/prime_sub_unlock_all.gif");
        ((MediaView) activityPrimeSubSectionBinding.primeSubUnlockTheme.mediaViewIv).showWebImageUrl("file:///android_asset/prime_sub_unlock_theme_iv.gif");
        // Show the cached prices until fresh sku details arrive
        String originPrice;
        // Labels are filled in three passes, each overriding the last: cached price text, then
        // prime status for all four buttons, then per-item ownership flags. Example: a non-prime
        // user with is_remove_ad set sees cached prices on three buttons and the prime text on the
        // remove-ad button. An empty cached price leaves the layout's default text.
        originPrice = BillingPrefs.getPrice(this, "x_launcher_pro_onetime_buy");
        if (!TextUtils.isEmpty(originPrice))
            activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(originPrice + "  VIP forever");
        originPrice = BillingPrefs.getPrice(this, "os14_prime_remove_ad");
        if (!TextUtils.isEmpty(originPrice))
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(originPrice + "  Remove AD forever");
        originPrice = BillingPrefs.getPrice(this, "os14_prime_theme_wp");
        if (!TextUtils.isEmpty(originPrice))
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(originPrice + "  Themes &amp; Live WP");
        originPrice = BillingPrefs.getPrice(this, "os14_prime_settings");
        if (!TextUtils.isEmpty(originPrice))
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(originPrice + "  Unlock pro settings");


        if (AppUtil.isPrimeUser(this)) {
            activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(R.string.prime_user);
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_user);
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_user);
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_user);
        }

        // is_remove_ad and is_unlock_feature are the flags onPurchasesUpdated below writes for the
        // ad and settings items.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(R.string.prime_user);
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_feature", false)) {
            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(R.string.prime_user);
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_unlock_theme", false)) {
            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(R.string.prime_user);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no key, or one that arrives before the billing manager exists,
                // is ignored; otherwise the failure dialog for that key is shown with the current
                // manager.
                if (intent == null) {
                    return;
                }
                if (mBillingManager != null) {
                    String key = intent.getStringExtra("key");
                    if (!TextUtils.isEmpty(key)) {
                        BillingPrefs.showPrimeFailDialogForItem(PrimeSubsectionActivity.this, mBillingManager, key);
                    }
                }

            }
        };
        // The action is this class's full name joined to a fixed suffix, so a sender must build
        // exactly the same string to reach this receiver.
        registerReceiver(mBroadcastReceiver, new IntentFilter(PrimeSubsectionActivity.class.getName() + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT"));
        // Created after the views and the receiver exist, so the billing callbacks it drives can
        // update the binding. This activity acts as both the context and the listener.
        mBillingManager = new BillingManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is null when onCreate took the redirect branch.
        if (mBillingManager != null) {
            mBillingManager.release();
        }
        // On the redirect path the receiver was never registered, so unregisterReceiver throws;
        // the empty catch absorbs that.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume for session tracking.
        MobclickAgent.onPause(this);
    }


    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // Only the yearly item sets subscription status; the one-time items write their own flags
        // and never touch isPrime.
        boolean isPrime = false;
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                if (TextUtils.equals(purchase.getSku(), "x_launcher_pro_onetime_buy")) {
                    BillingPrefs.markPurchased(getApplicationContext(), true);
                } else if (TextUtils.equals(purchase.getSku(), "os14_prime_settings")) {
                    // commit writes synchronously, so the flag is stored before the loop moves on.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_unlock_feature", true).commit();
                } else if (TextUtils.equals(purchase.getSku(), "os14_prime_theme_wp")) {
                    BillingPrefs.setThemeUnlocked(getApplicationContext(), true);
                } else if (TextUtils.equals(purchase.getSku(), "os14_prime_remove_ad")) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_remove_ad", true).commit();
                } else if (TextUtils.equals(purchase.getSku(), "x_launcher_pro_year")) {
                    isPrime = true;
                }
            }
        }
        // This runs even for a null or empty list, so subscription status is written as false
        // whenever the yearly item is absent from the update.
        BillingPrefs.setSubscribed(this, isPrime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        // 0 is the OK response code; any other code or an empty list leaves the labels as they
        // are.
        if (result.getResponseCode() == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {

            for (int i = 0; i < skuDetailsList.size(); i++) {
                SkuDetails skuDetails = skuDetailsList.get(i);
                if (skuDetails != null) {

                    String price = skuDetails.getPrice();
                    String sku = skuDetails.getSku();
                    // An sku outside these four cases leaves every label unchanged, but its price
                    // is still cached below.
                    switch (sku) {
                        case "x_launcher_pro_onetime_buy":
                            activityPrimeSubSectionBinding.primeSubAll.primeSubAll.setText(price + "  VIP forever");
                            break;
                        case "os14_prime_remove_ad":
                            activityPrimeSubSectionBinding.primeSubRemoveAd.primeSubRemoveAd.setText(price + "  Remove AD forever");
                            break;
                        case "os14_prime_theme_wp":
                            activityPrimeSubSectionBinding.primeSubUnlockTheme.primeSubUnlockTheme.setText(price + "  Themes &amp; Live WP");
                            break;
                        case "os14_prime_settings":
                            activityPrimeSubSectionBinding.primeSubUnlockFeature.primeSubUnlockFeature.setText(price + "  Unlock pro settings");
                            break;
                    }
                    String productId = skuDetails.getSku();
                    // The price is stored under the sku followed by _price in the default
                    // preferences, for example os14_prime_remove_ad_price.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(productId + "_price", price).commit();

                }


            }

        }

    }
}
