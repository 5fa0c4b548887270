/*
 * Supplies the views and circular positions for a free-style widget whose slots each hold one
 * chosen app or an empty "add" placeholder. The constructor snapshots the launcher's app list, and
 * getItem matches each slot's saved FreeStyleAppInfo by position, then resolves it against that
 * snapshot by component name. Callers set the slot count, page index, mode and editable flag
 * before asking for items, because positions and click handling read them. A click either launches
 * the placed app or opens the app picker with the widget id, slot and current selection, and a
 * touch listener animates the icon on press and release.
 */
package com.jallevia.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.AppsSelectActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleWidgetAdapter implements ShapeView.ShapeAdapter{
	
	public static final int MODE_EDITE = 0;
	public static final int MODE_PREVIEW = 1;
	
	private Context context;
	/**
	 * Snapshot of installed apps used to turn each selected component into its icon and title; it
	 * is not refreshed after construction.
	 */
	private List<AppInfo>allApps;
	private List<FreeStyleAppInfo> selectedItems = new ArrayList<FreeStyleAppInfo>();
	
	private int slotCount;
	/**
	 * Set through setPageIndex and passed to the app picker as the widget id.
	 */
	private int widgetId;
	/**
	 * MODE_EDITE or MODE_PREVIEW; picks the icon size, the item layout and what a click does.
	 */
	private int mode = MODE_EDITE;
	
	private int screenWidth;
	
	private boolean showTitle = false;
	
	
	public FreeStyleWidgetAdapter(Context context){
		this.context = context;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		LauncherAppState appState = LauncherAppState.getInstance();
		LauncherModel model = appState.getModel();
		// Works on a copy, so apps added below stay out of the model's own list.
		allApps = (List<AppInfo>) model.mBgAllAppsList.data.clone();
		if (allApps.size() == 0) {
			// App list not loaded yet: query the launcher activities directly
			PackageManager manager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
			if (apps != null && !apps.isEmpty()) {
				String hiddenApps = null;
				if (Launcher.isGuestMode) {
					hiddenApps = SettingData.getCommonSetHiddenAppsForGuestMode(context);
				}

				for (int i=0; i<apps.size(); i++) {
					ResolveInfo app = apps.get(i);
					ComponentName componentName = new ComponentName(
							app.activityInfo.applicationInfo.packageName,
							app.activityInfo.name);
					String componentNameStr = componentName.flattenToString();
					// The hidden list is one string of flattened names, each ending in ";", so the
					// trailing ";" stops a name from matching inside a longer name that starts
					// with it.
					if (hiddenApps != null && hiddenApps.contains(componentNameStr + ";")) {
						// Skip apps hidden in guest mode
						continue;
					}
					AppInfo info = new AppInfo(app, model.mIconCache);
					allApps.add(info);
				}
			}
		}
	}
	
	// Sets the apps placed on the current widget
	@Override
	public void setAppInfos(List<FreeStyleAppInfo> appInfos) {
		this.selectedItems = appInfos;
	}


	@Override
	public int getColumnCount() {
		return 20;
	}

	@Override
	public void setItemCount(int c){
		// Must be non-zero before getGridPosition runs, since it divides by this count.
		slotCount = c;
	}
	
	@Override
	public int getCapacity() {
		return 0x65; 
	}

	@Override
	public ShapeView.GridPosition getGridPosition(int index1) {
		// Here y is the circle's centre on both axes, half the screen width, and the radius is
		// width / 2.5; a 1080 px screen gives centre 540 and radius 432.
		int y = screenWidth / 2;
		float s = context.getResources().getDisplayMetrics().density;
		int screenGridSize = (int) (screenWidth / 2.5F);
		// Items are placed on a circle, starting at the top
		double ang = 360/slotCount * index1 - 90.0D;
		double angle = Math.PI / 180.0 * ang;
		double x1 = screenGridSize * Math.cos(angle) + y;
		double y1 = screenGridSize * Math.sin(angle) + y;

		ShapeView.GridPosition position = new ShapeView.GridPosition((int) x1,(int) y1);
		return position;
	}

	@Override
	public int getRowCount() {
		return 6;
	}
	
	@Override
	public void setPageIndex(int p){
		this.widgetId = p;
	}

	@Override
	public int getDefaultMode() {
		return 14;
	}
	
	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getItemCount() {
		return slotCount;
	}

	@Override
	public void setEditable(boolean isEditable) {
		showTitle = isEditable;
	}

	@Override
	public View getItem(int postion) {
		// Edit mode uses the add-item dimension and preview mode the normal app icon size; the
		// same size sets the item width below.
		int iconSize = 0;
		switch(mode){
		case MODE_EDITE:
			iconSize = context.getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.kk_freewidget_add_itrm_size);
			break;
		case MODE_PREVIEW:
			iconSize = context.getResources().getDimensionPixelSize(com.model.x.launcher.R.dimen.app_icon_size);
			break;
		}
		
		View view = null;
		ViewGroup.LayoutParams lp = null;
		// Only the first selected entry with this slot's position is used.
		for(FreeStyleAppInfo info : selectedItems){
			if(info.position == postion){
				ComponentName cn = info.componentName;
				AppInfo appInfo = null;
				for(AppInfo item : allApps){
					if(item.componentName.equals(cn)){
						appInfo = item;
						break;
					}
				}
				// A selected app missing from the snapshot gives no view at all for this slot, not
				// the add placeholder.
				if(appInfo == null){
					return null;
				}
				
				switch(mode){
				case MODE_EDITE:
					view = View.inflate(context, com.model.x.launcher.R.layout.freestyle_widget_shapetemplate_app_item_editmodle, null);
					break;
				case MODE_PREVIEW:
					view = View.inflate(context, com.model.x.launcher.R.layout.freestyle_widget_shapetemplate_app_item_showmodel, null);
					break;
				}
				
				ImageView image = (ImageView) view.findViewById(R.id.icon);
				TextView title = (TextView) view.findViewById(R.id.title);
				image.setImageBitmap(appInfo.iconBitmap);
				// Only app items get the press animation, not the add placeholder.
				view.setOnTouchListener(touchListener);
				if(showTitle){
					title.setText(appInfo.title);
				}else{
					title.setVisibility(View.GONE);
				}
				// The tag lets the click listener tell an app item (tag set) from an add
				// placeholder (no tag).
				view.setTag(cn);
				lp = new ViewGroup.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
				break;
			}
		}
		
		if(view == null){
			// Empty slot: show the "add" item
			view = View.inflate(context, com.model.x.launcher.R.layout.freestyle_widget_additem, null);
			// The placeholder is square, while app items are iconSize wide and wrap their height
			// to fit the title.
			lp = new ViewGroup.LayoutParams(iconSize, iconSize);
		}
		
		view.setLayoutParams(lp );
		view.setOnClickListener(clickListener);
		// The view id carries the slot index back to the click listener.
		view.setId(postion);
		return view;
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int postion = view.getId();
			switch(mode){
			// In preview mode an app item launches its component in a new task; any launch
			// exception is swallowed.
			case MODE_PREVIEW:{
				ComponentName cn = (ComponentName) view.getTag();
				if(cn != null){
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_MAIN);
					intent.setComponent(cn);
					try{
						context.startActivity(intent);
					}catch(Exception e){
					}
					
				}else{
					// An empty slot in preview mode opens the app picker with the widget-change
					// action; selectedItems must be an ArrayList for this cast.
					AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(context, 
							widgetId, postion, 
							"com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE", 
							(ArrayList<FreeStyleAppInfo>)selectedItems,slotCount);
				}
				break;
			}
			// Edit mode opens the picker for every slot, filled or empty, with the setting-change
			// action.
			case MODE_EDITE:{
				AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(context, 
						widgetId, postion, 
						"com.xmodel.kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE", 
						(ArrayList<FreeStyleAppInfo>)selectedItems,slotCount);
				break;
			}
			default:{
				break;
			}}
		
		}
	};
	
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Blocks a new press-down animation until 100 ms after the last release.
		private boolean pressable = true;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			view = view.findViewById(R.id.icon);
			if (view != null) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && pressable) {
					Animation animation = AnimationUtils.loadAnimation(context, com.model.x.launcher.R.anim.menu_customize_icon_down);
					// Fill-after keeps the icon pressed until the release animation replaces it.
					animation.setFillAfter(true);
					view.startAnimation(animation);
					pressable = false;
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Animation animation = AnimationUtils.loadAnimation(context, com.model.x.launcher.R.anim.menu_customize_icon_up);
						animation.setFillAfter(true);
						Runnable resetPressable = new Runnable() {
							@Override
							public void run() {
								pressable = true;
							}
						};
						view.startAnimation(animation);
						((Activity) context).getWindow().getDecorView().getHandler().removeCallbacks(resetPressable);
						((Activity) context).getWindow().getDecorView().getHandler().postDelayed(resetPressable, 100);
					}
				}
			}
			// Returning false leaves the event unconsumed, so the click listener still gets it.
			return false;
		}
	};
 

	@Override
	public int getSwitchPatternValue() {
		return 101;
	}
}
