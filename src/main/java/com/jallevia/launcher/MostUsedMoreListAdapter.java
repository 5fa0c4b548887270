/*
 * Lists the apps not yet chosen as most-used and lets a tap on a row's operation icon move that
 * app into the selection. The selection is capped at `IOSSelectUsedAppsActivity.mMaxSelected`.
 * SelectListener resolves the tapped row through its holder and adds the app's component to the
 * activity's `select` collection. It moves the AppInfo from `unselectedInfos` to `selectedInfos`,
 * updates both adapters and recolours the counter against `mMinSelected`. `mCallback` must hold
 * that activity before any tap, because the listener casts it.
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

import app.util2.MathUtils;

import java.util.ArrayList;

public class MostUsedMoreListAdapter extends RecyclerView.Adapter {
    private boolean isDark = false;

    public interface updataControls {
    }

    /**
     * Held by reference; the listener reads it at click time, so it must match what the rows
     * currently show.
     */
    ArrayList<AppInfo> searchInfos;
    /**
     * Only its size is read, to enforce the maximum; the click adds to the activity's
     * selectedInfos, so the cap tracks selections only if both names refer to the same list.
     */
    ArrayList<AppInfo> selectInfos;
    /**
     * Cast to IOSSelectUsedAppsActivity on every tap; null or another type makes the tap fail.
     */
    updataControls mCallback;

    public MostUsedMoreListAdapter(ArrayList<AppInfo> searchInfos, ArrayList<AppInfo> selectInfos, boolean isDark) {
        this.searchInfos = searchInfos;
        this.selectInfos = selectInfos;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return searchInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreListViewHolder(MathUtils.inflateView(parent, R.layout.controls_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MoreListViewHolder holder = (MoreListViewHolder) viewHolder;
        if (isDark) {
            holder.mContent.setBackgroundColor(0xFF171717);
            holder.controlsTitle.setTextColor(Color.WHITE);
        }
        holder.controlsTitle.setText(searchInfos.get(position).title);
        holder.controlsPicture.setImageBitmap(searchInfos.get(position).iconBitmap);

        holder.controlsOperation.setTag(searchInfos.get(position));
        // The listener keeps the holder, not the bound position, because removing earlier rows
        // shifts positions without rebinding this one.
        holder.controlsOperation.setOnClickListener(new SelectListener(this, holder));
    }

    public static class MoreListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mContent;
        public TextView controlsTitle;
        public ImageView controlsOperation, controlsPicture;

        public MoreListViewHolder(View contentView) {
            super(contentView);
            controlsTitle = contentView.findViewById(R.id.controls_title);
            controlsOperation = contentView.findViewById(R.id.controls_operation);
            controlsPicture = contentView.findViewById(R.id.controls_picture);
            mContent = contentView.findViewById(R.id.view_content);
            contentView.getContext();
        }
    }

    static class SelectListener implements View.OnClickListener {
        final MostUsedMoreListAdapter adapter;
        final MostUsedMoreListAdapter.MoreListViewHolder holder;

        SelectListener(MostUsedMoreListAdapter adapter, MostUsedMoreListAdapter.MoreListViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        public void onClick(View v) {
            // At the cap the tap is ignored; for example, with a maximum of 8 and 8 already
            // chosen, nothing changes.
            if (adapter.selectInfos.size() >= IOSSelectUsedAppsActivity.mMaxSelected) {
                return;
            }

            // getAdapterPosition yields -1 while the holder has no current position, as during a
            // pending full refresh, so the range check skips those taps.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < adapter.searchInfos.size()) {
                // Move the app at this position into the selected list
                AppInfo info = (AppInfo) adapter.searchInfos.get(position);
                com.jallevia.launcher.IOSSelectUsedAppsActivity activity = (com.jallevia.launcher.IOSSelectUsedAppsActivity) adapter.mCallback;

                activity.select.add(info.componentName);
                // The index is taken before removal so notifyItemRemoved can animate exactly that
                // row; when the app is not found (-1), a full refresh is used instead.
                int pos = activity.unselectedInfos.indexOf(info);
                activity.unselectedInfos.remove(info);
                activity.selectedInfos.add(info);
                activity.selectedAdapter.notifyDataSetChanged();

                if (pos >= 0) {
                    activity.unselectedAdapter.notifyItemRemoved(pos);
                } else {
                    activity.unselectedAdapter.notifyDataSetChanged();
                }

                activity.selectTips = activity.getResources().getString(R.string.guide_select_most_used_apps_select);
                activity.selectAppsNumber.setText(String.format(activity.selectTips, new Object[] { Integer.valueOf(activity.selectedInfos.size())}));

                // The same threshold rule as on deselect: red below the minimum, the fixed normal
                // colour otherwise.
                if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
                    activity.selectAppsNumber.setTextColor(Color.RED);
                }
                else {
                    activity.selectAppsNumber.setTextColor(-12409355);
                }
            }
        }
    }
}
