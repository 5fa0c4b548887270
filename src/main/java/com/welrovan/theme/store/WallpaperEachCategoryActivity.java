/*
 * Reads a category name from its intent, filters the saved wallpaper config down to the wallpapers
 * in that category, and shows them in a grid. A tapped wallpaper is sent to WallpaperSetActivity
 * as its wallpaper_data extra.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * The online wallpapers of one category; the category name comes as the "wallpaper_data" extra.
 * A tap opens WallpaperSetActivity through the cell.
 */
public class WallpaperEachCategoryActivity extends Activity implements View.OnClickListener {
    private WallpaperCategoryAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before anything else, so the directories exist before the config file is read
        // below.
        WallpaperFiles.ensureDirectories();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_each_category_activity);
        String category = (String) getIntent().getSerializableExtra("wallpaper_data");
        ((TextView) findViewById(R.id.wallpaper_each_category_title_text)).setText(category);
        ((LinearLayout) findViewById(R.id.finish_icon)).setOnClickListener(this);

        ArrayList<WallpaperData> wallpapers = new ArrayList<>();
        for (WallpaperData wallpaper : WallpaperFiles.parseWallpapers(WallpaperFiles.readConfigFile(this))) {
            // Only the name from the intent is trimmed, so a stored category with surrounding
            // spaces does not match. A missing extra matches nothing and leaves the grid empty.
            if (category != null && TextUtils.equals(category.trim(), wallpaper.category)) {
                wallpapers.add(wallpaper);
            }
        }
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        // The column count comes from an integer resource, so it can vary by device configuration.
        grid.setNumColumns(getResources().getInteger(R.integer.theme_gire_wallpaper_column));
        adapter = new WallpaperCategoryAdapter2(this, wallpapers);
        grid.setAdapter(adapter);
        // The wallpaper is looked up in the adapter by the clicked position, and the set screen is
        // started for a result with request code 1.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, WallpaperSetActivity.class);
            intent.putExtra("wallpaper_data", (WallpaperData) adapter.getItem(position));
            startActivityForResult(intent, 1);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finish_icon) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.recycle();
    }
}
