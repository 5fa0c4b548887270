/*
 * Runs the action chosen in a search result's quick-action popup for one app. Ids 100 and 103 send
 * the component from the app's launch intent as a broadcast whose action is prefixed with this
 * app's package name. Ids 101 and 102 hand the package name to SearchHelper for settings or
 * uninstall. A toast is shown after the switch only on paths that set it: success for 100 and
 * error for 103.
 */
package com.example.search.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.example.search.model.LauncherAppInfo;
import com.example.search.utils.SearchHelper;
import com.example.search.view.QuickActionPopup;
import com.model.x.launcher.R;

class QuickActionHandler implements QuickActionPopup.QuickActionCallback {
    final SearchResultAdapter adapter;
    final LauncherAppInfo info;
    final Context context;

    QuickActionHandler(SearchResultAdapter searchResultAdapter, LauncherAppInfo launcherAppInfo, Context context) {
        this.adapter = searchResultAdapter;
        this.info = launcherAppInfo;
        this.context = context;
    }

    @Override
    public void onAction(QuickActionPopup pop, int id, View anchor) {
        String mPackageName = this.info.packageName;
        // Assigned only on the paths that break out of the switch; every other path returns first.
        Toast toast;
        switch (id) {
            case 100: // send to desktop
                ComponentName componentName = this.info.intent.getComponent();
                if (componentName != null) {
                    Intent i = new Intent();
                    i.setAction(context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                    // The extra is the ComponentName.toString() text, in the
                    // ComponentInfo{package/class} form.
                    i.putExtra("componentName", componentName.toString());
                    this.context.sendBroadcast(i);
                    toast=Toast.makeText(this.adapter.context, R.string.send_to_desktop_success, Toast.LENGTH_SHORT);
                }
                else return;
                break;
            case 101: // app info
                // Settings and uninstall return without a toast, and a null package name does
                // nothing.
                if (mPackageName != null) {
                    SearchHelper.openAppSettings(context, mPackageName);
                }
                return;
            case 102: // uninstall
                if (mPackageName != null) {
                    SearchHelper.uninstallApp(context, mPackageName);
                }
                return;
            case 103: // positioning
                ComponentName componentName2 = this.info.intent.getComponent();
                // Positioning needs a SearchActivity host, because that activity is finished after
                // broadcasting; any other context, or a missing component, falls through to the
                // error toast.
                if (componentName2 != null && this.context instanceof SearchActivity) {
                    Intent intent2 = new Intent();
                    intent2.setAction(this.context.getPackageName() + ".ACTION_PISITIONING");
                    intent2.putExtra("componentName", componentName2.toString());
                    intent2.putExtra("packageName", componentName2.getPackageName());
                    this.context.sendBroadcast(intent2);
                    ((SearchActivity) this.context).finish();
                    return;
                }
                toast = Toast.makeText(this.context, "Error", Toast.LENGTH_SHORT);
                break;
            default:
                return;
        }
        toast.show();
    }
}
