/*
 * Data binding for a layout whose root is a ConstraintLayout holding a ThemeTab, an ImageView and
 * a ViewPager. The public constructor calls mapBindings to collect the views into a four-slot
 * array and passes three of them up to AbstractThemeBinding's fields. It then tags the root with
 * this binding and marks the binding dirty. The binding has no variables, so executeBindings only
 * clears the dirty flags, under the same lock that invalidateAll and hasPendingBindings use.
 */
package com.welrovan.theme.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;
import com.model.x.launcher.R;

public class ThemeTabsBinding extends AbstractThemeBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is left for the root view.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab_layout, 1);
    sViewsWithIds.put(R.id.sort, 2);
    sViewsWithIds.put(R.id.viewpaper, 3);
  }

  // views
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ThemeTabsBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots cover the root plus the three id-mapped views, so the casts in the private
    // constructor can rely on indices 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private ThemeTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ThemeTab) bindings[1]
        , (ViewPager) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tagging the root with this instance lets the binding be found again from its root view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value counts as pending, so this forces the next rebind to run.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // No variables are bound, so clearing the flags is all a rebind does.
        mDirtyFlags = 0;
    }
  }
}
