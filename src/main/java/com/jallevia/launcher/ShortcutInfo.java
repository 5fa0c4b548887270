/*
 * Item model for a launchable entry on the home screen. It is built from another ShortcutInfo,
 * from an AppInfo, or from a component plus icon cache. Icons come from the IconCache through
 * updateIcon unless customIcon is set. onAddToDatabase writes the title, intent URI and icon
 * fields to a favorites row, with customIcon, usingFallbackIcon and itemType together deciding
 * which icon data is persisted.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jallevia.launcher.compat.UserHandleCompat;

/**
 * An app or a shortcut on a page, in the dock or in a folder: what it launches, its title and
 * its icon.
 */
public class ShortcutInfo extends ItemInfo {
    /** What the item launches. */
    public Intent intent;

    /** The icon as the cache or the database gave it; null until loaded. */
    public Bitmap iconBitmap;

    /** True when the icon was set from outside the cache (edited, or stored in the row). */
    boolean customIcon;

    /** True while the icon is the default activity icon because the real one was not found. */
    boolean usingFallbackIcon;

    /** True while the icon is a low-resolution stand-in that the cache will replace. */
    public boolean usingLowResIcon;

    /** The icon's resource, for shortcuts whose icon comes from a package's resources. */
    Intent.ShortcutIconResource iconResource;

    /** True for the launcher's own shortcuts on its scheme (com.model.x.launcher://...). */
    public boolean isUriShortcut;

    /** When the app was first installed, for the new-app corner mark. */
    public long firstInstallTime;

    public ShortcutInfo() {
        // The default type is a shortcut; the app-based constructors override it with
        // ITEM_TYPE_APPLICATION.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title;
        // The intent is copied, so changing this item's intent leaves the source's alone. The
        // bitmap and icon resource are shared references.
        intent = info.intent != null ? new Intent(info.intent) : null;
        iconResource = info.iconResource;
        iconBitmap = info.iconBitmap;
        customIcon = info.customIcon;
        usingLowResIcon = info.usingLowResIcon;
        isUriShortcut = info.isUriShortcut;
        firstInstallTime = info.firstInstallTime;
    }

    /** A shortcut that launches the given app. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        // The title is flattened with toString(), and a null title stays null.
        title = info.title != null ? info.title.toString() : null;
        intent = new Intent(info.intent);
        customIcon = false;
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
        firstInstallTime = info.firstInstallTime;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    /** A shortcut that launches the component, with its title and icon from the cache. */
    public ShortcutInfo(ComponentName componentName, IconCache iconCache) {
        this();
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        intent = AppInfo.makeLaunchIntent(componentName);
        // The user is always the calling user, so this constructor never makes items for other
        // profiles.
        user = UserHandleCompat.myUserHandle();
        // With a null cache the item has only its intent; title and icon stay unset until a cache
        // is given to updateIcon.
        if (iconCache != null) {
            iconCache.getTitleAndIcon(this, intent, user, false);
        }
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public void setIcon(Bitmap b) {
        iconBitmap = b;
    }

    /** The icon, loading it from the cache first when it was never set. */
    public Bitmap getIcon(IconCache iconCache) {
        // Only a missing bitmap triggers a load, and a low-res bitmap is returned as it is. If the
        // load does nothing (custom icon, null cache or null intent), null is returned.
        if (iconBitmap == null) {
            updateIcon(iconCache);
        }
        return iconBitmap;
    }

    /** Reloads the icon from the cache; an edited icon is kept. */
    public void updateIcon(IconCache iconCache) {
        // Edited icons, a missing cache and an item without an intent all keep the current bitmap.
        if (customIcon || iconCache == null || intent == null) {
            return;
        }
        // Passes this item itself along with its intent, user and current low-res flag. Nothing is
        // returned, so any new icon reaches the item through that reference.
        iconCache.getTitleAndIcon(this, intent, user, usingLowResIcon);
    }

    /** The package the intent targets, or "" when it names none. */
    public String getPackageName() {
        // The explicit component wins over the intent's package. For example, an intent with
        // component a.b/.Main and package c.d yields a.b.
        if (intent != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getPackageName();
            }
            if (intent.getPackage() != null) {
                return intent.getPackage();
            }
        }
        return "";
    }

    /** The activity class the intent targets, or "" when it names none. */
    public String getClassName() {
        if (intent != null && intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        return "";
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A null title and a null intent are written as nulls rather than skipped.
        String titleStr = title != null ? title.toString() : null;
        values.put("title", titleStr);
        String uri = intent != null ? intent.toUri(0) : null;
        values.put("intent", uri);
        // Custom icons are written as iconType 1 with their bitmap, and every other item gets
        // iconType 0.
        if (customIcon) {
            values.put("iconType", 1);
            writeBitmap(values, iconBitmap);
        } else {
            // Non-custom bitmaps are stored only for plain shortcuts that did not fall back to the
            // default icon. For example, a shortcut with a real icon writes it, but an application
            // item never does here.
            if (!usingFallbackIcon && itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                writeBitmap(values, iconBitmap);
            }
            values.put("iconType", 0);
            // The resource package and name are saved when known, alongside any stored bitmap.
            if (iconResource != null) {
                values.put("iconPackage", iconResource.packageName);
                values.put("iconResource", iconResource.resourceName);
            }
        }
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " id=" + this.id + " type="
                + this.itemType + " container=" + this.container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY
                + " user=" + user + ")";
    }
}
