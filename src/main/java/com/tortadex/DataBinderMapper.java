/*
 * Turns a layout resource id and its inflated root view into a generated data binding. Only
 * activity_pic_motion is mapped. getDataBinder looks the id up in a sparse table, requires the
 * root view to carry a tag, and builds ActivityPicMotionBindingImpl only when that tag matches the
 * expected layout tag. Any other id yields null. collectDependencies reports the base adapters
 * mapper so it is consulted alongside this one.
 */
package com.tortadex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.databinding.ActivityPicMotionBindingImpl;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
    private static final int LAYOUT_ACTIVITYPICMOTION = 1;
    /**
     * SparseIntArray.get returns 0 for an absent key, so local ids start at 1 and 0 means the
     * layout is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);
    static {
        layoutIds.put(R.layout.activity_pic_motion, LAYOUT_ACTIVITYPICMOTION);
    }
    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // For example, any id other than R.layout.activity_pic_motion maps to 0, skips the tag
        // check and returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYPICMOTION: {
                    // A tagged view whose tag names a different layout variant is rejected with an
                    // exception rather than answered with null.
                    if("layout/activity_pic_motion_0".equals(tag)) {
                        return new ActivityPicMotionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pic_motion is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
                                         int layoutId) {
        // This overload only checks that the first view is tagged; even for the mapped layout it
        // ends by returning null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
