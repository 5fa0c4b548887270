/*
 * Moves keyboard focus with the arrow keys among icons laid out in CellLayout grids, and holds two
 * helpers that start system screens for a package. The four public handlers all pass to
 * handleGridKeyEvent and differ only in whether reaching the end may move to another page; that
 * step is off only for the dock. Left and right step through the page's reading-order list, and up
 * and down pick the nearest icon in a later row. focusOnNeighbourPage snaps a PagedView to the
 * adjacent page when the list runs out.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Moves the focus between icons with the arrow keys, on the pages, in the dock, in folders and in
 * the drawer; and opens an app's uninstall or details screen.
 */
public class FocusHelper {

    /** An icon on a page: the arrows move to the neighbouring icon, or to the next page at the edge. */
    static boolean handleIconKeyEvent(View v, int keyCode, KeyEvent e) {
        return handleGridKeyEvent(v, keyCode, e, true);
    }

    /** An icon in the dock: the arrows move along the dock. */
    static boolean handleHotseatButtonKeyEvent(View v, int keyCode, KeyEvent e) {
        return handleGridKeyEvent(v, keyCode, e, false);
    }

    /** An icon in an open folder: the arrows move within the folder's pages. */
    static boolean handleFolderKeyEvent(View v, int keyCode, KeyEvent e) {
        return handleGridKeyEvent(v, keyCode, e, true);
    }

    /** An icon of the drawer or the edit-mode tray. */
    static boolean handleAppsCustomizeKeyEvent(View v, int keyCode, KeyEvent e) {
        return handleGridKeyEvent(v, keyCode, e, true);
    }

    /**
     * Moves the focus from v to the icon next to it on its grid in the arrow's direction. At the
     * left or right edge of a paged grid the focus goes to the neighbouring page. Returns whether
     * the key was used.
     */
    private static boolean handleGridKeyEvent(View v, int keyCode, KeyEvent e, boolean paged) {
        // Only views placed in a ShortcutAndWidgetContainer with CellLayout params are handled.
        // This check is what makes the later cast of the grandparent to CellLayout hold; all other
        // views get default key handling.
        if (!(v.getLayoutParams() instanceof CellLayout.LayoutParams)
                || !(v.getParent() instanceof ShortcutAndWidgetContainer)) {
            return false;
        }
        boolean isArrow = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
        // Keys other than the four arrows are not consumed.
        if (!isArrow) return false;
        // The up event of a handled key is consumed too, so nothing else reacts to it.
        if (e.getAction() != KeyEvent.ACTION_DOWN) return true;

        CellLayout layout = (CellLayout) v.getParent().getParent();
        ArrayList<View> views = layout.getAllChildInReadingOrder();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        View target = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // The neighbour is the previous or next entry in getAllChildInReadingOrder. Past
                // the end of a row, focus therefore continues with the following entry in that
                // list rather than stopping.
                int index = views.indexOf(v) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                if (index >= 0 && index < views.size()) {
                    target = views.get(index);
                } else if (paged && layout.getParent() instanceof PagedView) {
                    target = focusOnNeighbourPage((PagedView) layout.getParent(), layout,
                            keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
                int bestDistance = Integer.MAX_VALUE;
                for (View candidate : views) {
                    CellLayout.LayoutParams clp = (CellLayout.LayoutParams) candidate.getLayoutParams();
                    // dy counts rows in the direction of the key. Icons in the same row or behind
                    // it are skipped.
                    int dy = (clp.cellY - lp.cellY) * direction;
                    if (dy <= 0) continue;
                    // Rows weigh 100 and columns 1, so a nearer row always wins while grids have
                    // fewer than 100 columns. Example: from (1,0) pressing down, (0,1) scores 101,
                    // (3,1) scores 102 and (1,2) scores 200, so (0,1) is chosen.
                    int distance = dy * 100 + Math.abs(clp.cellX - lp.cellX);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        target = candidate;
                    }
                }
                break;
            }
        }
        // With no target, focus stays where it is but the key is still reported as used.
        if (target != null) {
            target.requestFocus();
            v.playSoundEffect(android.view.SoundEffectConstants.getContantForFocusDirection(
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                            : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                            : keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN));
        }
        return true;
    }

    /** Snaps to the page left or right of layout and returns its first or last icon. */
    private static View focusOnNeighbourPage(PagedView pagedView, CellLayout layout, boolean left) {
        int page = pagedView.indexOfPage(layout) + (left ? -1 : 1);
        // Beyond the first or last page there is nowhere to go, and null leaves focus unchanged.
        if (page < 0 || page >= pagedView.getPageCount()) return null;
        View next = pagedView.getPageAt(page);
        if (!(next instanceof CellLayout)) return null;
        // The pager snaps before icons are looked up, so an empty neighbour page is still shown
        // even though null is returned.
        pagedView.snapToPage(page);
        ArrayList<View> views = ((CellLayout) next).getAllChildInReadingOrder();
        if (views.isEmpty()) return null;
        // Going left lands on the page's last icon and going right on its first, so focus
        // continues in reading order across pages.
        return left ? views.get(views.size() - 1) : views.get(0);
    }

    /** Opens the system's uninstall screen for the package. */
    public static void uninstallApp(Launcher launcher, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        // Started as a new task that stays out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        launcher.startActivity(intent);
    }

    /** Opens the system's details screen of the package. */
    public static void viewAppDetail(Launcher launcher, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startActivity(intent);
    }
}
