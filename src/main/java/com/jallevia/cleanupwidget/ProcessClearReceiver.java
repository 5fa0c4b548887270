/*
 * Handles the clean-button broadcast. It stops the periodic refresh service and kills background
 * apps on one thread. On a second thread it animates the widget's memory bar down to 0 and then up
 * to the new usage. It then restarts the service, writes fresh used and free text, and toasts how
 * many MB were released. The MB figure compares the used bytes that the service last stored in
 * cleanup_widget_pref with the current figure.
 */
package com.jallevia.cleanupwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.model.x.launcher.R;

import app.util3.SizeFormatter;

public class ProcessClearReceiver extends BroadcastReceiver{
	private ComponentName widgetName;
	private AppWidgetManager widgetManager;
	private RemoteViews remoteViews;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Stopping the service halts its 10 s timer, which would otherwise push its own progress
		// values to the same bar during the animation.
		context.stopService(new Intent(context, UpdateWidgetService.class));
		new Thread(new Runnable() {
			public void run() {
				// The kills run alongside the animation and nothing waits for them, so the usage
				// measured after the downward pass may not yet reflect every kill.
				CleanupWidgetUtil.killBackgroundApps(context);
			}
		}).start();
		// The animation sleeps between frames, so it runs on its own thread; goAsync keeps the
		// broadcast open until it is done.
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			public void run() {
				widgetName = new ComponentName(context,
						CleanupWidget.class);
				widgetManager = AppWidgetManager.getInstance(context);
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.cleaner_widget_base);
				float process = context.getSharedPreferences("cleanup_widget_pref", 0).getFloat("progress", 0);
				// Animates the bar from the last stored fraction down to 0 in 20 ms steps on this
				// thread; e.g. 0.73 gives 74 frames, about 1.5 s.
				for (int i = Math.round(process*100); i >= 0; i--) {
					remoteViews.setProgressBar(R.id.memory_progress,100 ,i,false);
					widgetManager.updateAppWidget(widgetName, remoteViews);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The used fraction comes from the same total-minus-available formula the service
				// uses. For example, 4 GB total with 1 GB free gives 0.75, so the bar climbs to
				// 75.
				long total = CleanupWidgetUtil
						.getTotalMemory();
				long used = total
						- CleanupWidgetUtil.getAvailableMemory(context);
				process = (float) used / total;
				for (int i = 0; i <= Math.round(process*100); i++) {
					remoteViews.setProgressBar(R.id.memory_progress,100 ,i,false);
					widgetManager.updateAppWidget(widgetName, remoteViews);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Restarting the service brings back the periodic refresh and the click
				// PendingIntent that its timer sets on the views.
				context.startService(new Intent(context, UpdateWidgetService.class));
				remoteViews.setTextViewText(
						R.id.used_mem,
						context.getString(R.string.cleaner_widget_memory_used,
								SizeFormatter.formatSize(CleanupWidgetUtil.getTotalMemory()
								- CleanupWidgetUtil.getAvailableMemory(context))));
				remoteViews.setTextViewText(
						R.id.last_mem,
						context.getString(R.string.cleaner_widget_memory_free,
								CleanupWidgetUtil.getFreeMemoryText(context)));

				SharedPreferences pref = context.getSharedPreferences("cleanup_widget_pref",
						0);
				// released memory in MB
				float cleaned = pref.getLong("RemainMemorySize", 0) >> 20;
				// Takes the used size the service last stored and subtracts current used memory,
				// both shifted to MB. For example, 3221225472 stored bytes (3072 MB) and 2900 MB
				// now give 172. A result of zero or below selects the nothing-to-release toast.
				int clean = (int) (cleaned - (CleanupWidgetUtil.getTotalMemory()
						- CleanupWidgetUtil.getAvailableMemory(context) >> 20));

				// A toast needs a looper, so it is made and shown on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Toast toast = null;
						if (clean <= 0) {
							toast = Toast
									.makeText(context,
											R.string.cleaner_widget_toast_have_nothing_to_release,
											Toast.LENGTH_SHORT);
						} else {
							toast = Toast.makeText(
									context,
									context.getString(
											R.string.cleaner_widget_toast_have_release, clean),
									Toast.LENGTH_SHORT);
						}
						toast.show();
					}
				});

				widgetManager.updateAppWidget(widgetName, remoteViews);
				// finish releases the broadcast held open by goAsync; by then the toast has only
				// been posted to the main thread, not necessarily shown.
				result.finish();
			}
		}).start();
	}
}
