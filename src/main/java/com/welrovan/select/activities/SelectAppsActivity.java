/*
 * Shows a grid of launchable apps with check marks and returns the checked ones to the caller.
 * launch starts it for a result, passing the title, package filter and preselected components as
 * extras. onCreate copies the shared AppInfo2.allAppsCache into the static allApps and drops
 * filtered packages. If the cache had entries, it marks, sorts and lists them at once; if it was
 * empty, LoadAppsTask queries the launcher activities off the UI thread, fills both lists and then
 * calls refreshList. refreshList builds the scrubber sections and, in paged mode, pages of 4
 * columns by 5 rows. Confirm returns the checked components under extra_selected.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import apps.data.AppInfo2;
import apps.data.PinyinHelper;

import com.welrovan.select.activities.adapter.SelectAppsAdapter;
import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.welrovan.select.view.PageLayout;
import com.welrovan.select.view.PagedView;
import com.midelor.util.IconUtils;
import com.model.x.launcher.R;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectAppsActivity extends AppCompatActivity {

    public static final String TAG = SelectAppsActivity.class.getName();
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    private String title = "";
    private ArrayList<AppInfo2> loadedApps;
    /**
     * Components the caller had already chosen, read from extra_selected; an empty list replaces a
     * missing extra so the contains checks never meet null.
     */
    ArrayList<ComponentName> selectedComponents;
    /**
     * Static, so it outlives one activity. Each launch replaces it with a fresh copy of the shared
     * cache, so filtering changes only that copy; the checked flags change the shared entries.
     */
    private static ArrayList<AppInfo2> allApps = null;
    SelectionListener selectionListener = null;

    String[] sectionTitles;
    BaseRecyclerViewScrubber scrubber;

    RecyclerView recyclerView;
    PagedView pagedView;
    SelectAppsAdapter adapter;
    private View progressView;
    TextView confirmButton;
    TextView cancelButton;
    View confirmContainer;
    private TextView titleView;
    public boolean darkMode = false;
    /**
     * True shows the PagedView grid, false the RecyclerView with a four-column GridLayoutManager;
     * the choice is made in onCreate and refreshList.
     */
    public boolean pagedMode = true;
    /**
     * Set once the list is shown; the confirm button ignores clicks until then, so no empty result
     * is returned while apps are still loading.
     */
    private boolean loaded;

    // Fills the pages after the first one with the remaining apps.
    static void fillRemainingPages(SelectAppsActivity activity) {
        // Runs after a delay, so the activity may already be closing; nothing is added in that
        // case.
        if (activity.isFinishing()) {
            return;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The first page already holds apps 0 to 19, so filling resumes at index 20 and carries on
        // across the later pages.
        int index = 4*5;
        for (int page = 1; page < activity.pagedView.getChildCount(); page++) {
            PageLayout pv = (PageLayout) activity.pagedView.getChildAt(page);
            if (pv != null) {
                // Each page takes up to 20 items, stopping early when the apps run out. Example:
                // index 27 falls on page 1 as count 7, which places it at column 7 % 4 = 3, row 7
                // / 4 = 1.
                for (int count = 0; count < 4*5 && index < allApps.size(); index++, count++) {
                    AppInfo2 app = allApps.get(index);
                    View view = LayoutInflater.from(activity).inflate(R.layout.app_select_apps_item, pv, false);
                    ImageView check = (ImageView) view.findViewById(R.id.app_select_item_check);
                    ImageView icon = (ImageView) view.findViewById(R.id.app_select_item_iv);
                    TextView text = (TextView) view.findViewById(R.id.app_select_item_tv);
                    // Each cell is a quarter of the shorter screen side, e.g. 270 px when that
                    // side is 1080 px.
                    int s = size / 4;
                    PageLayout.LayoutParams lp = new PageLayout.LayoutParams(count % 4, count / 4);

                    lp.height = s;
                    lp.width = s;
                    view.measure(View.MeasureSpec.makeMeasureSpec(s, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(s, View.MeasureSpec.EXACTLY));
                    view.setTag(app);
                    check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
                    icon.setImageBitmap(app.iconBitmap);
                    text.setText(app.title);
                    view.setOnClickListener(new AppItemClickListener(activity, app, check));
                    pv.addView(view, lp);
                }
            }
        }
    }

    /**
     * The dark flag is added only when set, since onCreate reads it with a false default.
     * filterPkgs must be in the ";"-terminated form that removeFilteredApps matches.
     */
    public static void launch(Activity activity, String title, ArrayList<ComponentName> selectedComponents,
                              ArrayList<AppInfo2> filterList,
                              String filterPkgs, int requestCode, boolean darkMode) {
        Intent intent = new Intent(activity, SelectAppsActivity.class);
        if (darkMode)
            intent.putExtra("extra_dark_mode", true);

        intent.putExtra("extra_title", title);
        intent.putExtra("extra_filter_pkgs", filterPkgs);
        intent.putExtra("extra_selected", selectedComponents);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so vector drawables referenced from the layout can be
        // inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        Intent intent = getIntent();
        darkMode = intent.getBooleanExtra("extra_dark_mode", false);
        if (darkMode) {
            // The theme must be set before setContentView to affect the inflated views.
            setTheme(R.style.App_Select_Style_Dark);
        }

        setContentView(R.layout.activity_select_apps_layout);
        title = intent.getStringExtra("extra_title");
        titleView = (TextView) findViewById(R.id.app_select_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            // A count in the title is kept only when a title was passed. The listener recounts the
            // checked entries of allApps on each change. Example: title "Apps" with 3 of 40
            // checked shows "Apps (3/40)".
            selectionListener = new SelectionListener() {

                @Override
                public void onSelectionChanged() {
                    if (null == allApps)
                        return;
                    if (!TextUtils.isEmpty(title)) {
                        int count = 0;
                        for (int i = 0; i < allApps.size(); i++) {
                            if (allApps.get(i).checked == true) {
                                count++;
                            }
                        }
                        titleView.setText(title + " (" + count + "/" + allApps.size() + ")");
                    }
                }
            };
        }
        progressView = findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.select_app_rv);
        pagedView = (PagedView) findViewById(R.id.select_app_pv);
        confirmButton = (TextView) findViewById(R.id.app_select_ok);
        cancelButton = (TextView) findViewById(R.id.app_select_cancel);
        confirmContainer = findViewById(R.id.app_select_confirm_container);

        scrubber = (BaseRecyclerViewScrubber) findViewById(R.id.base_scrubber);
        TextView textView = (TextView) findViewById(R.id.scrubberIndicator);
        textView.setBackgroundDrawable(VectorDrawableCompat.create(getResources(), R.drawable.app_select_letter_indicator, getTheme()));
        scrubber.setIndicatorView(textView);

        selectedComponents = intent.getExtras().getParcelableArrayList("extra_selected");
        if (selectedComponents == null) {
            selectedComponents = new ArrayList<ComponentName>();
        }
        loadedApps = new ArrayList<AppInfo2>();

        // Each launch copies the shared cache under its lock, so a filter applies to this launch
        // only.
        synchronized (AppInfo2.allAppsCache) {
            allApps = (ArrayList<AppInfo2>) AppInfo2.allAppsCache.clone();
        }
        // Filtering the copy rather than the cache keeps the cache complete for later launches
        // with other filters.
        removeFilteredApps(allApps, intent.getStringExtra("extra_filter_pkgs"));
        adapter = new SelectAppsAdapter(this, recyclerView, allApps);
        if (pagedMode) {
            recyclerView.setVisibility(View.GONE);
            pagedView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            pagedView.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
            GridLayoutManager glm = new GridLayoutManager(SelectAppsActivity.this, 4);
            recyclerView.setLayoutManager(glm);
        }
        adapter.setSelectionListener(selectionListener);
        // An empty copy means the cache was never filled, so the apps are loaded in the
        // background; SERIAL_EXECUTOR runs such tasks one after another.
        if (allApps.size() == 0) {
            new LoadAppsTask(SelectAppsActivity.this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            // The entries are shared with earlier launches, so every flag is set again from this
            // launch's preselection instead of keeping earlier ticks.
            for (int i = 0; i < allApps.size(); i++) {
                AppInfo2 appinfo = allApps.get(i);
                if (selectedComponents.contains(appinfo.componentName)) {
                    appinfo.checked = true;
                } else {
                    appinfo.checked = false;
                }
            }
            // Sorting puts checked apps first, which refreshList relies on when it groups them
            // under "#".
            Collections.sort(allApps, new AppComparator());
            progressView.setVisibility(View.GONE);
            loaded = true;
            refreshList();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 is Activity.RESULT_CANCELED, so the caller gets no data.
                setResult(0);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loaded)
                    return;
                Intent data = new Intent();
                ArrayList<ComponentName> resultList = new ArrayList<ComponentName>();
                // The result follows the current order of allApps, with only the checked entries
                // kept.
                for (int i = 0; i < allApps.size(); i++) {
                    if (allApps.get(i).checked == true)
                        resultList.add(allApps.get(i).componentName);
                }
                data.putExtra("extra_selected", resultList);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        if (darkMode) {
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_select_btn_dark));
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_select_btn_dark));
        }
    }



    /**
     * Rebuilds the section index and the visible grid from allApps. It is called from onCreate
     * when the cache was ready, and from LoadAppsTask.onPostExecute otherwise.
     */
    public void refreshList() {
        ArrayList<String> titles = new ArrayList<>();
        HashMap<String, Integer> sections = new HashMap<>();
        if (null == allApps) {
            return;
        }
        // Walks the list once. titles keeps sections in first-seen order, and sections maps each
        // one to the index of its first app, which the scrubber uses to jump.
        for (int i = 0; i < allApps.size(); i++) {
            boolean first = false;
            // After sorting, checked apps lead the list, so they all share one "#" section
            // starting at index 0.
            if (allApps.get(i).checked == true) {
                if (!titles.contains("#")) {
                    titles.add("#");
                    sections.put("#", i);
                }
                continue;
            }
            // The section key is the first character of the uppercased pinyin of the title, and a
            // non-Latin first character sends the app to "#", joining the checked apps' section if
            // it exists. An empty pinyin string makes its own section with an empty key.
            String start = PinyinHelper.getInstance().toPinyin(allApps.get(i).title);
            String startUc = start.toUpperCase();
            if (!TextUtils.isEmpty(startUc)) {
                char c = startUc.charAt(0);
                if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                    first = true;
                }
            }
            if (first) {
                if (!titles.contains("#")) {
                    titles.add("#");
                    sections.put("#", i);
                }
            } else {
                if (!titles.contains(startUc)) {
                    titles.add(startUc);
                    sections.put(startUc, i);
                }
            }
        }
        sectionTitles = titles.toArray(new String[]{});
        // In paged mode the scrubber is told that each page holds 20 items.
        if (pagedMode)
            scrubber.setPagedView(pagedView, 4*5);
        else
            scrubber.setRecyclerView(recyclerView);
        scrubber.setSections(sectionTitles, sections);
        adapter.notifyDataSetChanged();
        loaded = true;
        if (pagedMode) {
            // Pages are rebuilt from scratch on every call, so repeated calls do not stack pages.
            pagedView.removeAllViews();

            // Page count is the ceiling of apps / 20: 45 apps give 2 + 1 = 3 pages, 40 give
            // exactly 2, and 0 give none.
            int pageSize = allApps.size() / (4*5) + ((allApps.size() % (4*5) > 0) ? 1 : 0);
            DisplayMetrics dp = getResources().getDisplayMetrics();
            // Cell width is the shorter screen side minus twice IconUtils.dipToPx(20), less a side
            // padding of 1/27 of that, split into 4 columns. Example: if that call gives 60 px, a
            // 1080 px side leaves 960. The padding is 35, leaving 890, and cells are 222 px.
            int i_size = Math.min(dp.widthPixels, dp.heightPixels) - IconUtils.dipToPx(20.0f, dp) * 2;
            int paddingX = i_size / 27;
            i_size -= paddingX * 2;
            pagedView.setPadding(paddingX, 0, paddingX, 0);
            i_size /= 4;
            // i_size * 5 / 5 equals i_size, so grid cells are square.
            int item_h = i_size * 5 / 5;
            for (int i = 0; i < pageSize; i++) {
                PageLayout pageV = new PageLayout(SelectAppsActivity.this);
                pageV.setGridSize(4, 5, i_size, item_h);
                pagedView.addView(pageV);
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int size = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            PageLayout pv = (PageLayout) pagedView.getChildAt(0);

            if (pv != null) {
                int count = 0;
                // Only the first page is filled here, with up to 20 items at column count % 4, row
                // count / 4; the other pages are left to the delayed runnable posted below.
                for (int i = 0; count < 4*5 && i < allApps.size(); i++, count++) {
                    AppInfo2 app = allApps.get(i);
                    View view = LayoutInflater.from(SelectAppsActivity.this).inflate(R.layout.app_select_apps_item, pv, false);
                    ImageView check = (ImageView) view.findViewById(R.id.app_select_item_check);
                    ImageView icon = (ImageView) view.findViewById(R.id.app_select_item_iv);
                    TextView text = (TextView) view.findViewById(R.id.app_select_item_tv);
                    int s = size / 4;
                    PageLayout.LayoutParams lp = new PageLayout.LayoutParams(count % 4, count / 4);

                    lp.height = s;
                    lp.width = s;
                    view.measure(View.MeasureSpec.makeMeasureSpec(s, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(s, View.MeasureSpec.EXACTLY));
                    view.setTag(app);
                    ContextCompat.getDrawable(SelectAppsActivity.this, R.drawable.app_check);
                    ContextCompat.getDrawable(SelectAppsActivity.this, R.drawable.app_uncheck);
                    check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
                    icon.setImageBitmap(app.iconBitmap);
                    text.setText(app.title);
                    view.setOnClickListener(new AppItemClickListener(SelectAppsActivity.this, app, check));
                    pv.addView(view, lp);
                }
            }
            // A second page exists only with more than 20 apps; the work for the remaining pages
            // runs 500 ms later instead of in this call.
            if (pagedView.getChildCount() > 1) {
                pagedView.postDelayed(new FillPagesRunnable(SelectAppsActivity.this), 500);
            }
            pagedView.post(new PageLayoutRunnable(SelectAppsActivity.this, pageSize, i_size, item_h));
            pagedView.bindParent((View) pagedView.getParent());
        }
        if (!TextUtils.isEmpty(title)) {
            // This count comes from the preselected list, whereas the listener later counts the
            // checked flags.
            titleView.setText(title + " (" + selectedComponents.size() + "/" + allApps.size() + ")");
        }
        progressView.setVisibility(View.GONE);
        confirmContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Orders checked apps before unchecked ones, then by title in the default locale's Collator
     * order. The component breaks ties, so distinct apps never compare equal.
     */
    public static class AppComparator implements Comparator {
        public final int compare(Object x, Object y) {
            AppInfo2 a = (AppInfo2) x;
            AppInfo2 b = (AppInfo2) y;
            if (a.checked != b.checked) {
                return a.checked ? -1 : 1;
            } else {
                // An entry without a component is placed ahead of the others in its checked group.
                if (a.componentName == null) {
                    return -1;
                } else if (b.componentName == null) {
                    return 1;
                } else {
                    String t1 = a.title == null ? "" : a.title.trim();
                    // Titles starting with a Latin letter are compared as written, while a digit,
                    // a Chinese character or any other first character sends the whole title
                    // through PinyinHelper. A null or blank title compares as the empty string,
                    // ahead of the rest.
                    t1 = t1.length() == 0 ? "" : (t1.substring(0, 1).matches("[a-zA-Z]+") ? t1 :
                            PinyinHelper.getInstance().toPinyin(t1));
                    String t2 = b.title == null ? "" : b.title.trim();
                    t2 = t2.length() == 0 ? "" : (t2.substring(0, 1).matches("[a-zA-Z]+") ? t2 :
                            PinyinHelper.getInstance().toPinyin(t2));
                    int comp = Collator.getInstance().compare(t1, t2);
                    return comp == 0 ? a.componentName.compareTo(b.componentName) : comp;
                }
            }
        }
    }

    /**
     * Holds the activity only weakly, so a running load does not keep a closed activity alive;
     * both steps check that it still exists.
     */
    public static class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        WeakReference<SelectAppsActivity> activityRef;

        public LoadAppsTask(SelectAppsActivity context) {
            activityRef = new WeakReference<SelectAppsActivity>(context);
        }

        @Override
        protected Void doInBackground(Void... pNothing) {
            SelectAppsActivity context = activityRef.get();
            // Skips the query when allApps already has entries or the activity is gone;
            // onPostExecute still refreshes in either case.
            if ((allApps == null || allApps.size() <= 0) && context != null) {
                context.loadedApps.clear();
                // From Lollipop on, LauncherApps lists the launchable activities of every package
                // for the current user; before that, PackageManager is asked for MAIN/LAUNCHER
                // activities.
                if (IconUtils.SUPPORTS_LOLLIPOP) {
                    LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    UserHandle mainProfile = android.os.Process.myUserHandle();
                    List<LauncherActivityInfo> apps = launcherApps.getActivityList(null, mainProfile);
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    for (int j = 0; j < apps.size(); j++) {
                        LauncherActivityInfo app = apps.get(j);
                        AppInfo2 ai = new AppInfo2(app.getLabel().toString(),
                               IconUtils.renderIcon(app.getIcon(dm.densityDpi), 1.0f, context),
                                app.getComponentName().getPackageName(), app.getUser(),
                                new Intent().setComponent(app.getComponentName()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                app.getComponentName());

                        // Apps the caller preselected start out checked.
                        if (context.selectedComponents.contains(ai.componentName)) {
                            ai.checked = true;
                        }
                        if (context.loadedApps != null) {
                            context.loadedApps.add(ai);
                        } else {
                            return null;
                        }
                    }
                } else {
                    PackageManager pm = context.getPackageManager();
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
                    for (int j = 0; j < apps.size(); j++) {
                        ResolveInfo app = apps.get(j);
                        if (app.activityInfo == null) {
                            continue;
                        }
                        // Entries without activityInfo are skipped. The component is built from
                        // the activity's package and class name, and this path stores no user
                        // handle.
                        ComponentName cn = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
                        AppInfo2 ai = new AppInfo2(app.loadLabel(pm).toString(),
                                IconUtils.renderIcon(app.loadIcon(pm), 1.0f, context),
                                app.resolvePackageName, null, new Intent().setComponent(cn).setFlags(Intent
                                .FLAG_ACTIVITY_NEW_TASK), cn);
                        if (context.selectedComponents.contains(ai.componentName)) {
                            ai.checked = true;
                        }
                        context.loadedApps.add(ai);
                    }
                }
                // Sorted once here, so both the cache and this launch's list start in display
                // order.
                Collections.sort(context.loadedApps, new AppComparator());
                synchronized (AppInfo2.allAppsCache) {
                    // Another launch may have filled the cache while this one queried, so the
                    // cache is seeded only while it is still empty.
                    if (AppInfo2.allAppsCache.size() == 0) {
                        AppInfo2.allAppsCache.addAll(new ArrayList<AppInfo2>(context.loadedApps));
                    }
                    // allApps is extended in place rather than replaced, so the list object
                    // onCreate handed to the adapter receives the entries. Only this copy is
                    // filtered, keeping the cache complete.
                    if (null != allApps && allApps.size() == 0) {
                        ArrayList<AppInfo2> apps = new ArrayList<AppInfo2>(context.loadedApps);
                        removeFilteredApps(apps, context.getIntent().getStringExtra("extra_filter_pkgs"));
                        allApps.addAll(apps);
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread; refreshList is skipped if the activity was collected or never
            // built its adapter.
            final SelectAppsActivity context = activityRef.get();
            if (context != null && context.adapter != null) {
                context.refreshList();
            }
        }
    }

    /** Takes out the apps whose package the ";"-separated filter names. */
    private static void removeFilteredApps(ArrayList<AppInfo2> apps, String filterPkgs) {
        // Matching is a substring test on the package plus ";", so each package in the filter must
        // end with ";". "com.a;com.b;" removes both packages, while "com.a;com.b" removes only
        // com.a.
        if (!TextUtils.isEmpty(filterPkgs)) {
            ArrayList<AppInfo2> removedList = new ArrayList<AppInfo2>();
            // Matches are collected and removed together afterwards, since removing inside the
            // for-each loop would throw ConcurrentModificationException; apps without an intent
            // are kept.
            for (AppInfo2 appInfo : apps) {
                Intent intent_query = appInfo.intent;
                if (null != intent_query) {
                    ComponentName componentName = intent_query.getComponent();
                    String pkg = componentName.getPackageName();
                    if (filterPkgs.contains(pkg + ";")) {
                        pkg = componentName.getPackageName();
                        removedList.add(appInfo);
                    }
                }
            }
            apps.removeAll(removedList);
        }
    }
}
