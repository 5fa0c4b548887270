/*
 * Static helpers for a search screen: GET requests whose body comes back as one string, a small
 * text cache in the app's external files directory under a Search folder, a time check for
 * refreshing news, status bar tinting, and browser, uninstall and app-settings intents. The cache
 * methods share getExternalFile, which creates the folder and file on demand, and readFile.
 * writeCache replaces a file's content and readFromCache returns it. Failures in the file, intent
 * and window helpers are caught and printed, while fetchContent lets IOException reach its caller.
 */
package com.example.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchHelper {
	/**
	 * Created by getPreferences on its first call and returned unchanged by every later call.
	 */
	private static SharedPreferences prefs;

	/**
	 * 获取外部文件存储空间
	 *
	 * @param dirName
	 *            文件夹名字
	 * @param fileName
	 *            文件名字
	 */
	private static File getExternalFile(Context context, String dirName,
			String fileName) {
		File saveFile = null;
		try {
			// Returns null when external storage isn't mounted or when creating the folder or file
			// fails, so callers must check for null.
			if (TextUtils.equals(Environment.getExternalStorageState(),
					Environment.MEDIA_MOUNTED)) {
				// 获取外部存储器的储存目录
				String storePath = new StringBuilder().append(context.getExternalFilesDir(null).getPath()).append(dirName).toString();
				// 应用程序内创建目录的路径
				File appDir = new File(storePath);
				// 实例化一个文件对象
				saveFile = new File(new StringBuilder().append(storePath).append(fileName).toString());
				try {
					if (!appDir.exists()) {
						appDir.mkdir(); // 创建目录;
					}
					if (!saveFile.exists()) {
						// An empty file is created on first access, so a new cache entry reads
						// back as an empty string rather than null.
						saveFile.createNewFile(); // 创建文件
					}
				} catch (SecurityException e) {
					saveFile = null;
					e.printStackTrace();
				} catch (IOException e) {
					saveFile = null;
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			saveFile = null;
			e.printStackTrace();
		}
		return saveFile;
	}

	/**
	 * 访问网络并且获取到网络的输入流，将网络上的数据转化为一个字符串。
	 */
	public static String fetchContent(String url, Bundle params) throws IOException {
		String result = null;
		// 流对象，缓存流对象
		InputStream is = null;
		BufferedReader br = null;
		try {
			// 获取字符串输入流
			is = openUrlStream(url, params);
			// The body is always decoded as UTF-8, whatever charset the response declares.
			br = new BufferedReader(new InputStreamReader(is, "UTF-8")); // 缓冲流，readLine
			// 字符串拼接
			StringBuffer sb = new StringBuffer();
			// 获取内容
			String line = null;
			// readLine drops line terminators, so a multi-line response comes back as one line
			// with no separators.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
		} finally {
			// 关闭输入流，并且释放资源
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 打开一个链接，并且添加了一些属性。以及设置了超时时间
	 *
	 * @param url
	 *            链接
	 * @param params
	 *            参数
	 */
	private static InputStream openUrlStream(String url, Bundle params) throws IOException {
		// The request is a GET with 30-second connect and read timeouts, and both headers ask
		// caches not to serve a stored copy.
		HttpURLConnection connection = (HttpURLConnection) Utils.UrlBuilder.buildUrl(url, params)
				.openConnection();

		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
		connection.addRequestProperty("Pragma", "no-cache");
		connection.setRequestMethod("GET");
		connection.connect();
		// For error status codes getInputStream throws IOException, which propagates out through
		// fetchContent.
		InputStream imgData = connection.getInputStream();
		return imgData;
	}

	/**
	 * 获取到共享参数
	 */
	public static SharedPreferences getPreferences(Context context) {
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences(
					"search_setting", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * 刷新新闻，如果时间差大于30分钟，则执行刷新操作。
	 */
	public static boolean needsNewsRefresh(Context context) {

		// The current time is formatted in the stored value's pattern so that both split the same
		// way.
		String nd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));

		// 获取到存储值
		String lastRefresh = PreferenceManager
				.getDefaultSharedPreferences(context).getString("news_time",
						"2017-01-01 00:00:00");
		try {
			String[] nds = nd.split(" ");
			String[] lds = lastRefresh.split(" ");
			String[] ndds = nds[0].split("-");
			String[] ldds = lds[0].split("-");

			// Compares year, month and day field by field; any difference asks for a refresh
			// whatever the time.
			for (int index = 0; index < ndds.length; index++) {
				if (Integer.parseInt(ndds[index]) != Integer
						.parseInt(ldds[index])) { // 第一行只要出现日期的差值，那么直接刷新。
					return true;
				}
			}

			String[] ndss = nds[1].split(":");
			String[] lndss = lds[1].split(":");
			// Minutes are compared only within the same hour: stored 10:05 and now 10:30 gives 25,
			// so no refresh; stored 10:50 and now 11:05 falls through to true because the hours
			// differ.
			if (Integer.parseInt(ndss[0]) == Integer.parseInt(lndss[0])) {
				if (Integer.parseInt(ndss[1]) - Integer.parseInt(lndss[1]) <= 30) {// 要求为30分钟后
					return false;
				}
			}

		} catch (Exception e) {
			// An unparseable stored value means no refresh.
			return false;
		}
		return true;

	}

	/**
	 * 从缓存中拿到数据
	 */
	public static String readFromCache(Context context, String name) {
		// Uses the same folder as writeCache and returns null only when the file could not be
		// obtained.
		File cacheFile = getExternalFile(context, "/Search/", name);
		if (cacheFile != null) {
			return readFile(cacheFile);
		}
		return null;
	}

	/**
	 * 读取文件的内容
	 */
	private static String readFile(File cacheFile) {

		// 读取
		StringBuffer body = new StringBuffer();
		FileInputStream is = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(cacheFile);
			// Decoded with the platform default charset, with line terminators dropped; on
			// IOException the text read so far is returned.
			br = new BufferedReader(new InputStreamReader(is));
			String str = null;
			while ((str = br.readLine()) != null) {
				body.append(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return body.toString();
	}

	/**
	 * 使用浏览器打开页面
	 */
	public static void openInBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String _url = url;
			Uri uri = Uri.parse(_url);
			intent.setData(uri);
			// If no activity can handle the URI, the exception is caught and printed and nothing
			// opens.
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入到缓存
	 */
	public static void writeCache(Context context, String body, String name) {
		File cacheFile = getExternalFile(context, "/Search/", name);
		if (cacheFile != null) {
			String oldContent = readFile(cacheFile);

			FileOutputStream os = null;
			BufferedWriter bw = null;
			StringBuffer sb = new StringBuffer().append(body);
			try {
				// FileOutputStream without append truncates the file, so body fully replaces the
				// earlier content.
				os = new FileOutputStream(cacheFile);
				bw = new BufferedWriter((new OutputStreamWriter(os)));
				bw.write(sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bw != null) {
						bw.close();
					}
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 沉浸式状态栏
	 */
	public static void tintStatusBar(Activity activity, int tintColor) {
		// API 19–20 fakes a tinted bar with a translucent status bar and a coloured view; API 21
		// and later colour the window's bars directly.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			try {
				Window window = activity.getWindow();
				ViewGroup contentView = (ViewGroup) activity
						.findViewById(android.R.id.content);  //android.R.id.content是id为content的布局控件
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏

				/**
				 * 计算状态栏的高度(4.4以上)
				 */
				int h = 0;
				try {
					// The height comes from the system status_bar_height dimension and stays 0 if
					// that resource is missing.
					int resourceId = activity.getResources()
							.getIdentifier("status_bar_height", "dimen", "android");
					if (resourceId > 0) {
						h = activity.getResources().getDimensionPixelSize(
								resourceId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				View mChildView = contentView.getChildAt(0);
				if (mChildView != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();  //在外面套了一层布局，是FrameLayout。防止被状态栏遮住。
					// Pushes the content below the status bar unless it already has enough margin
					// or is a tint bar from an earlier call; for example, with h = 50 and
					// topMargin 0 the margin becomes 50.
					if (lp != null && lp.topMargin < h && lp.height != h) {
						// setFitsSystemWindows(false) is applied to the child before the margin is set.
						ViewCompat.setFitsSystemWindows(mChildView, false);
						lp.topMargin = h;
						mChildView.setLayoutParams(lp);
					}
				}
				/* 在申明的状态栏上面是添加了一个view定义为颜色条,利用了状态栏透明属性  把他直接放置到contentView之上 */
				View statusBarTintView = contentView.getChildAt(0);
				if (statusBarTintView != null
						&& statusBarTintView.getLayoutParams() != null
						&& statusBarTintView.getLayoutParams().height == h) {
					statusBarTintView.setBackgroundColor(tintColor);
				} else {
					statusBarTintView = new View(activity);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, h);
					statusBarTintView.setBackgroundColor(tintColor);
					// Inserted at index 0 with height h, so it sits in the top strip left free by
					// the margin above.
					contentView.addView(statusBarTintView, 0, params);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT >= 21) {
			try {
				Window window = activity.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// The navigation bar gets the same colour as the status bar.
				window.setStatusBarColor(tintColor);
				window.setNavigationBarColor(tintColor);
			} catch (Exception e) {
			} catch (NoSuchMethodError e) {
			}
		}
	}

	/**
	 * 卸载软件
	 */
	public static void uninstallApp(Context context, String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		// ACTION_DELETE with a package URI opens the system uninstall confirmation rather than
		// removing the app directly.
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		try {
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开应用详情设置页面。
	 */
	public static void openAppSettings(Context context, String packageName) {
		Intent mIntent = new Intent();
		mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", packageName, null);
		mIntent.setData(uri);
		// NEW_TASK lets a non-Activity context, such as the application context, start this
		// screen.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
