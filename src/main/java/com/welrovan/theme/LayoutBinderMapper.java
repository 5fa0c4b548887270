/*
 * Maps the single layout this module binds to its generated binding class, and names two other
 * binder mappers to consult as dependencies. A layout id is first turned into an internal index
 * through layoutIds. The single-view lookup then checks the root view's tag before building
 * ThemeTabsBinding. The multi-view lookup never builds a binding; it only rejects untagged views
 * for a known layout.
 */
package com.welrovan.theme;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * Layout resource id to internal index; any layout not put here reads as 0, which the lookups
     * treat as "not mine".
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.live_wallpaper_tab_activity, 1);
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.tortadex.DataBinderMapper());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // SparseIntArray.get returns 0 for missing keys, so unknown layouts fall out as null and
        // other mappers can handle them.
        int i2 = layoutIds.get(i);
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag != null) {
            if (i2 != 1) {
                return null;
            }
            // The tag must match exactly, so a view inflated from a different layout variant is
            // rejected with an exception rather than bound.
            if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
                return new com.welrovan.theme.binding.ThemeTabsBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for live_wallpaper_tab_activity is invalid. Received: " + tag);
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        if (views != null && views.length != 0 && layoutIds.get(i) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
