/*
 * Holds six public static int arrays, one per named group, and blocks instantiation with a private
 * constructor.
 */
package com.tortadex;

public final class R$styleable {
  /**
   * These arrays are not copied on access; each entry's position in its array is its index, so the
   * order must stay as listed.
   */
  public static final int[] PageView = new int[] { 16842901, 16843087, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219 };
  
  public static final int[] TpageViewStyle = new int[] { 2130968919, 2130968920, 2130968921 };
  
  public static final int[] FontFamily = new int[] { 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226 };
  
  public static final int[] CoordinatorLayout = new int[] { 2130969301, 2130969305, 2130969307 };
  
  public static final int[] pageViewStyle = new int[] { 2130969287 };
  
  public static final int[] DrawerArrowToggle = new int[] { 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445 };
  
  private R$styleable() {}
}
