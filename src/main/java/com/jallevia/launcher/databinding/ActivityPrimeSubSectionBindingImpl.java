/*
 * Builds the screen's binding by first making one child binding for each included row. It then
 * tags its own root and schedules a rebind. Like the rows, it has no variables, so rebinding only
 * clears its flag.
 */
package com.jallevia.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.model.x.launcher.R;

/** Binds its layout's views by their ids; the layout has no variables. */
public class ActivityPrimeSubSectionBindingImpl extends ActivityPrimeSubSectionBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPrimeSubSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Each child is built on the root of its include, found by the include's id. The child
        // tags that root itself, so every included row can be looked up on its own.
        super(bindingComponent, root, 0,
                new ActivityPrimeSubSectionAllBindingImpl(bindingComponent, root.findViewById(R.id.prime_sub_all_layout)),
                new ActivityPrimeSubSectionRemoveadBindingImpl(bindingComponent, root.findViewById(R.id.prime_sub_remove_ad_layout)),
                new ActivityPrimeSubSectionUnlockFeatureBindingImpl(bindingComponent, root.findViewById(R.id.prime_sub_unlock_feature_layout)),
                new ActivityPrimeSubSectionUnlockThemeBindingImpl(bindingComponent, root.findViewById(R.id.prime_sub_unlock_theme_layout)));
        // Tagged only after the children exist, because super needs them as constructor arguments.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
