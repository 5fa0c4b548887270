/*
 * Rebuilds the host fragment's app list and splits its extra minutes across the apps. It clears
 * host.apps and resolves each package name from AppScanner to a label, icon and package name,
 * skipping packages the package manager cannot find. Every position is then marked selected and
 * given minutes in host.minutesByItem. extraMinutes is recomputed as the sum of those minutes and
 * a message with what set to 1 goes to updateHandler. When no app resolves, the texts are updated
 * on the UI thread instead.
 */
package app.solrilor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Message;

import app.model.AppInfo2;
import com.calvetec.util.AppScanner;
import com.model.x.launcher.R;

import java.util.List;
import java.util.Map;

class ResumeTask implements Runnable {
	final DeepSaverFragment host;

	ResumeTask(DeepSaverFragment host) {
	  this.host = host;
	}

	public void run() {
	  if (host.apps != null && host.apps.size() > 0) {
	    host.apps.clear();
	  }
	  List<String> list = AppScanner.getPackageNames(host.activity);
	  PackageManager pm = host.activity.getPackageManager();
	  for (int i = 0; i < list.size(); i++) {
	    String packageName = list.get(i);
	    try {
	      ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
	      AppInfo2 ai = new AppInfo2();
	      CharSequence label = info.loadLabel(pm);
	      ai.title = (String) label;
	      Drawable icon = info.loadIcon(pm);
	      ai.icon = icon;
	      ai.packageName = info.packageName;
	      host.apps.add(ai);
	    } catch (PackageManager.NameNotFoundException e) {
	      e.printStackTrace();
	    }
	  }
	  if (host.apps.size() > 0) {
	    // Example: 10 minutes over 4 apps gives an average of 2 and a remainder of 2, so positions
	    // 0 and 1 get 3 and positions 2 and 3 get 2, totalling 10.
	    int average = host.extraMinutes / host.apps.size();
	    int remainder = host.extraMinutes % host.apps.size();
	    // At a battery level from 0 to 5, every app gets 1 minute whatever extraMinutes holds.
	    if (host.batteryLevel >= 0 && host.batteryLevel <= 5) {
	      for (int i = 0; i < host.apps.size(); i++) {
	        host.selectedByPosition.put(i, true);
	        host.minutesByItem.put(i, 1);
	      }
	    } else {
	      for (int i = 0; i < host.apps.size(); i++) {
	        host.selectedByPosition.put(i, true);
	        Map minutesMap;
	        Object valueZero;
	        Object valueOne;
	        Object value;
	        // With three apps or fewer, positions below the remainder get 2 and the rest get 1;
	        // for example, 5 minutes over 3 apps gives a remainder of 2, so the split is 2, 2, 1.
	        if (host.apps.size() <= 3) {
	          if (i >= remainder) {
	            minutesMap = host.minutesByItem;
	            valueZero = i;
	            valueOne = 1;
	            minutesMap.put(valueZero, valueOne);
	          } else {
	            minutesMap = host.minutesByItem;
	            valueZero = i;
	            valueOne = 2;
	            minutesMap.put(valueZero, valueOne);
	          }
	        } else {
	          if (i >= remainder) {
	            // With more apps than minutes the average is 0, yet these positions still get 1
	            // minute; for example, 3 minutes over 5 apps hands out 5 in total.
	            if (average <= 0) {
	              minutesMap = host.minutesByItem;
	              valueZero = i;
	              valueOne = 1;
	              minutesMap.put(valueZero, valueOne);
	            } else {
	              minutesMap = host.minutesByItem;
	              valueZero = i;
	              valueOne = average;
	              minutesMap.put(valueZero, valueOne);
	            }
	          } else {
	            minutesMap = host.minutesByItem;
	            valueZero = i;
	            valueOne = average + 1;
	            minutesMap.put(valueZero, valueOne);
	          }
	        }
	      }
	    }
	    // Recomputed from the per-position minutes, because the rules above can hand out a
	    // different total than the original.
	    host.extraMinutes = 0;
	    for (int i = 0; i < host.minutesByItem.size(); i++) {
	      host.extraMinutes += host.minutesByItem.get(i);
	    }
	    // Leaves the view refresh to updateHandler, signalled by what set to 1.
	    Message msg = host.updateHandler.obtainMessage();
	    msg.what = 1;
	    host.updateHandler.sendMessage(msg);
	  } else if (host.apps.size() == 0) {
	    // Posted with runOnUiThread so the two text views are changed on the UI thread.
	    host.activity.runOnUiThread(new Runnable() {
	      public void run() {
	        host.extendTimeText.setText(host.activity.getResources().getString(R.string.add_time) + " 0 " + host.activity.getResources().getString(R.string.time));
	        host.topTitle.setText(host.activity.getResources().getString(R.string.battery_alert_normal));
	      }
	    });
	  }
	}
}
