/*
 * Maps each fixed widget id to its title string, preview drawable and view class through three
 * separate switches, so a new widget needs a case in each. Negative ids are panel actions that
 * only get a title and a preview. Entries come from makeInfo, with the custom widget item type and
 * a minimum span capped by MINSPAN_WIDGET. createView passes the item's database id to widgets
 * that keep per-instance settings, so the item should be stored and have its id before its view is
 * built.
 */
package com.jallevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.switchwidget.SwitchWidgetHostView;
import com.jallevia.widget.BatteryWidgetView;
import com.jallevia.widget.CleanerWidgetView;
import com.jallevia.widget.ClearViewIconCircle;
import com.jallevia.widget.ClockWidget;
import com.jallevia.widget.freestyle.FreeStyleWidgetView;
import com.jallevia.widget.rahmen.PhotoFrameWidget;
import com.jallevia.widget.search.SearchWidgetView;
import com.jallevia.widget.weather.WeatherHostView;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's own widgets: the entries edit mode offers (id, span, title, preview) and the
 * factory that makes a widget's view from its fixed id. The id stands in
 * LauncherAppWidgetInfo.appWidgetId (item type 5); widgets that keep their own settings (photo
 * frame, switch, free style) are told the item's database id.
 */
public class LauncherKKWidgetHost {
    public static final int ID_CLEANER = 8080;
    public static final int ID_SEARCH = 8081;
    public static final int ID_WEATHER = 8083;
    public static final int ID_PHOTO_FRAME = 8087;
    public static final int ID_SWITCH = 8089;
    public static final int ID_ANALOG_CLOCK = 8090;
    public static final int ID_FREE_STYLE = 8091;
    public static final int ID_BOOST = 8092;
    public static final int ID_DIGITAL_CLOCK = 8093;
    public static final int ID_BATTERY = 8096;

    /**
     * The 1x1 minimum that makeInfo caps every entry's minimum span at.
     */
    public static final Point MINSPAN_WIDGET = new Point(1, 1);
    public static final Point MINSPAN_SWITCH_WIDGET = new Point(4, 1);
    public static final Point MINSPAN_DIGITAL_CLOCK_WIDGET = new Point(4, 1);
    public static final Point MINSPAN_BATTERY = new Point(2, 2);

    /**
     * The widgets edit mode lists before its own fixed entries (frame, switch, free style...):
     * cleaner, search and weather.
     */
    public static List<LauncherAppWidgetInfo> getKKWidgetInfo(Context context, boolean iosStyle) {
        List<LauncherAppWidgetInfo> list = new ArrayList<LauncherAppWidgetInfo>();
        list.add(makeInfo(ID_CLEANER, 4, 1));
        list.add(makeInfo(ID_SEARCH, 4, 1));
        list.add(makeInfo(ID_WEATHER, 4, 2));
        // Titles are filled in after the list is built because getWidgetTitle switches on the id
        // that makeInfo set.
        for (LauncherAppWidgetInfo info : list) {
            info.title = getWidgetTitle(info);
        }
        return list;
    }

    private static LauncherAppWidgetInfo makeInfo(int id, int spanX, int spanY) {
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(id, LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET);
        info.spanX = spanX;
        info.spanY = spanY;
        // Math.min keeps the minimum no larger than the span. For example, the 4x1 cleaner gets
        // minSpanX = min(4,1) = 1 and minSpanY = min(1,1) = 1.
        info.minSpanX = Math.min(spanX, MINSPAN_WIDGET.x);
        info.minSpanY = Math.min(spanY, MINSPAN_WIDGET.y);
        return info;
    }

    /**
     * An entry of the edit-mode panel that is an action, not a widget: -1000 system widgets, -1001
     * system actions, -1002 the launcher's shortcuts.
     */
    public static LauncherAppWidgetInfo getFackAction(int actionId) {
        // Built like a 1x1 widget entry so the panel can show it with the same code; only its
        // negative id tells it apart.
        LauncherAppWidgetInfo info = makeInfo(actionId, 1, 1);
        info.title = getWidgetTitle(info);
        return info;
    }

    /** The title shown under the widget's preview in edit mode. */
    public static String getWidgetTitle(LauncherAppWidgetInfo info) {
        // Uses the application context, so it works without a view, and the strings follow the
        // process's current locale.
        Context context = LauncherApplication.getContext();
        int res;
        switch (info.appWidgetId) {
            case -1000: res = R.string.kk_widget_system_widgets; break;
            case -1001: res = R.string.kk_widget_system_actions; break;
            case -1002: res = R.string.kk_widget_shortcuts; break;
            case ID_CLEANER: res = R.string.kk_widget_cleaner; break;
            case ID_SEARCH: res = R.string.kk_widget_search; break;
            case ID_WEATHER: res = R.string.yahoo_weather; break;
            case ID_PHOTO_FRAME: res = R.string.kk_widget_photo_frame; break;
            case ID_SWITCH: res = R.string.kk_widget_switch; break;
            case ID_ANALOG_CLOCK: res = R.string.kk_widget_analog_clock; break;
            case ID_FREE_STYLE: res = R.string.kk_widget_free_style; break;
            case ID_BOOST: res = R.string.boost; break;
            case ID_DIGITAL_CLOCK: res = R.string.digital_clock; break;
            case ID_BATTERY: res = R.string.kk_widget_battery; break;
            // For any other id it keeps a title the caller already set, or returns an empty string
            // rather than null.
            default:
                return info.title != null ? info.title.toString() : "";
        }
        return context.getString(res);
    }

