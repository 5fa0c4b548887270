/*
 * Binder callback that receives one app's size statistics for each getPackageSizeInfo query from
 * SizeLoadTask; it reports progress, records apps with sizeable caches and ends the scan.
 */
package app.cleaner.ui;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import app.solrilor.CleanJunkFragment;

class SizeStatsObserver extends IPackageStatsObserver.Stub {
	 final AppSizeScanner.SizeLoadTask task;

	 SizeStatsObserver(AppSizeScanner.SizeLoadTask t) {
		task = t;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		// Publishes the current counter, then increments it, so the first callback reports 1.
		task.reportProgress(task.progress++);
		if (succeeded) {
			if (task.outer.scanning) {
				try {
					// The cache must exceed 20 KB: 20,480 bytes is skipped, while 20,481 is
					// recorded and added to the fragment's running total.
					if (pStats.cacheSize > 20 * 1024) {
						task.outer.results.add(new CacheInfo(pStats.packageName,
								task.outer.packageManager.getApplicationLabel(task.outer.packageManager.getApplicationInfo(pStats.packageName,
										PackageManager.GET_META_DATA)).toString(), task.outer.packageManager.getApplicationIcon(pStats.packageName),
								pStats.cacheSize, pStats.dataSize, pStats.codeSize));
						CleanJunkFragment.systemCacheSize = CleanJunkFragment.systemCacheSize + pStats.cacheSize;
						CleanJunkFragment.currentScanPath = task.outer.packageManager.getApplicationLabel(task.outer.packageManager.getApplicationInfo(pStats.packageName,
								PackageManager.GET_META_DATA)).toString();
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Completion is keyed to the callback for the package last in apps, not to a count of
		// callbacks, and it runs even when succeeded is false.
		if (pStats.packageName.equals(task.apps.get(task.apps.size() - 1).packageName)) {
			task.outer.scanning = false;
			task.latch.countDown();
		}
	}
}
