/*
 * Holds the text view of the unlock-feature product row, found once when the binding is built.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** The views of one product row of the premium screen. */
public abstract class ActivityPrimeSubSectionUnlockFeatureBinding extends ViewDataBinding {
    public final TextView primeSubUnlockFeature;

    protected ActivityPrimeSubSectionUnlockFeatureBinding(Object bindingComponent, View root, int localFieldCount, TextView primeSubUnlockFeature) {
        super(bindingComponent, root, localFieldCount);
        this.primeSubUnlockFeature = primeSubUnlockFeature;
    }
}
