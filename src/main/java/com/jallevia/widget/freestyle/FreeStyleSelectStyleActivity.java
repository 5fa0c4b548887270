/*
 * Lets the user pick one of two widget styles for the widget id passed to start, then opens
 * FreeStyleSettingActivity for a result, using that id as the request code. When the settings
 * screen returns RESULT_OK, a create broadcast carrying the id and the drop flag is sent and this
 * screen finishes. The launcher reference and the show-on-close flag are static, set by start and
 * read in onDestroy, so every instance shares them. If the screen closes without creating a widget
 * and the flag is set, the launcher's widgets view is shown again.
 */
package com.jallevia.widget.freestyle;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;

import java.lang.ref.WeakReference;

public class FreeStyleSelectStyleActivity extends Activity {

	private int appWidgetId = -1;

	private boolean isDropWidget;

	private boolean widgetCreated = false;

	private static WeakReference<Launcher> launcherRef;

	private static boolean showWidgetsOnClose = false;

	public static void start(Context ctx, int appWidgetId, boolean isDropWidget,
			boolean showWidgetsOnClose) {
		Intent intent = new Intent(ctx, FreeStyleSelectStyleActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("extra_is_drop_widget", isDropWidget);
		ctx.startActivity(intent);

		// The cast requires ctx to be a Launcher; any other Context throws ClassCastException
		// here, after the activity has already been started.
		launcherRef = new WeakReference<Launcher>((Launcher) ctx);
		FreeStyleSelectStyleActivity.showWidgetsOnClose = showWidgetsOnClose;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is the widget id that openSettingForStyle passed, so only a successful
		// result from that settings screen creates the widget.
		if (requestCode == appWidgetId && resultCode == RESULT_OK) {
			Intent intent = new Intent("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.putExtra("extra_is_drop_widget", isDropWidget);
			// Set before finish so that onDestroy does not reopen the launcher's widgets view.
			widgetCreated = true;
			sendBroadcast(intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
		setContentView(R.layout.freestyle_widget_select_style);

		View style1 = findViewById(R.id.ring_style);
		View style2 = findViewById(R.id.heart_style);
		style1.setOnClickListener(styleClickListener);
		style2.setOnClickListener(styleClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (launcherRef != null && launcherRef.get() != null) {
			if (!widgetCreated && showWidgetsOnClose) {
				launcherRef.get().showWidgetsView(true, true);
			}
			// Clearing the shared reference means later destroys do nothing until start sets it
			// again.
			launcherRef.clear();
		}
	}

	private View.OnClickListener styleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			FreeStyleSettingActivity.openSettingForStyle(FreeStyleSelectStyleActivity.this,
					appWidgetId, view.getId());
		}
	};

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
