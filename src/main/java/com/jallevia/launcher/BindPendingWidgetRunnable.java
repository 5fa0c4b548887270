/*
 * Allocates a widget id from the launcher's widget host for a pending widget and asks
 * AppWidgetManager to bind it to the widget's component, storing the id in mWidgetLoadingId and
 * setting mWidgetCleanupState to 1 on success, both on the EditModePagedView.
 */
package com.jallevia.launcher;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;

import com.jallevia.launcher.widget.PendingAddWidgetInfo;

class BindPendingWidgetRunnable implements Runnable {

	final EditModePagedView this$0;
	final Bundle val$options;
	final PendingAddWidgetInfo val$info;

	BindPendingWidgetRunnable(EditModePagedView editmodepagedview, Bundle bundle, PendingAddWidgetInfo pendingaddwidgetinfo) {
		this$0 = editmodepagedview;
		val$options = bundle;
		val$info = pendingaddwidgetinfo;
	}

	@Override
	@TargetApi(17)
	public void run() {
		// The id is allocated on every API level, but binding is only tried from API 16, so below
		// that the cleanup state never reaches 1.
		this$0.mWidgetLoadingId = this$0.mLauncher.getAppWidgetHost().allocateAppWidgetId();
		if (Build.VERSION.SDK_INT >= 16) {
			// flag is false when the bind is not allowed, and the cleanup state is then left as it
			// was.
			boolean flag;
			// A non-null options bundle goes with the bind; without one the two-argument form is
			// used.
			if (val$options != null) {
				flag = AppWidgetManager.getInstance(this$0.mLauncher)
						.bindAppWidgetIdIfAllowed(this$0.mWidgetLoadingId, val$info.componentName, val$options);
			} else {
				AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(this$0.mLauncher);
				int i = this$0.mWidgetLoadingId;
				ComponentName componentname = val$info.componentName;
				flag = appwidgetmanager.bindAppWidgetIdIfAllowed(i, componentname);
			}
			// State 1 marks the id as bound, which the view-creating runnable requires before it
			// builds a host view.
			if (flag)
				this$0.mWidgetCleanupState = 1;
		}
	}

}
