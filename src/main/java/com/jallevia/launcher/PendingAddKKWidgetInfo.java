/*
 * Turns a widget entry into a pending drop item of the custom-widget type. It copies the entry's
 * spans and minimum spans and keeps the optional creation data with its type.
 */
package com.jallevia.launcher;

import android.os.Parcelable;

/**
 * One of the launcher's own widgets (photo frame, switch, clock...) offered in edit mode, waiting
 * for its drop.
 */
public class PendingAddKKWidgetInfo extends PendingAddItemInfo {
    /** The widget entry of the edit-mode panel; its appWidgetId is the widget's fixed id. */
    public LauncherAppWidgetInfo info;

    /** Data handed to the widget when it is created, with its type; null when it takes none. */
    String mimeType;
    Parcelable configurationData;

    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo info, String dataMimeType, Parcelable data) {
        // The type is always the custom widget type, whatever the entry's own type.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET;
        this.info = info;
        // The spans are copied as they are now, so later changes to the entry's spans do not reach
        // this item.
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        mimeType = dataMimeType;
        configurationData = data;
    }
}
