/*
 * Shows recently used apps as icon and label tiles; a tap launches the app and, where allowed, a
 * long press opens a popup of quick actions. The listeners reach back into the package-private
 * apps, context and vibrator fields. showQuickActions builds the popup with a QuickActionListener
 * that handles the chosen id.
 */
package com.example.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.LauncherAppInfo;
import com.example.search.view.QuickActionPopup;
import com.model.x.launcher.R;

import java.util.List;

public class RecentAppsAdapter extends RecyclerView.Adapter {
    List<LauncherAppInfo> apps;
    Context context;
    /**
     * In editable mode the first popup action uses id 103 instead of 100, and long press is always
     * enabled.
     */
    private boolean editable = false;
    private QuickActionPopup quickActionPopup;
    /**
     * Reused for each popup to hold the anchor view's on-screen bounds.
     */
    private final Rect visibleRect = new Rect();
    Vibrator vibrator;

    class RecentAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;

        public RecentAppViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.recent_app_icon);
            this.titleView = (TextView) view.findViewById(R.id.recent_app_title);
        }
    }

    public RecentAppsAdapter(Context context, List<LauncherAppInfo> apps, boolean editable) {
        this.context = context;
        this.apps = apps;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.editable = editable;
    }

    /**
     * Static so the long-click listener can call it with the adapter; the popup is kept in a
     * field, which holds only the latest one. Actions are added in order: desktop or positioning,
     * app info, uninstall.
     */
    static void showQuickActions(RecentAppsAdapter adapter, Context context, View view, int i) {
        LauncherAppInfo launcherAppInfo = (adapter.apps.get(i));
        view.getGlobalVisibleRect(adapter.visibleRect);
        adapter.quickActionPopup = new QuickActionPopup(context, adapter.visibleRect, view, new QuickActionListener(adapter, launcherAppInfo, context));
        adapter.quickActionPopup.addAction(adapter.editable ? 103 : 100, R.drawable.quick_action_pop_sendtodesktop, R.string.quick_action_add_to_desktop);
        adapter.quickActionPopup.addAction(101, R.drawable.quick_action_pop_info, R.string.quick_action_info);
        adapter.quickActionPopup.addAction(102, R.drawable.quick_action_uninstall, R.string.quick_action_uninstall);
        adapter.quickActionPopup.show();
    }

    @Override
    public int getItemCount() {
        List<LauncherAppInfo> list = this.apps;
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecentAppViewHolder recentAppViewHolder = (RecentAppViewHolder) viewHolder;
        LauncherAppInfo launcherAppInfo = this.apps.get(i);
        recentAppViewHolder.icon.setImageDrawable(launcherAppInfo.icon);
        recentAppViewHolder.titleView.setText(launcherAppInfo.label);
        recentAppViewHolder.itemView.setOnClickListener(new RecentAppClickListener(this, launcherAppInfo));
        // Long press is attached only when this app's package name contains "model" or the adapter
        // is editable; otherwise rows respond only to taps.
        if (this.context.getPackageName().contains("model") || this.editable) {
            recentAppViewHolder.itemView.setOnLongClickListener(new RecentAppLongClickListener(this, i, recentAppViewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecentAppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.recent_apps_item, viewGroup, false));
    }
}
