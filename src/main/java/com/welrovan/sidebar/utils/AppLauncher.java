/*
 * Static helpers for small text files under the app's external files folder, theme colors taken
 * from default shared preferences, opening store pages and links, measuring the system bars and
 * coloring the status bar. readFileContent and writeFileContent both go through getOrCreateFile
 * with the same subfolder, so reading a name that was never written creates an empty file and
 * returns an empty string. setStatusBarColor uses getStatusBarHeight to insert a colored
 * placeholder view on KitKat and calls the window bar-color APIs from Lollipop on.
 */
package com.welrovan.sidebar.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLauncher {

	/**
	 * True from N_MR1 upward, so a device on plain N reads false.
	 */
	public static final boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Builds both paths by plain string concatenation, so dir needs a leading and trailing
	 * separator, such as "/KKSearch/". The result is null when creating the file throws a
	 * SecurityException or IOException.
	 */
	public static File getOrCreateFile(Context context, String dir, String fullPath) {
		String fileFolderPath = context.getExternalFilesDir(null).getPath()+dir;
		File fileFolder = new File(fileFolderPath);
		File file = new File(fileFolderPath + fullPath);

		try {
			// mkdir creates only the last folder level, so dir must name a single folder directly
			// under the external files directory.
			if (!fileFolder.exists())
				fileFolder.mkdir();
			if ( !file.exists() )
				file.createNewFile();
			return file;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * With color mode off the result is always white. With it on, types 1, 2 and 3 read the
	 * desktop, drawer and side-screen colors, and any other type gives black.
	 */
	public static int getThemeColor(Context context, int type) {
		int color = Color.WHITE;
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_color_mode", false)) {
			color = Color.BLACK;
			switch (type) {
			case 1:
				color = getSharedPreferenceInt(context, "pref_desktop_main_color", Color.BLACK);
				break;
			case 2:
				color = getSharedPreferenceInt(context, "pref_drawer_main_color", Color.BLACK);
				break;
			case 3:
				color = getSharedPreferenceInt(context, "pref_side_screen_main_color", Color.BLACK);
				break;
			}
		}

		return color;
	}

	public static int getSharedPreferenceInt(Context context, String key, int num) {
	    return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, num);
	}

	/**
	 * 获取 虚拟按键的高度
	 */
	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// The return value of getIdentifier is not checked here, so the height comes straight from
		// the resource the platform reports, even on devices where no bar is visible.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		
		int height = resources.getDimensionPixelSize(resourceId);
		
		Log.v("dbw", "Navi height:" + height);

		// Only for these two brands, and above Lollipop, is the real screen size compared with the
		// window to decide whether a bar is actually showing. A result of 0 means it is hidden.
		if (TextUtils.equals("HONOR", Build.BRAND) || TextUtils.equals("Huawei", Build.BRAND)) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				// This cast requires the caller to pass an Activity on those brands, or a
				// ClassCastException is thrown.
				Activity activity = (Activity) context;
				Display display = activity.getWindow().getWindowManager().getDefaultDisplay();

				// Real size of screen
				Point realSize = new Point();
				display.getRealSize(realSize);

				int w = realSize.x;
				int h = realSize.y;
				Rect rect = new Rect();
				View decorView = activity.getWindow().getDecorView();

				// In landscape the bar sits at the side, so a content width smaller than the real
				// screen width means the bar is present. For example, 2340 against 2214 returns
				// the height.
				if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
					View contentView = decorView.findViewById(android.R.id.content);
					// 有导航栏
					if (w != contentView.getWidth()) {
						return height;
					} else {
						height = 0;
					}
				} else {
					// In portrait the visible frame's bottom edge ends above the real screen
					// height when a bar takes space at the bottom.
					decorView.getWindowVisibleDisplayFrame(rect);
					int diff = rect.bottom;
					if (diff != h) {
						// 有导航栏
						return height;
					} else {
						height = 0;
					}
				}
			}
		}

		return height;
	}

	/**
	 * Returns true if the store app or, failing that, a browser accepted the intent, and false if
	 * neither could be started.
	 */
	public static boolean openAppStore(Context context, String pkgName) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + pkgName));
		// Restricting the intent to the store package keeps other handlers of market links from
		// being offered.
		intent.setPackage("com.android.vending");
		boolean open = true;
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			// The retry with NEW_TASK lets a non-Activity context start the intent. The flag stays
			// on the intent for the web fallback below.
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (ActivityNotFoundException ee) {
				open = false;
			}
		}

		// Fall back to the Play Store web page
		if (!open) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
			// Clearing the package lets any handler of https links, such as a browser, open the
			// page.
			intent.setPackage(null);
			try {
				context.startActivity(intent);
				open = true;
			} catch (Exception e) {
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					open = true;
				} catch (ActivityNotFoundException ee) {
					open = false;
				}
			}
		}
		return open;
	}

	/**
	 * Returns true when the date or the hour differs from the last stored time, or the minute is
	 * more than 30 later within the same hour. For example, a stored time of 10:05 and a current
	 * time of 10:40 gives a difference of 35 and returns true, while 10:20 and 10:45 gives 25 and
	 * returns false.
	 */
	public static boolean needUpdateHotwords(Context context) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String currentTime = formatter.format(curDate);
		String time = PreferenceManager.getDefaultSharedPreferences(context).getString("hotwords_time", "2017-01-01 00:00:00");
		// The current time is stored before the comparison on every call, so the next call
		// measures from this call and not from the last refresh. Any parse failure falls through
		// to false.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hotwords_time", currentTime).commit();

		try {

			String[] currentSplit = currentTime.split(" ");
			String[] lastSplit = time.split(" ");

			String[] currentDate = currentSplit[0].split("-");
			String[] lastDate = lastSplit[0].split("-");

			// Compares year, month and day numerically, so any change of date returns true
			// whatever the time of day.
			for (int i = 0; i < currentDate.length; i++) {
				if (Integer.parseInt(currentDate[i]) != Integer.parseInt(lastDate[i]))
					return true;
			}

			currentDate = currentSplit[1].split(":");
			lastDate = lastSplit[1].split(":");

			if (Integer.parseInt(currentDate[0]) != Integer.parseInt(lastDate[0]))
				return true;

			int minuteDiff = Integer.parseInt(currentDate[1]) - Integer.parseInt(lastDate[1]);

			if (minuteDiff > 30)
				return true;

		} catch (Exception ex) {}
		return false;

	}

	/**
	 * Line breaks are dropped, because each line from readLine is appended without a separator.
	 * The result is null only when getOrCreateFile fails.
	 */
	public static String readFileContent(Context context, String fileName) {
		File file = getOrCreateFile(context, "/KKSearch/", fileName);

		if (file != null) {
			StringBuffer sb = new StringBuffer();  
			FileInputStream fis = null;  
			BufferedReader reader = null;  
			try {  
				fis = new FileInputStream(file);  
				reader = new BufferedReader(new InputStreamReader(fis));  

				String tempString;  
				while ((tempString = reader.readLine()) != null) {  
					sb.append(tempString);  
				}  
			} catch (IOException e) {
				e.printStackTrace();
			} finally {  
				try {  
					if (reader != null) {  
						reader.close();  
					}  
					if (fis != null) {  
						fis.close();  
					}  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}  
			return sb.toString();
		} else {
			return null;
		}
	}

	/**
	 * Failures such as having no activity for the URL are only logged, so callers get no signal
	 * that nothing opened.
	 */
	public static void openUrl(Context context, String url) {

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5 and becomes 5.
	 */
	public static int dipToPx(float dipValue, DisplayMetrics metrics)
	{
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics));
	}

	/**
	 * Only the top byte of alpha is used, so alpha must already sit in the alpha position. For
	 * example, 0x80000000 with 0xFF336699 gives 0x80336699, while passing 0x80 gives a fully
	 * transparent color.
	 */
	public static int colorWithAlpha(int color, int alpha) {
		return (alpha & 0xFF000000) >>> 24 << 24
				| (color & 0xFF0000) >> 16 << 16
				| (color & 0xFF00) >> 8 << 8
				| (color & 0xFF);
	}

	/**
	 * Returns 0 when the platform has no status_bar_height dimension or the lookup throws.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int height = 0;
		try {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0)
				height = activity.getResources().getDimensionPixelSize(resId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return height;
	}

	/**
	 * FileOutputStream truncates the file, so each call replaces the whole content with text.
	 * Write errors are only logged.
	 */
	public static void writeFileContent(Context context, String text, String fileName) {
		File file = getOrCreateFile(context, "/KKSearch/", fileName);

		if (file != null) {
			FileOutputStream fos = null;  
			BufferedWriter writer = null;  
			try {  
				fos = new FileOutputStream(file);  
				writer = new BufferedWriter(new OutputStreamWriter(fos));  
				writer.write(text); 
			} catch (IOException e) {  
				e.printStackTrace(); 
			} finally {  
				try {  
					if (writer != null) {  
						writer.close();  
					}  
					if (fos != null) { 
						fos.close();  
					}  
				} catch (IOException e) {  
					e.printStackTrace();  
				}  
			}  
		}            
	}

	/**
	 * Does nothing below KitKat. On KitKat the status bar is made translucent and a colored view
	 * of the bar's height is put behind it. From Lollipop on, the window colors both the status
	 * bar and the navigation bar with the same color.
	 */
	public static void setStatusBarColor(Activity activity, int statusBarColor) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			try {
				Window w = activity.getWindow();
				ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
				w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				// 获取系统状态栏高度
				int statusBarHeight = getStatusBarHeight(activity);

				// Pushes the existing content down by the bar height. The layout params must be
				// FrameLayout params, or the ClassCastException is caught and logged.
				View mTopView = mContentView.getChildAt(0);
				if (mTopView != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopView.getLayoutParams();
					// The height check skips the placeholder added by an earlier call, which sits
					// at index 0 with exactly the bar height, so repeated calls do not add the
					// margin again.
					if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
						// 避免 DECOR_VIEW布局变化时如果已经增加了间距会继续增加
						ViewCompat.setFitsSystemWindows(mTopView, false);
						lp.topMargin = statusBarHeight;
						mTopView.setLayoutParams(lp);
					}
				}
				// 添加假的 Status bar占位，并着色
				View statusBarView = mContentView.getChildAt(0);
				// A child with exactly the bar height is taken to be the placeholder from an
				// earlier call and is only recolored. Otherwise a new view is inserted at index 0.
				if (statusBarView == null || statusBarView.getLayoutParams() == null || statusBarView.getLayoutParams().height != statusBarHeight) {
					statusBarView = new View(activity);
					ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
					statusBarView.setBackgroundColor(statusBarColor);
					mContentView.addView(statusBarView, 0, lParams);
				} else {
					statusBarView.setBackgroundColor(statusBarColor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Window window = activity.getWindow();
				// The translucent flags must be cleared, because while they are set the window
				// ignores setStatusBarColor.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(statusBarColor);

				// The navigation bar gets the same color as the status bar. NoSuchMethodError is
				// caught alongside exceptions and ignored.
				window.setNavigationBarColor(statusBarColor);
			} catch (Exception ex) {

			} catch (NoSuchMethodError er) {  

			}
		}
	}
}
