/*
 * Binds each AppInfo2 to a cell showing its icon, title and check mark, toggles the app's checked
 * flag on tap and then calls the selection listener. The list is held by reference, so changes to
 * it or to its apps show on the next bind. The checked flags set here are visible to whoever owns
 * the list.
 */
package com.welrovan.select.activities.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

import apps.data.AppInfo2;

/**
 * The picker's apps as a list of cells (the non-paged mode); a tap checks or unchecks an app and
 * tells the selection listener.
 */
public class SelectAppsAdapter extends RecyclerView.Adapter<SelectAppsAdapter.AppHolder> {
    private final Activity activity;
    private final ArrayList<AppInfo2> apps;
    private SelectAppsActivity.SelectionListener selectionListener;

    /**
     * The RecyclerView argument is not kept.
     */
    public SelectAppsAdapter(Activity activity, RecyclerView recyclerView, ArrayList<AppInfo2> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    public void setSelectionListener(SelectAppsActivity.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.app_select_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        final AppInfo2 app = apps.get(position);
        holder.icon.setImageBitmap(app.iconBitmap);
        holder.title.setText(app.title);
        holder.check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
        // A new listener is set on every bind, so a recycled cell always toggles the app it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.checked = !app.checked;
                holder.check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });
    }

    /**
     * Looks up the three child views once per cell, so binding does not search the layout again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView check;
        final TextView title;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_select_item_iv);
            check = itemView.findViewById(R.id.app_select_item_check);
            title = itemView.findViewById(R.id.app_select_item_tv);
        }
    }
}
