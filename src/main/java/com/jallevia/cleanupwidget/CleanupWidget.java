package com.jallevia.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class CleanupWidget extends AppWidgetProvider {
  @Override public void onDeleted(Context context, int[] appWidgetIds) {
    super.onDeleted(context, appWidgetIds);
    UpdateWidgetService.stopWidgetService(context);
  }

  /**
   * Any broadcast to this provider, updates included, starts the refresh service; starting it
   * while running reuses the same instance. Once the last widget is removed, it stops it.
   */
  @Override public void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
      UpdateWidgetService.stopWidgetService(context);
      return;
    }
    UpdateWidgetService.startWidgetService(context);
  }
}
