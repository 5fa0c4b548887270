/*
 * Shows a photo frame widget inside the launcher. The view inflates its layout into itself, reads
 * the widget's saved frame and photo list from RahmenStore, and draws either the first photo or
 * the frame's default image. Tapping the frame opens SelectPhotoHideActivity with the widget id. A
 * broadcast on the update action makes the view reload its record from the store and redraw. The
 * receiver is registered in the constructor, registered afresh on each attach and dropped on
 * detach.
 */
package com.jallevia.widget.rahmen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.widget.rahmen.util.RahmenInfo;
import com.jallevia.widget.rahmen.util.RahmenStore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PhotoFrameWidget extends LauncherKKWidgetHostView {
    public static String ACTION_SHOW_RAHMEN_UPDATE = "com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT";

    public static String ACTION_SELECT_RAHMEN_TO_PHOTO = "com.xmodel.rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO";
    public static String EXTRA_WIDGET_ID = "widget_id";
    public static String EXTRA_IS_DROP_WIDGET = "is_drop_widget";
    public static int NO_ID = -1;

    private RahmenStore store;
    private View rootView;
    private int widgetId = -1;

    /**
     * Reacts only to the action string equal to ACTION_SHOW_RAHMEN_UPDATE; when this widget has no
     * saved record, the image stays as it is.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT")) {
                    RahmenInfo info = store.loadWidget(widgetId);
                    if (info != null) {
                        updateRahmen(info);
                    }
                }
            }
        }

    };

    public PhotoFrameWidget(Context context, int widgetId) {
        super(context, null);
        this.widgetId = widgetId;
        
        // The layout is inflated with this view as the root, so the returned view is this widget
        // itself and later lookups through rootView search its own children.
        this.rootView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.rahmen_photo_widget, this);
        rootView.findViewById(R.id.frame_view).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startPhotoSelection(getContext(), widgetId);
            }
        });
        store = new RahmenStore(context);

        context.registerReceiver(updateReceiver, new IntentFilter("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT"));
        RahmenInfo info = store.loadWidget(widgetId);
        if (info != null) {
            updateRahmen(info);
        }
    }

    public static void startPhotoSelection(Context context, int widgetId) {
        Intent intent = new Intent(context, SelectPhotoHideActivity.class);
        intent.putExtra("widget_id", widgetId);
        context.startActivity(intent);
    }

    protected void updateRahmen(RahmenInfo info) {
    	String photoPath = null;
    	// An empty photo list makes get(0) throw; the exception is swallowed, so photoPath stays
    	// null and the default frame is shown.
    	try {
			photoPath = info.getPhotoPaths().get(0);
		} catch (IndexOutOfBoundsException indexE) {
		}
    	ImageView rahmen = (ImageView)rootView.findViewById(R.id.rahmen);
        if (photoPath == null || photoPath.equals("")) {
	        // 加载默认相框
	        rahmen.setImageResource(CropPhotoActivity.getFrameResources(info.getFrameName())[0]);
        } else {	
        	Context mContext = this.getContext();
	    	Bitmap bitmap = null;
	        try {
	            // Photo paths name files in the app's private storage, opened by name. If the file
	            // is gone, the bitmap stays null and setImageBitmap(null) leaves the ImageView
	            // blank.
	            FileInputStream fis = mContext.openFileInput(photoPath);
	            bitmap = BitmapFactory.decodeStream(fis);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	        rahmen.setImageBitmap(bitmap);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered again after a detach; any existing registration is dropped first so the
        // receiver is never registered twice.
        try {
           getContext().unregisterReceiver(this.updateReceiver);
        }
        catch (Exception e) {}
        getContext().registerReceiver(updateReceiver, new IntentFilter("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
           getContext().unregisterReceiver(this.updateReceiver);
        }
        catch (Exception e) {}
    }
}
