package com.welrovan.select.view;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An index entry, which could either be an unselectable text index (such as "A", "B", "C") or
 * another text entry
 */
public class IndexEntry {

    /** The text item to show */
    private AutoExpandTextView.Item item;

    /** The original index of the entry as passed in to the list constructor */
    private int originalIndex;

    /** The current index of the entry */
    private int currentIndex;

    /**
     * Creates a new entry with the given value, selection state and index
     *
     * @param value    the value of the item
     * @param selected whether the item should be selectable
     * @param index    the index matching the original array of items
     */
    public IndexEntry(String value, boolean selected, int index) {
        // Letters are stored unselectable; only entries that pass true here are selectable, and
        // buildEntries passes true for non-letter values.
        item = new AutoExpandTextView.Item(value, selected);
        this.originalIndex = index;
        this.currentIndex = index;
    }

    /** Adds indexes for the given positions */
    private static void addLetterGroups(EntryList<IndexEntry> entries,
                                        HashMap<Integer, Integer> offsets) {
        // For every possible letter, check if there is data and if so add it to the
        // entry list
        for (int j = 0; j < 26; j++) {
            // Offsets maps an alphabet position (0 for A, 25 for Z) to the index in values where
            // that letter appeared.
            boolean hasIndex = offsets.containsKey(j);
            int index = hasIndex ? offsets.get(j) : -1;
            if (hasIndex) {
                // Headers are emitted in alphabet order, not in the order the letters were met, so
                // every letter seen so far gets a header each time a group is flushed.
                entries.add(new IndexEntry("ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(j, j + 1), false,
                        index));
            }
        }
    }

    /**
     * Generates a list of {@link IndexEntry} instances for the given values. The
     * benefit of this over plain strings is that these give additional details,
     * such as whether the individual {@link IndexEntry} instances are selectable. It
     * also handles mapping and ordering of the letters belonging to the list
     * entries.
     *
     * @param values   the values to generate entries for
     * @param reversed whether the list entries should be reversed
     * @return an {@link EntryList} instance populated with the values, or null if the
     * values cannot be indexed
     */
    public static EntryList<IndexEntry> buildEntries(String[] values, boolean reversed) {

        /*
         * Reject the values if they contain longer strings, if the letters are not
         * sorted, or if there are more than 8 other entries and these together with the
         * alphabet exceed 34 items
         */
        boolean valid = true;
        // Empty strings and single characters outside A to Z both count as extra entries.
        int extraSpaceCount = 0;
        boolean foundIndexedLetters = false;
        // Last is the alphabet position of the previous letter, or -1 when the previous value was
        // not a letter.
        int last = -1;
        outer:
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                extraSpaceCount++;
            } else if (value.length() > 1) {
                // Only optimise for single character values
                valid = false;
                break outer;
            } else {
                // Find where in the alphabet this value is
                int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(value);

                // If it doesn't appear, it's not an alphabet letter and counts as extra space
                if (index < 0) {
                    extraSpaceCount++;
                    // Resetting here makes any later letter fail the check below, so all letters
                    // must form one unbroken run.
                    last = -1;
                    continue;
                }

                /*
                 * Verify that each next item appears later in the alphabet than the last value,
                 * and if they drop we know that the values are not sorted
                 */
                if ((last != -1 && last >= index) || (foundIndexedLetters && last == -1)) {
                    valid = false;
                    break outer;
                }
                last = index;

                foundIndexedLetters = true;
            }
        }
        if (valid) {
            int pollutionSize = extraSpaceCount;
            if (foundIndexedLetters) {
                pollutionSize += 26;
            }
            // A list is refused only when both limits are passed: for example, 9 extras plus the
            // alphabet gives 35 and is rejected, while 9 extras with no letters gives 9 and is
            // kept.
            if (extraSpaceCount > 8 && pollutionSize > 34) {
                valid = false;
            }
        }

        // For non conforming lists, just return null
        if (!valid) {
            return null;
        }

        // Keep a track of indices at each position
        HashMap<Integer, Integer> indices = new HashMap<Integer, Integer>();

        // Create a list with enough room for all values and break them up by letters
        EntryList<IndexEntry> allEntries = new EntryList<IndexEntry>(values.length);
        // Letters are never added directly; they are held in indices and written out as headers
        // just before the next non-letter, or at the end.
        boolean needsIndexes = false;
        for (int i = 0; i < values.length; i++) {

            // Find the alphabet position of the current item, -1 if it's not a letter
            int index = -1;
            if (!TextUtils.isEmpty(values[i])) {
                index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(values[i]);
            }

            // If it's a letter, add index for its position
            if (index >= 0) {
                needsIndexes = true;
                // A repeated letter would overwrite the earlier offset, but the validation above
                // already rejects repeats.
                indices.put(index, i);

                // Need the section headers, they will be added when the next item is added
            } else {
                // Add any pending section headers
                if (needsIndexes) {
                    addLetterGroups(allEntries, indices);
                    needsIndexes = false;
                }

                // Add the current entry to the list
                allEntries.add(new IndexEntry(values[i], true, i));
            }
        }

        // Add any pending items
        if (needsIndexes) {
            addLetterGroups(allEntries, indices);
        }

        // Update the indexing to match item order (instead of position in the list)
        if (allEntries.size() != 0) {

            // Scan up to the first selectable entry
            for (int i = 0; i < allEntries.size() && !allEntries.getOrdered(i, reversed).item.selected; i++) {
            }

            // Current indices follow display order, so with reversed set the last list element
            // gets 0.
            for (int i = 0; i < allEntries.size(); i++) {
                allEntries.getOrdered(i, reversed).currentIndex = i;
            }
        }

        return allEntries;
    }

    /** Converts the given value list to a simple list of text items */
    public static ArrayList<AutoExpandTextView.Item> toList(EntryList<IndexEntry> entries) {
        // Passes through the null that buildEntries returns for lists it cannot index.
        if (entries == null) {
            return null;
        }

        ArrayList<AutoExpandTextView.Item> strings = new ArrayList<AutoExpandTextView.Item>(entries.size());
        for (IndexEntry entry : entries) {
            strings.add(entry.item);
        }
        return strings;
    }

    /** Whether or not the entry is selectable */
    public boolean isSelected() {
        return item.selected;
    }

    /**
     * Gets the original index of the item, that is, the position of the item in the
     * original array
     */
    public int getOriginalIndex() {
        return originalIndex;
    }

    /**
     * Gets the new index of the item, that is, the position it should be in on
     * screen
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Gets the string to show for the entry */
    public String getText() {
        return item.value;
    }

    /** An array list which can return its items in normal or reversed order */
    public static class EntryList<T> extends ArrayList<T> {

        /** Create a new list with the given capacity */
        public EntryList(int capacity) {
            super(capacity);
        }

        /**
         * Gets the entry in the list, ordered as per the reverse setting
         *
         * @param index    the index to look at
         * @param reversed whether the list should be reversed
         * @return the entry at the given index
         */
        public T getOrdered(int index, boolean reversed) {
            if (reversed) {
                // Reversed order maps index 0 to the last element; for a list of size 5, index 1
                // reads element 3.
                return get(size() - 1 - index);
            } else {
                return get(index);
            }
        }
    }
}
