/*
 * A grid adapter backed directly by the activity's labels list. For each position it inflates a
 * fresh cell, creates the switch for that label, binds it to the cell's image view and sets its
 * title in the preferred font. Dragging swaps two entries in the list, which changes the order the
 * activity later saves.
 */
package com.jallevia.switchwidget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.switchwidget.util.GridAdapter;

import java.util.Collections;

class SwitchGridAdapter implements GridAdapter {
    final SettingSwitchActivity activity;

    SwitchGridAdapter(SettingSwitchActivity settingSwitchActivity) {
        activity = settingSwitchActivity;
    }


    @Override
    public View getView(int position) {
        // No view is reused, so every call creates a new view and a new switch item. The activity
        // releases them on destroy.
        View view = View.inflate(activity, R.layout.switchwidget_item, null);
        SwitchViewImageView switchViewImageView = (SwitchViewImageView)view.findViewById(R.id.switchview);
        SwitchWidgetItem item = NotificationListenerUtil.createSwitch(activity, activity.labels.get(position));
        switchViewImageView.bind(item);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());
        Typeface typeface = UserFonts.getTypefaceFromPref(activity);
        if (typeface != null) {
            int style = UserFonts.getTypefaceStyleFromPref(activity);
            title.setTypeface(typeface, style);
        }
        return view;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        // Two entries are swapped rather than shifted. Moving 0 to 3 in [a, b, c, d] gives [d, b,
        // c, a].
        Collections.swap(activity.labels, oldPosition, newPosition);
    }

    @Override
    public int getCount() {
        return activity.labels.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is simply its position.
        return position;
    }
}
