/*
 * Shows the user's downloaded and built-in launcher themes in a grid and lets the user apply,
 * share, rate or uninstall them. reloadThemes rebuilds the shared themes list from the theme
 * config JSON. It keeps only entries whose theme folder exists on internal storage or the SD card,
 * appends the native entry and a model-specific default entry, then reverses the list so the
 * built-ins come first. onResume builds the adapter over that list, and onItemClick either opens
 * ThemeApplyActivity or shows an option dialog. applyTheme moves the applied flag, broadcasts the
 * apply intent and sets wallpapers, using packagePositions to turn pre-reverse positions into list
 * indices.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.jallevia.launcher.dialog.CustomAlertDialog;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;
import app.util3.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the TabView lifecycle hooks; onCreate must run before onResume, because onResume uses
 * the grid and the packagePositions map that onCreate sets up.
 */
public class MineThemeTabView extends TabView implements AdapterView.OnItemClickListener {

    /**
     * Registered in onCreate for the "uninstall_theme" action and the package-specific
     * ACTION_APPLY_THEME action, and unregistered in onDestroy.
     */
    private BroadcastReceiver uninstallReceiver;
    /**
     * After reloadThemes the order is: default theme at index 0, native theme at index 1, then
     * downloaded themes from newest to oldest folder.
     */
    List<ThemeData> themes;
    /**
     * Holds the package of the applied theme, or possibly a bare theme name, which isCurrentTheme
     * also matches against the prefixed form.
     */
    String currentThemePkg;
    private ThemeListAdapter adapter;
    private ArrayList<ApplicationInfo> installedApps;
    /**
     * Starts true so the first onResume loads themes and builds the adapter; onResume and
     * onDestroy both reset it to false.
     */
    private boolean dataDirty = true;
    private GridView gridView;
    /**
     * Created by applyTheme and dismissed either directly or through dismissDialogAndRefresh once
     * applying has finished.
     */
    private ProgressDialog progressDialog;
    /**
     * Maps a package name to its index in themes before the final reverse, so callers convert it
     * with size - 1 - position.
     */
    private HashMap<String, Integer> packagePositions;
    Context context;

    public MineThemeTabView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    public MineThemeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    /**
     * Takes the view as an argument so code outside the instance, such as the delayed runnable in
     * applyTheme, can close the progress dialog and redraw the grid.
     */
    static void dismissDialogAndRefresh(MineThemeTabView view) {
        if (view.progressDialog != null) {
            view.progressDialog.dismiss();
        }
        view.refreshAdapter();
    }

    /**
     * Removing the applied theme first applies index 1, the native entry after the reverse. An
     * installed package is handed to the system uninstaller; otherwise the theme folder and its
     * zip are deleted. The index must point at the same row as pkg, because the folder name is
     * read from themes at that index.
     */
    static void uninstallThemeAt(MineThemeTabView view, String pkg, int index, String name) {
        if (TextUtils.equals(view.currentThemePkg, pkg)) {
            view.applyTheme(1);
        }
        if (SystemUtils.isPackageInstalled(view.context, pkg)) {
            com.welrovan.theme.store.util.SystemUtils.uninstallPackage(view.context, pkg);
        } else {
            String str_file = view.themes.get(index).packageName;
            if (!TextUtils.equals("native", str_file) && !TextUtils.equals("com.model.x.launcher.androidL", str_file)
                    && !TextUtils.equals("com.model.x.launcher.s8", str_file)
                    && !TextUtils.equals("com.model.x.launcher.s8.unity", str_file)
                    && !TextUtils.equals("com.model.x.launcher.colortheme", str_file) && str_file.length() > 22) {
                // Index 19 is the length of the "com.welrovan.theme." prefix, so this leaves the
                // bare theme name used as the on-disk folder name; for "com.welrovan.theme.Blue"
                // it yields "Blue". The length check above of more than 22 keeps the substring
                // from running past short names.
                String themepkgname = str_file.substring(19);
                File file = new File(view.themes.get(index).imgFilePath + themepkgname);
                File fileZip = new File(view.themes.get(index).imgFilePath + themepkgname + ".zip");
                // Deleting, reloading and broadcasting only happen when the folder or the zip is
                // present; if neither exists, nothing on disk or in the list changes.
                if (file.exists() || fileZip.exists()) {
                    FileUtils.deleteDirectory(file.getPath());
                    FileUtils.deleteFile(fileZip.getPath());
                    view.reloadThemes();
                    view.refreshAdapter();
                    Intent i = new Intent();
                    i.setAction("com.welrovan.themeaction_uninstalled_theme");
                    view.context.sendBroadcast(i);
                }
            }
        }
        // The analytics event is recorded on every call, whether or not anything was removed.
        MobclickThemeReceiver.recordEvent(view.context,
                "ThemeStore",
                "uninstall");
    }

