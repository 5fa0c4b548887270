package com.jallevia.launcher;

import android.view.View;

import com.model.x.launcher.R;

/**
 * Moves the tapped app into the selected list, unless the maximum number of apps is already
 * selected.
 */
class MostUsedMoreListAdapter$1 implements View.OnClickListener {
    final MostUsedMoreListAdapter adapter;
    final MostUsedMoreListAdapter.MoreListViewHolder holder;

    MostUsedMoreListAdapter$1(MostUsedMoreListAdapter adapter, MostUsedMoreListAdapter.MoreListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onClick(View v) {
        // At or above the maximum, the tap is ignored without any feedback.
        if (adapter.selectInfos.size() >= IOSSelectUsedAppsActivity.mMaxSelected) {
            return;
        }

        int position = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION (-1) while a layout change is pending, so that
        // case and stale indexes are skipped.
        if (position >= 0 && position < adapter.searchInfos.size()) {
            // Move the app at this position into the selected list
            AppInfo info = (AppInfo) adapter.searchInfos.get(position);
            com.jallevia.launcher.IOSSelectUsedAppsActivity activity = (com.jallevia.launcher.IOSSelectUsedAppsActivity) adapter.mCallback;

            activity.select.add(info.componentName);
            int pos = activity.unselectedInfos.indexOf(info);
            activity.unselectedInfos.remove(info);
            activity.selectedInfos.add(info);
            activity.selectedAdapter.notifyDataSetChanged();

            // When the app is found, only its row is animated out; otherwise the whole list is
            // refreshed.
            if (pos >= 0) {
                activity.unselectedAdapter.notifyItemRemoved(pos);
            } else {
                activity.unselectedAdapter.notifyDataSetChanged();
            }

            activity.selectTips = activity.getResources().getString(R.string.guide_select_most_used_apps_select);
            activity.selectAppsNumber.setText(String.format(activity.selectTips, new Object[] { Integer.valueOf(activity.selectedInfos.size())}));

            // The counter turns red below the minimum, and the other colour once the minimum is
            // reached.
            if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
                activity.selectAppsNumber.setTextColor(-65536);
            }
            else {
                activity.selectAppsNumber.setTextColor(-12409355);
            }
        }
    }
}
