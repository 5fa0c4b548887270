/*
 * A data binding for a layout whose only bound view is its root FrameLayout. The constructor maps
 * one view, tags the root with this binding and marks it dirty. executeBindings only clears the
 * flags because there are no variables to set. mDirtyFlags is read and written under the object's
 * lock.
 */
package com.tortadex.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

/**
 * Binding of the pic motion layout: its root only, as the layout binds no variables.
 */
public class ActivityPicMotionBindingImpl extends ViewDataBinding {
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityPicMotionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Maps one view; bindings[0] is the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ActivityPicMotionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 means a rebind is pending; hasPendingBindings reports true until
            // executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
