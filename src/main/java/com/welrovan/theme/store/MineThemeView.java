/*
 * Shows the user's own themes in a grid and lets one be switched to or removed. loadThemes fills
 * the shared themes list and the positions map together: two built-in entries picked by a device
 * and package check, the native entry, then downloaded themes from the config whose folder exists
 * on disk, newest first. onCreate sets up the grid, handler and broadcast receiver, onResume
 * builds the list and adapter while dirty is true, and refreshThemes reloads in place.
 * applyOrUninstall first moves off the current theme if it is the one being removed, then
 * uninstalls the package or deletes the downloaded folder and zip. currentTheme should be set
 * before loading, because each entry's applied flag is computed from it.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides TabView's lifecycle hooks onCreate, onResume and onDestroy to drive setup, loading and
 * teardown of the grid.
 */
public class MineThemeView extends TabView {

    /**
     * Replaced on each dirty onResume, with the previous adapter released first.
     */
    MineThemeAdapter adapter;
    List<ThemeData> themes;  // items feeding into mine theme gridview
    /**
     * Kept in step with themes: each entry's index is put here using themes.size() just before the
     * add, so the first built-in maps to 0, the next to 1 and the native entry to 2.
     */
    HashMap<String, Integer> positions; // key : packageName , value : position of theme gridview
    /**
     * Compared with each entry's packageName to set applied; setCurrentTheme turns null into the
     * host package name.
     */
    String currentTheme;
    Handler handler;
    private ProgressDialog progressDialog;
    private BroadcastReceiver applyReceiver;
    /**
     * When true, applyWallpaperFromPackage returns false even if the theme package has a wallpaper
     * drawable.
     */
    boolean skipWallpaper = false;

    Context context;
    /**
     * Starts true so the first onResume loads; cleared after that load and in onDestroy.
     */
    private boolean dirty = true;
    private GridView gridView;

