/*
 * Holds one theme entry: its layout resource, settings key, applied mark, inflater choice and
 * cached preview.
 */
package com.jallevia.widget.clock;

import android.view.View;

public class ThemeItem
{

    public ThemeItem(int i, String s, boolean flag, boolean flag1)
    {
        resId = i;
        themeKey = s;
        applied = flag;
        useAltInflater = flag1;
    }

    /**
     * Preview inflated by the activity's load task; null until then.
     */
    View view;
    int resId;
    String themeKey;
    boolean applied;
    boolean useAltInflater;
}
