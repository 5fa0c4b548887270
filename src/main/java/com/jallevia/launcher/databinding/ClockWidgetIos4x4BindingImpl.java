/*
 * Binds the 4 x 4 iOS clock widget layout without keeping any views. It tags the root and tracks
 * only whether a rebind is pending, which executeBindings clears because there is nothing to bind.
 */
package com.jallevia.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

/** The binding of the 4 x 4 iOS clock widget layout, which has no variables and no views that code reads. */
public class ClockWidgetIos4x4BindingImpl extends ViewDataBinding {
    /**
     * Starts with every bit set, so a rebind counts as pending even before invalidateAll sets bit
     * 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ClockWidgetIos4x4BindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Lets the data binding library find this binding again from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings returns true.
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
