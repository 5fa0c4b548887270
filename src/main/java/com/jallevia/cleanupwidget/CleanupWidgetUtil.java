/*
 * Static helpers that read memory figures for the cleanup widget and ask the system to end other
 * apps' background processes. getAvailableMemory takes free RAM from ActivityManager and
 * getTotalMemory parses /proc/meminfo; the widget service and the clean receiver subtract one from
 * the other to get used memory and a fill fraction. killBackgroundApps walks the running processes
 * and, on API 23 and later, the running services, and kills the background processes of packages
 * that are not stock system apps. updateMemoryStats works on its own thread and passes two figures
 * to SizeFormatter.trackEventWithType.
 */
package com.jallevia.cleanupwidget;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import app.system.process.info.ProcessInfoProvider;
import app.util3.SizeFormatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class CleanupWidgetUtil {
	/**
	 * Starts a new thread and returns at once, so callers get no result and no signal when it
	 * finishes.
	 */
	public static void updateMemoryStats(final Context context) {
        new Thread(new Runnable() {
            public void run() {
            	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            	List<ActivityManager.RunningAppProcessInfo> pids = ProcessInfoProvider.getRunningAppProcesses(context);
        	    String memKKUsed = null;
        	    if(pids!=null){
        	    	String pkg = context.getPackageName();
        	    	for (ActivityManager.RunningAppProcessInfo info : pids) {
        	    		if(TextUtils.equals(info.processName, pkg)){
        	    	    	int pid = info.pid;
        	    	    	
        	    	    	android.os.Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{pid});
        	    	    	// Adds this app's Dalvik, native and other private dirty memory to its
        	    	    	// other shared dirty memory, all in kB as Debug.MemoryInfo reports
        	    	    	// them.
        	    	    	long memSize=(memoryInfo[0].dalvikPrivateDirty+memoryInfo[0].nativePrivateDirty+memoryInfo[0].otherPrivateDirty+memoryInfo[0].otherSharedDirty);
        	    	    	// Anything under 1024 kB is still reported as "1MB". Otherwise kB >>
        	    	    	// 10 gives whole MB, rounded down, so 50000 kB becomes 48 and the text
        	    	    	// "48MB".
        	    	    	if(memSize<1024){
        	    	    		memKKUsed="1MB";
        	    	    	}else{
            	    	    	int memKKUsed_temp=(int) (memSize>>10);
            	    	    	DecimalFormat decimalFormat=new DecimalFormat("####");
            	    	    	String temp = decimalFormat.format(memKKUsed_temp);
            	    	    	memKKUsed=(String) (temp+"MB");
        	    	    	}
        	    	    	// Only the first process whose name equals the package name is
        	    	    	// measured. If no process matches, memKKUsed is still null when it is
        	    	    	// passed on.
        	    	    	break;
        	    	   }
        	    	}
        	    }else{
        	    	// A null process list gives an empty string rather than null.
        	    	memKKUsed = "";
        	    }
        	    
        	    SizeFormatter.trackEventWithType(context, "MemKKUsed", memKKUsed);
        	    String ramFree=SizeFormatter.formatSizeRoundedBy50(getAvailableMemory(context));
        	    SizeFormatter.trackEventWithType(context, "MemSysFree", ramFree);
            }
		}).start();
		
	}
	
	public static String getFreeMemoryText(Context context){
		return SizeFormatter.formatSize(getAvailableMemory(context));
	}
	/**
	 * Returns ActivityManager's availMem in bytes, the free memory as the system reports it.
	 */
	public static long getAvailableMemory(Context context) {		
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return mi.availMem;
	}
	/**
	 * Reads only the first line of /proc/meminfo, which holds a label, a number and "kB" split by
	 * whitespace, so array[1] is the total in kB. For example, 3906250 kB gives 4,000,000,000
	 * bytes. An IOException leaves the result at 0.
	 */
	public static long getTotalMemory() {
		long mTotal = 0;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8192);
			content = br.readLine();
			String[] array = content.split("\\s+");
			for (String part:array) {
			}
			// kB -> bytes
			mTotal = Integer.valueOf(array[1]).intValue() * 1024L;
			br.close();
		} catch (IOException e) {
		}
		return mTotal;
	}

	/**
	 * Any Throwable is printed and swallowed, so a failure partway through leaves the rest of the
	 * list unprocessed.
	 */
	public static void killBackgroundApps(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		try {
			List<ActivityManager.RunningAppProcessInfo> pids = ProcessInfoProvider.getRunningAppProcesses(context);
			if (pids == null) {
				return;
			}

			for (ActivityManager.RunningAppProcessInfo info : pids) {
				if (info == null) {
					continue;
				}
				// Skips processes whose names start with this app's package name, which includes
				// the app's own extra processes.
				if (info.processName.startsWith(context.getPackageName())) {
					continue;
				}
				if (info.pkgList == null) {
					continue;
				}
				// A process with an empty package list is killed by its process name, without the
				// system-app check.
				if (info.pkgList.length == 0) {
					am.killBackgroundProcesses(info.processName);
					continue;
				}

				for (String pkg : info.pkgList) {
					if (pkg == null) {
						continue;
					}
					boolean isSystemApp = false;
					try {
						ApplicationInfo appInfo = pm
								.getApplicationInfo(pkg, 0);
						// Only stock system apps are spared, and an updated system app counts as
						// an ordinary app. If the package cannot be found, isSystemApp stays false
						// and the package is killed.
						isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
								&& ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
					} catch (NameNotFoundException nfe) {

                    		nfe.printStackTrace();
					}
					// the launcher itself is never killed
					if ("com.model.x.launcher".equals(pkg)) {
						isSystemApp = true;
					}
					if (!isSystemApp) {
						am.killBackgroundProcesses(pkg);//kill pkg
					}
				}
			}
			// On API 23 and later, a second pass covers packages with running services, up to 64
			// of them, and uses the same system-app rule.
			if (Build.VERSION.SDK_INT >= 23) {
				List<RunningServiceInfo> serviceInfos = am.getRunningServices(64);
				if (serviceInfos != null) {
					for (RunningServiceInfo info : serviceInfos) {
						if (info.service == null) {
							continue;
						}
						String pkgName = info.service.getPackageName();
						if (pkgName.startsWith(context.getPackageName())) {
							continue;
						}
						// unknown packages are left running
						boolean isSystemApp = true;
						try {
							ApplicationInfo appInfo = pm.getApplicationInfo(info.service.getPackageName(), 0);
							isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
						} catch (NameNotFoundException nfe) {
							nfe.printStackTrace();
						}

						// This package is always spared, even when its flags would not mark it as
						// a stock system app.
						if ("com.google.android.gms".equals(pkgName)) {
							isSystemApp = true;
						}

						if (!isSystemApp) {
							am.killBackgroundProcesses(pkgName);
						}
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