    public MineThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        inflator.inflate(R.layout.mine_theme_view, this, true);
    }

    public MineThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        inflator.inflate(R.layout.mine_theme_view, this, true);
    }

    /**
     * Rebuilt on every load; only the pair chosen by the branch below is reassigned.
     */
    private ThemeData androidORoundTheme;   // Android O theme : round style launcher
    private ThemeData androidOTheme;        // Android O theme
    private ThemeData s8Theme;
    private ThemeData s8UnityTheme;
    private ThemeData nativeTheme;          // Android Native theme

    /**
     * Clears and reuses the existing list and map rather than making new ones, so the list object
     * handed to the adapter in onResume is the one that refreshThemes refills before
     * notifyDataSetChanged.
     */
    private void loadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<ThemeData>();
        }

        if (positions == null) {
            positions = new HashMap<String, Integer>();
        } else {
            positions.clear();
        }

        // 获取用户点赞数
        String thirdPartyThemeConfig = null;
        try {
            // Any read failure is ignored and leaves the config null: like counts then stay at
            // their defaults and no downloaded themes are added.
            thirdPartyThemeConfig = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {
        }

        JSONObject thirdPartyConfig = null;
        JSONObject thirdPartyThemeLikeInfo = null;
        if (thirdPartyThemeConfig != null) {
            try {
                thirdPartyConfig = new JSONObject(thirdPartyThemeConfig);
                // optJSONObject gives null when the key is missing or not an object, which skips
                // every like-count lookup below.
                thirdPartyThemeLikeInfo = thirdPartyConfig.optJSONObject("third_party_themes");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Exactly one pair of built-in entries is added: the two O themes unless
        // SystemUtils.isS8Unity is true or the host package matches the literal, otherwise the
        // s8UnityTheme and s8Theme pair.
        if (!SystemUtils.isS8Unity(context)
                && !TextUtils.equals("launcher.launcher.note", context.getPackageName())) {
            androidOTheme = new ThemeData();
            androidOTheme.themeName = context.getString(R.string.android_o_theme);
            androidOTheme.packageName = "com.oro.launcher.o";
            // True only when this package name equals currentTheme; the same rule is used for
            // every entry.
            androidOTheme.applied = TextUtils.equals(androidOTheme.packageName, currentTheme);
            androidOTheme.isNewStyleTheme = true;
            androidOTheme.position = themes.size();
            positions.put(androidOTheme.packageName, themes.size());
            if (null != thirdPartyThemeLikeInfo) {
                // optInt returns 0 when this package has no entry in the like info.
                androidOTheme.thirdPartyThemeLikeNum = thirdPartyThemeLikeInfo.optInt(androidOTheme.packageName);
            }
            themes.add(androidOTheme);

            androidORoundTheme = new ThemeData();
            androidORoundTheme.themeName = context.getString(R.string.android_o_round_theme);
            androidORoundTheme.packageName = "com.oro.launcher.o.round";
            androidORoundTheme.applied = TextUtils.equals(androidORoundTheme.packageName, currentTheme);
            androidORoundTheme.isNewStyleTheme = true;
            androidORoundTheme.position = themes.size();
            positions.put(androidORoundTheme.packageName, themes.size());
            if (null != thirdPartyThemeLikeInfo) {
                androidORoundTheme.thirdPartyThemeLikeNum = thirdPartyThemeLikeInfo.optInt(androidORoundTheme.packageName);
            }
            themes.add(androidORoundTheme);
        } else {
            s8UnityTheme = new ThemeData();
            s8UnityTheme.themeName = context.getString(R.string.android_o_s8_unity_theme);
            s8UnityTheme.packageName = "com.oro.launcher.o.s8";
            s8UnityTheme.applied = TextUtils.equals(s8UnityTheme.packageName, currentTheme);
            s8UnityTheme.isNewStyleTheme = true;
            s8UnityTheme.position = themes.size();
            positions.put(s8UnityTheme.packageName, themes.size());
            if (null != thirdPartyThemeLikeInfo) {
                s8UnityTheme.thirdPartyThemeLikeNum = thirdPartyThemeLikeInfo.optInt(s8UnityTheme.packageName);
            }
            themes.add(s8UnityTheme);

            s8Theme = new ThemeData();
            s8Theme.themeName = context.getString(R.string.android_o_s8_theme);
            s8Theme.packageName = "com.oro.launcher.o.s8_no_unity";
            s8Theme.applied = TextUtils.equals(s8Theme.packageName, currentTheme);
            s8Theme.isNewStyleTheme = true;
            s8Theme.position = themes.size();
            positions.put(s8Theme.packageName, themes.size());
            if (null != thirdPartyThemeLikeInfo) {
                s8Theme.thirdPartyThemeLikeNum = thirdPartyThemeLikeInfo.optInt(s8Theme.packageName);
            }
            themes.add(s8Theme);
        }

        // The native entry is added on both branches, always at index 2.
        nativeTheme = new ThemeData();
        nativeTheme.themeName = context.getString(R.string.native_theme);
        nativeTheme.packageName = "com.oro.launcher.Native";
        nativeTheme.applied = TextUtils.equals(nativeTheme.packageName, currentTheme);
        nativeTheme.isNewStyleTheme = true;
        nativeTheme.position = themes.size();
        positions.put(nativeTheme.packageName, themes.size());
        if (null != thirdPartyThemeLikeInfo) {
            nativeTheme.thirdPartyThemeLikeNum = thirdPartyThemeLikeInfo.optInt(nativeTheme.packageName);
        }
        themes.add(nativeTheme);

        if (thirdPartyConfig != null) { // 服务器配置的主题信息
            List<ThemeData> localThemes = new ArrayList<ThemeData>();
            try {
                final JSONArray themeArray = thirdPartyConfig.optJSONArray("themes");
                // Any entry missing an expected array throws. The catch
                // below then drops that entry and every later one, including the sort and the
                // append.
                for (int ti = 0; ti < themeArray.length(); ++ti) {
                    JSONObject theme = themeArray.optJSONObject(ti);
                    ThemeData theme_ = new ThemeData();
                    theme_.themeName = theme.optString("theme_name");
                    theme_.imgFilePath = FileUtils.themeDirName;
                    theme_.themeId = theme.optInt("theme_id");
                    theme_.themeLike = theme.optInt("theme_like");

                    theme_.themePreview.clear();
                    final JSONArray themePreviews = theme.optJSONArray("theme_preview");
                    for (int pi = 0; pi < themePreviews.length(); ++pi) {
                        // Each preview URL goes through ThemePrefs.encodeUrl before it is stored,
                        // and the first one becomes the grid image URL.
                        String preview = ThemePrefs.encodeUrl(themePreviews.optString(pi));
                        theme_.themePreview.add(preview);
                    }

                    if (theme_.themePreview != null && !theme_.themePreview.isEmpty()) {
                        theme_.imgUrl = theme_.themePreview.get(0);
                    }

                    theme_.categoryNames.clear();
                    final JSONArray categoryNames = theme.optJSONArray("category_name");
                    for (int cni = 0; cni < categoryNames.length(); ++cni) {
                        theme_.categoryNames.add(categoryNames.optString(cni));
                    }
                    if (theme_.categoryNames != null && !theme_.categoryNames.isEmpty()) {
                        theme_.categoryName = theme_.categoryNames.get(0);
                    }

                    // The zip URL is encoded the same way as the previews.
                    theme_.imgZipUrl = ThemePrefs.encodeUrl(theme.optString("zip_url"));
                    theme_.isNewStyleTheme = true;

                    // Downloaded themes get the package "com.welrovan.theme." + name. The
                    // 19-character substring below recovers the name to locate its folder.
                    theme_.packageName = "com.welrovan.theme." + theme_.themeName;
                    theme_.applied = isCurrentTheme(theme_.packageName);

                    // strip the "com.welrovan.theme." prefix (19 chars)
                    String packageName = theme_.packageName.substring(19);
                    File file = new File(theme_.imgFilePath + packageName);
                    // Config themes with no local folder are skipped, so only themes already
                    // downloaded appear in this grid.
                    if (!file.exists()) {
                        continue;
                    }
                    // The folder's modification time is the sort key used below.
                    theme_.themeFileLastModified = file.lastModified();
                    localThemes.add(theme_);
                }

                // Newest first: a folder modified at 2000 sorts before one at 1000; ties return 0,
                // and since Collections.sort is stable they keep config order.
                Collections.sort(localThemes, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        ThemeData ltd = (ThemeData) lhs;
                        ThemeData rtd = (ThemeData) rhs;

                        return ltd.themeFileLastModified > rtd.themeFileLastModified ? -1 : (ltd.themeFileLastModified == rtd.themeFileLastModified ? 0 : 1);
                    }
                });

                // Downloaded entries continue the numbering after the built-ins, so with three
                // built-ins the first one maps to index 3.
                for (int i = 0; i < localThemes.size(); i++) {
                    positions.put(localThemes.get(i).packageName, themes.size());
                    themes.add(localThemes.get(i));
                }

                localThemes.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The toast appears only when a progress dialog was created, that is, after a switch in
     * applyOrUninstall; the adapter refresh redraws the changed applied flags.
     */
    final void onThemeApplied() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Toast.makeText(context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * packageName is the theme being removed, position its index in themes, and themeFileName its
     * folder name under that entry's imgFilePath.
     */
    static void applyOrUninstall(final MineThemeView view, final String packageName, final int position,
                                 String themeFileName) {
        // when the current theme is removed, switch to the theme at position 1
        if (TextUtils.equals(view.currentTheme, packageName) && view.themes.size() - 1 >= 1) {
            final ThemeData theme = view.themes.get(1);
            // No switch is made when the entry at index 1 is already applied.
            if (!theme.applied) {
                MobclickThemeReceiver.logEvent(view.getContext(), "theme_mine_click_apply_theme");

                view.progressDialog = new ProgressDialog(view.context);
                view.progressDialog.setMessage(view.context.getString(R.string.applying_theme));
                view.progressDialog.show();
                if (theme.isNewStyleTheme) {
                    // Falls back to index 1 when currentTheme has no mapping, then clears the
                    // applied flag on the old entry before marking the new one.
                    int old_index = view.positions.get(view.currentTheme) == null ? 1 : view.positions.get(view.currentTheme);
                    view.themes.get(old_index).applied = false;

                    view.currentTheme = theme.packageName;
                    theme.applied = true;

                    String theme_name = theme.themeName;

                    // The action is built from the host package name, matching one of the filters
                    // registered in onCreate, and setPackage keeps the broadcast inside the host
                    // package.
                    Intent applyIntent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    applyIntent.putExtra("EXTRA_THEME_FILE_NAME", theme_name);
                    applyIntent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    applyIntent.putExtra("EXTRA_THEME_NAME", theme.themeName);
                    applyIntent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(applyIntent);

                    // Spaces are stripped from the theme name: "Blue Sky" gives themeDirName +
                    // "BlueSky/wallpaper.jpg".
                    String path = theme.themeName.replace(" ", "").trim();
                    StringBuilder sb = new StringBuilder();
                    sb.append(FileUtils.themeDirName);
                    sb.append(path);

                    String wallpaperPath = sb.append("/wallpaper.jpg").toString();
                    if (FileUtils.isValidPath(wallpaperPath)) {
                        // A valid wallpaper file is set on the thread pool; otherwise
                        // onThemeApplied runs at once to dismiss the dialog.
                        new WallpaperSetTask2(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
                    } else {
                        view.onThemeApplied();
                    }
                } else {
                    // Themes that are not new-style are applied through the handler after 100 ms,
                    // with index 1 passed to ApplyThemeTask.
                    view.handler.postDelayed(new ApplyThemeTask(view, 1), 100);
                }
            }
        }
        // An installed package is handed to the system uninstall; anything else is treated as a
        // downloaded theme folder.
        if (SystemUtils.isPackageInstalled(view.context, packageName)) {

            SystemUtils.uninstallPackage(view.context, packageName);

        } else {
            // The name comes from the entry at position, not from the packageName argument.
            String uninstallName_ = view.themes.get(position).packageName;

            // built-in themes are never removed; downloaded ones carry the "com.welrovan.theme." prefix (19 chars)
            if (!TextUtils.equals("com.oro.launcher.Native", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.round", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.teardrop", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.s8", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.ios", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.o.square", uninstallName_)
                    && !TextUtils.equals("com.oro.launcher.color_theme", uninstallName_)
                    && uninstallName_.length() > 19) {
                // The zip name escapes spaces: "Blue Sky" gives "Blue%20Sky.zip" next to the
                // folder "Blue Sky".
                File file = new File(view.themes.get(position).imgFilePath + themeFileName);
                File zfile = new File(view.themes.get(position).imgFilePath + themeFileName.replace(" ", "%20") + ".zip");
                String themeDir = view.themes.get(position).imgFilePath;
                // Deletion happens only when the folder exists and both the folder and the zip
                // resolve inside the entry's imgFilePath.
                if (file.exists() && isInsideDirectory(themeDir, file)
                        && isInsideDirectory(themeDir, zfile)) {
                    FileUtils.deleteDirectory(file.getPath());
                    FileUtils.deleteFile(zfile.getPath());
                    // Reloading drops the entry, since its folder no longer exists when loadThemes
                    // checks it.
                    view.refreshThemes();
                    Intent intent = new Intent();
                    intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    view.context.sendBroadcast(intent);
                }
            }

        }
        // Logged on every call, whether or not anything was removed.
        MobclickThemeReceiver.logEventWithValue(view.context, "ThemeStore", "uninstall");
    }

    private boolean isCurrentTheme(String pkg) {
        return TextUtils.equals(pkg, currentTheme);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * keeps base "/a/themes" from matching "/a/themes2/x", and a file equal to the base itself
     * returns false. A null base or an IOException also gives false.
     */
    private static boolean isInsideDirectory(String baseDir, File file) {
        if (baseDir == null) {
            return false;
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looked up here because the layout is inflated in the constructor.
        gridView = (GridView) findViewById(R.id.grid_view);
        positions = new HashMap<String, Integer>();
        // The handler must exist before applyOrUninstall can post an ApplyThemeTask to it.
        handler = new ThemeMessageHandler(this);
        applyReceiver = new MineThemeViewReceiver(this);
        try {
            // One receiver listens for both actions; registration errors are only logged.
            context.registerReceiver(applyReceiver, new IntentFilter("uninstall_theme"));
            context.registerReceiver(applyReceiver, new IntentFilter(context.getPackageName()
                    + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        dirty = false;
        adapter.release();
        themes.clear();
        positions.clear();
        try {
            // A single unregister removes both filters, since they share one receiver.
            context.unregisterReceiver(applyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Later resumes reuse the existing list and adapter; only refreshThemes reloads after the
        // first load.
        if (dirty) {
            loadThemes();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new MineThemeAdapter(context, themes);
            gridView.setAdapter(adapter);
            dirty = false;
        }
    }

    @Override
    protected void onStart() {
    }

    @Override
    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
        if (theme == null) {
            currentTheme = context.getPackageName();
        }
    }

    @Override
    public void refreshThemes() {
        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the string resource "theme_wallpaper" from the theme package, looks up the drawable it
     * names, and sets that as the wallpaper. getIdentifier returns 0 when a name is not found,
     * hence the checks for values above 0. Returns true only when the wallpaper is set; a missing
     * package or any other exception gives false.
     */
    protected boolean applyWallpaperFromPackage(String packageName) {
        Resources themeResource;

        try {
            Context con = context.createPackageContext(packageName
                    , Context.CONTEXT_IGNORE_SECURITY);
            themeResource = con.getResources();

            int stringId = themeResource.getIdentifier("theme_wallpaper", "string", packageName);
            if (stringId > 0) {
                String drawable = themeResource.getString(stringId);
                int drawableId = themeResource.getIdentifier(drawable, "drawable", packageName);
                if (drawableId > 0 && !skipWallpaper) {
                    SystemUtils.setWallpaperFromResource(context, themeResource, drawableId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
