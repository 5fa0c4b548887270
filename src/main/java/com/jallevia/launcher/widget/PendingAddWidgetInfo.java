/*
 * Describes a widget waiting to be added, copying spans and identity either from a saved
 * LauncherAppWidgetInfo or from a provider description. The first constructor keeps the saved item
 * in widgetInfo and uses the current user. The second keeps the provider in info and asks
 * AppWidgetManagerCompat for that provider's user. bindOptions starts null in both.
 */
package com.jallevia.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.jallevia.launcher.LauncherAppWidgetInfo;
import com.jallevia.launcher.LauncherAppWidgetProviderInfo;
import com.jallevia.launcher.LauncherKKWidgetHost;
import com.jallevia.launcher.PendingAddItemInfo;
import com.jallevia.launcher.compat.AppWidgetManagerCompat;
import com.jallevia.launcher.compat.UserHandleCompat;

public class PendingAddWidgetInfo extends PendingAddItemInfo
{
    public Bundle bindOptions;
    public AppWidgetHostView boundWidget;
    public LauncherAppWidgetProviderInfo info;
    public LauncherAppWidgetInfo widgetInfo;
    public int previewImage;

    public PendingAddWidgetInfo(Context context, LauncherAppWidgetInfo launcherappwidgetinfo)
    {
        bindOptions = null;
        itemType = launcherappwidgetinfo.itemType;
        widgetInfo = launcherappwidgetinfo;
        user = UserHandleCompat.myUserHandle();
        // The component's class part is the widget id as decimal text under this app's package,
        // e.g. id 12 gives the class name 12.
        ComponentName componentname = new ComponentName(context.getPackageName(), (new StringBuilder()).append(launcherappwidgetinfo.appWidgetId).append("").toString());
        componentName = componentname;
        previewImage = LauncherKKWidgetHost.getPreviewImage(launcherappwidgetinfo);
        LauncherKKWidgetHost.getPreviewImage(launcherappwidgetinfo);
        spanX = launcherappwidgetinfo.spanX;
        spanY = launcherappwidgetinfo.spanY;
        minSpanX = launcherappwidgetinfo.minSpanX;
        minSpanY = launcherappwidgetinfo.minSpanY;
    }

    public PendingAddWidgetInfo(Context context, LauncherAppWidgetProviderInfo launcherappwidgetproviderinfo)
    {
        bindOptions = null;
        int i;
        // itemType is 5 for custom widgets and 4 otherwise; the first constructor copies the type
        // from the saved item instead.
        if(launcherappwidgetproviderinfo.isCustomWidget)
            i = 5;
        else
            i = 4;
        itemType = i;
        info = launcherappwidgetproviderinfo;
        // Unlike the saved-item constructor, the user is looked up for the provider rather than
        // taken from the current process.
        user = AppWidgetManagerCompat.getInstance(context).getUser(launcherappwidgetproviderinfo);
        componentName = info.provider;
        previewImage = info.previewImage;
        spanX = launcherappwidgetproviderinfo.spanX;
        spanY = launcherappwidgetproviderinfo.spanY;
        minSpanX = launcherappwidgetproviderinfo.minSpanX;
        minSpanY = launcherappwidgetproviderinfo.minSpanY;
    }

}
