/*
 * Raw Comparator that sorts ItemInfo objects by ascending container id, so a sorted list places
 * items of the same container next to each other.
 */
package com.jallevia.launcher;

import java.util.Comparator;

/**
 * Orders items by container id.
 */
class ContainerIdComparator
            implements Comparator {
    /**
     * The loader task argument is not kept.
     */
    ContainerIdComparator(final LauncherModel.LoaderTask task) {
    }
    public int compare(final Object a, final Object b) {
        // Both arguments must be ItemInfo; any other type throws ClassCastException.
        final ItemInfo ia = (ItemInfo) a;
        final ItemInfo ib = (ItemInfo) b;

        // The long difference is narrowed to int, which is correct only while the ids differ by
        // less than the int range.
        return (int)(ia.container - ib.container);
    }
}
