/*
 * Base data binding that holds a sort ImageView, a ThemeTab and a ViewPager as final public
 * fields. They are set once in the constructor, after ViewDataBinding has received the component,
 * root view and local field count.
 */
package com.welrovan.theme.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public abstract class AbstractThemeBinding extends ViewDataBinding {
  public final ImageView sortView;
  public final ThemeTab tabLayout;
  public final ViewPager viewPager;

  protected AbstractThemeBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView sortView, ThemeTab tabLayout, ViewPager viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.sortView = sortView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
