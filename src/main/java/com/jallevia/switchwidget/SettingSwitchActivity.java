/*
 * A settings screen for one switch widget, chosen by the WidgetId extra. The widget's ordered
 * switch labels are shown in a four-column draggable grid, and SwitchGridAdapter reorders that
 * same list in place. A blurred, downscaled crop of the wallpaper is used as the background. Each
 * pause saves the current order to shared preferences and broadcasts an update that the matching
 * SwitchWidgetHostView rebinds on. On destroy, every switch in the grid and the listeners of the
 * three seek bars are released.
 */
package com.jallevia.switchwidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.switchwidget.util.AlarmsSeekBar;
import com.jallevia.switchwidget.util.DraggableGridView;
import com.jallevia.switchwidget.util.MediaSeekBar;
import com.jallevia.switchwidget.util.MyScrollView;
import com.jallevia.switchwidget.util.RingtoneSeekBar;

import java.util.List;

public class SettingSwitchActivity extends Activity {
	private DraggableGridView gridView;
	private RingtoneSeekBar ringtoneSeekBar;
	private MediaSeekBar mediaSeekBar;
    private AlarmsSeekBar alarmsSeekBar;
	private MyScrollView scrollView;
	private int widgetId;
	List<String> labels;
    private float density;
    private TextView title;
	private View rootView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchwidget_settings);
        rootView = findViewById(R.id.parent);
        Intent intent = getIntent();
        // An id of 0 also means the extra is missing. The early return leaves labels, gridView and
        // the seek bars null, and onPause and onDestroy check for that.
        widgetId = intent.getIntExtra("WidgetId", 0);
        if (widgetId == 0) {
            return;
        }

        Resources res = getResources();
        density = res.getDisplayMetrics().density;
        
		findViewById(R.id.progree);
		title = (TextView) findViewById(R.id.title);
        content = (LinearLayout) findViewById(R.id.switch_content);

        // The top padding is the status bar height plus 31 dp on all-screen devices, or 21 dp
        // otherwise, converted to pixels.
        int paddingHeight = Utilities.getStatusBarHezight(this) +
                Utilities.pxFromDp(Utilities.isAllScreenDevice(this) ? 31f : 21f, res.getDisplayMetrics());
        
        content.setPadding(content.getPaddingLeft(), paddingHeight, 
                content.getPaddingRight(), content.getPaddingBottom());

        TextView settingsTitle = (TextView) findViewById(R.id.settings_title);
        // The typeface from preferences is applied to both titles only when one is set; otherwise
        // the layout's font stays.
        Typeface typeface = UserFonts.getTypefaceFromPref(this);
        if (typeface != null) {
            int style = UserFonts.getTypefaceStyleFromPref(this);
            settingsTitle.setTypeface(typeface, style);
			title.setTypeface(typeface, style);
        }
		// decide the order of the switches based on pref
		labels = NotificationListenerUtil.getSwitchOrder(this, widgetId);

		// ringtone seekbar
    	ringtoneSeekBar = (RingtoneSeekBar)findViewById(R.id.ringtone);
    	// media seekbar
    	mediaSeekBar = (MediaSeekBar)findViewById(R.id.media);
        // alarms seekbar
        alarmsSeekBar = (AlarmsSeekBar)findViewById(R.id.alarms);
    	// draggable gridview
    	gridView = (DraggableGridView)findViewById(R.id.switch_draggable);
		// The adapter indexes into labels, so labels must already hold the widget's order before
		// the adapter is set below.
		scrollView = (MyScrollView)findViewById(R.id.scroll);

		gridView.setInterceptEnabled(false);
		scrollView.setInterceptDisabled(false);

        // Four columns with 3 dp spacing, truncated to whole pixels. For example, a density of
        // 2.75 gives (int) 8.25 = 8 px.
        gridView.setColumnCount(4);
        gridView.setHorizontalSpacing((int) (3f * density));
        gridView.setVerticalSpacing((int) (3f * density));
        // The adapter reads and reorders this activity's labels list directly. Drags in the grid
        // therefore change the list that onPause saves.
        SwitchGridAdapter adapter = new SwitchGridAdapter(this);
        gridView.setAdapter(adapter);

		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		Drawable wallpaperDrawable = null;
		// Any failure to load the wallpaper leaves the drawable null, so the background is left as
		// it is.
		try {
			wallpaperDrawable = wallpaperManager.getDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// use a blurred, downscaled copy of the wallpaper as the background
		if (wallpaperDrawable != null) {
			Bitmap originBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
			if (originBitmap != null) {
					int width = 0;
					// The crop width is the smaller of the screen width and the bitmap width. For
					// example, a 1080 px screen over a 2160 px wallpaper gives 1080. The height
					// below is capped the same way.
					if (0 + metrics.widthPixels <=  originBitmap.getWidth()) {
						width = metrics.widthPixels;
					} else {
						width = originBitmap.getWidth() - 0;
					}
					int height = metrics.heightPixels;
					if (height > originBitmap.getHeight()) {
						height = originBitmap.getHeight();
					}
					// A recycled bitmap cannot be read, so the background is only built from a
					// live one. The crop is taken from the top-left corner.
					if (!originBitmap.isRecycled()) {
						originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, width, height);

						View view = rootView;
						// The target is one sixteenth of the crop in each dimension, truncated. A
						// 1080 x 2340 crop gives 67 x 146. The canvas is scaled by 1/16 so that
						// drawing the full crop fills it, and the filter flag smooths the
						// downscale.
						Bitmap bitmap = Bitmap.createBitmap((int) (originBitmap.getWidth()/16F), (int) (originBitmap.getHeight()/16F), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						canvas.translate(-view.getLeft()/16F, -view.getTop()/16F);
						float scale = 1/16F;
						canvas.scale(scale, scale);
						Paint paint = new Paint();
						paint.setFlags(Paint.FILTER_BITMAP_FLAG);
						canvas.drawBitmap(originBitmap, 0, 0, paint);

						// The small copy is passed to blurBitmap with 4 as its second argument.
						// The result becomes the root view's background.
						Bitmap fil =  Utils.PrefsUtil.blurBitmap(bitmap,
								(int) 4F,
								true);
						view.setBackgroundDrawable(new BitmapDrawable(getResources(), fil));
						try {
							// The manager's cached wallpaper is dropped once the blurred copy
							// exists. Errors here are ignored.
							wallpaperManager.forgetLoadedWallpaper();
						} catch (Exception e) {
						}
					}
			}
		}
    }
	@Override
	protected void onDestroy() {
		// unregister gridview's itemview unlock state and other receiver
		if (gridView == null) {
			// gridView is null only when onCreate returned early for a missing widget id, and then
			// no switches or seek bars were set up to release.
			super.onDestroy();
			return;
		}
		// Each grid cell inflated by the adapter holds a SwitchViewImageView with the id
		// switchview. Releasing it releases the bound switch item.
		for (int i = 0; i < gridView.getChildCount(); i++) {
			SwitchViewImageView view = (SwitchViewImageView) gridView.getChildAt(i).findViewById(R.id.switchview);
			view.release();
		}
		ringtoneSeekBar.unregisterListeners();
		mediaSeekBar.unregisterObserver();
        alarmsSeekBar.unregisterObserver();
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// The order dragged here is stored where the widget reads it, and the widget is told to
		// rebind; without a widget id there is no order.
		if (labels != null) {
			// The order is stored under the widget id as a decimal string, with labels joined by
			// commas. Widget 12 with labels [a, b, c] stores key "12" as "a,b,c". This runs on
			// every pause, not only when the screen is finishing.
			getSharedPreferences("switch_order", Context.MODE_MULTI_PROCESS).edit()
					.putString(widgetId + "", TextUtils.join(",", labels)).apply();
			sendBroadcast(new Intent("com.xmodel.switchwidget.ACTION_SWITCH_WIDGET_UPDATE").putExtra("WidgetId", widgetId));
		}
		// The analytics session is paired with the onResume call below.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * Assigned in onCreate and used there only, to set the top padding.
	 */
	private LinearLayout content;
}
