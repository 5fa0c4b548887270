/*
 * Sets the widget preview size for one page, then loads its previews inline, queues itself while a
 * transition runs, or starts an async load. In every case it clears the layout listener at the
 * end.
 */
package com.jallevia.launcher;

import java.util.ArrayList;

class EditModePagedView$8 implements Runnable {

	final EditModePagedView this$0;
	final int val$cellHeight;
	final int val$cellWidth;
	final ArrayList val$items;
	final PagedViewGridLayout val$layout;
	final boolean val$immediate;
	final int val$page;

	EditModePagedView$8(EditModePagedView editmodepagedview, int i, int j,
                        PagedViewGridLayout pagedviewgridlayout, boolean flag, int k, ArrayList arraylist) {
		this$0 = editmodepagedview;
		val$cellWidth = i;
		val$cellHeight = j;
		val$layout = pagedviewgridlayout;
		val$immediate = flag;
		val$page = k;
		val$items = arraylist;
	}

	@Override
	public void run() {
		int i = val$cellWidth;
		int j = val$cellHeight;
		// A page that already has a widget uses that widget's preview size; for example, a 200x150
		// preview gives 200 and 150.
		if (val$layout.getChildCount() > 0) {
			PagedViewGridLayout pagedviewgridlayout = val$layout;
			int k = 0;
			PagedViewWidget pagedviewwidget = (PagedViewWidget) pagedviewgridlayout.getChildAt(k);
			int previewSize[] = pagedviewwidget.getPreviewSize();
			k = 0;
			i = previewSize[k];
			int l = 1;
			j = previewSize[l];
		}
		this$0.mWidgetPreviewLoader.setPreviewSize(i, j, this$0.mWidgetSpacingLayout);
		if (val$immediate) {
			// Immediate mode runs both the load step and the completion step on this thread, with
			// no task.
			AsyncTaskPageData asynctaskpagedata = new AsyncTaskPageData(val$page, val$items, i, j, null, null, this$0.mWidgetPreviewLoader);
			EditModePagedView._access$200(this$0, null, asynctaskpagedata);
			EditModePagedView._access$300_2(this$0, asynctaskpagedata);
		} else
		if (this$0.mInTransition) {
			// The Runnable itself is queued, so it reruns later with its captured values.
			this$0.mDeferredPrepareLoadWidgetPreviewsTasks.add(this);
		} else {
			EditModePagedView._access$800(this$0, val$page, val$items, i, j, this$0.mWidgetCountX);
		}
		val$layout.setOnLayoutListener(null);
	}

}
