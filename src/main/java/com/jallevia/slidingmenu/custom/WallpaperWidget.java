/*
 * Sidebar card that suggests wallpapers in a horizontal RecyclerView fed by WallpaperAdapter.
 * reloadWallpapers runs WallpaperListLoader, which refills the wallpapers list in place, and
 * WallpaperListRefresher, which redraws it a second later. While the card is attached, a local
 * broadcast receiver for the online-wallpaper action triggers that reload, and detaching
 * unregisters it. Tapping the header or the arrow opens the store on its wallpaper tab.
 */
package com.jallevia.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.model.x.launcher.R;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.midelor.util.TaskRunner;

public class WallpaperWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {

    BroadcastReceiver receiver;
    Context context;
    WallpaperAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Bound to the constructing thread's Looper; WallpaperListRefresher posts its delayed redraw
     * here.
     */
    Handler handler;
    TextView headerText;

    /**
     * WallpaperAdapter keeps this same reference, so WallpaperListLoader's clear and addAll are
     * what the list shows after the next notify.
     */
    ArrayList<WallpaperData> wallpapers = new ArrayList<>();

    private boolean nightMode3 = false;

    public WallpaperWidget(Context context2) {
        super(context2, null);
        this.context = context2;
        // Reuses ThemeWidget's layout; the header text is then set to the wallpaper title below.
        LayoutInflater.from(context2).inflate(R.layout.sidebar_suggestions_theme_wallpaper, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.sidebar_suggest_list);
        this.handler = new Handler();
        AppCompatImageView imageView = (AppCompatImageView) findViewById(R.id.more_icon);
        imageView.setOnClickListener(this);
        findViewById(R.id.header_widget_layout).setOnClickListener(this);
        this.headerText = (TextView) findViewById(R.id.header_text);
        this.adapter = new WallpaperAdapter(context2, this.recyclerView, this.wallpapers);
        ((TextView) findViewById(R.id.header_text)).setText(R.string.suggest_wallpaper);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 0 is horizontal, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context2, 0, false));
        this.recyclerView.setAdapter(this.adapter);
        this.headerText.setTextColor(getTintColor());
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_more_arrow);
        // The tint is applied to the drawable with SRC_IN, so the arrow keeps its shape and alpha
        // while its color is replaced.
        drawable.setColorFilter(this.nightMode3 ? -1 : -16777216, PorterDuff.Mode.SRC_IN);
        imageView.setImageDrawable(drawable);
        // Title alpha as a 0-1 fraction scaled to 0-255, so 0.6 becomes 153; the header text gets
        // the same fraction directly.
        drawable.setAlpha((int) (getTitleAlpha() * 255.0f));
        this.headerText.setAlpha(getTitleAlpha());
    }

    public void reloadWallpapers() {
        // Each call builds a new loader and refresher pair, so back-to-back broadcasts start
        // separate loads on the same list.
        TaskRunner.runThenCallback(new WallpaperListLoader(this), new WallpaperListRefresher(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on first attach and kept, so later attaches re-register the same receiver
        // object.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reloadWallpapers();
                }
            };
        }
        try {
            // A failed registration is only logged, leaving the card without broadcast-driven
            // reloads.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.more_icon || id == R.id.header_widget_layout) {
            // Both the arrow and the header open the store with the WALLPAPER tab name, where
            // ThemeWidget passes no tab.
            KKStoreTabHostActivity.startWithTab(this.context, "WALLPAPER", 0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null only if the card was never attached, so there is nothing to unregister.
        if (this.receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
