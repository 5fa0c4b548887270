/*
 * Hosts a launcher widget that draws the saved free-style shape and apps for one widget id.
 * initView inflates the layout once, builds the adapter from the saved switch pattern and hands it
 * to the ShapeView. updateView then reads the app count, title flag, selected apps and layout size
 * from preferences and redraws. A receiver listens for the change broadcast that
 * FreeStyleSettingActivity sends; for a matching id it runs initView if setup has not succeeded
 * yet, and updateView otherwise.
 */
package com.jallevia.widget.freestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;
import com.jallevia.widget.freestyle.util.FreeStylePrefs;
import com.jallevia.widget.freestyle.util.ShapeView;

import java.util.List;

public class FreeStyleWidgetView extends LauncherKKWidgetHostView {
	private ShapeView.ShapeAdapter style;

	private int widgetId;

	private int appsCount;

	private boolean appTitleEnabled;

	private List<FreeStyleAppInfo> apps;

	private int layoutSize;

	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (TextUtils.equals(intent.getAction(), "com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE")
					&& widgetId == intent.getIntExtra("intent_widget_id", -1)) {

				if (style == null || shapeView == null) {
					initView(widgetId);
				} else {
					updateView();
				}
			}
		};
	};

	public FreeStyleWidgetView(Context context, int widgetId) {
		super(context, null);
		context.registerReceiver(changeReceiver, new IntentFilter(
				"com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE"));
		initView(widgetId);

	}

	private void initView(int widgetId) {
		// The layout is inflated only once; a later init reuses the existing copy.
		if (shapeView == null) {
			LayoutInflater.from(getContext()).inflate(R.layout.freestyle_widget_view, this, true);
		}

		shapeView = (ShapeView) findViewById(R.id.shape);

		this.widgetId = widgetId;
		// Only patterns 101 and 102 create an adapter. With any other value style keeps its
		// earlier value, and if that is null the view shows the bare layout until a change
		// broadcast arrives.
		int pattern = FreeStylePrefs.getSwitchPattern(getContext(), widgetId);
		switch (pattern) {
		case 101:
			style = NotificationListenerUtil.createShape(getContext(), 0);
			break;
		case 102:
			style = NotificationListenerUtil.createShape(getContext(), 1);
			break;
		}

		if (style == null) {
			return;
		}
		style.setPageIndex(widgetId);
		style.setMode(1);

		shapeView.setAdapter(style);
		updateView();

	}

	private ShapeView shapeView;

	public void updateView() {
		// Ids of 0 or below are ignored, so no preferences are read for them.
		if (style == null || shapeView == null || widgetId <= 0) {
			return;
		}
		appsCount = FreeStylePrefs.getAppsCount(getContext(), widgetId);
		appTitleEnabled = FreeStylePrefs.isAppTitleEnabled(getContext(), widgetId);
		apps = FreeStylePrefs.getSelectedApps(getContext(), widgetId, false);
		layoutSize = FreeStylePrefs.getLayoutSize(getContext(), widgetId);

		style.setItemCount(appsCount);
		style.setAppInfos(apps);
		style.setEditable(appTitleEnabled);
		// The saved size is a percentage: 85 becomes scale 0.85, the same mapping the settings
		// screen uses.
		shapeView.setLayoutSize(layoutSize / 100.f);
		shapeView.reloadItems();
		shapeView.invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			getContext().registerReceiver(changeReceiver,
					new IntentFilter("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CHANGE"));
		} catch (Exception e) {
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			getContext().unregisterReceiver(changeReceiver);
		} catch (Exception e) {
		}
	};
}
