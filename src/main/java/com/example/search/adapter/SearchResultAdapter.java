/*
 * Shows app search results in a RecyclerView, each row an icon button and a label. Binding
 * attaches AppClickListener for launching and, when long press is enabled, AppLongClickListener.
 * That listener calls showQuickActions to build a QuickActionPopup backed by QuickActionHandler.
 * The listeners read the package-private items, context and vibrator fields directly, and the
 * click path casts context to Activity.
 */
package com.example.search.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.LauncherAppInfo;
import com.example.search.view.QuickActionPopup;
import com.model.x.launcher.R;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<LauncherAppInfo> items;
    Context context;
    Vibrator vibrator;

    /**
     * Reused for every popup; showQuickActions overwrites it with the anchor's on-screen bounds.
     */
    private final Rect rect = new Rect();

    private QuickActionPopup popup;

    /**
     * Chooses the first popup action: positioning (103) when true, send to desktop (100)
     * otherwise; it also turns on long press by itself.
     */
    private boolean positioningMode;

    public SearchResultAdapter(ArrayList<LauncherAppInfo> items, Context context, boolean positioningMode) {
        this.positioningMode = false;
        this.items = items;
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.positioningMode = positioningMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        AppViewHolder holder = (AppViewHolder) vh;
        holder.icon.setImageDrawable(items.get(i).icon);
        holder.title.setText(items.get(i).label);
        // A fresh listener is attached on every bind.
        holder.icon.setOnClickListener(new AppClickListener(this, holder));

        // Long press is wired only when the app's package name contains "model" or positioning
        // mode is on.
        if (context.getPackageName().contains("model") || positioningMode) {
            holder.icon.setOnLongClickListener(new AppLongClickListener(this, holder, i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.search_tips_apps_item, vg, false));
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageButton icon;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageButton) itemView.findViewById(R.id.icon);
            this.title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    static void showQuickActions(SearchResultAdapter searchResultAdapter, Context context, View view, int position) {
        LauncherAppInfo launcherAppInfo = searchResultAdapter.items.get(position);
        view.getGlobalVisibleRect(searchResultAdapter.rect);
        // Only the latest popup is kept; the handler gets this press's item and context.
        searchResultAdapter.popup = new QuickActionPopup(context, searchResultAdapter.rect, view, new QuickActionHandler(searchResultAdapter, launcherAppInfo, context));

        // action ids: 100 send to desktop, 101 app info, 102 uninstall, 103 positioning
        if (searchResultAdapter.positioningMode) {
            searchResultAdapter.popup.addAction(103, R.drawable.quick_action_pop_positioning, R.string.quick_action_positioning);
        } else {
            searchResultAdapter.popup.addAction(100, R.drawable.quick_action_pop_sendtodesktop, R.string.quick_action_send);
        }

        // The popup therefore always lists three actions: 103 or 100, then info and uninstall.
        searchResultAdapter.popup.addAction(101, R.drawable.quick_action_pop_info, R.string.quick_action_info);
        searchResultAdapter.popup.addAction(102, R.drawable.quick_action_uninstall, R.string.quick_action_uninstall);
        searchResultAdapter.popup.show();
    }

}
