/*
 * Wraps an app widget in a grey LinearLayout. It creates the widget's view through the launcher's
 * gesture widget host, using the given widget id and provider info.
 */
package com.jallevia.launcher.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.widget.LinearLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;

public class AlertWidgetView extends LinearLayout  {

    private AppWidgetHost mAppWidgetHost;
    private Launcher mLauncher;

    public AlertWidgetView(Context context, int appWidgetId, AppWidgetProviderInfo appWidgetInfo) {
        super(context);
        // The context must be a Launcher, or this cast throws ClassCastException.
        mLauncher = (Launcher) context;
        mAppWidgetHost = mLauncher.getGestureWidgetHost();
        getResources().getInteger(R.integer.config_folderAnimDuration);
        addView(mAppWidgetHost.createView(mLauncher, appWidgetId, appWidgetInfo));
        setBackgroundColor(0xFFAAAAAA);
    }

}
