/*
 * A TabView page that shows wallpaper categories in a grid; tapping a cell opens
 * WallpaperEachCategoryActivity for that category. The constructor inflates the layout, but the
 * grid and its adapter exist only after onCreate, which refresh relies on.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.model.x.launcher.R;

import java.io.Serializable;

public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {


    private Activity activity;
    private GridView gridView;

    private WallpaperCategoryAdapter adapter;

    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, because it is cast here and later used to start
        // activities.
        activity = (Activity) context;

        LayoutInflater.from(activity).inflate(R.layout.wallpaper_category_view,this,true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.category_grid);
        gridView.setOnItemClickListener(this);
        adapter = new WallpaperCategoryAdapter(activity);
        gridView.setAdapter(adapter);

    }

    @Override
    public void refresh() {
        // Does nothing until onCreate has created the adapter.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each cell's tag is sent as the Serializable extra wallpaper_data, and the activity is
        // started with request code 1; onActivityResult in this class ignores the result.
        Intent intent = new Intent(getContext(),WallpaperEachCategoryActivity.class);
        intent.putExtra("wallpaper_data",(Serializable)view.getTag());
        ((Activity)getContext()).startActivityForResult(intent,1);
    }
}
