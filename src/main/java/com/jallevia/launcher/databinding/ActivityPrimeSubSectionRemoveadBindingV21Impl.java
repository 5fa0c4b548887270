/*
 * Handles the layout-v21 version of the remove-ad row, doing everything through its parent's
 * constructor.
 */
package com.jallevia.launcher.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The same binding, for the layout's layout-v21 version. */
public class ActivityPrimeSubSectionRemoveadBindingV21Impl extends ActivityPrimeSubSectionRemoveadBindingImpl {
    public ActivityPrimeSubSectionRemoveadBindingV21Impl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
