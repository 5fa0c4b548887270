/*
 * Describes one widget item of the model and adds its widget id and, for a system widget, its
 * provider to the values of the favorites row. Unbinding drops the host view so the item no longer
 * holds the view.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * A widget on a page: a system widget bound through the widget host (itemType 4), or one of the
 * launcher's own widgets (itemType 5) whose fixed id (8087 photo frame, 8089 switch, ...) stands
 * in appWidgetId.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** The widget id from the host, or the launcher widget's fixed id. */
    public int appWidgetId = -1;

    /** The provider of a system widget. */
    public ComponentName providerName;

    /** The view the host made for a system widget, once bound. */
    public AppWidgetHostView hostView = null;

    public LauncherAppWidgetInfo(int appWidgetId, int itemType) {
        this.itemType = itemType;
        this.appWidgetId = appWidgetId;
        // A widget takes at least one cell until its provider says otherwise.
        spanX = -1;
        // These spans are overwritten by whoever makes the item: makeInfo, the loader from the
        // stored spans, or a resize.
        spanY = -1;
    }

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        // Always uses the system-widget item type; the launcher's own widgets use the (id,
        // itemType) constructor instead.
        this(appWidgetId, LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET);
        this.providerName = providerName;
    }

    /** The provider's label, or the launcher widget's title. */
    public CharSequence loadLabel(Context context) {
        if (providerName != null) {
            try {
                PackageManager pm = context.getPackageManager();
                // Any failure, such as an uninstalled provider, falls back to the provider's
                // package name instead of throwing.
                return pm.getReceiverInfo(providerName, 0).loadLabel(pm);
            } catch (Exception e) {
                return providerName.getPackageName();
            }
        }
        // A launcher widget has no provider, so its title is used, as getWidgetTitle set it; the
        // title may be null.
        return title;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
        // A launcher widget's row gets no appWidgetProvider value; the loader reads that column
        // back only for system widgets.
        if (providerName != null) {
            values.put("appWidgetProvider", providerName.flattenToString());
        }
    }

    @Override
    void unbind() {
        super.unbind();
        hostView = null;
    }

    @Override
    public String toString() {
        return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
    }
}
