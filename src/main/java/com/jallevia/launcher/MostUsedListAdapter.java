/*
 * Shows the apps already chosen as most-used in swipeable rows and lets the user deselect one by
 * tapping its operation icon. Binding stores each row's AppInfo as the icon's tag.
 * DeselectListener reads that tag, removes the app's component from the activity's `select`
 * collection and from `selectedInfos`, and appends it to `unselectedInfos`. It then re-sorts that
 * list, refreshes the counter text and colour, and redraws both of the activity's adapters.
 * `mCallback` must hold the IOSSelectUsedAppsActivity before any tap, because the listener casts
 * it to that type.
 */
package com.jallevia.launcher;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.util2.MathUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MostUsedListAdapter extends SwipeMenuAdapter {
    public interface updataControls {
    }

    /**
     * The list is stored as passed, not copied, so row count and binding follow whatever is later
     * added to or removed from it; the adapter must then be notified.
     */
    private ArrayList<AppInfo> searchInfos;
    /**
     * The click listener casts this to IOSSelectUsedAppsActivity, so while it is null or another
     * type a tap fails with NullPointerException or ClassCastException.
     */
    updataControls mCallback;
    private boolean isDark = false;

    public MostUsedListAdapter(ArrayList<AppInfo> searchInfos, boolean isDark) {
        this.searchInfos = searchInfos;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return searchInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DefaultViewHolder holder = (DefaultViewHolder) viewHolder;
        // isDark is fixed at construction, so every row of one adapter gets the same colours.
        if (isDark) {
            holder.mContent.setBackgroundColor(0xFF171717);
            holder.controlsTitle.setTextColor(Color.WHITE);
        }
        holder.controlsTitle.setText(searchInfos.get(position).title);
        holder.controlsPicture.setImageBitmap(searchInfos.get(position).iconBitmap);

        // The tag lets the listener find the tapped app without a position; a fresh listener is
        // attached on every bind, replacing the one a recycled holder had.
        holder.controlsOperation.setTag(searchInfos.get(position));
        holder.controlsOperation.setOnClickListener(new DeselectListener(this));
    }

    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mContent;
        public TextView controlsTitle;
        public ImageView controlsDrag, controlsOperation, controlsPicture;

        /**
         * Child views are looked up once per inflated row, so binding only sets their content.
         */
        public DefaultViewHolder(View contentView) {
            super(contentView);

            controlsTitle = contentView.findViewById(R.id.controls_title);
            controlsOperation = contentView.findViewById(R.id.controls_operation);
            controlsPicture = contentView.findViewById(R.id.controls_picture);
            controlsDrag = contentView.findViewById(R.id.controls_drag);
            mContent = contentView.findViewById(R.id.view_content);
            contentView.getContext();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return MathUtils.inflateView(parent, R.layout.controls_select_item, parent, false);
    }

    static class DeselectListener implements View.OnClickListener {
        final MostUsedListAdapter adapter;

        DeselectListener(MostUsedListAdapter adapter) {
            this.adapter = adapter;
        }

        public void onClick(View v) {
            Object tag = v.getTag();

            if (tag instanceof AppInfo) {
                AppInfo info = (AppInfo)tag;
                IOSSelectUsedAppsActivity activity = (IOSSelectUsedAppsActivity) adapter.mCallback;
                // A false result means the component was not in the selection, for example on a
                // repeated tap, and the method stops before touching either list.
                boolean b = activity.select.remove(info.componentName);

                if (!b) {
                    return;
                }

                // Deselect the app and move it back to the unselected list
                activity.unselectedInfos.add(info);
                activity.selectedInfos.remove(info);
                activity.selectTips = activity.getResources().getString(R.string.guide_select_most_used_apps_select);
                // The format argument is the new selected count, for example 4 after one of five
                // selected apps is removed.
                activity.selectAppsNumber.setText(String.format(activity.selectTips, new Object[] { Integer.valueOf(activity.selectedInfos.size())}));

                // Below the minimum the count turns red; at or above it, it gets the fixed normal
                // colour.
                if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
                    activity.selectAppsNumber.setTextColor(Color.RED);
                }
                else {
                    activity.selectAppsNumber.setTextColor(-12409355);
                }

                // The deselected app was appended at the end, so sorting puts it back in name
                // order before the list is redrawn.
                Collections.sort(activity.unselectedInfos, LauncherModel.getAppNameComparator());

                // Both lists changed shape, so both adapters are fully refreshed rather than
                // notified per item.
                activity.selectedAdapter.notifyDataSetChanged();
                activity.unselectedAdapter.notifyDataSetChanged();
            }
        }
    }
}
