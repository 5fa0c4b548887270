/*
 * Turns a gesture id into a stored action code, then carries out that action on the Launcher:
 * opening an app, a shortcut, settings, search, system panels or overlay services.
 * startGestureAction works in two stages. Its first switch reads the action code and sets two
 * static strings for that gesture. Its second switch acts on the code and reads those strings. The
 * remaining methods are helpers for those actions. Several reach hidden status-bar and
 * service-manager APIs through reflection and fall back, or give up quietly, when the platform
 * does not offer them.
 */
package com.jallevia.launcher.util;

import Utils.DeviceUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.HideAppsShowActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.ShortcutActivity;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.Workspace;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.notificationtoolbar.OverlayService;

import lib.common.intent.VoiceIntentHelper;
import app.util3.SizeFormatter;
import common.prefs.store.PreferenceAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 手势操作
 */
public class GestureActionUtil {

	/**
	 * Set by the first switch of startGestureAction and read by its second switch. They are
	 * static, so gesture ids that do not set them (14 to 16 and unknown ids) keep the values left
	 * by an earlier call.
	 */
	private static String switchLauncherAppStr;
	private static String shortcutUri;

	/**
	 * 开关Notification Bar
	 */
	public static void changeNotificationBar(Launcher context) {
		// Flips the stored hide-notification-bar setting, applies the new value to the Launcher
		// and then saves it under the same preference key that SettingData reads.
		boolean isHide = !SettingData.getDesktopHideNotificationBar(context);
		context.setNotificationBar(isHide);
		PreferenceAccessor.getInstance(context).putBoolean(PreferenceAccessor.getDefaultPrefName(context),
				"pref_desktop_hide_notification_bar", isHide);
	}

	/**
	 * 得到系统状态的高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Reads the id of the internal status_bar_height dimension by reflection and turns it into
		// pixels for this context. Any failure returns 0.
		Class<?> c = null;

		Object obj = null;

		Field field = null;

		int x = 0, statusBarHeight = 0;

		try {

			c = Class.forName("com.android.internal.R$dimen");

			obj = c.newInstance();

			field = c.getField("status_bar_height");

			x = Integer.parseInt(field.get(obj).toString());

			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

			e1.printStackTrace();

		}

		return statusBarHeight;

	}

	/**
	 * Splits a "package;class" string. Example: "com.a;com.a.Main" gives ["com.a", "com.a.Main"].
	 * A null input returns null.
	 */
	public static String[] initStringData(String activityNameStr) {
		String[] intentInfo = null;
		if (activityNameStr != null) {
			intentInfo = activityNameStr.split(";");
		}
		return intentInfo;
	}

	/**
	 * Same as initStringData but splits on "::". Example: "x::y" gives ["x", "y"].
	 */
	public static String[] initStringDataFirst(String activityNameStr) {
		String[] intentInfo = null;
		if (activityNameStr != null) {
			intentInfo = activityNameStr.split("::");
		}
		return intentInfo;
	}

