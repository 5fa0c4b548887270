/*
 * Lets the user choose and order the apps for a most-used list, and returns them to the caller as
 * component names in the "selected_apps" extra. The starting selection is copied from
 * LauncherProvider.mCommonFavorite; if that is empty, a background thread fills it in first. Once
 * the launcher model reports all apps loaded, workspace shortcuts in container -101 are removed
 * from both the app list and the selection. refreshApps then splits the apps into a draggable
 * selected list and an alphabetized unselected list, whose section names drive a RulerView that
 * scrolls the page. Done enforces a minimum count, Cancel exists only when the screen was opened
 * from tidy, and Back does nothing.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AlphabeticIndexCompat;
import com.jallevia.launcher.widget.RulerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import app.util3.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Implements the callback interfaces of both list adapters (they are handed this as mCallback) and
 * listens to the ruler so ruler taps scroll the page.
 */
public class IOSSelectUsedAppsActivity extends Activity implements
        MostUsedListAdapter.updataControls,
        MostUsedMoreListAdapter.updataControls,
        RulerView.OnRulerChangeListener {

    private static final String TAG = IOSSelectUsedAppsActivity.class.getSimpleName();
    private boolean isDark;
    /**
     * Both limits are static, so when the OS14 branch of onCreate lowers them to 11 and 27, those
     * values stay for every later instance in the same process.
     */
    public static  int mMinSelected = 19;
    public static  int mMaxSelected = 31;

    /**
     * The selected component names in display order; the Done button returns this list, so it must
     * always mirror selectedInfos.
     */
    ArrayList<ComponentName> select;
    /**
     * AppInfo objects for the selected names, built in refreshApps in the same order as select;
     * this list is the selected adapter's data set.
     */
    ArrayList<AppInfo> selectedInfos = new ArrayList<>();
    /**
     * Every loaded app not in selectedInfos, sorted by name; on Done in OS14 mode these are the
     * apps written out as removed.
     */
    ArrayList<AppInfo> unselectedInfos;
    SwipeMenuRecyclerViewMostUsed selectedRecyclerView;
    RecyclerView unselectedRecyclerView;
    View mProgressBar;
    View mMainHeader;

    TextView selectAppsNumber;
    TextView selectAppsNumberEnd;
    Button selectDone;
    Button selectCancel;
    View selectGap;
    String selectTips;

    MostUsedListAdapter selectedAdapter;
    MostUsedMoreListAdapter unselectedAdapter;

    ScrollView mMainGroup;
    private Toolbar toolbar;
    RulerView mRulerView;
    private AlphabeticIndexCompat mIndexer;
    /**
     * Maps each section name of the unselected list to the index of its first app; it is rebuilt
     * in refreshApps and read by onRulerChange.
     */
    private HashMap<String, Integer> mSectionMap;
    ArrayList<AppInfo> allApps;
    /**
     * True only when the extra_from_tidy flag was set; it shows the Cancel button and skips saving
     * the removed-apps list on Done.
     */
    private boolean fromTidy;

    /**
     * Starts this activity for a result, marking it as opened from tidy.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, IOSSelectUsedAppsActivity.class);
        // This flag is the only difference from a plain launch, and onCreate reads it into
        // fromTidy.
        intent.putExtra("extra_from_tidy", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public IOSSelectUsedAppsActivity() {
        allApps = new ArrayList<AppInfo>();
        mSectionMap = new HashMap<String, Integer>();
        fromTidy = false;
    }

    /**
     * Drag-reorder handler for the selected list; dismissing an item by swipe is ignored.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(selectedInfos, fromPosition, toPosition);
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            // Rebuilds select from the swapped selectedInfos so the returned order follows the
            // drag; for example, dragging item 2 onto 1 swaps them in both lists.
            select.clear();
            for (ItemInfo info : selectedInfos) {
                select.add(info.componentName);
            }
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }
    };

    /**
     * Divider decoration that leaves a gap after every item except the last, sized to the divider
     * drawable; it keeps its own divider reference because getItemOffsets needs the drawable's
     * size.
     */
    public class MyItemDecoration extends DividerItemDecoration {


        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable mDivider;

        private int mOrientation;

        public MyItemDecoration(Context context, int orientation) {
            super(context, orientation);
            // The first drawable comes from the theme's listDivider attribute and is replaced
            // later by setDrawable in onCreate.
            final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            mDivider = typedArray.getDrawable(0);
            typedArray.recycle();
            mOrientation = orientation;
        }

        /**
         * Sets the {@link Drawable} for this divider.
         *
         * @param drawable Drawable that should be used as a divider.
         */
        @Override
        public void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            // Keeps the local copy in step with the parent's drawable so offsets use the same size
            // that is drawn.
            mDivider = drawable;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no drawable there is nothing to space for, so every item gets zero offsets.
            if (mDivider == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            final int position = mOrientation;
            // This is the index of the last item: with 5 items it is 4, so positions 0 to 3 get a
            // gap and position 4 gets none.
            final int childCount = state.getItemCount() - 1;
            final int childnum = parent.getChildAdapterPosition(view);

            // A vertical list adds the divider's height below each item, while a horizontal one
            // adds its width to the right.
            if (position == VERTICAL) {
                if (childnum < childCount)
                    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                else
                    outRect.set(0, 0, 0, 0);
            } else {
                if (childnum < childCount)
                    outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
                else
                    outRect.set(0, 0, 0, 0);
            }
        }

    }

    /**
     * Rebuilds both lists, both adapters, the counter text and the ruler from select and allApps.
     * It needs allApps to be loaded and mIndexer to be set first.
     */
    private void refreshApps() {
        selectedInfos.clear();
        // Walks select in order and keeps the first app with the same component; names with no
        // matching app in allApps are dropped from the displayed list but remain in select.
        for (ComponentName cn : select) {
            for (AppInfo info : allApps) {
                if (cn.equals(info.componentName)) {
                    selectedInfos.add(info);
                    break;
                }
            }
        }
        selectedAdapter = new MostUsedListAdapter(selectedInfos, isDark);
        selectedAdapter.mCallback = this;
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectTips = getResources().getString(R.string.guide_select_most_used_apps_select);
        selectAppsNumber.setText(String.format(selectTips, Integer.valueOf(selectedInfos.size())));
        // The counter turns red while below the minimum; for example, 12 chosen with a minimum of
        // 19 shows red, and 19 or more shows blue.
        if (selectedInfos.size() < mMinSelected) {
            selectAppsNumber.setTextColor(Color.RED);
        } else {
            selectAppsNumber.setTextColor(0xff42a5f5);
        }


        // Copies allApps and then removes the selected entries, which leaves the unselected list
        // as allApps minus the selection.
        unselectedInfos = new ArrayList<AppInfo>(allApps);
        unselectedInfos.removeAll(selectedInfos);

        Collections.sort(unselectedInfos, LauncherModel.getAppNameComparator());

        // The unselected adapter also gets selectedInfos, so it can act on the selected list that
        // the other adapter shows.
        unselectedAdapter = new MostUsedMoreListAdapter(unselectedInfos, selectedInfos, isDark);
        unselectedAdapter.mCallback = this;
        unselectedRecyclerView.setAdapter(unselectedAdapter);

        // Walks the sorted list and records only the first index of each section name, so the
        // ruler's letters come out in list order with no repeats.
        mSectionMap.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < unselectedInfos.size(); i++) {
            String str = mIndexer.computeSectionName(unselectedInfos.get(i).title);
            if (!mSectionMap.containsKey(str)) {
                mSectionMap.put(str, i);
                sb.append(str);
            }
        }
        // The ruler's first key is always "+", which onRulerChange treats as scroll to top.
        mRulerView.changeValue("+" + sb.toString());
        mRulerView.setVisibility(View.VISIBLE);
        // once laid out, measure the height above the unselected list for ruler scrolling
        mMainGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts from 29dp and adds the measured height of every child of the scroll
                // content except its last one. The delay of one second gives layout time to
                // measure.
                scrollOffset = Utilities.pxFromDp(29, getResources().getDisplayMetrics());
                ViewGroup group = (ViewGroup) mMainGroup.getChildAt(0);
                for (int i = 0; i < group.getChildCount() - 1; i++) {
                    View view = group.getChildAt(i);
                    scrollOffset += view.getMeasuredHeight();
                }
            }
        }, 1 * 1000);
    }

    /**
     * The vertical pixel distance from the top of the scroll content to the start of the
     * unselected list; it stays 0 until the delayed measurement in refreshApps has run.
     */
    int scrollOffset = 0;

    @Override
    public void onBackPressed() {
        // disable back
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The theme must be set before setContentView, so both extras are read first.
		isDark = getIntent().getBooleanExtra("isDark", false);
        fromTidy = getIntent().getBooleanExtra("extra_from_tidy", false);
        if (isDark) {
            setTheme(R.style.controlCenterSettingThemeNight);
        } else {
            setTheme(R.style.controlCenterSettingTheme);

        }

        // The title feature has to be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));
        }
        setContentView(R.layout.activity_ios_select_used_apps);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(isDark ? Color.parseColor("#ff222222") : Color.parseColor("#ff42a5f5"));

        selectAppsNumber = (TextView) findViewById(R.id.select_apps_number);
        selectAppsNumberEnd = (TextView) findViewById(R.id.select_apps_number_end);
        selectDone = (Button) findViewById(R.id.select_used_done);
        selectCancel = (Button) findViewById(R.id.select_used_cancel);
        selectGap = findViewById(R.id.select_used_gap);

        // OS14 mode lowers the limits and shows the new maximum after the count.
        if (Utilities.IS_OS14_LAUNCHER){
            mMinSelected = 11;
            mMaxSelected = 27;
            selectAppsNumberEnd.setText("/27");
        }

        selectDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts when the app list is not empty and either the device has fewer apps than
                // the minimum or enough are chosen. For example, with a minimum of 19: 50 apps and
                // 12 chosen is refused, 50 and 20 is accepted, and 10 apps is accepted with any
                // count.
                if (allApps.size() != 0 && (allApps.size() < mMinSelected
                        || selectedInfos.size() >= mMinSelected)
                        ) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selected_apps", select);
                    setResult(RESULT_OK, intent);
                    // Only outside tidy and in OS14 mode, the unselected apps are saved as one
                    // string.
                    if (!fromTidy && Utilities.IS_OS14_LAUNCHER) {
                        StringBuffer sb = new StringBuffer();
                        for (AppInfo info : unselectedInfos) {
                            // Each entry is the component's short form followed by ";", so the
                            // string ends with a trailing separator.
                            sb.append(info.componentName.toShortString());
                            sb.append(";");
                        }
                        String unselectedAppList = sb.toString();
                        SettingData.setOS14RemoveAppsComponentName(getApplicationContext(), unselectedAppList);
                    }
                    finish();
                } else {
                    // The message is formatted with the current minimum count.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.guide_select_more, mMinSelected), Toast.LENGTH_SHORT).show();


                }
            }
        });

        // Cancel and its gap stay hidden unless the screen was opened from tidy; Cancel returns
        // RESULT_CANCELED with no data.
        if (fromTidy) {
            selectCancel.setVisibility(View.VISIBLE);
            selectGap.setVisibility(View.VISIBLE);
            selectCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }


        mProgressBar = findViewById(R.id.progress);
        mMainGroup = (ScrollView) findViewById(R.id.main_ground);
        mMainHeader = findViewById(R.id.main_header);
        // The spinner shows until the delayed loader below finds all apps loaded and swaps in the
        // main group.
        mProgressBar.setVisibility(View.VISIBLE);
        mMainGroup.setVisibility(View.GONE);

        mRulerView = (RulerView) findViewById(R.id.select_ruler_view);
        mRulerView.setRulerTextColor(Color.BLACK);
        mRulerView.setOnRulerChangeListener(this);
        // Copies the list, so drags and removals here do not change
        // LauncherProvider.mCommonFavorite itself.
        select = new ArrayList<>(LauncherProvider.mCommonFavorite);

        mIndexer = new AlphabeticIndexCompat(getApplicationContext());
        selectedRecyclerView = (SwipeMenuRecyclerViewMostUsed) findViewById(R.id.selected_recyclerview);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedRecyclerView.setHasFixedSize(true);
        selectedRecyclerView.setNestedScrollingEnabled(false);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        MyItemDecoration decoration = new MyItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        selectedRecyclerView.addItemDecoration(decoration);

        selectedRecyclerView.setLongPressDragEnabled(true);
        selectedRecyclerView.setOnItemMoveListener(onItemMoveListener);

        unselectedRecyclerView = (RecyclerView) findViewById(R.id.unselected_recyclerview);
        unselectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        unselectedRecyclerView.setHasFixedSize(true);
        unselectedRecyclerView.setNestedScrollingEnabled(false);
        unselectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        decoration = new MyItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        unselectedRecyclerView.addItemDecoration(decoration);

        // An empty starting selection is first filled in on a background thread; otherwise loading
        // goes straight to the UI-thread polling below.
        if (select.size() == 0) {

            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LauncherAppState appState = LauncherAppState.getInstance();
                    // Without app state, nothing is loaded and the spinner stays on screen.
                    if (appState == null) {
                        return;
                    }
                    DynamicGrid dg = appState.getDynamicGrid();
                    // When no grid exists yet, one is built from the display's sizes, with
                    // wallpaper bounds of min(1,1)=1 and min(1000,1000)=1000.
                    if (dg == null) {
                        Point mMinWallpaperBound = new Point();
                        Point mMaxWallpaperBound = new Point();
                        mMinWallpaperBound.x = 1;
                        mMinWallpaperBound.y = 1;
                        mMaxWallpaperBound.x = 1000;
                        mMaxWallpaperBound.y = 1000;
                        Point realSize = new Point();
                        Display dm = getWindowManager().getDefaultDisplay();
                        // getRealSize exists from API 17; if it throws an Error, the visible size
                        // is used instead.
                        if (Build.VERSION.SDK_INT >= 17) {
                            try {
                                dm.getRealSize(realSize);
                            } catch (Error e) {
                                dm.getSize(realSize);
                            }
                        } else {
                            dm.getSize(realSize);
                        }
                        DisplayMetrics metrics = new DisplayMetrics();
                        dm.getMetrics(metrics);
                        appState.initDynamicGrid(
                                IOSSelectUsedAppsActivity.this, false, Math.min(mMinWallpaperBound.x, mMinWallpaperBound.y),
                                Math.min(mMaxWallpaperBound.x, mMaxWallpaperBound.y),
                                realSize.x, realSize.y, metrics.widthPixels, metrics.heightPixels);
                    }
                    // Calls getCommonComponentName on the launcher provider with the icon cache
                    // before re-reading mCommonFavorite, which was empty on entry.
                    appState.getLauncherProvider().getCommonComponentName(appState.getIconCache());
                    select = new ArrayList<ComponentName>(LauncherProvider.mCommonFavorite);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final LauncherModel model = LauncherAppState.getInstance().getModel();
                            mMainGroup.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Polls once a second, reposting itself until the model
                                    // reports all apps loaded, and only then touches the app data.
                                    if (model.isAllAppsLoaded()) {
                                        allApps = new ArrayList<AppInfo>(model.mBgAllAppsList.data);
                                        for (int i = 0; i < LauncherModel.sBgWorkspaceItems.size(); i ++) {
                                            ItemInfo info = LauncherModel.sBgWorkspaceItems.get(i);
                                            if (info instanceof ShortcutInfo) {
                                                Intent intent = info.getIntent();
                                                // Shortcuts in container -101 are taken out of both
                                                // the selection and the full list, so they can
                                                // appear in neither list.
                                                if (info.container == -101 && intent != null) {
                                                    ComponentName componentName = intent.getComponent();
                                                    if (componentName != null) {
                                                        select.remove(componentName);
                                                        // Scans backwards and removes only the first match
                                                        // found from the end.
                                                        for (int j = allApps.size() - 1; j >= 0; j --) {
                                                            AppInfo appInfo = allApps.get(j);
                                                            if (componentName.equals(appInfo.componentName)) {
                                                                allApps.remove(appInfo);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Sorting here keeps allApps, and so the selected lookup,
                                        // in name order before refreshApps builds the lists.
                                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                                        refreshApps();
                                        mProgressBar.setVisibility(View.GONE);
                                        mMainGroup.setVisibility(View.VISIBLE);
                                        mMainHeader.setVisibility(View.VISIBLE);
                                    } else {
                                        mMainGroup.postDelayed(this, 1 * 1000);
                                    }
                                }
                            }, 1 * 1000);
                        }
                    });
                }
            });
        } else {
            // Same load as in the branch above, but with the selection already present.
            final LauncherModel model = LauncherAppState.getInstance().getModel();
            mMainGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (model.isAllAppsLoaded()) {
                        allApps = new ArrayList<AppInfo>(model.mBgAllAppsList.data);
                        for (int i = 0; i < LauncherModel.sBgWorkspaceItems.size(); i ++) {
                            ItemInfo info = LauncherModel.sBgWorkspaceItems.get(i);
                            if (info instanceof ShortcutInfo) {
                                Intent intent = info.getIntent();
                                if (info.container == -101 && intent != null) {
                                    ComponentName componentName = intent.getComponent();
                                    if (componentName != null) {
                                        select.remove(componentName);
                                        for (int j = allApps.size() - 1; j >= 0; j --) {
                                            AppInfo appInfo = allApps.get(j);
                                            if (componentName.equals(appInfo.componentName)) {
                                                allApps.remove(appInfo);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Collections.sort(allApps, LauncherModel.getAppNameComparator());
                        refreshApps();
                        mProgressBar.setVisibility(View.GONE);
                        mMainGroup.setVisibility(View.VISIBLE);
                        mMainHeader.setVisibility(View.VISIBLE);
                    } else {
                        mMainGroup.postDelayed(this, 1 * 1000);
                    }
                }
            }, 1 * 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session alongside the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRulerChange(String key) {
        // Keys with no section, such as "+", do not scroll, except that "+" jumps to the top.
        if (unselectedRecyclerView != null && mSectionMap != null) {
            Integer index = mSectionMap.get(key);
            if (index == null || index < 0) {
                if (TextUtils.equals("+", key)) {
                    mMainGroup.scrollTo(0, 0);
                }
                return;
            }
            // Each row is taken as 51dp high; for example, section index 3 scrolls to scrollOffset
            // plus 153dp in pixels.
            mMainGroup.scrollTo(0, scrollOffset + index * Utilities.pxFromDp(51, getResources().getDisplayMetrics()));
        }
    }

    @Override
    public void removeRulerChange() {

    }
}
