/*
 * Shows a confirmation dialog that applies either an icon theme or a launcher style, depending on
 * the extras in the starting intent. With no style extra, confirming calls setTheme, which saves
 * the theme name and package and may set a wallpaper from the theme package. With a style extra,
 * the style must be one of the configured launcher model values and differ from the current one;
 * confirming switches the model and stores it in the default preferences. Either confirm sets
 * mApply, and onDestroy then kills the whole process once the activity finishes.
 */
package com.jallevia.launcher.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;

import java.util.Arrays;

public class IconThemeApplyActivity extends Activity {
    private String mPackageName;
    private String mAppName;
    private String mStype;
    /**
     * Set only by the confirm handlers; onDestroy reads it to decide whether to kill the process.
     */
    boolean mApply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mPackageName = intent
                    .getStringExtra("com.model.x.launcher.theme.EXTRA_PKG");
            String name = intent
                    .getStringExtra("com.model.x.launcher.theme.EXTRA_NAME");
            // Without a name extra, the installed app's label is used; if the package is not
            // installed the exception is logged and name stays null.
            if (name == null && mPackageName != null) {
                final PackageManager packageManager = getPackageManager();
                try {
                    name = packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(mPackageName,
                                    PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // When an intent is present, mAppName is never null afterwards, so the dialog messages
            // format an empty string rather than "null".
            mAppName = name == null ? "" : name;
            mStype = (String) intent
                    .getStringExtra("com.model.x.launcher.theme.EXTRA_STYLE");

        }
        String[] launcher_model = getResources()
                .getStringArray(R.array.pref_launcher_model_values);
        final MaterialDialog dialog;
        View.OnClickListener confirm;
        // An empty or missing style extra means an icon theme apply; any other value is treated as
        // a launcher style switch.
        if (TextUtils.isEmpty(mStype)) {
            dialog = new MaterialDialog(this);
            dialog.setTitle(R.string.icon_theme_apply_dialog_title);
            dialog.setMessage(getString(R.string.icon_theme_apply_dialog_msg, mAppName));
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                }
            });
            confirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mApply is set after finish() but still counts, because finish() only
                    // schedules destruction and onDestroy runs later.
                    setTheme();
                    setResult(RESULT_OK);
                    dialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                    mApply = true;
                }
            };
        } else {
            // 桌面样式切换
            if (!Arrays.asList(launcher_model).contains(mStype)) {
                // An unknown style closes with no dialog; the return also keeps dialog from being
                // used while unassigned below.
                finish();
                return;
            }
            String curLauncherModel = SettingData.getLauncherModel(this);
            // Re-applying the current style only shows a toast and closes, so no process kill
            // follows.
            if (TextUtils.equals(curLauncherModel, mStype)) {
                Toast.makeText(this, "You had applied " + mAppName, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            dialog = new MaterialDialog(this);
            dialog.setTitle(R.string.apply_launcher_model_title);
            dialog.setMessage(getString(R.string.apply_launcher_model, mAppName));
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    IconThemeApplyActivity.this.finish();
                }
            });
            confirm = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                       mApply = true;
                        SettingData.switchLauncherModel(IconThemeApplyActivity.this,mStype);
                        IconThemeApplyActivity.this.setResult(Activity.RESULT_OK);
                       dialog.dismiss();
                       // commit() writes synchronously, so the stored style is on disk before
                       // onDestroy kills the process; an async write could be lost.
                       PreferenceManager.getDefaultSharedPreferences(IconThemeApplyActivity.this)
                               .edit()
                               .putString("pref_launcher_model", mStype)
                               .commit();
                       finish();

                }
            };


        }
        // Both branches reach here with dialog and confirm assigned, so one positive-button setup
        // serves both.
        dialog.setPositiveButton(R.string.ok, confirm);

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // After a confirmed apply, the analytics session is closed with onKillProcess and then the
        // whole app process is killed, not just this activity.
        if (mApply) {
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * Does nothing without a package name. Otherwise it posts work to a Handler on the calling
     * thread, which saves the theme name and package first and then looks up the theme package's
     * string theme_wallpaper. That string is used as a drawable name, so a value "bg_01" selects
     * drawable bg_01 in that package. getIdentifier returns 0 when nothing is found, hence the > 0
     * checks. Any failure here is logged, and the saved settings stay.
     */
    protected void setTheme() {
        if (null != mPackageName) {
            new Handler().post(new Runnable() {
                public void run() {
                    SettingData.setThemeAppName(IconThemeApplyActivity.this, mAppName);
                    SettingData.setThemePackageName(IconThemeApplyActivity.this, mPackageName);
                    final String pack = mPackageName;

                    try {
                        // Loads the theme package's resources without running its code, so its
                        // string and drawable ids can be resolved by name.
                        Context ctx = createPackageContext(pack, Context.CONTEXT_IGNORE_SECURITY);
                        final Resources res = ctx.getResources();

                        final int localeId = res.getIdentifier("theme_wallpaper", "string", pack);
                        if (localeId > 0) {
                            String wallpaper = res.getString(localeId);
                            int resId = res.getIdentifier(wallpaper, "drawable", pack);
                            if (resId > 0) {
                                com.welrovan.theme.store.util.SystemUtils.setWallpaperFromResource(LauncherApplication.getContext(),res, resId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
