/*
 * Shows wallpaper categories in a grid; tapping a category opens a screen for that category. The
 * constructor inflates the layout, and the host must then call onCreateContent, which binds the
 * grid to a ThemeCategoryAdapter and sets this view as its click handler. Calling refresh before
 * that does nothing.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.model.x.launcher.R;

import java.io.Serializable;

/**
 * 壁纸分类界面，点击分类后进入分类后的壁纸选择界面
 */
public class ThemeCategoryView extends TabView implements OnItemClickListener {

    private GridView gridView;
    private ThemeCategoryAdapter adapter;
    private Context context;

    public ThemeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Because attachToRoot is true, the inflated views become children of this FrameLayout, so
        // findViewById in onCreateContent can find grid_view.
        LayoutInflater.from(context).inflate(R.layout.theme_category_view, this, true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        adapter = new ThemeCategoryAdapter(context);
        gridView.setAdapter(adapter);
    }


    @Override
    public void refresh() {
        // The adapter is null until onCreateContent has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The clicked cell's tag is sent as a Serializable extra, and the host context is cast to
        // Activity to start the screen with request code 1.
        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
