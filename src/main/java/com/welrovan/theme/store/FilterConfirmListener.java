/*
 * On confirm, gathers the picked labels from the four groups and makes them the activity's
 * selectedLabels. It refreshes the chip adapter and shows or hides the chip row. It then resets
 * themes to allThemes and asks for either a redraw or a filter before closing the popup.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

import java.util.List;

/**
 * Takes the label chosen in each group (the group's title holds its index), shows them as chips
 * and filters the grid by them on the filter thread.
 */
class FilterConfirmListener implements View.OnClickListener {
    final NewThemeTabActivity activity;
    final FlowLayout style;
    final FlowLayout shape;
    final FlowLayout color;
    final FlowLayout life;
    final PopupWindow window;

    FilterConfirmListener(NewThemeTabActivity activity, FlowLayout style, FlowLayout shape, FlowLayout color,
                          FlowLayout life, PopupWindow window) {
        this.activity = activity;
        this.style = style;
        this.shape = shape;
        this.color = color;
        this.life = life;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        List labels = NewThemeTabActivity.collectSelectedFilters(activity, style.title, shape.title, color.title, life.title);
        activity.selectedLabels.clear();
        // Cleared and refilled in place, so FilterHandler reads the new labels through the same
        // list.
        activity.selectedLabels.addAll(labels);
        if (activity.labelAdapter != null) {
            activity.labelAdapter.notifyDataSetChanged();
        }
        activity.labelContainer.setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
        activity.themes.clear();
        // themes starts from the full set; when labels are picked, FilterHandler narrows it
        // afterwards.
        activity.themes.addAll(activity.allThemes);
        Message msg = Message.obtain();
        // With no labels, message 7 goes straight to updateHandler to redraw the full list;
        // otherwise message 6 goes to the filter thread first.
        msg.what = labels.isEmpty() ? 7 : 6;
        if (labels.isEmpty()) {
            activity.updateHandler.sendMessage(msg);
        } else {
            activity.filterHandler.sendMessage(msg);
        }
        window.dismiss();
    }
}
