/*
 * Static helpers for two device checks: whether the app may draw overlay windows, decided by API
 * level, and a system UI version number parsed from a system property and cached in a static
 * field.
 */
package com.jallevia.launcher.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.jallevia.launcher.Utilities;

import java.lang.reflect.Method;

public class MiuiUtil {
	/**
	 * -1 means not yet read; getMiuiVersion stores its result here.
	 */
	static int MIUI_VERSION = -1;

	/**
	 * 检查悬浮窗权限
	 */
	public static boolean checkFloatWindowPermission(Context context) {
		final int version = Build.VERSION.SDK_INT;
		if (version < 19) { // 4.3以下
			return true;
		} else if (version >= 19) {
			// When Utilities.ATLEAST_MARSHMALLOW holds, the public Settings check answers
			// directly. Below that, the hidden checkOp is called by reflection with op code 24,
			// and any failure counts as not permitted.
			if (Utilities.ATLEAST_MARSHMALLOW) { // 6.0 以上
				return Settings.canDrawOverlays(context);
			} else { // 4.4 ~ 6.0
				try {
					AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
					Class clazz = AppOpsManager.class;
					Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
					int mode = (Integer) method.invoke(manager, 24,
							Binder.getCallingUid(), context.getPackageName());
					return (AppOpsManager.MODE_ALLOWED == mode);
				} catch (Exception e) {
					Log.e("MiuiUtil", Log.getStackTraceString(e));
				}
				return false;
			}
		}
		return true;
	}

	public static int getMiuiVersion() {
		if (MIUI_VERSION != -1) {
			return MIUI_VERSION;
		}

		if (!TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
			MIUI_VERSION = 0;
		}

		String version = Utilities.getSystemProperty("ro.miui.ui.version.name", "0");
		if (version != null) {
			try {
				// Drops the first character and parses the rest, so "V10" gives 10. The default
				// "0" leaves an empty string that fails to parse, so the field keeps 0 for other
				// brands, or stays -1 and is read again on the next call.
				MIUI_VERSION = Integer.parseInt(version.substring(1));
			} catch (Exception e) {
				Log.e("MiuiUtil", "get miui version code error, version : " + version);
				Log.e("MiuiUtil", Log.getStackTraceString(e));
			}
		}
		return MIUI_VERSION;
	}
}
