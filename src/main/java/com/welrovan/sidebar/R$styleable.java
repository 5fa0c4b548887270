/*
 * Holds four public int arrays of attribute resource ids, grouped as switch, view, theme and icon
 * sets; the private constructor blocks instances.
 */
package com.welrovan.sidebar;

public final
class R$styleable {
    /**
     * Order matters: when an array is passed to obtainStyledAttributes, each id's position in it
     * is the index used to read that attribute from the returned TypedArray.
     */
    public static final int[] switchStyleable = {2130969092, 2130969125, 2130969312, 2130969313};
    public static final int[] viewStyleable = {2130969248, 2130969259, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969302, 2130969303, 2130969304, 2130969306, 2130969308, 2130969309, 2130969310};
    public static final int[] themeStyleable = {2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
            2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
            2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974};
    public static final int[] iconStyleable = {2130969392, 2130969393};

    private R$styleable() {}
}
