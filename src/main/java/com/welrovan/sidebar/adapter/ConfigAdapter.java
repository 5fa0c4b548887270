/*
 * Lists the sidebar sections the user can show or hide, and reads each row's on/off look from its
 * own SharedPreferences file. Positions 0 to 3 map to memory clean, battery manage, storage manage
 * and news. Rows past 3 get a title and a listener but no state styling. Night mode is read once
 * and selects the text colours. The toggle itself is done by SettingToggleListener, which gets the
 * adapter, the position and the holder.
 */
package com.welrovan.sidebar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.MathUtils;
import com.welrovan.sidebar.SidebarContainerView;
import com.model.x.launcher.R;

import java.util.ArrayList;

public class ConfigAdapter extends RecyclerView.Adapter {

    private ArrayList<String> items = new ArrayList();
    private boolean nightMode = false;

    /**
     * This field is reused for whichever preference file was read last. It is reassigned in the
     * constructor and again on each bind of rows 0 to 3.
     */
    SharedPreferences prefs;
    Context context;

    private boolean showMemoryClean;
    private boolean showBatteryManage;
    private boolean showStorageManage;
    private boolean showNews;

    public ConfigAdapter(Context context, ArrayList<String> items, RecyclerView mRecyclerView) {
        // Night mode comes from the default preferences and is fixed for the adapter's lifetime,
        // so a change needs a new adapter.
        nightMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sidebar_night_key", false);
        this.items = items;

        prefs = context.getSharedPreferences("LoadNews", 0);
        // News visibility falls back to SidebarContainerView.loadNewsDefault, while the other
        // three sections default to shown.
        showNews = prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);

        prefs = context.getSharedPreferences("ShowMemoryClean", 0);
        showMemoryClean = prefs.getBoolean("showMemoryClean", true);

        prefs = context.getSharedPreferences("ShowBatteryManage", 0);
        showBatteryManage = prefs.getBoolean("showBatteryManage", true);

        prefs = context.getSharedPreferences("ShowStorageManage", 0);
        showStorageManage = prefs.getBoolean("showStorageManage", true);

        this.context = context;
    }

    /**
     * Returns true only when the context is an Activity and the read-storage permission check
     * returns 0, the granted result. Any other Context yields false without asking for the
     * permission.
     */
    static boolean hasStoragePermission(ConfigAdapter adapter) {
        Context context = adapter.context;
        return context instanceof Activity
                && ((Activity) context).checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Shown rows get dark grey text by day or white text at night, plus the display icon. Hidden
     * rows get light grey or grey text, plus the hide icon.
     */
    public void setItemState(boolean state, TextView tv, ImageView iv) {
        if (state) {
            if (!nightMode) {
                tv.setTextColor(Color.parseColor("#ff666666"));
            } else {
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
            iv.setImageResource(R.drawable.item_display);
        } else {
            if (!nightMode) {
                tv.setTextColor(Color.parseColor("#ffcccccc"));
            } else {
                tv.setTextColor(Color.parseColor("#999999"));
            }
            iv.setImageResource(R.drawable.item_hide);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ConfigViewHolder viewHolder = (ConfigViewHolder) holder;
        viewHolder.title.setText(items.get(position));
        // A new listener is attached on every bind so that it carries this row's current position
        // and holder.
        viewHolder.icon.setOnClickListener(new SettingToggleListener(this, position, viewHolder));
        // Each bind reads the stored value again instead of using the cached field, so a toggle
        // made elsewhere appears on the next rebind.
        if (position == 0) {
            prefs = context.getSharedPreferences("ShowMemoryClean", 0);
            showMemoryClean = prefs.getBoolean("showMemoryClean", true);
            setItemState(showMemoryClean, viewHolder.title, viewHolder.icon);
        } else if (position == 1) {
            prefs = context.getSharedPreferences("ShowBatteryManage", 0);
            showBatteryManage = prefs.getBoolean("showBatteryManage", true);
            setItemState(showBatteryManage, viewHolder.title, viewHolder.icon);
        } else if (position == 2) {
            prefs = context.getSharedPreferences("ShowStorageManage", 0);
            showStorageManage = prefs.getBoolean("showStorageManage", true);
            setItemState(showStorageManage, viewHolder.title, viewHolder.icon);
        } else if (position == 3) {
            prefs = context.getSharedPreferences("LoadNews", 0);
            showNews = prefs.getBoolean("load_news", SidebarContainerView.loadNewsDefault);
            setItemState(showNews, viewHolder.title, viewHolder.icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = MathUtils.inflateView(parent, R.layout.siderbar_configs_item, parent, false);
        return new ConfigViewHolder(v);
    }

    /**
     * Holds the title and the visibility icon. Taps on the whole row reach the empty onClick and
     * change nothing, so only the icon's listener toggles a section.
     */
    public static class ConfigViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;

        public ConfigViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.tv);
            icon = itemView.findViewById(R.id.item_sign);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
