/*
 * Supplies the item views and positions for a ShapeView that arranges app icons along a fixed
 * outline. The constructor snapshots the launcher's app list, or queries launcher activities when
 * that list is empty, so getItem can turn each stored slot entry into an icon view; slots with no
 * entry get an add placeholder. The owner sets mode, editable, item count, page index and slot
 * entries before the view asks for items, because getItem and the click handler read them. In mode
 * 0 every tap opens the app picker. In mode 1 a tap launches the slot's app, or opens the picker
 * for an empty slot.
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
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.AppsSelectActivity;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.widget.freestyle.util.ShapeView.GridPosition;
import com.jallevia.widget.freestyle.util.ShapeView.ShapeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleShapeAdapter implements ShapeAdapter {

	private List<AppInfo> allApps;
	public int itemCount;
	public Context context;
	private int pageIndex;
	public int screenWidth;

	/**
	 * Two outlines given as (column, row) pairs on a 14 by 12 grid: the first has 14 slots and is
	 * used from 13 items up, and the second has 12 slots for fewer items.
	 */
	private int[][][] gridLayouts = new int[][][] {
			{ { 6, 2 }, { 8, 1 }, { 10, 0 }, { 12, 1 }, { 12, 4 }, { 10, 6 },
					{ 8, 8 }, { 6, 10 }, { 4, 8 }, { 2, 6 }, { 0, 4 }, { 0, 1 },
					{ 2, 0 }, { 4, 1 } },
			{ { 6, 3 }, { 8, 1 }, { 11, 2 }, { 12, 4 }, { 11, 6 }, { 9, 8 },
					{ 6, 10 }, { 3, 8 }, { 1, 6 }, { 0, 4 }, { 1, 2 }, { 4, 1 } } };

	public FreeStyleShapeAdapter(Context context2) {
		super();
		context = context2;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		LauncherModel model = LauncherAppState.getInstance().getModel();
		// Works on a copy, so adding fallback entries below never changes the model's own list;
		// the cast assumes that list is an ArrayList.
		allApps = (ArrayList<AppInfo>) model.mBgAllAppsList.data.clone();

		if (allApps.size() == 0) {
			final PackageManager packageManager = context.getPackageManager();
			String unhideString = null;
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			final List<ResolveInfo> apps = packageManager.queryIntentActivities(
					mainIntent, 0);
			if (apps != null && !apps.isEmpty()) {
				// In guest mode, components whose flattened name followed by ';' appears in this
				// string are left out.
				if (Launcher.isGuestMode) {
					unhideString = SettingData
							.getCommonSetHiddenAppsForGuestMode(context);
				}
				for (int index = 0; index < apps.size(); ++index) {
					ResolveInfo resolveInfo = apps.get(index);
					ComponentName componentName = new ComponentName(
							resolveInfo.activityInfo.applicationInfo.packageName,
							resolveInfo.activityInfo.name);
					if (unhideString != null) {
						String cName = componentName.flattenToString();
						// Matching with the trailing ';' keeps a name from matching a longer one
						// that begins with it.
						if (unhideString.contains(cName + ";")) {
							continue;
						}
					}
					AppInfo appInfo = new AppInfo(resolveInfo,
							model.mIconCache);
					allApps.add(appInfo);
				}
			}
		}
	}

	@Override
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public int getCapacity() {
		return 102;
	}

	/**
	 * The 14 columns and the 12 rows in getRowCount match the divisors used in getGridPosition.
	 */
	@Override
	public int getColumnCount() {
		return 14;
	}

	@Override
	public GridPosition getGridPosition(int paramInt) {
		int x = 0;
		int y = 0;
		// Slots map to pixel points scaled by the screen width. With itemCount 6 and screenWidth
		// 1080, slot 0 reads {6, 3} from the 12-slot outline and gives x = 7 * 1080 / 14 = 540 and
		// y = 4 * 1080 / 12 = 360. The +1 moves column 0 and row 0 one cell in from the edge, and
		// a slot past the outline's end stays at (0, 0).
		if (itemCount < 13) {
			if (paramInt < 12) {
				x = (gridLayouts[1][paramInt][0] + 1) * screenWidth / 14;
				y = (gridLayouts[1][paramInt][1] + 1) * screenWidth / 12;
			}
		} else {
			if (paramInt < 14) {
				x = (gridLayouts[0][paramInt][0] + 1) * screenWidth / 14;
				y = (gridLayouts[0][paramInt][1] + 1) * screenWidth / 12;
			}
		}
		return new ShapeView.GridPosition(x, y);
	}

	@Override
	public int getRowCount() {
		return 12;
	}

	@Override
	public void setPageIndex(int index) {
		pageIndex = index;
	}

	private List<FreeStyleAppInfo> appInfos = new ArrayList<FreeStyleAppInfo>();

	@Override
	public void setAppInfos(List<FreeStyleAppInfo> appInfos2) {
		appInfos = appInfos2;
	}

	@Override
	public View getItem(final int position) {
		View item = null;
		AppInfo targetAppInfo = null;
		int iconWidth = 0;
		// Mode 0 sizes items by the add-item dimension and mode 1 by the launcher icon size; any
		// other mode leaves a width of 0.
		switch (mode) {
		case 0:
			iconWidth = context.getResources().getDimensionPixelSize(
					com.model.x.launcher.R.dimen.kk_freewidget_add_itrm_size);
			break;
		case 1:
			iconWidth = context.getResources().getDimensionPixelSize(
					com.model.x.launcher.R.dimen.app_icon_size);
			break;
		default:
			break;
		}
		FreeStyleAppInfo selected = null;
		// The first entry whose slot matches wins, so later entries with the same position are
		// ignored.
		for (FreeStyleAppInfo temp : appInfos) {
			if (temp.position == position) {
				selected = temp;
				break;
			}
		}
		ViewGroup.LayoutParams params;
		if (selected == null) {
			// No app chosen for this slot yet: show the "add" placeholder
			item = View
					.inflate(
							context,
							com.model.x.launcher.R.layout.freestyle_widget_additem,
							null);
			params = new ViewGroup.LayoutParams(iconWidth, iconWidth);
		} else {
			ComponentName componentName = selected.componentName;
			// An entry whose component is not in the app snapshot produces no view, so getItem
			// returns null for that slot rather than a placeholder.
			for (AppInfo tempP : allApps) {
				if (tempP.componentName.equals(componentName)) {
					targetAppInfo = tempP;
					break;
				}
			}
			if (targetAppInfo != null) {
				switch (mode) {
				case 0:
					item = View
							.inflate(
									context,
									com.model.x.launcher.R.layout.freestyle_widget_shapetemplate_app_item_editmodle,
									null);
					break;
				case 1:
					item = View
							.inflate(
									context,
									com.model.x.launcher.R.layout.freestyle_widget_shapetemplate_app_item_showmodel,
									null);
					break;
				default:
					item = null;
					break;
				}
				ImageView iconView = (ImageView) item
						.findViewById(R.id.icon);
				TextView titleView = (TextView) item
						.findViewById(R.id.title);
				iconView.setImageBitmap(targetAppInfo.iconBitmap);
				// All items share one touch listener instance, and so one pressed flag.
				item.setOnTouchListener(touchListener);
				// Titles appear only when editable; otherwise the title view is removed from
				// layout.
				if (editable) {
					titleView.setText(targetAppInfo.title);
				} else {
					titleView.setVisibility(View.GONE);
				}
				// The mode 1 click handler launches this component tag; placeholders carry no tag.
				item.setTag(componentName);
			}
			if (item == null) {
				return null;
			}
			// App items keep the icon width but let their height wrap to fit the title, unlike the
			// square placeholder.
			params = new ViewGroup.LayoutParams(iconWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		item.setLayoutParams(params);
		item.setOnClickListener(clickListener);
		// The view id carries the slot position, which the click handler passes on to the app
		// picker.
		item.setId(position);
		return item;
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		// A press animates down only while this is true. It turns true again 100 ms after release,
		// so a second press within that time gets no down animation.
		private boolean pressed = true;

		@Override
		public boolean onTouch(final View view, MotionEvent event) {
			final Runnable r = new Runnable() {
				public void run() {
					pressed = true;
				}
			};

			View iconView = view.findViewById(R.id.icon);
			if (iconView == null) {
				return false;
			}

			if ((event.getAction() == MotionEvent.ACTION_DOWN) && pressed) {
				Animation anim = AnimationUtils.loadAnimation(context,
						com.model.x.launcher.R.anim.menu_customize_icon_down);
				anim.setFillAfter(true);
				iconView.startAnimation(anim);
				pressed = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// The context must be an Activity because the reset is posted on its decor view's
				// handler; any other Context makes the cast throw ClassCastException.
				Animation anim = AnimationUtils.loadAnimation(context,
						com.model.x.launcher.R.anim.menu_customize_icon_up);
				anim.setFillAfter(true);
				iconView.startAnimation(anim);
				((Activity) context).getWindow().getDecorView().getHandler()
						.removeCallbacks(r);
				((Activity) context).getWindow().getDecorView().getHandler()
						.postDelayed(r, 100);
			}
			// Returning false leaves the event unconsumed, so the click listener still fires.
			return false;
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Context context1 = null;
			int pageIndex2 = 0;
			ArrayList<FreeStyleAppInfo> appInfos2 = null;
			int itemCount2 = 0;
			String action = null;
			switch (mode) {
			case 0:
				context1 = context;
				pageIndex2 = pageIndex;
				// The cast needs setAppInfos to have been given an ArrayList; the field's initial
				// value is one.
				appInfos2 = (ArrayList<FreeStyleAppInfo>) appInfos;
				itemCount2 = itemCount;
				action = "com.xmodel.kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE";
				AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(
						context1, pageIndex2, id, action, appInfos2, itemCount2);
				break;
			case 1:
				// A tagged item is a found app and is launched in a new task. If starting it
				// throws, a toast is shown and the exception goes no further.
				ComponentName componentName = (ComponentName) v.getTag();
				if (componentName != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_MAIN);
					intent.setComponent(componentName);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(context, "App not found",
								Toast.LENGTH_LONG).show();
					}
					return;
				}
				// An untagged item is a placeholder, so the picker opens with the widget-change
				// action instead of the setting-change action used in mode 0.
				context1 = context;
				pageIndex2 = pageIndex;
				appInfos2 = (ArrayList<FreeStyleAppInfo>) appInfos;
				itemCount2 = itemCount;
				action = "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE";
				AppsSelectActivity.startAppsSelectActivityByFreeStyleWidget(
						context1, pageIndex2, id, action, appInfos2, itemCount2);
				break;
			default:
				return;
			}
		}
	};
	private boolean editable;

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Stays 0 until setMode is called. Mode 0 picks the edit layouts and opens the picker on every
	 * tap; mode 1 picks the show layouts and launches apps.
	 */
	private int mode;

	@Override
	public int getDefaultMode() {
		// Mode 1 is the mode in which taps launch apps.
		return 1;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}


	@Override
	public int getSwitchPatternValue() {
		return 102;
	}
}
