/*
 * Maps layout ids to data binding classes for nine layouts and lists three other mappers to
 * consult as dependencies. A static table turns each incoming layout id into a small local
 * constant, which the two getDataBinder overloads switch on. The root view's tag, a string naming
 * the layout folder and file, then picks which binding class to build, so a layout with both a
 * plain and a layout-v21 variant maps to two classes. Unknown ids yield null, while a known id
 * whose root has a missing or unexpected tag throws.
 */
package com.jallevia.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionAllBindingImpl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionAllBindingV21Impl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionBindingImpl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionRemoveadBindingImpl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionRemoveadBindingV21Impl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBindingImpl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBindingV21Impl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBindingImpl;
import com.jallevia.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBindingV21Impl;
import com.jallevia.launcher.databinding.ActivitySettingChooseBindingImpl;
import com.jallevia.launcher.databinding.ClockWidgetIos4x2BindingImpl;
import com.jallevia.launcher.databinding.ClockWidgetIos4x4BindingImpl;
import com.jallevia.launcher.databinding.ClockWidgetIosBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids run from 1 to 9 and none is zero, because getDataBinder treats 0, the
     * SparseIntArray default for an absent key, as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYPRIMESUBSECTION = 1;

    private static final int LAYOUT_ACTIVITYPRIMESUBSECTIONALL = 2;

    private static final int LAYOUT_ACTIVITYPRIMESUBSECTIONREMOVEAD = 3;

    private static final int LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKFEATURE = 4;

    private static final int LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKTHEME = 5;

    private static final int LAYOUT_ACTIVITYSETTINGCHOOSE = 6;

    private static final int LAYOUT_CLOCKWIDGETIOS = 7;

    private static final int LAYOUT_CLOCKWIDGETIOS4X2 = 8;

    private static final int LAYOUT_CLOCKWIDGETIOS4X4 = 9;

    /**
     * Keys are the layout ids callers pass as layoutId and values are the local constants above;
     * the capacity of 9 matches the nine entries the static block fills in, and the table is only
     * read afterwards.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section, LAYOUT_ACTIVITYPRIMESUBSECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_all, LAYOUT_ACTIVITYPRIMESUBSECTIONALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_removead, LAYOUT_ACTIVITYPRIMESUBSECTIONREMOVEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_feature, LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKFEATURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_theme, LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKTHEME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_choose, LAYOUT_ACTIVITYSETTINGCHOOSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios, LAYOUT_CLOCKWIDGETIOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x2, LAYOUT_CLOCKWIDGETIOS4X2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x4, LAYOUT_CLOCKWIDGETIOS4X4);
    }

    /**
     * Builds a new list on each call, holding three further mappers in a fixed order for layouts
     * this mapper does not map itself.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.welrovan.theme.LayoutBinderMapper());
        result.add(new com.tortadex.DataBinderMapper());
        return result;
    }

    /**
     * Returns the binding for a single root view: look up the local id, require a tag, then
     * compare the tag with each variant string for that layout. For example, a view inflated from
     * the layout-v21 version of activity_prime_sub_section_all carries the tag
     * layout-v21/activity_prime_sub_section_all_0 and gets the V21 binding, while any other tag,
     * such as one ending in _1, throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        // An id missing from the table gives 0, so the check below skips straight to returning
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Each layout mapped here needs a tag to tell its variants apart, so a known layout
            // with an untagged root fails with RuntimeException instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPRIMESUBSECTION: {
                    if("layout/activity_prime_sub_section_0".equals(tag)) {
                        return new ActivityPrimeSubSectionBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prime_sub_section is invalid. Received: " + tag);
                }
                // The plain and layout-v21 tags are distinct strings, so the order of the two
                // tests in this case and the cases below does not change which class is chosen.
                case  LAYOUT_ACTIVITYPRIMESUBSECTIONALL: {
                    if("layout-v21/activity_prime_sub_section_all_0".equals(tag)) {
                            return new ActivityPrimeSubSectionAllBindingV21Impl(mapper, view);
                    }
                    if("layout/activity_prime_sub_section_all_0".equals(tag)) {
                        return new ActivityPrimeSubSectionAllBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prime_sub_section_all is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRIMESUBSECTIONREMOVEAD: {
                    if("layout/activity_prime_sub_section_removead_0".equals(tag)) {
                        return new ActivityPrimeSubSectionRemoveadBindingImpl(mapper, view);
                    }
                    if("layout-v21/activity_prime_sub_section_removead_0".equals(tag)) {
                        return new ActivityPrimeSubSectionRemoveadBindingV21Impl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prime_sub_section_removead is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKFEATURE: {
                    if("layout/activity_prime_sub_section_unlock_feature_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockFeatureBindingImpl(mapper, view);
                    }
                    if("layout-v21/activity_prime_sub_section_unlock_feature_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockFeatureBindingV21Impl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_feature is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRIMESUBSECTIONUNLOCKTHEME: {
                    if("layout-v21/activity_prime_sub_section_unlock_theme_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockThemeBindingV21Impl(mapper, view);
                    }
                    if("layout/activity_prime_sub_section_unlock_theme_0".equals(tag)) {
                            return new ActivityPrimeSubSectionUnlockThemeBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_theme is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTINGCHOOSE: {
                    if("layout/activity_setting_choose_0".equals(tag)) {
                            return new ActivitySettingChooseBindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting_choose is invalid. Received: " + tag);
                }
                // This binding's constructor takes an array of root views, so the single view is
                // wrapped in a one-element array; the array overload below builds the same class.
                case  LAYOUT_CLOCKWIDGETIOS: {
                    if("layout/clock_widget_ios_0".equals(tag)) {
                            return new ClockWidgetIosBindingImpl(mapper, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
                }
                case  LAYOUT_CLOCKWIDGETIOS4X2: {
                    if("layout/clock_widget_ios_4x2_0".equals(tag)) {
                            return new ClockWidgetIos4x2BindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for clock_widget_ios_4x2 is invalid. Received: " + tag);
                }
                case  LAYOUT_CLOCKWIDGETIOS4X4: {
                    if("layout/clock_widget_ios_4x4_0".equals(tag)) {
                            return new ClockWidgetIos4x4BindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException("The tag for clock_widget_ios_4x4 is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids not in the table, since every case for a known id either returns or
        // throws.
        return null;
    }

    /**
     * Overload for layouts inflated with several root views. Only clock_widget_ios is handled
     * here, so any other id, even one in the table, returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, which also keeps views[0] below in
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root view's tag is checked; the remaining views go to the binding
            // unchecked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CLOCKWIDGETIOS: {
                    if("layout/clock_widget_ios_0".equals(tag)) {
                        return new ClockWidgetIosBindingImpl(mapper, views);
                    }
                    throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
}
