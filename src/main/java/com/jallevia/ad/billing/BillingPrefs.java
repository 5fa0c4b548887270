/*
 * Stores billing and unlock state in the default shared preferences and runs the in-app rating
 * prompt that offers free prime features. The purchase, subscription and theme-unlock setters save
 * their flag with a synchronous commit. The purchase and theme-unlock setters also grant prime and
 * broadcast it before saving. The rating flow spans several calls: maybeShowRatingPrompt counts
 * its calls and shows a dialog whose rate button sets lastFreeRateClickMillis. A later
 * logRateClicksAndReset reads that time, logs the elapsed seconds and, past ten seconds, turns the
 * prompt off with a preference flag and a marker file.
 */
package com.jallevia.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.x.launcher.R;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;

import lib.dialog.base.DeepSaverFragment;
import common.prefs.store.PreferenceAccessor;
import app.popup.RateDialog;
import app.util3.SizeFormatter;

import java.io.File;
import java.io.IOException;

public class BillingPrefs {
    /**
     * Number of prompt checks, cached in this process and mirrored to the show_prime_rate_click
     * preference; a value of zero causes a reload from that preference.
     */
    private static int rateClickCount;
    /**
     * Time the prompt's rate button was tapped, or -1 when unset; read and cleared by
     * logRateClicksAndReset.
     */
    public static long lastFreeRateClickMillis = -1L;
    /**
     * Same role as lastFreeRateClickMillis for the no-ad case; it is public, and -1 means unset.
     */
    public static long lastNoAdRateClickMillis = -1L;
    /**
     * A time older than ten seconds is logged and treated as rated. Example: a tap 25 s ago logs
     * "25" under the free tag, while a tap 4 s ago logs nothing and leaves the prompt on. The free
     * time wins when both qualify, and both times are cleared either way, so one tap is logged at
     * most once.
     */
    public static void logRateClicksAndReset(Context context) {
        boolean noRate = false;
        String logTag = "";
        if(lastFreeRateClickMillis != -1L
                && System.currentTimeMillis() - lastFreeRateClickMillis > 10 * 1000L) {
            logTag = "new_rating_free_prime_click_rate_sec_p";
            SizeFormatter.trackEventWithType(context, logTag, (System.currentTimeMillis() - lastFreeRateClickMillis)/1000 + "");
            noRate = true;
        } else if(lastNoAdRateClickMillis != -1L
                && System.currentTimeMillis() - lastNoAdRateClickMillis > 10 * 1000L) {
            logTag = "new_rating_noad_user_click_rate_sec_p";
            SizeFormatter.trackEventWithType(context,logTag, (System.currentTimeMillis() - lastNoAdRateClickMillis)/1000 + "");
            noRate = true;
        }
        if (noRate) {
            // Turns the prompt off and also leaves a marker file that maybeShowRatingPrompt
            // checks, so the prompt stays off even if this preference returns to its default of
            // true.
            PreferenceAccessor.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
            final File file = new File(FileUtil.getBasePath() + "/.rate_prime/");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        lastFreeRateClickMillis = -1L;
        lastNoAdRateClickMillis = -1L;
    }

    /**
     * Reads a cached price stored under the product id plus "_price", so "premium" reads
     * "premium_price"; returns an empty string when nothing is stored.
     */
    public static String getPrice(Context context, String productId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(productId + "_price", "");
    }


    /**
     * Granting and broadcasting happen only for true, and before the flag is written; passing
     * false writes the flag but revokes nothing here.
     */
    public static void markPurchased(Context context, boolean purchased) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (purchased) {
            KKStoreTabHostActivity.grantPrime(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        prefs.edit().putBoolean("is_purchased", purchased).commit();
    }

    /**
     * Saves the is_subscribed flag with a synchronous commit for either value.
     */
    public static void setSubscribed(Context context, boolean subscribed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (subscribed) {
            boolean before = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscribed", false);
            // The prime broadcast is currently disabled.
            if (false) {
                Intent intent = new Intent("com.model.x.launcher.user_got_prime_ACTION");
                intent.setPackage("com.model.x.launcher");
                context.sendBroadcast(intent);
            }
        }
        prefs.edit().putBoolean("is_subscribed", subscribed).commit();
    }

    /**
     * Works like markPurchased for the is_unlock_theme flag: true grants prime and broadcasts
     * before the write, and false only writes.
     */
    public static void setThemeUnlocked(Context context, boolean unlocked) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(unlocked){
            KKStoreTabHostActivity.grantPrime(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        prefs.edit().putBoolean("is_unlock_theme", unlocked).commit();
    }

    /**
     * Retry relaunches the fixed one-time product as an in-app purchase whatever item failed;
     * showPrimeFailDialogForItem retries a given product instead.
     */
    public static void showPrimeFailDialog(Activity activity,final BillingManager mBillingManager) {
        DeepSaverFragment.Builder builder = new DeepSaverFragment.Builder(activity);
        builder.setTitle(R.string.prime_fail);
        builder.setMessage(R.string.prime_fail_msg);
        builder.setNegativeText(R.string.cancel);
        builder.setPositiveText(R.string.lockpattern_retry_button_text);
        builder.setPositiveColor(R.color.colorPrimary);
        builder.setNegativeColor(R.color.colorPrimary);
        builder.setPositiveListener(new DeepSaverFragment.PositiveListener() {

            @Override
            public void onPositive(DeepSaverFragment dialog) {
                // With no billing manager the retry tap does nothing, and dismiss is called only
                // after a purchase flow is launched.
                if (mBillingManager != null) {
                    mBillingManager.launchPurchaseFlow("x_launcher_pro_onetime_buy", "inapp");
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public static void showPrimeFailDialogForItem(Activity activity,final BillingManager mBillingManager, String productId) {
        // Copied into a final local so the anonymous listener below can capture it.
        final String finalProductId = productId;
        DeepSaverFragment.Builder builder = new DeepSaverFragment.Builder(activity);
        builder.setTitle(R.string.prime_fail);
        builder.setMessage(R.string.prime_fail_msg);
        builder.setNegativeText(R.string.cancel);
        builder.setPositiveText(R.string.lockpattern_retry_button_text);
        builder.setPositiveColor(R.color.colorPrimary);
        builder.setNegativeColor(R.color.colorPrimary);
        builder.setPositiveListener(new DeepSaverFragment.PositiveListener() {
            @Override
            public void onPositive(DeepSaverFragment dialog) {
                if (mBillingManager != null) {
                    mBillingManager.launchPurchaseFlow(finalProductId, "inapp");
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Rate limit for actions keyed by preference name: returns true at most once per 12 hours
     * (43,200,000 ms) and records the time when it does. A missing key reads -1, so the first call
     * passes. Ad-removed prime users get false and nothing is written.
     */
    public static boolean isIntervalElapsed(Context context, String key) {
        if (AppUtil.isPrimeAdRemove(context)) {
            return false;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long lastTime = sp.getLong(key, -1l);
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastTime > 1000 * 60 * 60 * 12) {
            sp.edit().putLong(key, currentTime).commit();
            return true;
        }

        return false;
    }

    /**
     * Returns true only when it starts the prime features screen; unlocked users, a null activity
     * and users with prime_random_free set get false.
     */
    public static boolean openPrimeFeaturesIfLocked(Activity activity) {
        if(AppUtil.isFeatureUnlock(activity)){
            return false;
        }
        if (activity == null)
            return false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        if(sp.getBoolean("prime_random_free", false)) {
            return false;
        }

        PrimeFeaturesPrefActivity.startActivity(activity);
        return true;
    }
    /**
     * Returns false when features are unlocked, the activity is null, show_prime_rate_flag is off
     * or the marker file exists. Otherwise the dialog is shown only when the call count is a
     * multiple of five and more than five minutes (300,000 ms) have passed since the last showing.
     */
    public static boolean maybeShowRatingPrompt(final Activity activity) {
        if(AppUtil.isFeatureUnlock(activity)){
            return false;
        }
        if (activity == null)
            return false;
        // Final so the listeners can capture it; true only for the first showing.
        final boolean firstTime;
        boolean isRate =PreferenceAccessor.getInstance(activity).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true);
        if(!isRate) {
            return false;
        }

        // A marker file left by logRateClicksAndReset also switches the flag off, so later calls
        // stop at the flag check; any error here is ignored and the prompt may still show.
        boolean had = false;
        try {
            String path = FileUtil.getBasePath() + "/.rate_prime/";
            File file = new File(path);
            if(file.exists()) {
                PreferenceAccessor.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                had = true;
            }
        } catch (Exception e) {
        }

        if(had) {
            return false;
        }

        // Reloads the saved count when the cached value is zero; a stored 0 is simply read again
        // on later calls.
        if(rateClickCount == 0) {
            rateClickCount = PreferenceAccessor.getInstance(activity).getInt("launcher_extra_pre_name", "show_prime_rate_click", 0);
        }
        long lastTime = PreferenceAccessor.getInstance(activity).getLong("launcher_extra_pre_name", "show_prime_rate_last", -1);
        long currentTime = System.currentTimeMillis();
        // Example: a count of 0 with no stored time (-1) shows the dialog and the count becomes 1.
        // Counts 1 to 4 only increment. At 5 the dialog shows again if five minutes have passed;
        // otherwise the count moves to 6 and the next chance comes at 10.
        if(rateClickCount % 5 == 0 && currentTime - lastTime > 5 * 60 * 1000) {
            if(rateClickCount == 0) {
                firstTime = true;
            } else {
                firstTime = false;
            }
            rateClickCount ++;

            PreferenceAccessor.getInstance(activity).putLong("launcher_extra_pre_name", "show_prime_rate_last", currentTime);
            RateDialog dialog = new RateDialog(activity, R.layout.prime_rate_dialog);

            dialog.setDialogTitle(activity.getResources().getString(R.string.free_some_prime_features_title));
            dialog.setMessage(activity.getResources().getString(R.string.free_some_prime_features_msg));
            dialog.show();


            // Opens this app's own store page and sets lastFreeRateClickMillis for
            // logRateClicksAndReset to measure; the tag separates the first showing from later
            // ones.
            dialog.setRateListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.welrovan.theme.store.util.SystemUtils.openInMarket(activity, activity.getPackageName());
                    lastFreeRateClickMillis = System.currentTimeMillis();
                    String tag = "new_rating_free_prime_first_time_p";
                    if(!firstTime) {
                        tag = "new_rating_free_prime_other_time_p";
                    }
                    SizeFormatter.trackEventWithType(activity, tag, "go_rating");
                }
            });
            // Later only logs the choice; the flag stays on, so the prompt can return at a later
            // multiple of five.
            dialog.setLaterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = "new_rating_free_prime_first_time_p";
                    if(!firstTime) {
                        tag = "new_rating_free_prime_other_time_p";
                    }
                    SizeFormatter.trackEventWithType(activity, tag, "later");
                }
            });

            // Both branches save the incremented count, so the cycle of five survives a restart.
            PreferenceAccessor.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
            return true;
        } else {
            rateClickCount ++;
            PreferenceAccessor.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
            return false;
        }
    }
}
