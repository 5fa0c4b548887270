/*
 * Holds the text view of the remove-ad product row, found once when the binding is built.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** The views of one product row of the premium screen. */
public abstract class ActivityPrimeSubSectionRemoveadBinding extends ViewDataBinding {
    public final TextView primeSubRemoveAd;

    protected ActivityPrimeSubSectionRemoveadBinding(Object bindingComponent, View root, int localFieldCount, TextView primeSubRemoveAd) {
        super(bindingComponent, root, localFieldCount);
        this.primeSubRemoveAd = primeSubRemoveAd;
    }
}
