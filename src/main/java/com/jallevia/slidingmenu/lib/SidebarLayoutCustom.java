/*
 * Implements a launcher side page that builds its content lazily, either when the page is first
 * opened or eight seconds after construction, whichever comes first. The widget list comes from a
 * semicolon-separated preference string. Scrolling fades in a divider under the search bar.
 * translateViews shifts the search bar, root and registered widgets sideways together. A downward
 * swipe with little sideways movement opens search. The static reloadOnVisible flag makes the list
 * rebuild the next time the window's visibility changes.
 */
package com.jallevia.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.search.SearchActivity;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import com.jallevia.launcher.DragLayer;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.views.ObservableNestedScrollView;
import com.jallevia.widget.CalendarWidgetView;
import com.jallevia.widget.ClockWidget;
import com.jallevia.slidingmenu.custom.DefaultLauncherHint;
import com.jallevia.slidingmenu.custom.SidebarEditActivity;
import com.jallevia.slidingmenu.custom.SidebarEditWidget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.ThemeWidget;
import com.jallevia.slidingmenu.custom.WallpaperWidget;
import com.jallevia.slidingmenu.custom.WeatherOs14Widget;
import com.jallevia.slidingmenu.custom.WeatherWidget;
import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

import java.util.HashSet;

/**
 * Insettable is implemented with an empty setInsets. Bottom space comes from the drag layer's
 * insets, read later in addWidgets.
 */
public class SidebarLayoutCustom extends FrameLayout implements Insettable {
    private WeatherWidget weatherWidget;
    private SuggestWidget suggestWidget;
    private ThemeWidget themeWidget;
    private WallpaperWidget wallpaperWidget;
    private CalendarWidgetView calendarWidget;
    private WeatherOs14Widget weatherOs14Widget;
    private ClockWidget clockWidget;
    private DefaultLauncherHint launcherHintView;
    /**
     * rootView stays null until inflateContent runs; translateViews checks for that.
     */
    private View rootView, bottomSpacer = null;
    private View searchBar;
    private View searchBgContainer;
    private ViewGroup widgetList;
    private ObservableNestedScrollView scrollView;
    private AppCompatTextView searchIcon;
    /**
     * Views shifted by translateViews. Only the weather, recent, theme, wallpaper and
     * launcher-hint widgets are added, so the OS14 weather, calendar, clock and edit widgets stay
     * in place. The set is cleared and refilled on each rebuild.
     */
    private HashSet<View> slidingViews = new HashSet<>();
    private Context appContext;
    private int touchSlop;
    /**
     * The touch-down point, shared by onInterceptTouchEvent and onTouchEvent, so a gesture's later
     * events are measured against it.
     */
    float downX = 0, downY = 0;
    /**
     * Static, so it is shared by all instances. The first instance whose window visibility changes
     * resets it, even if that instance has no list to rebuild.
     */
    public static boolean reloadOnVisible;

    /**
     * Set before the layout is inflated, so the delayed runnable and openSidePage together inflate
     * the content only once.
     */
    boolean contentInflated = false;

    public SidebarLayoutCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SidebarLayoutCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.appContext = context;

        // The device's scaled distance a finger may travel before movement counts as a drag, in
        // pixels; both touch methods use it as their threshold.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundDrawable(null);

