/*
 * Holds the unlock-theme product row's text view and its media view. Both are found once when the
 * binding is built, so callers can use the fields directly.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** The views of one product row of the premium screen. */
public abstract class ActivityPrimeSubSectionUnlockThemeBinding extends ViewDataBinding {
    public final TextView primeSubUnlockTheme;
    public final View mediaViewIv;

    protected ActivityPrimeSubSectionUnlockThemeBinding(Object bindingComponent, View root, int localFieldCount, TextView primeSubUnlockTheme, View mediaViewIv) {
        super(bindingComponent, root, localFieldCount);
        this.primeSubUnlockTheme = primeSubUnlockTheme;
        this.mediaViewIv = mediaViewIv;
    }
}
