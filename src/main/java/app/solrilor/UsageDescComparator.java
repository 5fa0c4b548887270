/*
 * Comparator over AppEntry values from app.cleaner.ui.
 */
package app.solrilor;

import java.util.Comparator;

import app.cleaner.ui.AppEntry;

// Orders entries by size, largest first.
class UsageDescComparator
implements Comparator {

    UsageDescComparator(CleanJunkFragment cleanJunkFragment) {
    }

    @Override
    public int compare(Object object, Object other) {
        // Second size minus first: sizes 4 and 9 give 5, signum 1, so the size-4 entry sorts
        // after.
        return Long.signum(((AppEntry)other).getSize() - ((AppEntry)object).getSize());
    }
}
