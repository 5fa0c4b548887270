/*
 * Checks the overlay permission, reads a system property through a shell getprop call, and
 * measures the status and navigation bars using platform dimension resources.
 * getNavigationBarHeightSafe returns a height only when hasNavigationBar agrees that the bar
 * exists. setWindowStatusBarColor colors the bars through window APIs from Lollipop on. On KitKat
 * it adds a translucent status bar with a colored placeholder view and gets the bar height from
 * getStatusBarHeight.
 */
package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SidebarUtils {

	public static final boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Below KitKat this always returns true. From KitKat on, it calls the hidden checkOp(int, int,
	 * String) by reflection for the system alert window operation. An allowed mode returns true,
	 * any other mode returns false, and a failed reflective call returns true.
	 */
	public static boolean canDrawOverlays(Context context) {

		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
			if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
				AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				try {
					final int OP_SYSTEM_ALERT_WINDOW = 24;
					int mode = (int) AppOpsManager.class
							.getDeclaredMethod("checkOp", int.class, int.class, String.class)
							.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
					if (mode == AppOpsManager.MODE_ALLOWED) {
						return true;
					}

				} catch (Exception ignore) {
					// The check is unavailable, assume the permission is granted
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * -1 means no value is cached, so a failed or unparsable lookup runs the shell command again
	 * on the next call.
	 */
	static int miuiVersionCache = -1;

	public static int getMiuiVersion() {
		if (miuiVersionCache != -1) {
			return miuiVersionCache;
		}
		String line;
		BufferedReader input = null;
		String versionName = null;
		try {
			Process p = Runtime.getRuntime().exec(
					"getprop ro.miui.ui.version.name");
			input = new BufferedReader(
					new InputStreamReader(p.getInputStream()), 1024);
			// Only the first line of the getprop output is used. It is null when the process
			// prints nothing.
			line = input.readLine();
			input.close();
			versionName = line;
		} catch (IOException ex) {

		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}

		if (versionName != null) {
			try {
				// Drops the first character and parses the rest, so a value like "V12" gives 12.
				// Anything else falls through to -1.
				miuiVersionCache = Integer.parseInt(versionName.substring(1));
				return miuiVersionCache;
			} catch (Exception ex) {

			}
		}
		return -1;
	}

	/**
	 * Returns 0 for the named brand, when the dimension resource is missing, when hasNavigationBar
	 * says there is no bar, or when any lookup throws.
	 */
	public static int getNavigationBarHeightSafe(Resources res) {
		int heightNavbar = 0;

		try {
			if (TextUtils.equals("Meizu", Build.BRAND)) {
				return 0;
			}
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				if (hasNavigationBar(res))
					heightNavbar = res.getDimensionPixelSize(resourceId);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return heightNavbar;
	}

	public static int getStatusBarHeight(Context context) {
		int height = 0;
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0)
			height = context.getResources().getDimensionPixelSize(resId);

		return height;
	}

	public static boolean hasNavigationBar(Resources res) {

		boolean hasNavigationBar = false;
		// The platform's config_showNavigationBar value is the default, and the property read
		// below can override it.
		int ckid = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (ckid > 0) {
			hasNavigationBar = res.getBoolean(ckid);
		}

		if (TextUtils.equals("Meizu", Build.BRAND)) {
			return false;
		}
		try {
			Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The qemu.hw.mainkeys property wins over the resource: "1" means no bar and "0" means
			// a bar. Any other value, or a failed reflective call, keeps the resource value.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
		}
		return hasNavigationBar;
	}

	public static int dipToPx(float dipValue, DisplayMetrics metrics)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
	}

	/**
	 * topMargin is added to the content offset only on KitKat. From Lollipop on, both bars get
	 * statusBarColor through the window, and below KitKat nothing happens.
	 */
	public static void setWindowStatusBarColor(Window window, int statusBarColor, int topMargin) {
		int versionCode = Build.VERSION.SDK_INT;

		if (versionCode >= 21) {

			if (versionCode >= Build.VERSION_CODES.KITKAT) {
				try {
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(statusBarColor);

					window.setNavigationBarColor(statusBarColor);
				} catch (Exception ex) {

				} catch (NoSuchMethodError er) {  

				}
			}

		} else if (versionCode >= 19 && versionCode < 21) {
			ViewGroup mContentView = (ViewGroup) window.findViewById(android.R.id.content);

			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// 获取系统状态栏高度
			final int statusBarHeight = SidebarUtils.getStatusBarHeight((Activity) window.getContext());

			View mTopView = mContentView.getChildAt(0);
			if (mTopView != null) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopView.getLayoutParams();
				// The height check skips the placeholder inserted by an earlier call, so calling
				// again only recolors it. Content that already has a top margin at least equal to
				// the bar height is also left in place.
				if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
					// 避免 DECOR_VIEW布局变化时如果已经增加了间距会继续增加
					ViewCompat.setFitsSystemWindows(mTopView, false);
					// For example, with a 24px status bar and a topMargin of 8, the content starts
					// 32px from the top.
					lp.topMargin = statusBarHeight + topMargin;
					mTopView.setLayoutParams(lp);
				}
			}
			// 添加假的 Status bar占位，并着色
			View statusBarView = mContentView.getChildAt(0);
			// The placeholder is recognised only by having exactly the bar height. Any other first
			// child gets a new colored view inserted at index 0.
			if (statusBarView == null || statusBarView.getLayoutParams() == null || statusBarView.getLayoutParams().height != statusBarHeight) {
				statusBarView = new View(window.getContext());
				ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
				statusBarView.setBackgroundColor(statusBarColor);
				mContentView.addView(statusBarView, 0, lParams);
			} else {
				statusBarView.setBackgroundColor(statusBarColor);
			}
		}
	}


}
