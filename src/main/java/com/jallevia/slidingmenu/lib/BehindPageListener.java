/*
 * When the paged above view settles on page 0 or 2, the children of the behind view are enabled,
 * and on page 1 they are disabled; other positions, or a null behind view, change nothing.
 */
package com.jallevia.slidingmenu.lib;

class BehindPageListener extends CustomViewAbove.PageChangeCallback {

  final CustomViewAbove above;

  BehindPageListener(CustomViewAbove customViewAbove) {
    above = customViewAbove;
  }

  @Override public void onPageSelected(int position) {
    if (above.viewBehind != null) {
      switch (position) {
        case 0:
          above.viewBehind.setChildrenEnabled(true);
          break;
        case 1:
          above.viewBehind.setChildrenEnabled(false);
          break;
        case 2:
          above.viewBehind.setChildrenEnabled(true);
          break;
      }
    }
  }
}
