/*
 * Completion callback that untracks the task and, unless cancelled, passes its page data on.
 */
package com.jallevia.launcher;

class EditModePagedView$7 implements AsyncTaskCallback {

	final EditModePagedView this$0;

	EditModePagedView$7(EditModePagedView editmodepagedview) {
		this$0 = editmodepagedview;
	}

	@Override
	public void run(AppsCustomizeAsyncTask appscustomizeasynctask, AsyncTaskPageData asynctaskpagedata) {
		// Removal comes first, so cancelled tasks are untracked too.
		this$0.mRunningTasks.remove(appscustomizeasynctask);
		if (appscustomizeasynctask.isCancelled())
			return;
		EditModePagedView._access$300_2(this$0, asynctaskpagedata);
	}
}