        // Inflate lazily in case the side page has not been opened by then
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inflateContent();
            }
        }, 8000);
    }

    private void inflateContent() {
        if (contentInflated) {
            return;
        }
        contentInflated = true;
        final Context context = getContext();
        boolean enableDarkmode = SettingData.getNightModeEnable(context);

        // Passing true attaches the inflated layout as a child of this FrameLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_content, this, true);

        rootView = findViewById(R.id.root);
        widgetList = findViewById(R.id.list_widget);
        searchBar = findViewById(R.id.search_bar);
        searchIcon = findViewById(R.id.ic_search);
        scrollView = findViewById(R.id.scroll_view);
        // In light mode the search icon and its text are tinted black. mutate() makes the drawable
        // keep its own state, so the color filter does not reach other users of the same resource.
        if (!enableDarkmode) {
            Drawable searchIconBackground = getResources().getDrawable(R.drawable.library_search_logo).mutate();
            searchIconBackground.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            searchIcon.setCompoundDrawablesWithIntrinsicBounds(searchIconBackground, null, null, null);
            searchIcon.setTextColor(Color.BLACK);
        }

        // Padding is 7% of the shorter screen side, e.g. a 1080x1920 screen gives (int) 75.6 = 75
        // px.
        int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 0.07f);
        int statusBarHeight = Utils.DeviceUtils.getStatusBarHeight(context);
        searchBgContainer = findViewById(R.id.search_bg_container);
        // The top padding is at least the status bar height, e.g. max(75, 63) = 75. The bottom
        // padding is (int) (75 * 0.45) = 33.
        int searchBarHeight = Math.max(padding, statusBarHeight);
        searchBgContainer.setPadding(padding, searchBarHeight, padding, (int) (padding * .45f));
        // Only the horizontal padding changes, matching the search container, so the widgets line
        // up with the search bar.
        scrollView.setPadding(padding, scrollView.getPaddingTop(), padding, scrollView.getPaddingBottom());

        final View divider = findViewById(R.id.search_divider);
        // The divider starts fully transparent and becomes opaque as the content scrolls down the
        // first 20 dp.
        divider.setAlpha(0.0f);
        final float fadeDistance = Utilities.pxFromDp(20, getResources().getDisplayMetrics());
        scrollView.setScrollViewListener(new ObservableNestedScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView scrollView, int l, int t, int oldl, int oldt) {
                // With fadeDistance at 60 px, a scroll offset of 30 gives alpha 0.5. An offset of
                // 60 or more is clamped to 1.
                float alpha = Math.max(0, Math.min(1, t / fadeDistance));
                divider.setAlpha(alpha);
            }
        });
        addWidgets(context);
    }

    /**
     * Called from inflateContent and again from onWindowVisibilityChanged after the list is
     * emptied. It fills widgetList in config order, then adds the launcher hint, the edit widget
     * and a bottom spacer.
     */
    private void addWidgets(final Context context) {
        int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 0.07f);
        int statusBarHeight = Utils.DeviceUtils.getStatusBarHeight(context);
        int searchBarHeight = Math.max(padding, statusBarHeight);

        // The vertical margin above and below each widget, e.g. padding 75 gives (int) 33.75 = 33
        // px on each side.
        int childSpacing = (int) (padding * .45f);
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childLayoutParams.setMargins(0, childSpacing, 0, childSpacing);

        // Each name between semicolons picks a case, and unknown names are skipped. A repeated
        // name adds another instance and overwrites the field with the newest one.
        String sidebarSuite = PreferenceAccessor.getInstance(context).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.sidebar_list_cfg);
        for (String widget : sidebarSuite.split(";")) {
            switch (widget) {
                case "weather": {
                    weatherWidget = new WeatherWidget(context);
                    weatherWidget.setId(R.id.weather_content);
                    weatherWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(weatherWidget, childLayoutParams);
                    weatherWidget.refresh();
                    slidingViews.add(weatherWidget);
                    break;
                }
                case "weather_os14": {
                    weatherOs14Widget = new WeatherOs14Widget(context);
                    // This case builds a new params object with the same margins. Widgets after it
                    // in the loop, the hint and the edit widget then share this new object.
                    childLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    childLayoutParams.setMargins(0, childSpacing, 0, childSpacing);

                    weatherOs14Widget.setId(R.id.weather_content);
                    weatherOs14Widget.setLayoutParams(childLayoutParams);
                    widgetList.addView(weatherOs14Widget, childLayoutParams);
                    // Weather data is read from the stored weather preferences and handed to the
                    // widget directly, not refreshed by the widget itself.
                    WeatherData weatherData = WidgetWeatherActivity.getWeatherData(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
                    weatherOs14Widget.setWeatherData(weatherData);

                    break;
                }
                case "calendar": {
                    calendarWidget = new CalendarWidgetView(context);
                    calendarWidget.setId(R.id.calendar_content);
                    calendarWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(calendarWidget, childLayoutParams);

                    calendarWidget.onUpdate();
                    break;
                }
                case "clock": {
                    clockWidget = new ClockWidget(context);
                    clockWidget.setId(R.id.os_color_4x2_content);
                    clockWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(clockWidget, childLayoutParams);
                    break;
                }
                case "recent": {
                    suggestWidget = new SuggestWidget(context);
                    suggestWidget.setId(R.id.suggest_content);
                    suggestWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(suggestWidget, childLayoutParams);

                    suggestWidget.refreshRecentApps();
                    slidingViews.add(suggestWidget);
                    break;
                }
                case "theme": {
                    themeWidget = new ThemeWidget(context);
                    themeWidget.setId(R.id.suggest_theme_content);
                    themeWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(themeWidget, childLayoutParams);

                    themeWidget.reloadThemes();
                    slidingViews.add(themeWidget);
                    break;
                }

                case "wallpaper": {
                    wallpaperWidget = new WallpaperWidget(context);
                    wallpaperWidget.setId(R.id.suggest_wallpaper_content);
                    wallpaperWidget.setLayoutParams(childLayoutParams);
                    widgetList.addView(wallpaperWidget, childLayoutParams);

                    wallpaperWidget.reloadWallpapers();
                    slidingViews.add(wallpaperWidget);
                    break;
                }

            }
        }

        // The hint is shown only when this app is not the default launcher. It goes at index
        // min(2, childCount): after the first two widgets, or at the end if fewer were added.
        if (!LauncherSetting.isDefaultLauncher(context)) {
            launcherHintView = new DefaultLauncherHint(context);
            launcherHintView.setLayoutParams(childLayoutParams);
            int launcherPosition = Math.min(2, widgetList.getChildCount());
            widgetList.addView(launcherHintView, launcherPosition, childLayoutParams);
            slidingViews.add(launcherHintView);
        }

        // Tapping the search bar first hands recent apps to the launcher when the context is a
        // Launcher, then opens search.
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Launcher) {
                    Launcher launcher = (Launcher) context;
                    launcher.setRecentAppsToSearchPage();
                }
                SearchActivity.openSearch(context, true, false);
                // Two analytics events are logged for every tap.
                SizeFormatter.trackEventWithType(context, "202006_side_bar_click", "search");
                SizeFormatter.trackEventWithType(context, "sidebar_click_items_p", "search");
            }
        });

        // The edit widget is always added after the configured widgets and the hint. Completing
        // its ripple launches the edit activity.
        SidebarEditWidget sideEdit = new SidebarEditWidget(context, null);
        widgetList.addView(sideEdit, childLayoutParams);
        RippleView ripple = sideEdit.findViewById(R.id.sidebar_edit);
        ripple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                SidebarEditActivity.launch(context, false);
            }
        });


        bottomSpacer = new View(context);
        // The spacer's params start as MATCH_PARENT by WRAP_CONTENT. Two seconds later the
        // runnable sets their height to the drag layer's bottom inset, changing the same object
        // the spacer was added with.
        final LinearLayout.LayoutParams tmp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Size the spacer to the bottom inset once the drag layer is available
        widgetList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Launcher) {
                    DragLayer dragLayer = ((Launcher) context).getDragLayer();
                    if (dragLayer != null && dragLayer.getInsets() != null) {
                        tmp.height = dragLayer.getInsets().bottom;
                    }
                }
            }
        }, 2000);

        // The spacer is added last, so it sits below the edit widget.
        widgetList.addView(bottomSpacer, tmp);
    }

    /**
     * Applies one horizontal offset to every registered widget, the search bar and the root. The
     * null checks cover calls made before the content is inflated.
     */
    public void translateViews(float currentPos) {
        for (View v : slidingViews) {
            v.setTranslationX(currentPos);
        }
        if (searchBar != null) {
            searchBar.setTranslationX(currentPos);
        }
        if (rootView != null) {
            rootView.setTranslationX(currentPos);
        }
    }

    /**
     * Before the first inflation suggestWidget is null, so only the analytics event and
     * inflateContent take effect. The recent widget then loads its apps in addWidgets.
     */
    public void openSidePage() {
        MobclickAgent.onEvent(appContext, "open_side_page");
        if (suggestWidget != null) {
            suggestWidget.refreshRecentApps();
        }
        inflateContent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The default comes from FrameLayout. Pulls are only checked further when
        // Utilities.IS_IOS_LAUNCHER is set.
        boolean isIntercept = super.onInterceptTouchEvent(ev);
        if (Utilities.IS_IOS_LAUNCHER) {
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Intercepts a downward pull at the top of the list. With slop 24, moving from
                    // (100,200) to (110,240) gives dx 10 ≤ 24 and dy 40 > 24, so the gesture is
                    // taken if the scroll view cannot scroll up.
                    double slop = Math.abs(downX-ev.getX());
                    if (slop <= touchSlop) {
                        float diffY = ev.getY() - downY;
                        if (diffY > touchSlop) {
                            if (scrollView != null && !scrollView.canScrollVertically(-1)) {
                                isIntercept = true;
                            }
                        }
                    }
                    break;
            }
        }
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Move events are reported as handled. Other actions fall back to FrameLayout's result.
        boolean isScrolling = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isScrolling = true;
                break;
            case MotionEvent.ACTION_UP:
                // On release, the same downward-swipe test as the intercept opens search, but
                // without checking the scroll position.
                if (Math.abs(downX - motionEvent.getX()) <= touchSlop) {
                    if (motionEvent.getY() - downY > touchSlop) {
                        if (appContext instanceof Launcher) {
                            Launcher launcher = (Launcher) appContext;
                            launcher.setRecentAppsToSearchPage();
                        }
                        SearchActivity.openSearch(appContext, true, false);
                    }
                }
                break;
        }
        return isScrolling || super.onTouchEvent(motionEvent);
    }

    /**
     * Intentionally empty; the bottom inset is taken from the drag layer in addWidgets.
     */
    @Override
    public void setInsets(Rect insets) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A rebuild discards every widget and the sliding set, then recreates them from the
        // current config string.
        if (reloadOnVisible) {
            if (widgetList != null) {
                widgetList.removeAllViews();
                slidingViews.clear();
                addWidgets(getContext());
            }
            // Cleared outside the null check, so a request made before inflation is dropped rather
            // than kept.
            reloadOnVisible = false;
        }
    }
}