    /**
     * 判断传入的主题包名是否为当前主题
     */
    private boolean isCurrentTheme(String packageName) {
        // For example, with currentThemePkg "Blue", both "Blue" and "com.welrovan.theme.Blue"
        // count as current.
        return TextUtils.equals(packageName, currentThemePkg)
                || TextUtils.equals(packageName, "com.welrovan.theme."
                + currentThemePkg);
    }

    /**
     * Clears the three collections in place when they already exist instead of allocating new
     * ones.
     */
    public void reloadThemes() {
        // 生成需要显示的主题列表
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }
        if (installedApps != null) {
            installedApps.clear();
        } else {
            installedApps = new ArrayList();
        }
        if (packagePositions == null) {
            packagePositions = new HashMap();
        } else {
            packagePositions.clear();
        }
        {

            String jsonstr = null;
            // Any failure to read the config leaves jsonstr null, in which case only the two
            // built-in entries are listed.
            try {
                jsonstr = ThemeConfigService.readThemeConfig();
            } catch (Exception e) {
            }
            if (jsonstr != null) {
                ArrayList<ThemeData> mylist = new ArrayList<ThemeData>();
                // One catch wraps the whole parse, so a bad entry stops the loop; themes parsed
                // before it stay in mylist and are still shown.
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    JSONArray jas = json.getJSONArray("themes");
                    int jasizsse = jas.length();
                    for (int i = 0; i < jasizsse; ++i) // Json解析
                    {
                        JSONObject jo = jas.getJSONObject(i);
                        ThemeData themeData = new ThemeData();

                        themeData.themeName = jo.optString("theme_name");
                        // The folder is first looked for under the internal theme directory; if it
                        // is not there, imgFilePath is switched to the SD card path further down.
                        themeData.imgFilePath = FileUtils.themeDirName;
                        themeData.themeId = jo.optInt("theme_id");
                        themeData.themeLike = jo.optInt("theme_like");
                        themeData.themePreview.clear();

                        // getJSONArray throws when "theme_preview" or "category_name" is missing,
                        // which ends parsing for this and all later entries.
                        JSONArray jas2 = jo.getJSONArray("theme_preview");
                        for (int j = 0; j < jas2.length(); ++j) {
                            String img_ = jas2.getString(j);
                            // Each preview entry is passed through ThemePrefs.encodeUrl before it
                            // is stored.
                            String url = ThemePrefs.encodeUrl(img_);
                            themeData.themePreview.add(url);
                        }
                        // An empty preview array leaves imgUrl unset for this theme only.
                        if (!themeData.themePreview.isEmpty()) {
                            themeData.imgUrl = themeData.themePreview.get(0);
                        }

                        themeData.categoryNames.clear();
                        JSONArray jas3 = jo.getJSONArray("category_name");

                        for (int k = 0; k < jas3.length(); ++k) {
                            String img_ = jas3.getString(k);
                            themeData.categoryNames.add(img_);
                        }

                        if (!themeData.categoryNames.isEmpty()) {
                            themeData.categoryName = themeData.categoryNames
                                    .get(0);
                        }
                        themeData.imgZipUrl = jo.optString("zip_url");
                        themeData.isNewStyleTheme = true;

                        // Building the package from the theme name means the substring(19) below
                        // gives the name back; for example "Blue" becomes
                        // "com.welrovan.theme.Blue" and then "Blue" again.
                        themeData.packageName = "com.welrovan.theme."
                                + themeData.themeName;
                        themeData.applied = isCurrentTheme(themeData.packageName);
                        String str_file = themeData.packageName.substring(19);
                        File f_ = new File(themeData.imgFilePath + str_file);
                        // 判断主题是否在内部存储
                        if (f_.exists()) {
                            // The folder's modification time is the sort key used below.
                            themeData.themeFileLastModified = f_.lastModified();
                            mylist.add(themeData);
                        } else {
                            //查看主题路基是否正确
                            try {
                                // A failure while resolving the SD card path is caught, so this
                                // theme is just left out.
                                themeData.imgFilePath = FileUtil.getSDCardThemePath();
                                File fA = new File(themeData.imgFilePath
                                        + str_file);
                                // A theme whose folder is found in neither place is not listed at
                                // all.
                                if (fA.exists()) {
                                   themeData.themeFileLastModified =fA.lastModified();
                                    mylist.add(themeData);
                                }
                            } catch (Exception e2) {
                            }

                        }

                    }
                } catch (Exception e) {
                }

                try {
                    // Sorts from oldest to newest folder time. With times 100 and 300, mylist
                    // becomes [100, 300]; after the final reverse, the 300 theme appears right
                    // after the two built-ins.
                    Collections.sort(mylist, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            ThemeData p1 = (ThemeData) o1;
                            ThemeData p2 = (ThemeData) o2;
                            return p1.themeFileLastModified > p2.themeFileLastModified ? 1: (p1.themeFileLastModified == p2.themeFileLastModified ? 0: -1);
                        }
                    });

