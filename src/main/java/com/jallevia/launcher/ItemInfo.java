/*
 * Holds the fields every home screen item shares and turns them into favorites table values. The
 * id, container, screen, cell and span fields place the item. copyFrom copies those placement
 * fields from another item, onAddToDatabase writes them with the type into ContentValues, and
 * writeBitmap adds a PNG of an icon. getIntent returns null here, so toComponentKey gives null
 * unless the item's class returns an intent with a component.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.util.ComponentKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One item of the launcher: an app or shortcut, a folder or a widget, on a page (container -100),
 * in the dock (-101) or in a folder (the folder's id). Its fields mirror a row of the favorites
 * table.
 */
public class ItemInfo {
    /**
     * NO_ID is also the starting container, so a new item belongs to no container until it is
     * placed.
     */
    public static final int NO_ID = -1;

    /** The row id in the favorites table, or NO_ID while the item is not stored. */
    public long id = NO_ID;

    /** One of the LauncherSettings.Favorites.ITEM_TYPE_* values. */
    public int itemType;

    /** CONTAINER_DESKTOP, CONTAINER_HOTSEAT, or the id of the folder holding the item. */
    public long container = NO_ID;

    /** The page's screen id; in the dock, the slot (see Hotseat.decodeScreenIdAndPageId). */
    public long screenId = -1;

    /**
     * A cell of -1 means no cell has been set yet.
     */
    public int cellX = -1;
    public int cellY = -1;
    /**
     * spanX and spanY are the cells the item covers across and down. minSpanX and minSpanY are the
     * smallest span kept for it. All four default to a single cell.
     */
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;

    /** Where a drop landed, for items added by drag and drop. */
    int[] dropPos = null;

    /** Set while an item's place changed in memory and still has to be written back. */
    public boolean requiresDbUpdate = false;

    /** The dock page of a dock item, decoded from a packed screen id. */
    public int mCurrentHotseatPageId = 0;

    public CharSequence title;
    public CharSequence contentDescription;

    /** The app or widget provider the item stands for, where it has one. */
    public ComponentName componentName;

    public UserHandleCompat user;

    /**
     * A new item belongs to the current user, taken from UserHandleCompat.myUserHandle().
     */
    public ItemInfo() {
        user = UserHandleCompat.myUserHandle();
    }

    /**
     * The field initializers run first, then copyFrom overwrites them, so the copy's user is
     * whatever info carries. Fields that copyFrom skips keep their defaults.
     */
    ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    /**
     * title, dropPos and requiresDbUpdate are not copied. The user, component name and description
     * are shared objects, since only references are assigned.
     */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        contentDescription = info.contentDescription;
        componentName = info.componentName;
        mCurrentHotseatPageId = info.mCurrentHotseatPageId;
    }

    /** The intent that launches the item; items that launch nothing return null. */
    public Intent getIntent() {
        return null;
    }

    /** The key of the item's component and user, for the icon cache and for lookups. */
    public ComponentKey toComponentKey() {
        // Gives null when there is no intent or the intent names no component, so callers must
        // check the key before using it.
        Intent intent = getIntent();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return new ComponentKey(intent.getComponent(), user);
    }

    /** Writes the fields to values, for the favorites table. */
    void onAddToDatabase(ContentValues values) {
        // Only the type and the placement are written. id, title and the minimum spans are not
        // part of these values.
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    /**
     * The parameters shadow the fields, so the given coordinates are written and the item's own
     * cellX and cellY stay unchanged.
     */
    void updateValuesWithCoordinates(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }

    /** PNG bytes of the bitmap, as stored in the icon column; null when it can't be written. */
    static byte[] flattenBitmap(Bitmap bitmap) {
        // width * height * 4 is only the stream's starting capacity, four bytes per pixel.
        // Example: a 96 by 96 bitmap gives 36,864 bytes. PNG is lossless, so the quality of 100
        // changes nothing.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Launcher.ItemInfo", "Could not write bitmap");
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        // A null bitmap adds no icon entry to values. If flattening fails, the icon key is put
        // with a null value.
        if (bitmap != null) {
            byte[] data = flattenBitmap(bitmap);
            values.put("icon", data);
        }
    }

    /** Called when the item leaves the screen, so it drops what ties it to views. */
    void unbind() {
    }

    @Override
    public String toString() {
        // Title and component are left out of the string.
        return "Item(id=" + this.id + " type=" + this.itemType + " container=" + this.container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " user=" + user + ")";
    }
}
