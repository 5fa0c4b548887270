/*
 * A started service that keeps the cleanup widget current. onCreate builds one RemoteViews and a
 * broadcast PendingIntent for the clean button. It then schedules a Timer task that starts after 1
 * s and runs every 10 s: each run writes used and free memory text, sets the progress bar and
 * pushes the views to the CleanupWidget instances. Each run also stores the used bytes and the
 * used fraction in cleanup_widget_pref, which ProcessClearReceiver reads for its animation start
 * and its toast. onDestroy cancels the timer.
 */
package com.jallevia.cleanupwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.model.x.launcher.R;

import app.util3.SizeFormatter;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateWidgetService extends Service {
	/**
	 * Static, so it belongs to the class rather than to one service instance; onCreate replaces it
	 * and onDestroy cancels it.
	 */
	private static Timer timer;
	private static TimerTask timerTask;
	private ComponentName widgetName;
	private AppWidgetManager widgetManager;
	private RemoteViews remoteViews;
	private Intent intent;
	private PendingIntent pendingIntent;

	public static void startWidgetService(Context context) {
		context.startService(new Intent(context, UpdateWidgetService.class));
	}

	public static void stopWidgetService(Context context) {
		context.stopService(new Intent(context, UpdateWidgetService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		widgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		widgetName = new ComponentName(getApplicationContext(),
				CleanupWidget.class);
		remoteViews = new RemoteViews(getApplication()
				.getPackageName(),
				R.layout.cleaner_widget_base);
		intent = new Intent(this, ProcessClearReceiver.class);
		intent.setAction("com.xmodel.cleanupwidget_ProcessClear");
		// Tapping the clean button sends this broadcast to ProcessClearReceiver; request code 0
		// yields a matching PendingIntent on every onCreate. Android 12 and later require it to
		// say whether it is mutable.
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
				intent, PendingIntent.FLAG_IMMUTABLE);
		// 启动定时器，循环时间为10秒
		timer = new Timer();
		timerTask = new TimerTask() {
			public void run() {
				// 刷新widgetUI界面
				long total = CleanupWidgetUtil.getTotalMemory();
				long used = total
						- CleanupWidgetUtil.getAvailableMemory(getApplicationContext());
				remoteViews.setTextViewText(
						R.id.used_mem,
						getString(R.string.cleaner_widget_memory_used,
								SizeFormatter.formatSize(used)));
				remoteViews.setTextViewText(
						R.id.last_mem,
						getString(R.string.cleaner_widget_memory_free,
								CleanupWidgetUtil.getFreeMemoryText(getApplicationContext())));
				SharedPreferences pref = getApplicationContext()
						.getSharedPreferences("cleanup_widget_pref",
								MODE_PRIVATE);
				pref.edit().putLong("RemainMemorySize", used).commit();
				// Used fraction of total memory; for example, 3 GB used of 4 GB gives 0.75 and a
				// bar at 75 of 100.
				float process = (float) used / total;
				pref.edit().putFloat("progress", process).commit();
				remoteViews.setOnClickPendingIntent(R.id.fastclean,
						pendingIntent);
				remoteViews.setProgressBar(R.id.memory_progress,100 , Math.round(process*100),false);
				// A failure while pushing the views is caught and ignored, so the exception does
				// not end the Timer thread and later runs still happen.
				try {
					widgetManager.updateAppWidget(widgetName, remoteViews);
				} catch (Exception e) {
				}
			}
		};
		timer.scheduleAtFixedRate(timerTask, 1000, 10000);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops all future runs, and the fields are cleared so the next onCreate
		// schedules a fresh timer.
		timer.cancel();
		timer = null;
		timerTask = null;
		super.onDestroy();
	}
}
