/*
 * Handles a tap in a theme's long-press menu. The tapped row's tag is compared, ignoring case,
 * with the localized labels for apply, share, rate and uninstall, and each matching action logs an
 * analytics event. The dialog is dismissed after every tap.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.util3.SizeFormatter;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.jallevia.launcher.dialog.CustomAlertDialog;
import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

import java.io.File;

@SuppressWarnings("ALL")
class ThemeMenuClickListener implements android.widget.AdapterView.OnItemClickListener {
    final com.welrovan.theme.store.MineThemeTabView menuView;
    final int                                       position;
    final String                                    themeName;
    final String                                    packageName;
    final CustomAlertDialog dialog;

    ThemeMenuClickListener(com.welrovan.theme.store.MineThemeTabView menuView, int position,
            String themeName, String packageName, CustomAlertDialog dialog) {
        this.menuView = menuView;
        this.position = position;
        this.themeName = themeName;
        this.packageName = packageName;
        this.dialog = dialog;
    }

    /**
     * Several ifs rather than else-ifs, so a tag matching more than one label would run each of
     * those actions.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        String text = view.getTag().toString();
        if (text.equalsIgnoreCase(this.menuView.context.getString(R.string.theme_apply))) {
            this.menuView.applyTheme(this.position);
            SizeFormatter.trackEventWithType(this.menuView.context, "ThemeStore", "applyTheme");
        }
        if (text.equalsIgnoreCase(this.menuView.context.getString(R.string.theme_share))) {
            Context context = this.menuView.context;
            String themeName = this.themeName;
            String packageName = this.packageName;
            try {
                // Share exceptions, such as no app able to handle the chooser, are swallowed, and
                // the event is still tracked.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.theme_share_subjuct));
                intent.putExtra("android.intent.extra.TEXT",
                        context.getString(R.string.theme_share_message, themeName, packageName));
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.btn_share)));
            } catch (Exception e) {
            }
            SizeFormatter.trackEventWithType(this.menuView.context, "ThemeStore", "share");
        }
        if (text.equalsIgnoreCase(this.menuView.context.getString(R.string.theme_rate))) {
            com.welrovan.theme.store.util.SystemUtils.openInMarket(this.menuView.context, this.packageName);
            SizeFormatter.trackEventWithType(this.menuView.context, "ThemeStore", "rate");
        }
        if (text.equalsIgnoreCase(this.menuView.context.getString(R.string.theme_uninstall))) {
            // Uninstalling the current theme first applies the theme at position 0, so the
            // launcher is not left on a removed theme.
            if (TextUtils.equals(this.menuView.currentThemePkg, this.packageName)) {
                this.menuView.applyTheme(0);
            }
            // Installed packages go through the system uninstaller; anything else is treated as a
            // downloaded theme stored in files.
            if (com.welrovan.theme.store.util.SystemUtils.isPackageInstalled(this.menuView.context, this.packageName)) {
                com.welrovan.theme.store.util.SystemUtils.uninstallPackage(this.menuView.context, this.packageName);
            } else {
                String packageName = ((ThemeData) this.menuView.themes.get(this.position)).packageName;
                // Listed built-in names and names of 22 characters or fewer are never deleted; the
                // length check guarantees substring(19) leaves at least four characters.
                if (!(TextUtils.equals("native", packageName) || TextUtils.equals("com.model.x.launcher.androidL", packageName)
                        || TextUtils.equals("com.model.x.launcher.s8", packageName)
                        || TextUtils.equals("com.model.x.launcher.s8.unity", packageName)
                        || TextUtils.equals("com.model.x.launcher.colortheme", packageName)
                        || packageName.length() <= 22)) {
                    // Keeps everything after the first 19 characters: a 25-character name gives
                    // its last 6 characters, used as the folder and zip name under imgFilePath.
                    packageName = packageName.substring(19);
                    File file = new File(((ThemeData) this.menuView.themes.get(this.position))
                            .imgFilePath + packageName);
                    File file2 = new File(((ThemeData) this.menuView.themes.get(this.position))
                            .imgFilePath + packageName + ".zip");
                    // Deletion, refresh and broadcast happen only if the folder or zip exists, so
                    // a second uninstall of the same theme does nothing.
                    if (file.exists() || file2.exists()) {
                        FileUtils.deleteDirectory(file.getPath());
                        FileUtils.deleteFile(file2.getPath());
                        this.menuView.refresh();
                        Intent intent2 = new Intent();
                        // This action is the one ThemeCategoryReceiver listens for to refresh its
                        // screen.
                        intent2.setAction("com.welrovan.themeaction_uninstalled_theme");
                        this.menuView.context.sendBroadcast(intent2);
                    }
                }
            }
            SizeFormatter.trackEventWithType(this.menuView.context, "ThemeStore", "uninstall");
        }
        this.dialog.dismiss();
    }
}
