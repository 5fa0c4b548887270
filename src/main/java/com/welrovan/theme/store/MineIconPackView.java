/*
 * Lists installed icon packs in a grid and lets the user apply one. loadThemes queries the package
 * manager with several launcher icon-pack intents and passes each result list to collectThemes,
 * which fills the shared themes list and the pkgIndexMap from package name to list index.
 * setCurrentPackage must be called before onCreateContent or reloadThemes, because collectThemes
 * marks a theme applied by comparing its package against currentPackage. Tapping a grid item opens
 * a dialog whose option list is handled by IconPackItemClickListener. applyTheme marks the chosen
 * entry, broadcasts the change and refreshes the grid after a short delay, showing a progress
 * dialog meanwhile.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.store.themedata.ThemeData;
import com.jallevia.launcher.dialog.CustomAlertDialog;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MineIconPackView extends TabView implements AdapterView.OnItemClickListener{
    Context context;
    private List<ThemeData> themes;
    /**
     * Maps each listed package name to its index in themes; applyTheme uses it to find and clear
     * the previously applied entry.
     */
    private HashMap<String, Integer> pkgIndexMap;
    private ThemeListAdapter adapter;

    private GridView gridView;
    /**
     * Package of the theme treated as applied; each package is compared against it to set
     * ThemeData.applied.
     */
    String currentPackage;

    private ProgressDialog progressDialog;

    public MineIconPackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    public MineIconPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public MineIconPackView(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    private void inflateView() {
        // The layout is attached to this view with attachToRoot true, which is what lets
        // onCreateContent find R.id.grid_view through findViewById.
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    private void refreshAdapter() {
        if (adapter!= null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);

        pkgIndexMap = new HashMap<>();
        loadThemes();

        // An adapter left over from an earlier onCreateContent call is released before it is
        // replaced.
        if (adapter != null) {
            adapter.release();
        }

        // With no icon packs, the empty-state layout is inflated into this view and no adapter is
        // set, so refreshAdapter later does nothing.
        if (themes.size() == 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_theme_empty, this, true);
        } else {
            adapter = new ThemeListAdapter(context, themes);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    protected void onReleaseContent() {
        if (adapter != null) {
            adapter.release();
        }
        // The same list and map objects are kept and only emptied, so a later loadThemes refills
        // them in place.
        themes.clear();
        pkgIndexMap.clear();
    }

    @Override
    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
        // A null package falls back to this app's own package name, so currentPackage is non-null
        // after this call.
        if (this.currentPackage == null) {
            this.currentPackage = context.getPackageName() ;
        }
    }

    /**
     * Appends one ThemeData per resolved activity unless a theme with the same package is already
     * listed. The first occurrence wins, so a pack that answers several of the queried intents
     * appears once, at the position of its first match.
     */
    private void collectThemes(PackageManager pm, List<ResolveInfo> listInfos) {
        ResolveInfo info;
        boolean found;
        for (int i = 0; i < listInfos.size(); i++) {
            info = listInfos.get(i);
            ThemeData theme = new ThemeData();
            theme.packageName = info.activityInfo.packageName;
            theme.themeName = info.activityInfo.loadLabel(pm).toString();
            theme.applied = TextUtils.equals(theme.packageName, currentPackage);
            // index the theme will have once it is added to the list
            theme.position = themes.size();

            // Example: with A and B listed, a second entry for A is given position 2 but is
            // dropped, so the next new package also gets position 2 and indexes stay contiguous.
            found = false;
            for (ThemeData data : themes) {
                if (TextUtils.equals(data.packageName, theme.packageName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                themes.add(theme);
                pkgIndexMap.put(theme.packageName, theme.position);
            }
        }
    }

    private void loadThemes() {
        // The collections are cleared rather than replaced, so the list object handed to
        // ThemeListAdapter stays the same one across reloads.
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<>();
        }

        if (pkgIndexMap == null) {
            pkgIndexMap = new HashMap<>();
        } else {
            pkgIndexMap.clear();
        }

        List<ResolveInfo> listInfos;

        // icon packs are declared through the intents of several launchers
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent;

            // The query order sets the list order: results of earlier intents come first and win
            // the duplicate check in collectThemes.
            intent = new Intent("com.gau.go.launcherex.theme");
            listInfos = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, listInfos);

            intent = new Intent("org.adw.launcher.THEMES");
            listInfos = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, listInfos);

            intent = new Intent("com.oplus.launcher.themes");
            listInfos = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, listInfos);

            // These two packs are matched by category on a MAIN intent, not by action.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            listInfos = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, listInfos);

            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("com.anddoes.launcher.THEME");
            listInfos = pm.queryIntentActivities(intent, 0);
            collectThemes(pm, listInfos);

        } catch (Exception ex) {
            // A failure part way through keeps whatever the earlier queries already added; the
            // error is only reported as an event.
            app.util3.SizeFormatter.trackEventWithType(context, "ThemeStore", "ex_initThemeData");
        } catch (OutOfMemoryError oom) {
            app.util3.SizeFormatter.trackEventWithType(context, "ThemeStore", "oom_initThemeData");
        }
    }

    @Override
    public void reloadThemes() {
        // Reloads from the package manager, then notifies the adapter; when no adapter was set,
        // only the data is reloaded.
        loadThemes();
        refreshAdapter();
    }

    public void applyTheme(final int position) {
        // Tapping the already applied pack returns at once, without showing a progress dialog.
        boolean applied = themes.get(position).applied;
        if (applied) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.applying_theme));
        progressDialog.show();

        // The work is posted 100 ms later on this view so the progress dialog can appear before
        // the switch. The position is looked up again when the runnable runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ThemeData discovery = themes.get(position);
                try {
                    // A null currentPackage is only reported; nothing is applied, but the progress
                    // dialog is still dismissed below.
                    if (currentPackage == null) {
                        app.util3.SizeFormatter.trackEventWithType(context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                    }
                    if (currentPackage != null) {
                        // The preference is written and the apply broadcast sent only when the
                        // pack differs from the current one. The intent's action is built from
                        // this app's package name, and the intent is limited to that package.
                        if (!currentPackage.equals(discovery.packageName)) {
                            com.welrovan.theme.ThemePrefs.setThemePackageName(getContext(), discovery.packageName);
                            Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
                            intent.putExtra("EXTRA_THEME_FILE_NAME", "");
                            intent.putExtra("EXTRA_THEME_PKG", discovery.packageName);
                            intent.putExtra("EXTRA_THEME_NAME", discovery.themeName);
                            intent.setPackage(context.getPackageName());
                            context.sendBroadcast(intent);
                        }

                        // The old entry is found through pkgIndexMap. If the previous package is
                        // not in the list, for example the app's own package, no flag is cleared.
                        if (pkgIndexMap.get(currentPackage) != null) {
                            int previousPosition = pkgIndexMap.get(currentPackage);
                            themes.get(previousPosition).applied = false;
                        }

                        currentPackage = discovery.packageName;
                        discovery.applied = true;
                    }
                } catch (Exception ex) {
                    app.util3.SizeFormatter.trackEventWithType(context, "ThemeStore", "applyTheme_run_ex");
                }

                // Runs after success and after a caught exception, so the progress dialog is
                // dismissed in both cases.
                hideProgressAndRefresh(MineIconPackView.this);
            }
        }, 100);
    }

    /**
     * Dismisses the dialog opened by applyTheme, if one exists, and redraws the grid so the
     * changed applied flags show.
     */
    static void hideProgressAndRefresh(final MineIconPackView self) {
        if (self.progressDialog != null) {
            self.progressDialog.dismiss();
        }
        self.refreshAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        // Holds the package name, not a file path; it is what IconPackItemClickListener receives.
        String apkPath = themes.get(position).packageName;
        String appName = themes.get(position).themeName;

        ListView listView = new ListView(context);
        ArrayList<String> names = new ArrayList<>();
        names.add(context.getString(R.string.theme_apply));
        names.add(context.getString(R.string.theme_uninstall));
        listView.setAdapter(new OptionListAdapter(context, names));
        FrameLayout custom = (FrameLayout) dialog.findViewById(R.id.custom);
        custom.setVisibility(View.VISIBLE);
        custom.addView(listView);
        // getLayoutParams is read only after addView, which gives the list view default layout
        // params from the FrameLayout. The width is then set on that same object before the dialog
        // is shown.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = (int) getResources().getDimension(R.dimen.theme_install_choose_list_wigth);

        AdapterView.OnItemClickListener listener = new IconPackItemClickListener(this, position, apkPath, dialog);
        listView.setOnItemClickListener(listener);
        dialog.show();
        refreshAdapter();
    }
}
