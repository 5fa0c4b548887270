/*
 * Carries out the action picked from a recent app's quick action popup. The ids match those added
 * in RecentAppsAdapter.showQuickActions: 100 and 103 both sit under the add-to-desktop label, 101
 * is app info and 102 is uninstall. Desktop and positioning requests go out as broadcasts whose
 * action names start with this app's package name and carry the app's component as a string.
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

class QuickActionListener implements QuickActionPopup.QuickActionCallback {
    final RecentAppsAdapter adapter;
    final LauncherAppInfo app;
    final Context context;

    QuickActionListener(RecentAppsAdapter recentAppsAdapter, LauncherAppInfo launcherAppInfo, Context context) {
        this.adapter = recentAppsAdapter;
        this.app = launcherAppInfo;
        this.context = context;
    }

    @Override
    public void onAction(QuickActionPopup quickActionPopup, int i, View view) {
        LauncherAppInfo launcherAppInfo = this.app;
        String packageName = launcherAppInfo.packageName;
        if (i == 100) {
            // For 100 and 103 the app's intent must be non-null, since getComponent is called on
            // it directly; a null component makes 100 do nothing.
            ComponentName componentName = launcherAppInfo.intent.getComponent();
            if (componentName != null) {
                Intent intent = new Intent();
                intent.setAction(this.context.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                intent.putExtra("componentName", componentName.toString());
                this.context.sendBroadcast(intent);
                Toast.makeText(this.adapter.context, R.string.send_to_desktop_success, Toast.LENGTH_SHORT).show();
            }
        } else if (i != 102) {
            if (i == 101) {
                // App info uses the stored package name first and otherwise the package of the
                // intent's component.
                if (packageName != null) {
                    SearchHelper.openAppSettings(this.context, packageName);
                    return;
                }
                Intent appIntent = launcherAppInfo.intent;
                if (appIntent != null && appIntent.getComponent() != null && this.app.intent.getComponent().getPackageName() != null) {
                    SearchHelper.openAppSettings(this.context, this.app.intent.getComponent().getPackageName());
                }
            } else if (i == 103) {
                ComponentName targetComponent = launcherAppInfo.intent.getComponent();
                // Positioning needs a component and a SearchActivity context; after broadcasting
                // it closes the activity, and any other case shows an "Error" toast.
                if (!(targetComponent == null || !(this.context instanceof SearchActivity))) {
                    Intent positioningIntent = new Intent();
                    positioningIntent.setAction(this.context.getPackageName() + ".ACTION_PISITIONING");
                    positioningIntent.putExtra("componentName", targetComponent.toString());
                    positioningIntent.putExtra("packageName", targetComponent.getPackageName());
                    this.context.sendBroadcast(positioningIntent);
                    ((SearchActivity) this.context).finish();
                    return;
                }
                Toast.makeText(this.context, "Error", Toast.LENGTH_SHORT).show();
            }
        } else if (packageName != null) {
            SearchHelper.uninstallApp(this.context, packageName);
        } else {
            Intent appIntent = launcherAppInfo.intent;
            if (appIntent != null && appIntent.getComponent() != null && this.app.intent.getComponent().getPackageName() != null) {
                SearchHelper.openAppSettings(this.context, this.app.intent.getComponent().getPackageName());
            }
        }
    }
}
