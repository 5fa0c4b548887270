/*
 * A list entry for the bezier clock; both constructors tag it with itemType 5, one with an icon
 * and title and the other with only a name.
 */
package com.tortadex.bezierclock;

import com.tortadex.LiveEffectItem;

/**
 * A digital clock whose digits morph into each other along bezier curves.
 */
public class BezierClockItem extends LiveEffectItem {
    public BezierClockItem(int iconRes, int title, String name) {
        super(iconRes, title, name);
        itemType = 5;
    }

    public BezierClockItem(String name) {
        super(name);
        itemType = 5;
    }
}
