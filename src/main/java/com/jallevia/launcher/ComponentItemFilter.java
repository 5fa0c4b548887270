/*
 * Filter for LauncherModel item searches that accepts an item only when its component name equals
 * the stored one. The item and its parent are not examined.
 */
package com.jallevia.launcher;

import android.content.ComponentName;

/**
 * Matches items by exact component, both package and class.
 */
class ComponentItemFilter implements LauncherModel.ItemInfoFilter {
    final ComponentName componentName;
    /**
     * The LauncherModel argument is not kept.
     */
    ComponentItemFilter(final LauncherModel launch, final ComponentName name) {
        componentName = name;
    }
    @Override
    public boolean filterItem(final ItemInfo parent, final ItemInfo info, final ComponentName cn) {
        // The equals call is made on cn, so a null cn throws NullPointerException.
        return cn.equals(componentName);
    }
}