    /** The drawable shown as the widget's preview in edit mode. */
    public static int getPreviewImage(LauncherAppWidgetInfo info) {
        // Both clock ids share one preview drawable.
        switch (info.appWidgetId) {
            case -1000: return R.drawable.kk_widget_preview_system_widgets;
            case -1001: return R.drawable.kk_widget_preview_system_actions;
            case -1002: return R.drawable.kk_widget_preview_shortcuts;
            case ID_CLEANER: return R.drawable.kk_widget_preview_cleaner;
            case ID_SEARCH: return R.drawable.kk_widget_preview_search;
            case ID_WEATHER: return R.drawable.kk_widget_preview_weather;
            case ID_PHOTO_FRAME: return R.drawable.kk_widget_preview_photo;
            case ID_SWITCH: return R.drawable.kk_widget_preview_switch;
            case ID_ANALOG_CLOCK:
            case ID_DIGITAL_CLOCK: return R.drawable.kk_widget_preview_clock;
            case ID_FREE_STYLE: return R.drawable.kk_widget_preview_free_style;
            case ID_BATTERY: return R.drawable.ic_battery_80_48dp;
            // Unknown ids and ID_BOOST, which has no case of its own, fall back to the boost
            // preview.
            default: return R.drawable.kk_widget_preview_boost;
        }
    }

    /**
     * Makes the view of one of the launcher's own widgets, or null for an id it doesn't know. The
     * context is the Launcher.
     */
    public static LauncherKKWidgetHostView createView(Context context, LauncherAppWidgetInfo info) {
        // Narrowed to int for the widgets' constructors. A database id above Integer.MAX_VALUE
        // would wrap to a negative number.
        int itemId = (int) info.id;
        // The fixed id picks the class, not the database id. For unknown ids the method returns
        // null, and the caller must handle that.
        switch (info.appWidgetId) {
            case ID_CLEANER: return new CleanerWidgetView(context);
            case ID_SEARCH: return new SearchWidgetView(context);
            case ID_WEATHER: return new WeatherHostView(context);
            case ID_PHOTO_FRAME: return new PhotoFrameWidget(context, itemId);
            case ID_SWITCH: return new SwitchWidgetHostView(context, itemId);
            case ID_ANALOG_CLOCK: return new AnalogClockWidgetView(context);
            case ID_FREE_STYLE: return new FreeStyleWidgetView(context, itemId);
            case ID_BOOST: return new ClearViewIconCircle(context);
            case ID_DIGITAL_CLOCK: return new ClockWidget(context);
            case ID_BATTERY: return new BatteryWidgetView(context);
            default: return null;
        }
    }

    /**
     * The analog clock: the clock theme chosen in ClockSettingActivity, drawn again whenever the
     * activity says the theme changed.
     */
    static class AnalogClockWidgetView extends LauncherKKWidgetHostView {
        /**
         * The key of the layout currently inflated; applyTheme compares against it to skip
         * rebuilding the views.
         */
        private String themeKey;

        /**
         * Registered only while the view is attached, so a detached clock does not rebuild itself.
         */
        private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyTheme();
            }
        };

        AnalogClockWidgetView(Context context) {
            // No AttributeSet is passed because the view is built in code, never from XML.
            super(context, null);
            // Inflates at once so the view has content before it is attached.
            applyTheme();
        }

        String getThemeKey() {
            return themeKey;
        }

        void applyTheme() {
            String key = SettingData.getWidgetClockThemeKey(getContext());
            // If the key is the same as before, the current layout stays, so repeated broadcasts
            // or re-attaches cost nothing.
            if (TextUtils.equals(key, themeKey)) {
                return;
            }
            themeKey = key;
            // The old children go first, because inflate with this view as root appends to it.
            removeAllViews();
            // Only the second default key selects the second layout; every other key, including
            // unknown ones, gets the first.
            int layout = TextUtils.equals(key, "kk_clock_theme_key_default_second")
                    ? R.layout.clock_widget_theme_default_second : R.layout.clock_widget_theme_default_first;
            LayoutInflater.from(getContext()).inflate(layout, this);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registered on every attach and unregistered on every detach, so the pair stays
            // balanced. The applyTheme call afterwards picks up a theme changed while the view was
            // detached.
            getContext().registerReceiver(themeReceiver, new IntentFilter("action_clock_view_update"));
            applyTheme();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getContext().unregisterReceiver(themeReceiver);
        }
    }
}
