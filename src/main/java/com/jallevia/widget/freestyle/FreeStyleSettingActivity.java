/*
 * Edits the saved settings of one widget id: shape style, app count, scale, grid columns and rows,
 * and whether app titles show. onCreate picks the style adapter from the saved switch pattern, or
 * failing that from the widget_style extra, then loads saved values into the seek bars, the toggle
 * and the ShapeView preview. The listeners then change the adapter and the preview live. Pressing
 * OK writes every value to the free_style_share_pre preferences; in create mode it sets RESULT_OK
 * for the caller, otherwise it broadcasts a change event with the widget id. A receiver reloads
 * the selected apps when a setting-change broadcast names this widget.
 */
package com.jallevia.widget.freestyle;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;
import com.jallevia.widget.freestyle.util.FreeStylePrefs;
import com.jallevia.widget.freestyle.util.FreeStyleShapeAdapter;
import com.jallevia.widget.freestyle.util.ShapeView;

import java.util.ArrayList;

public class FreeStyleSettingActivity extends Activity {

	private int widgetId;

	/**
	 * Turning titles on or off also sets the adapter's editable flag, then the preview reloads its
	 * items and redraws.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			appTitleEnabled = isChecked;

			style.setEditable(appTitleEnabled);
			shapeView.reloadItems();
			shapeView.invalidate();
		}
	};

	private ShapeView.ShapeAdapter style;

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar bar, int pos, boolean arg2) {
			switch (bar.getId()) {

			case R.id.application_count:
				// each seek bar step adds an equal share of the range between the minimum and maximum app count
				int sizePerStep = (style.getColumnCount() - style.getRowCount())
						/ style.getDefaultMode();
				// Example: row count 4, column count 12 and default mode 4 give sizePerStep 2, so
				// progress 3 yields 4 + 3 * 2 = 10 apps; integer division drops any remainder.
				int appCount = style.getRowCount() + pos * sizePerStep;
				style.setItemCount(appCount);
				shapeView.reloadItems();
				shapeView.invalidate();
				break;
			case R.id.widget_size:
				// Progress 0..70 maps to scale 0.30..1.00, matching the +30 offset saveSettings
				// applies to the stored layout size.
				widgetScale = (pos + 30) / 100.f;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shapeView
						.getLayoutParams();
				shapeView.setLayoutSize(widgetScale);
				shapeView.setLayoutParams(params);
				shapeView.invalidate();
				break;
			case R.id.column_size:
				// The column and row bars have a max of 2, so the grid spans 2 to 4 cells each
				// way.
				setColumnCount(pos + 2);
				break;
			case R.id.row_size:
				setRowCount(pos + 2);
				break;
			}
		}

		public void onStartTrackingTouch(SeekBar arg0) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	};

	private float widgetScale;

	private ToggleButton showAppNameToggle;
	private SeekBar appCountSeekBar;
	private SeekBar widgetSizeSeekBar;
	private SeekBar columnSizeSeekBar;
	private SeekBar rowSizeSeekBar;
	private ShapeView shapeView;

	private boolean appTitleEnabled;
	private ArrayList<FreeStyleAppInfo> apps;

	private boolean isCreateSetting;

	/**
	 * Serves both OK and cancel: only OK saves, and either button finishes the screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ok) {
				saveSettings();
				if (isCreateSetting) {
					setResult(RESULT_OK);
				} else {
					// Outside create mode the placed widget is told to refresh by a broadcast with
					// the widget id, which FreeStyleWidgetView listens for.
					Intent intent = new Intent("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE");
					intent.putExtra("intent_widget_id", widgetId);
					sendBroadcast(intent);
				}
			}
			finish();
		}
	};

	private View widgetView;
	private int maxHeight;
	private int maxWidth;

	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			// Only broadcasts naming this widget id reload the apps list; the preview then
			// rebuilds its items from it.
			if (TextUtils.equals(intent.getAction(), "com.xmodel.kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE")
					&& intent.getIntExtra("intent_widget_id", -1) == widgetId) {
				apps = FreeStylePrefs.getSelectedApps(FreeStyleSettingActivity.this, widgetId,
						true);
				style.setAppInfos(apps);
				shapeView.reloadItems();
				shapeView.invalidate();
			}

		}
	};

	/**
	 * Sizes the preview container at a quarter of maxWidth per column, then reapplies the current
	 * widgetScale to the shape. Example: maxWidth 702 gives 175 per column after integer division,
	 * so 3 columns are 525 px wide.
	 */
	private void setColumnCount(int k) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) widgetView
				.getLayoutParams();
		params.width = (maxWidth / 4) * k;
		widgetView.setLayoutParams(params);

		FrameLayout.LayoutParams shapeParams = (FrameLayout.LayoutParams) shapeView
				.getLayoutParams();
		shapeView.setLayoutSize(widgetScale);
		shapeView.setLayoutParams(shapeParams);
		widgetView.invalidate();
	}

	private void setRowCount(int k) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) widgetView
				.getLayoutParams();
		// Height is a fifth of maxHeight per row: with maxHeight 1248 each row is 249 px, so 4
		// rows are 996 px.
		params.height = (maxHeight / 5) * k;
		widgetView.setLayoutParams(params);

		FrameLayout.LayoutParams shapeParams = (FrameLayout.LayoutParams) shapeView
				.getLayoutParams();
		shapeView.setLayoutSize(widgetScale);
		shapeView.setLayoutParams(shapeParams);
		widgetView.invalidate();
	}

	public static void openSettings(Context ctx, int widgetId) {
		Intent intent = new Intent(ctx, FreeStyleSettingActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		intent.putExtra("extra_is_create_setting", false);
		ctx.startActivity(intent);
	}

	/**
	 * The widget id doubles as the request code that FreeStyleSelectStyleActivity checks in
	 * onActivityResult, and ctx must be an Activity for the cast. An unknown view id starts the
	 * screen with no extras, so onCreate reads id -1 and returns early.
	 */
	public static void openSettingForStyle(Context ctx, int appWidgetId, int styleViewId) {
		Intent intent = new Intent(ctx, FreeStyleSettingActivity.class);
		switch (styleViewId) {
		case R.id.ring_style:
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra("widget_style", 0);
			intent.putExtra("extra_is_create_setting", true);
			break;
		case R.id.heart_style:
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra("widget_style", 1);
			intent.putExtra("extra_is_create_setting", true);
			break;
		}
		((Activity) ctx).startActivityForResult(intent, appWidgetId);
	}

	/**
	 * Each value is stored under a key prefixed by the widget id, each with its own apply. The
	 * layout size and grid sizes are stored with the same +30 and +2 offsets that onCreate
	 * subtracts when loading.
	 */
	public void saveSettings() {
		int widgetId = this.widgetId;
		int pattern = style.getSwitchPatternValue();
		getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
				.putInt(widgetId + "free_style_switch_pattern", pattern).apply();

		FreeStylePrefs.saveSelectedApps(this, widgetId, apps, false);

		widgetId = this.widgetId;
		int appCount = style.getItemCount();
		getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
				.putInt(widgetId + "free_style_apps_count", appCount).apply();

		widgetId = this.widgetId;
		int layoutSize = widgetSizeSeekBar.getProgress() + 30;
		getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
				.putInt(widgetId + "free_style_layout_size", layoutSize).apply();

		getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
				.putInt(widgetId + "free_style_grid_column_size", columnSizeSeekBar.getProgress() + 2)
				.putInt(widgetId + "free_style_grid_row_size", rowSizeSeekBar.getProgress() + 2)
				.apply();

		widgetId = this.widgetId;
		boolean appTitleEnabled = this.appTitleEnabled;
		getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
				.putBoolean(widgetId + "free_style_enable_app_title", appTitleEnabled)
				.apply();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freestyle_widget_setting);

		widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// Without a valid id the screen shows only its layout: no receiver is registered and no
		// buttons or bars are wired.
		if (widgetId < 0) {
			return;
		}
		isCreateSetting = getIntent().getBooleanExtra("extra_is_create_setting", false);

		IntentFilter intentFilter = new IntentFilter("com.xmodel.kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE");
		registerReceiver(changeReceiver, intentFilter);

		// Saved patterns 101 and 102 select styles 0 and 1. Any other value leaves style null, so
		// the intent's widget_style extra decides, as it does for a newly created widget.
		int pattern = FreeStylePrefs.getSwitchPattern(this, widgetId);
		switch (pattern) {
		case 101:
			style = NotificationListenerUtil.createShape(this, 0);
			break;
		case 102:
			style = NotificationListenerUtil.createShape(this, 1);
			break;
		}
		if (style == null) {
			int styleId = getIntent().getIntExtra("widget_style", -1);
			style = NotificationListenerUtil.createShape(this, styleId);
		}
		// If neither source yields an adapter, the screen stays unwired, but the receiver
		// registered above is still removed in onDestroy because the id is valid.
		if (style == null) {
			return;
		}
		style.setPageIndex(widgetId);
		apps = FreeStylePrefs.getSelectedApps(this, widgetId, false);

		ImageView background = (ImageView) findViewById(R.id.bg);

		// The wallpaper is shown behind the preview only when the storage permission check passes.
		if (NotificationListenerUtil.hasExternalStoragePermission(this)) {
			Drawable wallpaper = getWallpaper();
			background.setImageDrawable(wallpaper);
		}
		shapeView = (ShapeView) findViewById(R.id.shape);

		showAppNameToggle = (ToggleButton) findViewById(R.id.show_applicationname);
		appCountSeekBar = (SeekBar) findViewById(R.id.application_count);
		widgetSizeSeekBar = (SeekBar) findViewById(R.id.widget_size);
		columnSizeSeekBar = (SeekBar) findViewById(R.id.column_size);
		rowSizeSeekBar = (SeekBar) findViewById(R.id.row_size);
		widgetView = findViewById(R.id.widget);
		Button ok = (Button) findViewById(R.id.ok);
		Button cancel = (Button) findViewById(R.id.cancel);

		ok.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

		// The count bar has one position per default-mode unit, and the min and max labels show
		// the row and column counts that bound the app count.
		appCountSeekBar.setMax(style.getDefaultMode());
		widgetSizeSeekBar.setMax(70);
		columnSizeSeekBar.setMax(2);
		rowSizeSeekBar.setMax(2);

		TextView countMin = (TextView) findViewById(R.id.count_min);
		TextView countMax = (TextView) findViewById(R.id.count_max);
		countMin.setText(style.getRowCount() + "");
		countMax.setText(style.getColumnCount() + "");

		int appsCount = FreeStylePrefs.getAppsCount(this, widgetId);
		// A saved count inside the bounds is mapped back to its bar step. Example: with row 4,
		// column 12 and default mode 4, a saved 9 gives step (9 - 4) / 2 = 2, while the adapter
		// keeps 9.
		if (style.getRowCount() <= appsCount && appsCount <= style.getColumnCount()) {
			int sizePerStep = (style.getColumnCount() - style.getRowCount())
					/ style.getDefaultMode();
			int progress = (appsCount - style.getRowCount()) / sizePerStep;
			appCountSeekBar.setProgress(progress);
			style.setItemCount(appsCount);
		} else {
			// A count that is out of range falls back to the maximum for a new
			// FreeStyleShapeAdapter and to the minimum otherwise.
			if (isCreateSetting && style instanceof FreeStyleShapeAdapter) {
				appCountSeekBar.setProgress(style.getDefaultMode());
				style.setItemCount(style.getColumnCount());
			} else {
				appCountSeekBar.setProgress(0);
				style.setItemCount(style.getRowCount());
			}
		}

		int layoutSize = FreeStylePrefs.getLayoutSize(this, widgetId);
		widgetSizeSeekBar.setProgress(layoutSize - 30);
		widgetScale = layoutSize / 100.f;

		// The preview may use at most 65% of the screen in each direction; setColumnCount and
		// setRowCount divide these values, so they must be set before those calls.
		maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.65);
		maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);

		// Both grid sizes default to 4, which is bar progress 2.
		int columnCount = getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
				.getInt(widgetId + "free_style_grid_column_size", 4);

		setColumnCount(columnCount);
		columnSizeSeekBar.setProgress(columnCount - 2);
		
		int rowCount = getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
				.getInt(widgetId + "free_style_grid_row_size", 4);
		
		setRowCount(rowCount );
		rowSizeSeekBar.setProgress(rowCount - 2);
		appTitleEnabled = FreeStylePrefs.isAppTitleEnabled(this, widgetId);
		showAppNameToggle.setChecked(appTitleEnabled);

		style.setEditable(appTitleEnabled);
		style.setAppInfos(apps);

		// Listeners are attached only after every bar has its initial progress, so loading saved
		// values fires none of them.
		showAppNameToggle.setOnCheckedChangeListener(checkedListener);
		appCountSeekBar.setOnSeekBarChangeListener(seekBarListener);
		widgetSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		columnSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		rowSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// The adapter reaches the preview last, after its item count, apps and editable flag are
		// set.
		shapeView.setAdapter(style);
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered only when onCreate got a valid id.
		if (widgetId >= 0) {
			unregisterReceiver(changeReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
