/*
 * Adds to the platform's provider info the default and minimum grid spans and a flag that marks
 * the launcher's own widgets; the fields carry no logic and start at zero and false.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget provider as the edit-mode widget list offers it: the system's provider info with the
 * spans it takes on the home screen, and whether it is one of the launcher's own widgets.
 */
public class LauncherAppWidgetProviderInfo extends AppWidgetProviderInfo {
    public boolean isCustomWidget;
    public int spanX;
    public int spanY;
    public int minSpanX;
    public int minSpanY;
}
