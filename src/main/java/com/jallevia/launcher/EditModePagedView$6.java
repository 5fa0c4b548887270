/*
 * Background callback that sleeps val$sleepMs milliseconds and then has EditModePagedView load the
 * page data.
 */
package com.jallevia.launcher;

class EditModePagedView$6 implements AsyncTaskCallback {

	final EditModePagedView this$0;
	final int val$sleepMs;

	EditModePagedView$6(EditModePagedView editmodepagedview, int i) {
		this$0 = editmodepagedview;
		val$sleepMs = i;
	}

	@Override
	public void run(AppsCustomizeAsyncTask appscustomizeasynctask, AsyncTaskPageData asynctaskpagedata) {
		try {
			try {
				Thread.sleep(val$sleepMs);
			} catch (Exception e) {
			}
			EditModePagedView._access$200(this$0, appscustomizeasynctask, asynctaskpagedata);
		} finally {
			// Cancelled tasks release their page data here, even if loading threw.
			if (appscustomizeasynctask.isCancelled())
				asynctaskpagedata.cleanup(true);
		}
	}
}