                    // Each stored value is the theme's index before the reverse. With two
                    // downloaded themes and two built-ins, the first theme gets 0 and ends at
                    // index 4 - 1 - 0 = 3.
                    for (int i = 0; i < mylist.size(); i++) {
                        packagePositions.put((mylist.get(i)).packageName,
                                themes.size());
                        ThemeData tmd = mylist.get(i);
                        themes.add(tmd);
                    }
                    mylist.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 添加系统主题位置
        ThemeData data = new ThemeData();
        data.themeName = context.getString(R.string.native_theme);

        // "native" is a fixed marker name that uninstallThemeAt and the option menu also check, so
        // it must stay in step with them.
        data.packageName = "native";
        data.applied = isCurrentTheme(data.packageName);
        data.position = themes.size();

        themes.add(data);
        packagePositions.put(data.packageName, data.position);

        // 添加安卓L系统主题
        data = new ThemeData();
        data.themeName = context.getString(R.string.android_default_theme);
        // The default entry's package depends on the launcher model setting; any unlisted model
        // falls back to the androidL package.
        switch (SettingData.getLauncherModel(context)) {
            case "launcher_model_s10":
                data.packageName = "com.model.x.launcher.s8.unity";
                break;
            case "launcher_model_ios":
                data.packageName = "com.model.x.launcher.ios";
                break;
            case "launcher_model_normal":
            default:
                data.packageName = "com.model.x.launcher.androidL";
                break;
        }
        data.applied = isCurrentTheme(data.packageName);
        data.position = themes.size();

