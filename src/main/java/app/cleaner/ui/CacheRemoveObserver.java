/*
 * Binder callback that, when a free-storage request completes and whatever its outcome, clears the
 * scanner's cleaning flag and releases StorageCleanTask's waiting thread.
 */
package app.cleaner.ui;

import android.content.pm.IPackageDataObserver;

class CacheRemoveObserver extends IPackageDataObserver.Stub {
	final AppSizeScanner.StorageCleanTask task;

	CacheRemoveObserver(AppSizeScanner.StorageCleanTask t) {
		task = t;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		task.outer.cleaning = false;
		task.latch.countDown();
	}
}
