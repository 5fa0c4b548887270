/*
 * Shows the user's installed or favourite live wallpapers in the shared grid, with no footer, read
 * from JSON stored in the app preferences. Setting mineMode or the type triggers reload, but
 * reload does nothing while mineMode is false, so the grid stays empty until setMineMode(true) is
 * called. isApplied marks the card whose name matches the stored live wallpaper name, and only
 * while showApplied is set. In editable mode a long press asks for confirmation, then remove
 * updates the stored data and calls reload so the grid matches the preferences again.
 */
package com.tortadex.wallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import com.model.x.launcher.R;
import com.tortadex.LiveEffectConfig;
import com.tortadex.prefs.AppPrefs;
import com.welrovan.theme.store.util.FileUtils;

import java.util.ArrayList;

/**
 * The user's own live wallpapers: the installed ones (type 0) or the favourites (type 1). The
 * applied one is marked when asked; when editable, a long press removes one.
 */
public class MineWallpaperRecyclerView extends WallpaperRecyclerView {
    private boolean mineMode;
    private boolean editable;
    private boolean showApplied;
    private int wallpaperType;

    public MineWallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowFooter(false);
    }

    public void setMineMode(boolean mineMode) {
        this.mineMode = mineMode;
        reload();
    }

    public void setEditable(boolean editable) {
        // Only read on the next long press, so no refresh is needed.
        this.editable = editable;
    }

    public void setShowApplied(boolean showApplied) {
        this.showApplied = showApplied;
        // Applied marks are set in onBindViewHolder, so rebinding every card repaints them without
        // reading the list again.
        adapter.notifyDataSetChanged();
    }

    public void setWallpaperType(int wallpaperType) {
        this.wallpaperType = wallpaperType;
        reload();
    }

    /**
     * Reads the list again from the preferences.
     */
    public void reload() {
        if (!mineMode) {
            return;
        }
        // Type 1 reads the favourites and any other value, including 0, reads the installed list.
        String json = wallpaperType == 1 ? AppPrefs.getFavoriteWallpaperData(getContext())
                : AppPrefs.getMineWallpaperData(getContext());
        ArrayList<WallpaperItem> list = new ArrayList<>();
        // Missing or empty JSON leaves the list empty. If parseWallpapers throws, list is still
        // the new empty list, so the grid is cleared rather than keeping old cards.
        if (!TextUtils.isEmpty(json)) {
            try {
                list = LiveEffectConfig.parseWallpapers(json);
                // The parser always adds the fixed parallax entry at the end; it is not the user's.
                list.remove(list.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setWallpapers copies into the grid's list and refreshes the adapter.
        setWallpapers(list);
    }

    @Override
    protected boolean isApplied(WallpaperItem item) {
        // The applied name is read from preferences on every bind, so a change shows at the next
        // rebind.
        return showApplied && TextUtils.equals(item.getName(), AppPrefs.getLiveWallpaperName(getContext()));
    }

    @Override
    protected boolean onWallpaperLongClick(final WallpaperItem item) {
        if (!editable) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.theme_lib_message_delete_wallpaper)
                .setPositiveButton(R.string.theme_lib_delete, (dialog, which) -> remove(item))
                .setNegativeButton(R.string.theme_lib_cancel, null)
                .show();
        // Returning true consumes the long press, so the tap handler does not also run.
        return true;
    }

    /**
     * Drops the wallpaper from the list shown and deletes its folder when it was installed.
     */
    void remove(WallpaperItem item) {
        try {
            // Favourites are removed through LiveEffectConfig. Installed ones have their entry cut
            // from the stored JSON and their effect folder deleted.
            if (wallpaperType == 1) {
                LiveEffectConfig.removeWallpaper(getContext(), item);
            } else {
                AppPrefs.setMineWallpaperData(getContext(),
                        LiveEffectConfig.removeWallpaperJson(AppPrefs.getMineWallpaperData(getContext()), item), false);
                FileUtils.deleteDirectory(LiveEffectConfig.getEffectDir(getContext(), item.getName()));
            }
        } catch (Exception e) {
            // A failure is only printed, and reload still runs so the grid shows whatever the
            // preferences now hold.
            e.printStackTrace();
        }
        reload();
    }
}
