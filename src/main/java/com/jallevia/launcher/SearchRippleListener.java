/*
 * Ripple-complete handler of the apps drawer's search entry that picks which search opens once the
 * ripple finishes. Creative builds enter the drawer's keyboard search. Otherwise, with a Launcher
 * context, the saved desktop search page and the orientation choose between the system global
 * search activity and the app's own SearchActivity.
 */
package com.jallevia.launcher;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.example.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.setting.data.SettingData;
import com.andexert.library.RippleView;

class SearchRippleListener implements RippleView.OnRippleCompleteListener {
    /**
     * The host drawer. Its mContext and mSearchKBView are read on each completion.
     */
    final AppsCustomizeTabHost this$0;

    SearchRippleListener(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    /**
     * Creative builds go straight to the in-drawer keyboard search. Otherwise the saved
     * search-page setting decides which search opens.
     */
    public void onComplete(RippleView rippleView) {
        if (Utilities.IS_CREATIVE_LAUNCHER) {
            this.this$0.mSearchKBView.enterSearch(0);
        } else if ((this.this$0.mContext instanceof Launcher)) {
            Launcher mainActivity = (Launcher) this.this$0.mContext;
            String variable = SettingData.getDesktopSearchPage(mainActivity.getApplicationContext());
            boolean horizontal;
            // Landscape on X or S10 builds always uses the system global search, whatever the
            // setting says.
            if (mainActivity.getDeviceProfile().isLandscape && (Utilities.IS_X_LAUNCHER || Utilities.IS_S10_LAUNCHER)) {
                horizontal = true;
            } else {
                horizontal = false;
            }
            // Enhanced or google pages in portrait skip this block and open the in-app search.
            // Unknown values in portrait return and open nothing.
            if (!("enhanced_search_page".equals(variable) || "google_search_page".equals(variable)) || horizontal) {
                if (!"native_search_page".equals(variable) && !horizontal) {
                    return;
                }
                // Example: "native_search_page" in portrait reaches this point with horizontal
                // false. Any page does too in landscape on X or S10 builds.
                SearchManager searchManager = (SearchManager) mainActivity.getSystemService("search");
                ComponentName componentName;
                // getGlobalSearchActivity is only used above API 16; below that the component
                // stays null and the in-app search opens.
                if (Build.VERSION.SDK_INT > 16) {
                    componentName = searchManager.getGlobalSearchActivity();
                } else {
                    componentName = null;
                }
                if (componentName != null) {
                    Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
                    // FLAG_ACTIVITY_NEW_TASK (0x10000000).
                    intent.addFlags(268435456);
                    intent.setComponent(componentName);
                    try {
                        mainActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("Launcher", "Global search activity not found: " + componentName);
                    }
                    // Returns even when the start failed, so a missing global search activity is
                    // logged but no fallback search opens.
                    return;
                }
            }
            // Reached for enhanced or google pages, or when no global search component is found.
            mainActivity.setRecentAppsToSearchPage();
            // The launcher sets recent apps on the search page before the app's own search opens.
            // The "drawer_click_search" event is logged only on this path, never for the global
            // search.
            SearchActivity.openSearch(mainActivity, false, true);
            MobclickAgent.onEvent(mainActivity, "drawer_click_search");
        }
        return;
    }
}
