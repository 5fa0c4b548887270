/*
 * Comparator over lists of Map rows, each holding an AppItem under "otherCache" whose entry size
 * is summed.
 */
package app.solrilor;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.cleaner.ui.AppItem;

// Orders lists by their summed "otherCache" size, largest first.
class OtherCacheSizeComparator
implements Comparator {

    OtherCacheSizeComparator(CleanJunkFragment cleanJunkFragment) {
    }

    /**
     * Each list's entry sizes are summed, and an empty list totals 0. Lists summing to 10 and 25
     * give 25 - 10 = 15, signum 1, so the list summing to 10 sorts after.
     */
    @Override
    public int compare(Object object, Object other) {
        long firstTotal = 0L;
        Iterator iterator = ((List)other).iterator();
        long secondTotal = 0L;
        while (iterator.hasNext()) {
            secondTotal += ((AppItem)((Map)iterator.next()).get("otherCache")).getEntry().getSize();
        }
        Iterator iterator2 = ((List)object).iterator();
        while (iterator2.hasNext()) {
            firstTotal += ((AppItem)((Map)iterator2.next()).get("otherCache")).getEntry().getSize();
        }
        return Long.signum(secondTotal - firstTotal);
    }
}
