/*
 * Runs two PackageManager operations found by name through reflection: a per-app cache-size scan
 * and a request to free storage. Each runs in an AsyncTask whose background thread waits on a
 * CountDownLatch until a binder observer counts it down. The observers also read and clear the
 * shared scanning and cleaning flags and fill the results list. On API level 23 and above neither
 * platform call is made. Final values reach the listener, which must be a CleanJunkFragment.
 */
package app.cleaner.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.solrilor.CleanJunkFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AppSizeScanner {

	PackageManager packageManager;


	public interface ResultListener {
	}

	private ResultListener listener = null;

	public boolean cleaning = false;
	public boolean scanning = false;

	List<CacheInfo> results = new ArrayList<>();
	public AppSizeScanner(PackageManager pm,Context c) {
		packageManager = pm;
		sizeTask = new SizeLoadTask();
	}

	/**
	 * Calls the first public method of the PackageManager's runtime class whose name matches,
	 * passing args as its parameters; reflection failures are printed and swallowed, so the caller
	 * gets no signal.
	 */
	static void invokeMethod(AppSizeScanner appSizeScanner, String funcName, Object[] args) {
		try {
			appSizeScanner.findMethod(funcName).invoke(appSizeScanner.packageManager, args);
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		} catch (IllegalArgumentException ime) {
			ime.printStackTrace();
		}
	}

	private Method findMethod(String funcName) {
		Class<?> packageMgrClass = packageManager.getClass();
		Method[] methods = packageMgrClass.getMethods();
		for (Method method : methods) {
			if (method.getName().equals(funcName)) {
				return method;
			}
		}
		return null;
	}

	
	public SizeLoadTask sizeTask;

	public void requestFreeStorage(long size) {
		new StorageCleanTask().execute(size);
	}

	class StorageCleanTask extends AsyncTask<Long, Void, Long> {
		CountDownLatch latch = new CountDownLatch(1);
		final AppSizeScanner outer = AppSizeScanner.this;
		@Override
		protected Long doInBackground(Long... params) {

			StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
			if (Build.VERSION.SDK_INT<23){
				long size=params[0];
				// The target free space is the current free bytes plus twice the request: with
				// 1,000,000 bytes free and size 300,000 the target is 1,600,000. The observer
				// releases the latch below once the platform reports completion.
				invokeMethod(AppSizeScanner.this, "freeStorageAndNotify", new Object[]{stats.getFreeBlocks() * (long)stats.getBlockSize()+size*2, new CacheRemoveObserver(this)});
				try {
					latch.await();
				} catch (InterruptedException e) {
				}
			}

			// The requested size, not the amount actually freed, is what onPostExecute passes to
			// clearSystemCache.
			return params[0];
		}

		@Override
		protected void onPreExecute() {
			try {
				packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			if (listener != null) {
				((CleanJunkFragment)listener).clearSystemCache(result);
			}
		}
	}

	public List<CacheInfo> getResults() {
		return results;
	}

	public void setListener(ResultListener l) {
		listener = l;
	}

	public class SizeLoadTask extends AsyncTask<Void, Integer, List<CacheInfo>> {

		CountDownLatch latch = new CountDownLatch(1);
		int progress = 1;
		List<ApplicationInfo> apps;
		final AppSizeScanner outer = AppSizeScanner.this;

		public SizeLoadTask() {
		}

		// lets the stats observer publish progress from outside this task
		void reportProgress(Integer value) {
			publishProgress(value);
		}

		@Override
		protected void onPreExecute() {
			try {
				// Loaded on the UI thread before doInBackground; if this throws, apps stays null
				// and doInBackground returns null.
				apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (apps != null && listener != null) {
				apps.size();
			}
		}

		@Override
		protected List<CacheInfo> doInBackground(Void... params) {
			if (apps == null)
				return null;
			if (Build.VERSION.SDK_INT<23) {
				for (ApplicationInfo info : apps) {
					if (scanning) {
						// One asynchronous query per app, issued only while scanning is true; each
						// answer arrives in SizeStatsObserver, which counts down the latch on the
						// last app's callback.
						invokeMethod(AppSizeScanner.this, "getPackageSizeInfo", new Object[]{info.packageName, new SizeStatsObserver(this)});
					}
				}
				try {
					latch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else{
				scanning = false;
			}

			// Returns the same list object that getResults exposes, filled by the observer.
			return results;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (listener != null) {
				values[0].intValue();
				apps.size();
			}
		}

		@Override
		protected void onPostExecute(List<CacheInfo> results) {
			if (listener != null) {
				((CleanJunkFragment)listener).onCacheScanned(results);
			}
		}
	}
}
