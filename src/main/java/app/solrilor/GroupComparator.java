/*
 * Comparator over Map rows that each hold a CleanJunkFragment.GroupInfo under "group".
 */
package app.solrilor;

import java.util.Comparator;
import java.util.Map;

// Orders groups by size, largest first.
class GroupComparator
implements Comparator {

    GroupComparator(CleanJunkFragment cleanJunkFragment) {
    }

    @Override
    public int compare(Object object, Object other) {
        // Subtracts the first size from the second. Sizes 3 and 7 give 7 - 3 = 4, signum 1, so the
        // size-3 row sorts after the size-7 row.
        long difference = ((CleanJunkFragment.GroupInfo)((Map)other).get("group")).size - ((CleanJunkFragment.GroupInfo)((Map)object).get("group")).size;
        return Long.signum(difference);
    }
}