        themes.add(data);
        packagePositions.put(data.packageName, data.position);
        // The reverse puts the default theme at 0 and the native theme at 1, which is why
        // applyTheme(1) and the index-1 fallbacks refer to the native entry.
        Collections.reverse(themes);
    }

    final void refreshAdapter() {
        // Before the first onResume there is no adapter, so this call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The grid comes from the layout inflated in the constructor.
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        packagePositions = new HashMap();
        uninstallReceiver = new MineThemeTabReceiver(this);
        // A failed registration is printed and ignored, so the view still works without the
        // broadcasts.
        try {
            context.registerReceiver(uninstallReceiver, new IntentFilter("uninstall_theme"));
            context.registerReceiver(uninstallReceiver, new IntentFilter(getContext().getPackageName() + ".ACTION_APPLY_THEME"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Expects onResume to have run first, since the adapter, themes and installedApps are used
     * here without null checks.
     */
    @Override
    protected void onDestroy() {
        dataDirty = false;
        adapter.release();
        themes.clear();
        packagePositions.clear();
        installedApps.clear();
        try {
            context.unregisterReceiver(uninstallReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Reloads the themes and builds a fresh adapter (releasing any old one) only while
        // dataDirty is set; later resumes keep the current list.
        if (dataDirty) {
            reloadThemes();
            if (adapter != null)
                adapter.release();
            adapter = new ThemeListAdapter(context, themes);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            dataDirty = false;
        }
        Activity activity=(Activity)context;
    }

    @Override
    protected void onPause() {
        Activity activity=(Activity)context;
    }

    @Override
    public void setPackageName(String pkg) {
        // A null package falls back to the launcher's own package name.
        currentThemePkg = pkg;
        if (currentThemePkg == null) {
            currentThemePkg = context.getPackageName();
        }
    }

    @Override
    public void refresh() {
        // Unlike refreshAdapter, this rebuilds the list from disk and config before redrawing.
        reloadThemes();
        refreshAdapter();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // Clicks beyond the list size are ignored, but the tracking event below is still sent.
        if (position < themes.size()) {
            ThemeData theme = themes.get(position);
            // New-style themes, meaning those loaded from the config, open ThemeApplyActivity with
            // their data and position; the adapter's cached icon background color is passed only
            // when one exists.
            if (theme.isNewStyleTheme) {
                Intent intent = null;
                intent = new Intent(context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                Integer iconBgColor = adapter.colorCache.get(theme.packageName);
                if (iconBgColor != null) {
                    intent.putExtra("theme_icon_bg_color", iconBgColor);
                }
                context.startActivity(intent);
            } else {
                // Other entries get an in-place option dialog instead of the apply screen.
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                final String pkg = themes.get(position).packageName;
                String str_file = themes.get(position).packageName;
                final String prettyName = themes.get(position).themeName;
                ListView listView = new ListView(context);
                ArrayList<String> data = new ArrayList<String>();
                data.add(context.getString(R.string.theme_apply));
                data.add(context.getString(R.string.theme_share));
                data.add(context.getString(R.string.theme_rate));
                // built-in themes and the launcher itself cannot be uninstalled
                boolean hideUninstall = false;
                // Uninstall is added last and only when allowed, so apply, share and rate keep the
                // same row positions either way.
                if (TextUtils.equals(context.getPackageName(), pkg)
                        || TextUtils.equals("native", str_file)
                        || TextUtils.equals("com.model.x.launcher",str_file)
                        || TextUtils.equals("com.model.x.launcher.androidL", str_file)
                        || TextUtils.equals("com.model.x.launcher.s8", str_file)
                        || TextUtils.equals("com.model.x.launcher.s8.unity", str_file)
                        || TextUtils.equals("com.model.x.launcher.ios", str_file)
                        || TextUtils.equals("com.model.x.launcher.colortheme", str_file))  {
                    hideUninstall = true;
                }
                if(!hideUninstall){
                    data.add(context.getString(R.string.theme_uninstall));
                }

                OptionListAdapter adapter=new OptionListAdapter(context, data);
                listView.setAdapter(adapter);
                FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.custom);
                layout.setVisibility(View.VISIBLE);
                layout.addView(listView);
                // The list width comes from a dimension resource, so it scales with screen
                // density.
                int listWidth = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);
                listView.getLayoutParams().width = listWidth;
                // The listener receives the row position, display name, package and dialog, so it
                // can act on this theme and close the dialog.
                listView.setOnItemClickListener(new ThemeMenuClickListener(this, position, prettyName, pkg, dialog));
                dialog.show();
            }
        }
        SizeFormatter.trackEventWithType(context,"ThemeStore",
                "installedTab_clickPosition: " + position);
    }

    private boolean applyRetrying = false;

    /**
     * Position is an index into themes; a theme that is already applied returns at once, without
     * showing a dialog.
     */
    public void applyTheme(final int position) {
        final ThemeData theme = themes.get(position);
        if (theme.applied) {
            return; // already applied
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.applying_theme));
        progressDialog.show();
        // New-style themes are applied by broadcasting the theme folder name rather than by
        // reading resources from an installed package.
        if (theme.isNewStyleTheme) {
            final int index;
            // When the current theme is not in the map, index 1 (the native entry after the
            // reverse) is the one cleared. packagePositions holds the pre-reverse position
            // described in reloadThemes, so it is mapped to the index after the reverse.
            if (packagePositions.get(currentThemePkg) == null) {
                index = 1;
            } else {
                // For example, with five entries and a stored position of 0, the current theme is
                // cleared at index 4.
                index = themes.size() - 1 - packagePositions.get(currentThemePkg);
            }
            themes.get(index).applied = false;
            currentThemePkg = theme.packageName;
            theme.applied = true;
            // Strips the 19-character "com.welrovan.theme." prefix to get the theme folder name.
            String pkgName = currentThemePkg.substring(19);

            Intent intent = new Intent(
                    "com.model.x.launcher.ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_FILE_NAME", pkgName);
            intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
            intent.putExtra("EXTRA_THEME_NAME", theme.themeName);
            context.sendBroadcast(intent);
            // Spaces are removed from the theme name to form the wallpaper folder under the
            // internal theme directory; for example "Deep Blue" gives themeDirName +
            // "DeepBlue/wallpaper.jpg".
            String defaultWallpaperName = theme.themeName.replace(" ", "")
                    .trim();
            String defaultWallpaperPath = FileUtils.themeDirName
                    + defaultWallpaperName + "/wallpaper.jpg";
            if (FileUtils.isValidPath(defaultWallpaperPath)) {
                // A valid wallpaper path is applied on the thread pool; with no wallpaper, the
                // dialog is closed and the grid redrawn right away.
                new WallpaperSetTask(this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, defaultWallpaperPath);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                refreshAdapter();
            }
            SizeFormatter.trackEventWithType(context,"ui_theme_apply_para",
                    theme.themeName);
            return;
        }
        // Other themes are applied 100 ms later on the view's thread. On the first run, a package
        // wallpaper is set and applyRetrying is raised, and the runnable posts itself again after
        // 500 ms. On that second run the wallpaper step returns false, so the flags, prefs and
        // broadcast are handled. A theme without a wallpaper finishes on the first run.
        MineThemeTabView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The theme is read again by position each time the runnable runs, so the list
                // must not be rebuilt between runs.
                final ThemeData theme = themes.get(position);
                boolean hasWallpaper = applyWallpaperFromPackage(theme.packageName);
                if (hasWallpaper) {
                    applyRetrying = true;
                    MineThemeTabView.this.postDelayed(this, 500);
                } else {
                    applyRetrying = false;
                    try {
                        if(currentThemePkg==null){
                            SizeFormatter.trackEventWithType(context,"ThemeStore","applyTheme_mApplyThemePkg_is_null");
                        }
                        if (currentThemePkg != null) {
                            // The apply broadcast is sent only when the theme differs from the
                            // current package.
                            if (!currentThemePkg.equals(theme.packageName)) {
                                Intent intent = new Intent(
                                        "com.model.x.launcher.ACTION_APPLY_THEME");
                                intent.putExtra("EXTRA_THEME_PKG",
                                        theme.packageName);
                                intent.putExtra("EXTRA_THEME_NAME",
                                        theme.themeName);
                                MineThemeTabView.this.context.sendBroadcast(intent);
                            }
                            int index;
                            if (packagePositions.get(currentThemePkg) == null) {
                                index = 1;
                            } else {
                                index = themes.size() - 1 - packagePositions.get(currentThemePkg);
                            }
                            themes.get(index).applied = false;
                            currentThemePkg = theme.packageName;
                            // Persists the package and the theme name so the choice survives a
                            // restart.
                            ThemePrefs.setThemePackageName(context, theme.packageName);
                            ThemePrefs.saveThemeFileName(context, theme.themeName);
                            theme.applied = true;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any failure is only tracked; the analytics event and dialog dismissal
                        // below still run.
                        SizeFormatter.trackEventWithType(context,"ThemeStore","applyTheme_run_ex");
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type1", theme.packageName);
                    map.put("type2", theme.themeName);
                    MobclickAgent.onEvent(context, "ui_icon_pack_apply_para", map);
                    dismissDialogAndRefresh(MineThemeTabView.this);
                }
            }
        }, 100);
    }

    /**
     * Reads a string resource named "theme_wallpaper" from the theme package; its value names a
     * drawable in that package. It returns true only when it actually set the wallpaper, which
     * happens only while applyRetrying is false. A missing package or resource is caught and
     * printed, and the method returns false.
     */
    protected boolean applyWallpaperFromPackage(String pkgName) {
        try {
            Context c = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            Resources myResources = c.getResources();
            int myWallpaperIdStringId = myResources.getIdentifier("theme_wallpaper", "string", pkgName);
            // getIdentifier returns 0 when no resource matches, so each check below skips absent
            // resources.
            if (myWallpaperIdStringId > 0) {
                String myWallpaperIdString = myResources.getString(myWallpaperIdStringId);
                int myWallpaperDrawableId = myResources.getIdentifier(myWallpaperIdString, "drawable", pkgName);
                if (myWallpaperDrawableId > 0) {
                    if (!applyRetrying) {
                        //设置壁纸
                        com.welrovan.theme.store.util.SystemUtils.setWallpaperFromResource(LauncherApplication.getContext(), myResources, myWallpaperDrawableId);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
