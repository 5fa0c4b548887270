/*
 * Holds the whole premium screen as four child bindings, one for each included product row. The
 * children are built with the parent, so their views are ready as soon as this binding exists.
 */
package com.jallevia.launcher.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** The premium screen: its four product rows, each an included layout with its own binding. */
public abstract class ActivityPrimeSubSectionBinding extends ViewDataBinding {
    /**
     * Each field is the binding of an included layout. Views are reached through it, as
     * primeSubAll.primeSubAll, rather than through fields of this class.
     */
    public final ActivityPrimeSubSectionAllBinding primeSubAll;
    public final ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd;
    public final ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature;
    public final ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme;

    protected ActivityPrimeSubSectionBinding(Object bindingComponent, View root, int localFieldCount,
            ActivityPrimeSubSectionAllBinding primeSubAll, ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd,
            ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature,
            ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme) {
        super(bindingComponent, root, localFieldCount);
        this.primeSubAll = primeSubAll;
        this.primeSubRemoveAd = primeSubRemoveAd;
        this.primeSubUnlockFeature = primeSubUnlockFeature;
        this.primeSubUnlockTheme = primeSubUnlockTheme;
    }
}
