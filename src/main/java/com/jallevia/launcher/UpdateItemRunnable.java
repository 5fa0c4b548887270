/*
 * Holds one item update, fixed when the object is built, so that it can run later as a Runnable.
 */
package com.jallevia.launcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Writes one item's values to the provider, then refreshes the in-memory item arrays. The stack
 * trace is passed through for diagnostics.
 */
final class UpdateItemRunnable implements Runnable {
    /**
     * The id given to updateItemArrays. The database row is chosen by uri alone.
     */
    final long itemId;

    final ContentValues values;

    final ContentResolver resolver;

    final Uri uri;

    final ItemInfo item;

    final StackTraceElement[] stackTrace;

    UpdateItemRunnable(long itemId, ContentValues values, ContentResolver resolver, Uri uri, ItemInfo item, StackTraceElement[] stackTrace) {
        this.itemId = itemId;
        this.values = values;
        this.resolver = resolver;
        this.uri = uri;
        this.item = item;
        this.stackTrace = stackTrace;
    }

    /**
     * The update has no selection, so it changes every row uri matches. uri must already name the
     * single item's row.
     */
    public void run() {
        values.toString();
        // The database update comes first, and the arrays are refreshed only after it returns.
        resolver.update(uri, values, null, null);
        LauncherModel.updateItemArrays(item, itemId, stackTrace);
    }
}
