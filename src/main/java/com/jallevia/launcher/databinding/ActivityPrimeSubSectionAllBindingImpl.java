/*
 * Finds the row's views by id once and stores them through the abstract binding's constructor. Its
 * only state is the dirty flag that drives rebinding; since the layout has no variables, a rebind
 * just clears the flag.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.model.x.launcher.R;

/** Binds its layout's views by their ids; the layout has no variables. */
public class ActivityPrimeSubSectionAllBindingImpl extends ActivityPrimeSubSectionAllBinding {
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPrimeSubSectionAllBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.prime_sub_all),
                root.findViewById(R.id.media_view_iv));
        // Tagging the root lets the data binding library find this binding again from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag. hasPendingBindings stays true until
        // then.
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
