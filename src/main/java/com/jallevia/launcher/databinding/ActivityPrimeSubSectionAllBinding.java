/*
 * Holds the two views of one product row, its text view and a media view. Both are found once when
 * the binding is built, so callers read fields instead of searching the view tree.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** The views of one product row of the premium screen. */
public abstract class ActivityPrimeSubSectionAllBinding extends ViewDataBinding {
    public final TextView primeSubAll;
    public final View mediaViewIv;

    protected ActivityPrimeSubSectionAllBinding(Object bindingComponent, View root, int localFieldCount, TextView primeSubAll, View mediaViewIv) {
        super(bindingComponent, root, localFieldCount);
        this.primeSubAll = primeSubAll;
        this.mediaViewIv = mediaViewIv;
    }
}
