/*
 * Sidebar card that shows suggested themes in a horizontal RecyclerView backed by ThemeAdapter.
 * The themes list is filled by reloadThemes, which hands ThemeListLoader and ThemeListRefresher to
 * TaskRunner. While the card is attached, a local broadcast receiver calls reloadThemes each time
 * the uninstalled-theme action arrives, and detaching unregisters it. Tapping the header or the
 * arrow icon opens the store screen.
 */
package com.jallevia.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.welrovan.theme.store.themedata.ThemeData;
import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.midelor.util.TaskRunner;

public class ThemeWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {

    Context context;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the widget;
     * ThemeListRefresher delays its redraw through it.
     */
    Handler handler;
    ThemeAdapter adapter;
    RecyclerView recyclerView;
    BroadcastReceiver receiver;
    TextView headerText;

    /**
     * Handed to ThemeAdapter at construction and refilled in place (clear then addAll) by
     * ThemeListLoader rather than reassigned.
     */
    ArrayList<ThemeData> themes = new ArrayList<>();

    private boolean nightMode2 = false;

    public ThemeWidget(Context context2) {
        super(context2, null);
        this.context = context2;
        // Read once at construction and used only to pick the arrow's tint below.
        this.nightMode2 = SettingData.getNightModeEnable(context2);
        // The layout is shared with WallpaperWidget, which looks up the same view ids.
        LayoutInflater.from(context2).inflate(R.layout.sidebar_suggestions_theme_wallpaper, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.sidebar_suggest_list);
        this.handler = new Handler();
        AppCompatImageView imageView = (AppCompatImageView) findViewById(R.id.more_icon);
        imageView.setOnClickListener(this);
        findViewById(R.id.header_widget_layout).setOnClickListener(this);
        this.headerText = (TextView) findViewById(R.id.header_text);
        this.adapter = new ThemeAdapter(context2, this.recyclerView, this.themes);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Orientation 0 is horizontal, with items in normal, not reversed, order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context2, 0, false));
        this.recyclerView.setAdapter(this.adapter);
        this.headerText.setTextColor(getTintColor());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
        boolean night = this.nightMode2;
        
        imageView.setImageDrawable(drawable);
        // The arrow tint is one of two fixed colors, chosen by the night-mode setting.
        imageView.setColorFilter(night ? -1 : -16777216);
        // getTitleAlpha is a 0-1 fraction scaled to the drawable's 0-255 range; for example 0.6
        // gives 153.
        drawable.setAlpha((int) (getTitleAlpha() * 255.0f));
        this.headerText.setAlpha(getTitleAlpha());
    }

    public void reloadThemes() {
        // Each call starts a fresh loader and refresher pair; the loader posts its own adapter
        // update and the refresher adds another one a second later.
        TaskRunner.runThenCallback(new ThemeListLoader(this), new ThemeListRefresher(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is built once and reused, so repeated attach and detach cycles register and
        // unregister the same object.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reloadThemes();
                }
            };
        }
        try {
            // A registration failure is only logged; the card still shows its list but won't
            // reload on that broadcast.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.receiver, new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The arrow and the whole header do the same thing: open the store with no tab name.
        if (id == R.id.more_icon || id == R.id.header_widget_layout) {
            KKStoreTabHostActivity.startWithTab(this.context, null, 0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null only if the card was never attached, since the receiver is created on attach.
        if (this.receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
