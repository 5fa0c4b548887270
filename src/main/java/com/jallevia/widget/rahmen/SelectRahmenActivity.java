/*
 * Lets the user choose a frame style for a picture-frame widget from a grid of two styles. The
 * static starter records the calling Launcher and whether to reopen the widgets view, both in
 * static fields that onDestroy reads later. Picking a style saves a widget config holding the
 * widget id and frame name, broadcasts a request to go on to photo selection, and closes; backing
 * out instead may reopen the launcher's widgets view.
 */
package com.jallevia.widget.rahmen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;
import com.jallevia.widget.rahmen.util.RahmenStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectRahmenActivity extends Activity{
	private GridView gridView;
	private float density;
	private RahmenGridAdapter adapter;
	private boolean itemClicked = false;
	private static boolean showWidgetsOnExit;
	private List<RahmenInfo> rahmenInfos = new ArrayList<RahmenInfo>();
	/**
	 * Static so the starter can hand it to the instance it launches; weak so this reference does
	 * not keep the launcher alive.
	 */
	private static WeakReference<Launcher> launcherRef;

	public static void startSelectRahmenActivity(Activity context, 
			int widgetId,boolean is_drop_widget ,boolean showWidgetsOnExit){
		Intent intent = new Intent(context, SelectRahmenActivity.class);
		intent.putExtra("widget_id", widgetId);
		intent.putExtra("is_drop_widget", is_drop_widget);
		context.startActivity(intent );
		// The caller must be a Launcher or this cast throws.
		launcherRef = new WeakReference<Launcher>((Launcher) context);
		SelectRahmenActivity.showWidgetsOnExit = showWidgetsOnExit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rahemn_selelct_activity);
		RahmenInfo info1 = new RahmenInfo();
		// These style names must match those accepted by CropPhotoActivity.getFrameResources, or
		// the frame and mask ids come out 0.
		info1.setStyle("Love");
		info1.setIconRes(R.drawable.photo_frame_heart_front);
		info1.setSizeLabel("4X3");
		rahmenInfos.add(info1 );

		RahmenInfo info2 = new RahmenInfo();
		info2.setStyle("Frame");
		info2.setIconRes(R.drawable.photo_frame_rectangle_front);
		info2.setSizeLabel("4X3");
		rahmenInfos.add(info2);

		gridView = (GridView) findViewById(R.id.rahmen_grid);
		density = getResources().getDisplayMetrics().density;
		adapter = new RahmenGridAdapter();
		gridView.setAdapter(adapter );
		gridView.setOnItemClickListener(itemClickListener);

	}

	private AdapterView.OnItemClickListener itemClickListener  = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Marks a real selection so onDestroy won't reopen the widgets view.
			itemClicked  = true;
			String rahmenStyle = ((RahmenInfo)view.getTag()).getStyle();
			Intent intent = SelectRahmenActivity.this.getIntent();
			int widgetId = intent.getIntExtra("widget_id", 0);
			boolean isDropWidget = intent.getBooleanExtra("is_drop_widget", false);
			RahmenStore store = new RahmenStore(SelectRahmenActivity.this);
			// The full name picks the stored-config class, not the grid entry class of the same
			// name declared below.
			com.jallevia.widget.rahmen.util.RahmenInfo config = new com.jallevia.widget.rahmen.util.RahmenInfo();
			config.setWidgetId(widgetId);
			config.setFrameName(rahmenStyle);
			// The saved config carries only the widget id and frame name; CropPhotoActivity adds
			// the photo path later.
			store.saveWidget(config );
			
			intent = new Intent("com.xmodel.rahmen.ACTION_SELECT_RAHMEN_TO_PHOTO");
			intent.putExtra("widget_id", widgetId);
			intent.putExtra("is_drop_widget", isDropWidget);
			sendBroadcast(intent );
			
			finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(launcherRef != null && launcherRef.get() != null){
			// Reopens the widgets view only when the user left without picking and the starter
			// asked for it.
			if(!itemClicked  && showWidgetsOnExit){
				launcherRef.get().showWidgetsView(true, true);
			}
			// Cleared so a later start has to set a new reference.
			launcherRef.clear();
		}
		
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

	private class RahmenGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return rahmenInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return rahmenInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			if(view == null){
				view = LayoutInflater.from(SelectRahmenActivity.this).inflate(R.layout.rahmen_item, arg2,false);
				view.setLayoutParams( new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
				// Fixes each new cell at 100 dp, 200 px at density 2.0; recycled views keep this
				// height.
				view.getLayoutParams().height = (int) (100 * density) ;
			}
			RahmenInfo info = rahmenInfos.get(arg0);
			((ImageView)view.findViewById(R.id.rahmen_type)).setImageResource(info.getIconRes());
			((TextView)view.findViewById(R.id.size)).setText(info.getSizeLabel());
			// The click listener reads the style back from this tag.
			view.setTag(info);
			return view;
		}

	}
	
	/**
	 * Display entry for one grid cell: icon, size label and style name.
	 */
	public class RahmenInfo {
		private int iconRes;
		private String sizeLabel;
		private String style;

		public int getIconRes() {
			return iconRes;
		}

		public String getSizeLabel() {
			return sizeLabel;
		}

		public String getStyle() {
			return style;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}

		public void setSizeLabel(String sizeLabel) {
			this.sizeLabel = sizeLabel;
		}

		public void setStyle(String style) {
			this.style = style;
		}

	}
}
