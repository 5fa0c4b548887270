/*
 * Builds a framed photo for a picture-frame widget from a picked image URI and the frame name
 * stored for that widget. onCreate loads the saved config and shows the frame over a photo panel;
 * with no stored config the activity closes at once. On the action button the panel is drawn to a
 * bitmap, cut to the mask's size at its centre, cut again by the mask, and overlaid with the frame
 * image. The result is saved as a PNG in app-private storage and recorded as the widget's first
 * photo path, and an update broadcast follows; both buttons then finish the activity.
 */
package com.jallevia.widget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.widget.rahmen.util.MySurfaceView;
import com.jallevia.widget.rahmen.util.RahmenStore;
import com.jallevia.widget.rahmen.util.RahmenInfo;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class CropPhotoActivity extends Activity{

	private int widgetId;
	private int frameRes;
	private int maskRes;
	private Uri photoUri ;
	private RahmenStore widgetStore;
	private RahmenInfo widgetConfig;
	private MySurfaceView panel;

	/**
	 * Returns {front frame, mask} drawable ids for the style names used by SelectRahmenActivity;
	 * any other name leaves both entries 0.
	 */
	public static int[] getFrameResources(String frameName){
		int[] res = new int[2];
		if(frameName.equals("Love")){
			res[0] = R.drawable.photo_frame_heart_front;
			res[1] = R.drawable.photo_frame_heart_mask;
		}else if(frameName.equals("Frame")){
			res[0] = R.drawable.photo_frame_rectangle_front;
			res[1] = R.drawable.photo_frame_rectangle_mask;
		}
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rahmen_crop_photo);
		photoUri = getIntent().getData();
		widgetId = getIntent().getIntExtra("widget_id", 0);
		widgetStore = new RahmenStore(this);
		widgetConfig = widgetStore.loadWidget(widgetId);
		if(widgetConfig == null){
			finish();
			return;
		}

		int [] res = getFrameResources(widgetConfig.getFrameName());
		frameRes = res[0];
		maskRes = res[1];

		panel = (MySurfaceView) findViewById(R.id.rahmen_panel);
		((ImageView)findViewById(R.id.rahmen)).setImageResource(frameRes);
		((Button)findViewById(R.id.action)).setOnClickListener(clickListener);
		((Button)findViewById(R.id.cancel)).setOnClickListener(clickListener);
		panel.setMinScale(0);
		// The URI is the one SelectPhotoHideActivity passes in as intent data.
		panel.loadWallpaper(photoUri );

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.action){
				Bitmap mask_b = BitmapFactory.decodeResource(getResources(), maskRes);
				MySurfaceView view = panel;
				Bitmap photo_b_base = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(photo_b_base);
				view.draw(cv);
				// Cut the part of the panel that lies under the mask
				photo_b_base = Bitmap.createBitmap(photo_b_base, 
						(photo_b_base.getWidth() - mask_b.getWidth())/2, (photo_b_base.getHeight() - mask_b.getHeight())/2,
						mask_b.getWidth(),mask_b.getHeight());

				Bitmap photo_b = photo_b_base;
				if(photo_b_base != null && !mask_b.isRecycled()){
					int width = photo_b_base.getWidth();
					int height = photo_b_base.getHeight();  
					photo_b = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(photo_b);
					Paint paint = new Paint();

					int mask_wsize = mask_b.getWidth();
					int mask_hsize = mask_b.getHeight();

					// Both rects are the mask's size after the crop above, so this draw copies the
					// photo without scaling.
					Rect src = new Rect(0, 0, width, height);
					Rect dst = new Rect(0, 0, mask_wsize, mask_hsize);
					canvas.drawBitmap(photo_b_base, src , dst, paint);

					// Erase the photo where the mask is opaque
					src = new Rect(0, 0, mask_wsize, mask_hsize);
					dst = new Rect(0, 0, width, height);
					photo_b.setHasAlpha(true);
					// DST_OUT multiplies each photo pixel's alpha by one minus the mask's alpha,
					// so partly transparent mask edges give soft photo edges.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
					canvas.drawBitmap(mask_b, src , dst, paint);
					if(!photo_b_base.isRecycled()){
						photo_b_base.recycle();
						photo_b_base = null;
					}
				}
				

				Bitmap front_b = BitmapFactory.decodeResource(getResources(), frameRes);
				// The output takes the frame image's size; the masked photo is drawn at its
				// top-left and the frame on top of it.
				Bitmap result = Bitmap.createBitmap(front_b.getWidth(), front_b.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canavs2 = new Canvas(result);
				Matrix matrix = new Matrix();
				canavs2.drawBitmap(photo_b , matrix, null);
				matrix = new Matrix();
				canavs2.drawBitmap(front_b, matrix , null);

				OutputStream out = null;
				// The current time in milliseconds names the file; if writing fails, the path
				// recorded below becomes empty.
				String filePath = new Date().getTime()+ ".png";
				try {
					out = CropPhotoActivity.this.openFileOutput(filePath ,  Context.MODE_MULTI_PROCESS);
					result.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {
					filePath = "";
					e.printStackTrace();
				}finally{
					// After a successful write the second flush on the closed stream throws and is
					// ignored here, as is a null stream left when opening failed.
					try {
						out.flush();
						out.close();
					} catch (Exception e2) {
						
					}
				}
				
				List<String> paths = widgetConfig.getPhotoPaths();
				// Only the first path slot is used; the previous image file is deleted before its
				// slot is overwritten.
				if(paths.size() > 0){
					String old_img_path = paths.get(0);
					deleteFile(old_img_path );
					paths.set(0, filePath);
				}else{
					paths.add(filePath);
				}
				widgetConfig.setPhotoPaths(paths);
				widgetStore.saveWidget(widgetConfig);
				
				// Tells the widget to redraw now that the new path is saved.
				Intent intent = new Intent("com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT");
				CropPhotoActivity.this.sendBroadcast(intent );

				// Bitmaps are recycled only after the PNG has been written.
				if(!mask_b.isRecycled()){
					mask_b.recycle();
					mask_b = null;
				}
				if(photo_b != null && !photo_b.isRecycled()){
					photo_b.recycle();
					photo_b = null;
				}
				if(!front_b.isRecycled()){
					front_b.recycle();
					front_b = null;
				}
				
				if(result != null && !result.isRecycled()){
					result.recycle();
					result = null;
				}
			}
			finish();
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
