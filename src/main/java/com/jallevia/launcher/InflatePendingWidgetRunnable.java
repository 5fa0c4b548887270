/*
 * Creates the host view of a widget that EditModePagedView is preparing to add. When the paged
 * view's state shows a completed bind, it hands the view to the pending info and moves
 * mWidgetCleanupState from 1 to 2. It then parks the view invisible in the drag layer, sized to
 * the span the workspace estimates.
 */
package com.jallevia.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;

import com.jallevia.launcher.widget.PendingAddWidgetInfo;

class InflatePendingWidgetRunnable implements Runnable {

	final EditModePagedView this$0;
	final AppWidgetProviderInfo val$pInfo;
	final PendingAddWidgetInfo val$info;

	InflatePendingWidgetRunnable(EditModePagedView editmodepagedview, AppWidgetProviderInfo appwidgetproviderinfo,
                        PendingAddWidgetInfo pendingaddwidgetinfo) {
		this$0 = editmodepagedview;
		val$pInfo = appwidgetproviderinfo;
		val$info = pendingaddwidgetinfo;
	}

	@Override
	public void run() {
		// A host view is built only after a successful bind; otherwise this does nothing.
		if (this$0.mWidgetCleanupState != 1) {
			return;
		} else {
			// The view is created for the paged view's mWidgetLoadingId, so that field must hold
			// the bound widget id when this runs.
			AppWidgetHostView apphostview = this$0.mLauncher.getAppWidgetHost().createView(this$0.getContext(), this$0.mWidgetLoadingId, val$pInfo);
			val$info.boundWidget = apphostview;
			// State 2 marks that a host view now exists and is attached to the drag layer.
			this$0.mWidgetCleanupState = 2;
			// Left invisible at position 0,0 so the widget can start and lay out before it is
			// dropped, sized to its span as estimated by the workspace.
			apphostview.setVisibility(4);
			int[] itemSize = this$0.mLauncher.mWorkspace.estimateItemSize(((ItemInfo) val$info).spanX, ((ItemInfo) val$info).spanY, false);
			com.jallevia.launcher.DragLayer.LayoutParams layoutparams = new com.jallevia.launcher.DragLayer.LayoutParams(itemSize[0], itemSize[1]);
			layoutparams.y = 0;
			layoutparams.x = 0;
			layoutparams.customPosition = true;
			apphostview.setLayoutParams(layoutparams);
			// Added to the drag layer rather than to a page, so the view has a parent and can lay
			// out while no cell holds it yet.
			this$0.mLauncher.getDragLayer().addView(apphostview);
			return;
		}
	}

}
