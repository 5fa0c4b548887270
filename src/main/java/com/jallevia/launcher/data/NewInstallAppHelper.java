/*
 * Decides whether an app icon gets a new-install badge. A single lazily created instance records
 * the launcher's own last update time and a list of component names already clicked. That list is
 * seeded from the favorite recents and extended by insertComponent on each click. isNewInstallApp
 * returns the shared scaled badge bitmap only for apps not yet clicked and installed no earlier
 * than that update time.
 */
package com.jallevia.launcher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class NewInstallAppHelper {
	private ArrayList<String> mClickAppInfoComponent;
	private Bitmap mNewInstallBitmap;
	private static NewInstallAppHelper sInstance;
	/**
	 * Last update time of the launcher package; it stays 0 when the lookup fails, which turns off
	 * the install-time check.
	 */
	public long mLauncherUpdateTimes;
	private NewInstallAppHelper (){
		mClickAppInfoComponent = new ArrayList<String>();
		Context context = LauncherApplication.getContext();
		PackageManager pm = context.getPackageManager();
		if(pm != null){
			try {
				PackageInfo pi = pm.getPackageInfo("com.model.x.launcher", 0);
				mLauncherUpdateTimes = pi.lastUpdateTime;
			} catch (Exception e) {
			}
		}
		DrawerSortByFavoriteManager instance = DrawerSortByFavoriteManager.getInstance(context);
		// Seeding with -1 loads every recorded component without a limit.
		mClickAppInfoComponent.addAll(instance.getRecentsFavoriteList(-1));
		// The badge is scaled once by the desktop icon scale here, and every badged icon shares
		// this bitmap.
		mNewInstallBitmap = NotificationListenerUtil.getScaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_new_installed), SettingData.getDesktopIconScale(context));
	}
	
	public static NewInstallAppHelper getInstance(){
		if(sInstance == null){
			sInstance = new NewInstallAppHelper();
		}
		return sInstance;
	}
	public void insertComponent(String comp){
		mClickAppInfoComponent.add(comp);
	}
	
	/**
	 * Returns null unless all of these hold: the IS_IOS_LAUNCHER flag is set, the first install
	 * time is not before the launcher's last update (when known), the component is not the
	 * launcher itself, and it has never been clicked. Example: an app installed before the
	 * launcher was last updated never gets the badge.
	 */
	public Bitmap isNewInstallApp(ComponentName component, long firstInstallTime){
		if(!Utilities.IS_IOS_LAUNCHER)return null;
		if(mLauncherUpdateTimes > 0 && firstInstallTime < mLauncherUpdateTimes){
			return null;
		}
		if(TextUtils.equals(component.getPackageName(), "com.model.x.launcher")){
			return null;
		}
		final String comp = component.flattenToString();
		if(mClickAppInfoComponent.contains(comp)){
			return null;
		}
		return mNewInstallBitmap;
	}
}
