/*
 * Persists each widget's frame name and photo file names as one bar-separated string in shared
 * preferences, keyed by the widget id as decimal text, and parses it back into a RahmenInfo.
 */
package com.jallevia.widget.rahmen.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class RahmenStore {

	private SharedPreferences prefs;

	private static String RAHMEN_PREF_NAME = "rahmen_share_pre";

	public RahmenStore(Context context) {
		prefs = context.getSharedPreferences(RAHMEN_PREF_NAME,
				Context.MODE_MULTI_PROCESS);
	}

	public void deleteWidget(Context context, int widgetId) {
		RahmenInfo info = loadWidget(widgetId);
		// The record is read before removal so its photo files can still be named and deleted from
		// private storage.
		prefs.edit().remove(widgetId + "").commit();

		if (info == null) {
			return;
		}

		List<String> photoPathList = info.getPhotoPaths();
		if (photoPathList == null) {
			return;
		}

		for (int i = 0; i < photoPathList.size(); i++) {
			context.deleteFile(photoPathList.get(i));
		}
	}

	public RahmenInfo loadWidget(int widgetId) {
		String rahmenStrings = prefs.getString(widgetId + "", "");

		if (rahmenStrings.equals("")) {
			return null;
		} else {
			RahmenInfo info = new RahmenInfo();
			info.setWidgetId(widgetId);
			int fPos = rahmenStrings.lastIndexOf("|");
			// fPos is -1 when there is no bar and 0 when there is only the leading one; either way
			// the photo list stays empty and the rest is the frame name.
			if (fPos <= 0) {
				String frameName = rahmenStrings.substring(fPos + 1);
				info.setFrameName(frameName);
			} else {
				String frameName = rahmenStrings.substring(fPos + 1);
				String[] photoPaths = rahmenStrings.substring(0, fPos).split(
						"\\|");
				List<String> imgList = new ArrayList<String>();
				// Index 0 is skipped because the leading bar yields an empty first element:
				// "|a.png|b.png|wood" gives a.png and b.png with frame wood.
				for (int i = 1; i < photoPaths.length; i++) {
					imgList.add(photoPaths[i]);
				}

				info.setPhotoPaths(imgList);
				info.setFrameName(frameName);
			}
			return info;
		}
	}

	// stored format: |img1|img2|img3|frameName
	public void saveWidget(RahmenInfo info) {
		List<String> photoList = info.getPhotoPaths();
		String frameName = info.getFrameName();
		int widgetId = info.getWidgetId();
		
		String photos = "|";

		for (int i = 0; i < photoList.size(); i++) {
			photos = photos + photoList.get(i) + "|";
		}

		// Names must not contain a bar, or loading splits them apart.
		String rahmenStrings = photos + frameName;
		
		prefs.edit().putString(widgetId + "", rahmenStrings).commit();
	}
}
