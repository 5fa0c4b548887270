package com.jallevia.launcher;

import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.Collections;

/**
 * Deselects the tagged app: it moves the app from the selected list back into the unselected list
 * and refreshes the counter and both lists.
 */
class MostUsedListAdapter$1 implements View.OnClickListener {
	final MostUsedListAdapter adapter;

	MostUsedListAdapter$1(MostUsedListAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		Object tag = v.getTag();

		if (tag instanceof AppInfo) {
			com.jallevia.launcher.MostUsedListAdapter.updataControls mCallback = adapter.mCallback;

			AppInfo info = (AppInfo)tag;
			// This cast assumes mCallback was set to an IOSSelectUsedAppsActivity; any other
			// callback throws ClassCastException.
			IOSSelectUsedAppsActivity activity = (IOSSelectUsedAppsActivity)mCallback;
			boolean b = activity.select.remove(info.componentName);

			// If the component was not in the select set, nothing else changes, which keeps the
			// set and the lists in step.
			if (!b) {
				return;
			}

			// Deselect the app and move it back to the unselected list
			int pos = activity.selectedInfos.indexOf(info);
			activity.unselectedInfos.add(info);
			activity.selectedInfos.remove(info);
			activity.selectTips = activity.getResources().getString(R.string.guide_select_most_used_apps_select);;
			((TextView)(activity.selectAppsNumber)).setText(String.format(activity.selectTips, new Object[] { Integer.valueOf(activity.selectedInfos.size())}));

			// The counter turns red while the count is below the minimum, and the other colour
			// once the minimum is reached.
			if (activity.selectedInfos.size() < IOSSelectUsedAppsActivity.mMinSelected) {
				((TextView)(activity.selectAppsNumber)).setTextColor(-65536);
			}
			else {
				((TextView)(activity.selectAppsNumber)).setTextColor(-12409355);
			}

			// The unselected list is kept sorted by app name, so the returned app goes back to its
			// alphabetical place.
			Collections.sort(activity.unselectedInfos, LauncherModel.getAppNameComparator());

			activity.selectedAdapter.notifyDataSetChanged();
			activity.unselectedAdapter.notifyDataSetChanged();
		}
	}
}
