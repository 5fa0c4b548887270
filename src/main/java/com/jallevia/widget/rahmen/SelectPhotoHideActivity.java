/*
 * Opens the system image picker and, when an image comes back, starts CropPhotoActivity with its
 * URI and the same widget id. It finishes itself after any result, so nothing of it stays on the
 * back stack.
 */
package com.jallevia.widget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class SelectPhotoHideActivity extends Activity{
	public int requestCode = 1;
	private int widgetId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A cancelled or empty result just closes without cropping.
		if(requestCode == this.requestCode && resultCode == RESULT_OK){
			if(data == null || data.getData() == null){
				finish();
				return;
			}
			
			Intent intent = new Intent(this, CropPhotoActivity.class);
			intent.setData(data.getData());
			intent.putExtra("widget_id", widgetId);
			startActivity(intent );
		}else
			super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		widgetId = getIntent().getIntExtra("widget_id", 0);
		Intent intent;
		// API 19 and up use the document picker, which needs CATEGORY_OPENABLE; older versions
		// fall back to GET_CONTENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		    intent.addCategory(Intent.CATEGORY_OPENABLE);
		}else{
		    intent = new Intent(Intent.ACTION_GET_CONTENT);
		}
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		startActivityForResult(intent,requestCode);
		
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
