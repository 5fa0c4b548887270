/*
 * Turns aligned lists of items and values into one update operation per item. Each operation
 * targets that item's own content URI. The operations are applied together in one applyBatch call
 * on a fixed authority.
 */
package com.jallevia.launcher;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Updates many items in a single provider batch. items and valuesList must have equal length and
 * be aligned by index.
 */
final class UpdateItemsRunnable implements Runnable {
    final ArrayList items;
    final ArrayList valuesList;
    final StackTraceElement[] stackTrace;
    final ContentResolver resolver;

    UpdateItemsRunnable(ArrayList items, ArrayList valuesList, StackTraceElement[] stackTrace, ContentResolver resolver) {
        this.items = items;
        this.valuesList = valuesList;
        this.stackTrace = stackTrace;
        this.resolver = resolver;
    }

    public void run() {
        // An empty item list still produces a batch call, with no operations in it.
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // count comes from items. A shorter valuesList throws IndexOutOfBoundsException inside the
        // loop before any batch is applied, and extra values are ignored.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            ItemInfo item = (ItemInfo)items.get(i);
            long id = item.id;
            Uri uri = LauncherSettings.Favorites.getContentUri(id, false);
            ContentValues values = (ContentValues)valuesList.get(i);
            ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).build());
            // The in-memory arrays are updated before the batch is applied. If applyBatch fails,
            // memory and database can disagree.
            LauncherModel.updateItemArrays(item, id, stackTrace);
        }
        try {
            // The authority string must match the provider's declared authority.
            resolver.applyBatch("com.model.x.launcher.settings", ops);
        } catch (Exception e) {
            // A failed batch is only printed. run() returns normally, the caller is not told, and
            // the in-memory arrays keep their new values.
            e.printStackTrace();
        }
    }
}
