/*
 * Contract for a page that reports its child count and clears its views.
 */
package com.jallevia.launcher;

interface Page {
  int getPageChildCount();
  void removeAllViewsOnPage();
}