	/**
	 * 打开Google Voice
	 */
	public static void openGoogleVoice(Activity context) {
		// Tries the voice search intent first, then the generic web search action, and shows a
		// toast only when neither can be started.
		Intent mIntent = VoiceIntentHelper.createVoiceSearchIntent(context);
		try {
			context.startActivity(mIntent);
		} catch (Exception e) {
			try {
				Intent webSearchIntent = new Intent(
						"android.speech.action.WEB_SEARCH");
				webSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(webSearchIntent);
			} catch (Exception ex) {
				Toast.makeText(context, R.string.activity_not_found,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 下拉通知
	 */
	public static void putDownNotification(final Launcher launcher) {
		// Expands the notification shade through the hidden StatusBarManager API. On API 16 and
		// later it calls expandNotificationsPanel. If that fails, or below API 16, it calls the
		// older expand method.
		Object statusBarService = launcher.getSystemService("statusbar");
		if (Build.VERSION.SDK_INT >= 16) {
			try {
				// The Launcher's own bar is shown before the shade is pulled down.
				launcher.showNotificationBar();
				Class<?> statusBarMgr = Class
						.forName("android.app.StatusBarManager");
				Method collapse = statusBarMgr
						.getDeclaredMethod("expandNotificationsPanel");
				collapse.invoke(statusBarService);
			} catch (Exception ex) {
				// This fallback runs only when the newer call threw. It also sets
				// mNotificationBarStatue, which the first path leaves alone.
				try {
					Class<?> statusBarMgr = Class
							.forName("android.app.StatusBarManager");
					if (statusBarService != null) {
						launcher.mNotificationBarStatue = 1008;
						Method collapse = statusBarMgr
								.getDeclaredMethod("expand");
						collapse.invoke(statusBarService);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				Class<?> statusBarMgr = Class
						.forName("android.app.StatusBarManager");
				if (statusBarService != null) {
					// Leave full screen before expanding the status bar.
					setFullScreen(launcher, false);
					launcher.mNotificationBarStatue = 1008;
					Method collapse = statusBarMgr.getDeclaredMethod("expand");
					collapse.invoke(statusBarService);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, even when no expand call succeeded.
		launcher.clearStatusBarCloneNotification();
	}

	/**
	 * context must be the Launcher, because it is cast both to Launcher and to Activity. Turning
	 * full screen on adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. Turning it off removes both
	 * and sets a different mNotificationBarStatue value.
	 */
	public static void setFullScreen(Context context, boolean fullscreen) {
		if (fullscreen) {
			((Launcher) context).mNotificationBarStatue = 1796;
			WindowManager.LayoutParams attrParams = ((Activity) context)
					.getWindow().getAttributes();
			attrParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			((Activity) context).getWindow().setAttributes(attrParams);
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			((Launcher) context).mNotificationBarStatue = 1792;
			WindowManager.LayoutParams attrParams = ((Activity) context)
					.getWindow().getAttributes();
			attrParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity) context).getWindow().setAttributes(attrParams);
			((Activity) context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public static void showKKAction(Launcher launcher, Workspace mWorkspace,
			int requestCode) {
		// Uses the page nearest the center, or the next page when there is none (-1). A negative
		// screen id stops the action before anything is prepared.
		int screen = mWorkspace.getPageNearestToCenterOfScreen();
		if (screen == -1) {
			screen = mWorkspace.getNextPage();
		}
		long screenId = mWorkspace.getIdForScreen((CellLayout) mWorkspace
				.getChildAt(screen));
		if (screenId < 0) {
			return;
		}
		launcher.preparePendingAddInfo(requestCode, screenId);
		// The pending add is stored under requestCode, but ShortcutActivity is always started with
		// request code 1.
		launcher.startActivityForResult(new Intent(launcher, ShortcutActivity.class),
				1);
	}

	@SuppressWarnings("rawtypes")
	public static void showRecentApps(Activity context) {
		// On API 17 and later it first sends an explicit intent to the system UI recents activity.
		// Reflection is used only if that intent fails, and it is the only path below API 17.
		if (Build.VERSION.SDK_INT >= 17) {
			Intent intent = new Intent(
					"com.android.systemui.recent.action.TOGGLE_RECENTS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.setComponent(new ComponentName("com.android.systemui",
					"com.android.systemui.recent.RecentsActivity"));
			try {
				context.startActivity(intent);
			} catch (Exception exception) {
				try {
					// Fetches the status bar binder from ServiceManager, loads the interface class
					// named by its descriptor, and calls asInterface on that class's first public
					// nested class. This gives an object on which toggleRecentApps is invoked. Any
					// step that fails is printed and ends the attempt.
					Class localClass = Class
							.forName("android.os.ServiceManager");
					Method localMethod = localClass.getMethod("getService",
							new Class[] { String.class });
					Object localObject = localMethod.invoke(localClass,
							new Object[] { "statusbar" });
					Class localClass2 = Class
							.forName(((IBinder) localObject)
									.getInterfaceDescriptor());
					Method localMethod2 = localClass2.getClasses()[0]
							.getMethod("asInterface",
									new Class[] { IBinder.class });
					Object localObject2 = null;

					localObject2 = localMethod2.invoke(localObject2,
							new Object[] { localObject });
					Method localMethod3 = localClass2
							.getMethod("toggleRecentApps");
					localMethod3.setAccessible(true);
					localMethod3.invoke(localObject2, new Object[0]);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			try {
				// Same reflection sequence as the fallback above.
				Class localClass = Class.forName("android.os.ServiceManager");
				Method localMethod = localClass.getMethod("getService",
						new Class[] { String.class });
				Object localObject = localMethod.invoke(localClass,
						new Object[] { "statusbar" });
				Class localClass2 = Class.forName(((IBinder) localObject)
						.getInterfaceDescriptor());
				Method localMethod2 = localClass2.getClasses()[0].getMethod(
						"asInterface", new Class[] { IBinder.class });
				Object localObject2 = null;

				localObject2 = localMethod2.invoke(localObject2,
						new Object[] { localObject });
				Method localMethod3 = localClass2.getMethod("toggleRecentApps");
				localMethod3.setAccessible(true);
				localMethod3.invoke(localObject2, new Object[0]);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public static void showSecondDelayDownNotificationsAPIGE16(
			final Launcher context) {
		// Expands the shade through the older expand method after a delay, and sets
		// mNotificationBarStatue before the call.
		final Runnable mShowStatus = new Runnable() {
			public void run() {
				Object statusBarService = context.getSystemService("statusbar");
				try {
					Class<?> statusBarMgr = Class
							.forName("android.app.StatusBarManager");
					if (statusBarService != null) {
						context.mNotificationBarStatue = 1008;
						Method collapse = statusBarMgr
								.getDeclaredMethod("expand");
						collapse.invoke(statusBarService);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// removeCallbacks is given the runnable created just above.
		context.getWindow().getDecorView().getHandler()
				.removeCallbacks(mShowStatus);
		// Wait a little longer when the notification bar is hidden.
		int delayTime = SettingData.getDesktopHideNotificationBar(context) ? 300
				: 0;
		context.getWindow().getDecorView().getHandler()
				.postDelayed(mShowStatus, delayTime);
	}

	/**
	 * 开启手势响应的方法
	 * 
	 * @param guesture_id
	 *            手势的id
	 * @param context
	 *            Launcher context
	 */
	public static void startGestureAction(int guesture_id, final Launcher context, Bundle mBundle) {
		// The bundle is not used. Ids that read their action from settings behave as in the full
		// overload, but id 9 then resolves to action 0, which no case handles.
		startGestureAction(guesture_id, context, 0, null, null);
	}

	/**
	 * 开启手势响应的方法
	 *
	 * @param guesture_id
	 *            手势的id
	 */
	public static void startGestureAction(int guesture_id, final Launcher context, int mConfirmActivePosition, String activeName, String shortcutUrl) {
		// Stage one maps the gesture id to an action code. Ids 3 to 7 and 10 to 13 read the user's
		// choice and the matching shortcut from settings. Ids 14, 15 and 16 are fixed to actions
		// 18, 11 and 19. Id 9 takes its action and shortcut from the caller. Any other id leaves
		// the action at 0.
		int guesture = 0;
		switch (guesture_id) {
		case 3:
			guesture = SettingData.getGuestureSwipeUp(context);
			switchLauncherAppStr = "pref_guesture_swipe_up_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_swipe_up");
			break;
		case 4:
			guesture = SettingData.getGuestureSwipeDown(context);
			switchLauncherAppStr = "pref_guesture_swipe_down_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_swipe_down");
			break;
		case 5:
			guesture = SettingData.getGuesturePinchIn(context);
			switchLauncherAppStr = "pref_guesture_pinch_in_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_pinch_in");
			break;
		case 6:
			guesture = SettingData.getGuesturePinchOut(context);
			switchLauncherAppStr = "pref_guesture_pinch_out_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_pinch_out");
			break;
		case 7:
			guesture = SettingData.getGuestureDesktopDoubleTap(context);
			switchLauncherAppStr = "pref_guesture_desktop_double_tap_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_desktop_double_tap");
			break;
		case 10:
			guesture = SettingData.getGuestureTwoFingersUp(context);
			switchLauncherAppStr = "pref_guesture_two_fingers_up_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_up");
			break;
		case 11:
			guesture = SettingData.getGuestureTwoFingersDown(context);
			switchLauncherAppStr = "pref_guesture_two_fingers_down_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_down");
			break;
		case 12:
			guesture = SettingData.getGuestureTwoFingersRotateCCW(context);
			switchLauncherAppStr = "pref_guesture_two_fingers_rotate_ccw_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_rotate_ccw");
			break;
		case 13:
			guesture = SettingData.getGuestureTwoFingersRotateCW(context);
			switchLauncherAppStr = "pref_guesture_two_fingers_rotate_cw_string";
				shortcutUri = SettingData.getShortcutIntent(context, "pref_guesture_two_fingers_rotate_cw");
			break;
		case 14:
			guesture = 18;
			break;
		case 15:
			guesture = 11;
			break;
		case 16:
			guesture = 19;
			break;
		case 9:
			guesture = mConfirmActivePosition;
			shortcutUri = shortcutUrl;
			break;
		default:
			break;
		}
		// mWorkspace may be null, so only the actions that use it check for null.
		final Workspace mWorkspace = context.mWorkspace;
		// Stage two: each action code runs at most one action. Codes that match no case, such as 0
		// and 14, do nothing.
		switch (guesture) {
		case 6:
			try {
				// Without an explicit name, the "package;class" string is read from the setting
				// key chosen in stage one. A value with no ';' makes cn[1] throw, which the catch
				// swallows, so no app starts.
				if (activeName == null) {
					String actionStr = SettingData.getNotificationAppsPkg(
							context, switchLauncherAppStr);
					activeName = actionStr;
				}
				String cn[] = initStringData(activeName);
				ComponentName cName = new ComponentName(cn[0], cn[1]);
				// Apps that Launcher.isAppLock reports as locked are not started.
				boolean canLaunch = !Launcher.isAppLock(context, cName);
				if (canLaunch) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cName);
					intent.setAction(Intent.ACTION_MAIN);
					context.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		case 7:
			try {
				// The shortcut is stored as an intent URI. A null or unparsable value is printed
				// and nothing starts.
				context.startActivity(Intent.parseUri(shortcutUri, 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			context.startActivity(new Intent(context, LauncherSetting.class));
			break;
		case 4:
			context.showAllApps(true, true);
			MobclickAgent.onEvent(context, "202006_enter_drawer");
			break;
		case 8:
			if (mWorkspace != null) {
				SizeFormatter.trackEventWithType(context, "202006_edit_mode_enter",
						"gesture_action");
				mWorkspace.enterOverviewMode(true);
			}
			break;
		case 5:
			if (mWorkspace != null) {
				mWorkspace.moveToDefaultScreen(true);
			}
			break;
		case 11:
			try {
				context.setRecentAppsToSearchPage();
				SearchActivity.openSearch(context, false, false);
				MobclickAgent.onEvent(context, "desktop_swipeup_search");
			} catch (Exception e) {
			}
			break;
		case 2:
			startSystemSettings(context);
			break;
		case 9:
			showRecentApps(context);
			break;
		case 1:
			putDownNotification(context);
			break;
		case 10:
			changeNotificationBar(context);
			break;
		case 12:
			openGoogleVoice(context);
			break;
		case 13:
			// When hidden apps are locked and an unlock pattern is set, the unlock screen opens
			// with request 1101. Otherwise the drag layer is hidden and the hidden-apps list opens
			// directly with request 1001.
			if(!(SettingData.getCommonLockHiddenApp(context) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context)))){
				context.getDragLayer().setVisibility(View.INVISIBLE);
				HideAppsShowActivity.startActivity(context, 1001);
			}else{
				UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
			}
			break;
		case 15:
			context.showQuickSearch();
			break;
		case 16:
			context.sendBroadcast(new Intent(context.getPackageName() + ".open_control_center"));
			break;
		case 17:
			context.openAppLibrary();
			break;
		case 18:
			// Both overlay actions need the draw-over-apps permission. Without it a tips dialog is
			// shown and the method returns.
			if (!DeviceUtils.canDrawOverlays(context)) {
				LauncherSetting.showDrawOverPermissionDialogTips(context);
				return;
			}
			if (Utilities.ATLEAST_KITKAT) {
				if (OverlayService.instance != null) {
					OverlayService.instance.showNotificationCenter();
				} else {
					// When the overlay service has no instance yet, it is started only if
					// SizeFormatter.isSelfFrontProcess returns true. Starting it does not show the
					// notification center in this call.
					if (SizeFormatter.isSelfFrontProcess(context)) {
						Intent service = new Intent(context,
								OverlayService.class);
						try {
							context.startService(service);
						} catch (Exception e) {
						}
					}
				}
			}
			break;
		case 19:
			if (!DeviceUtils.canDrawOverlays(context)) {
				LauncherSetting.showDrawOverPermissionDialogTips(context);
				return;
			}
			// The control center is shown only when the service instance already exists. No
			// service is started here.
			if (Utilities.ATLEAST_KITKAT && OverlayService.instance != null) {
				OverlayService.instance.showControlCenter();
			}
			break;
		}
		return;
	}

	/**
	 * 打开系统设置
	 */
	public static void startSystemSettings(Context activity) {
		try {
			final Intent intent = new Intent("android.settings.SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// These defaults are used when no activity answers the settings action. Otherwise the
			// first match's package and class replace them.
			String pkgName = "com.android.settings";
			String clsName = "com.android.settings.Settings";
			List<ResolveInfo> resolveInfoList = activity.getPackageManager()
					.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfoList != null && resolveInfoList.size() > 0) {
				ResolveInfo ci = resolveInfoList.get(0);
				pkgName = ci.activityInfo.packageName;
				clsName = ci.activityInfo.name;
			}
			if (pkgName != null && clsName != null) {
				// The final argument passes true to the app-lock-aware opener.
				AppUtil.openPackageAndClassnameWithIsAppLock(activity, pkgName,
						clsName, true);
			}
		} catch (Exception e) {
			// If anything above throws, the plain settings action is started without an explicit
			// component. The app-lock check is then given that intent's component.
			final Intent intent = new Intent("android.settings.SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			boolean canLaunch = !Launcher.isAppLock(activity,
					intent.getComponent());
			if (canLaunch) {
				try {
					activity.startActivity(intent);
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * switch Guesture String data to Int data
	 */
	public static int switchGuestureStringToInt(String mStringGuesture) {
		// Only the exact strings "0" to "13", "15", "16" and "17" are recognised. "14" and any
		// other text give -1, and a null argument throws.
		int guesture = -1;
		if (mStringGuesture.equals("0")) {
			guesture = 0;
		} else if (mStringGuesture.equals("1")) {
			guesture = 1;
		} else if (mStringGuesture.equals("8")) {
			guesture = 8;
		} else if (mStringGuesture.equals("2")) {
			guesture = 2;
		} else if (mStringGuesture.equals("3")) {
			guesture = 3;
		} else if (mStringGuesture.equals("4")) {
			guesture = 4;
		} else if (mStringGuesture.equals("5")) {
			guesture = 5;
		} else if (mStringGuesture.equals("6")) {
			guesture = 6;
		} else if (mStringGuesture.equals("7")) {
			guesture = 7;
		} else if (mStringGuesture.equals("9")) {
			guesture = 9;
		} else if (mStringGuesture.equals("10")) {
			guesture = 10;
		} else if (mStringGuesture.equals("11")) {
			guesture = 11;
		} else if (mStringGuesture.equals("12")) {
			guesture = 12;
		} else if (mStringGuesture.equals("13")) {
			guesture = 13;
		} else if (mStringGuesture.equals("15")) {
			guesture = 15;
		} else if (mStringGuesture.equals("16")) {
			guesture = 16;
		} else if (mStringGuesture.equals("17")) {
			guesture = 17;
		}
		return guesture;
	}


}
