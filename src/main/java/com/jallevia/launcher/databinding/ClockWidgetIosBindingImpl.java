/*
 * Binds the clock widget layout's four image views and has no variables to observe. The
 * constructor collects the views, tags every root with this binding and marks it dirty.
 * executeBindings then only clears the dirty flag, so the views keep what the layout inflated.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

public class ClockWidgetIosBindingImpl extends ClockWidgetIosBinding {

    public ClockWidgetIosBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings walks the roots and fills a four-slot array in binding-index order, which
        // the private constructor casts to the dial, hour, minute and second ImageViews.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, null, null));
    }
    private ClockWidgetIosBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.clockDial.setTag(null);
        this.clockHour.setTag(null);
        this.clockMinute.setTag(null);
        this.clockSecond.setTag(null);
        for (View root : roots) {root.setTag(R.id.dataBinding, this);
        }
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set so a new binding counts as pending; invalidateAll narrows it to
     * bit 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
