/*
 * Adapter for a list of radio rows, where names[i] labels sort value values[i]; a row is checked
 * when its value equals the stored one.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.model.x.launcher.R;

/**
 * Rows of a sort dialog: one name per sort value, the stored value checked.
 */
class ThemeSortAdapter extends BaseAdapter {
    private final Context context;
    private final int[] values;
    private final int checkedValue;
    private final String[] names;

    ThemeSortAdapter(Context context, int[] values, int checkedValue, String[] names) {
        this.context = context;
        this.values = values;
        this.checkedValue = checkedValue;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Uses the shorter array, so a name or value without a partner gets no row.
        return Math.min(values.length, names.length);
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the sort value, not the position, so a click handler can read the chosen order
        // straight from the id.
        return values[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_sort_item, parent, false);
        }
        RadioButton button = (RadioButton) convertView.findViewById(R.id.sort_radio);
        button.setText(names[position]);
        // Set on every call because a recycled row may still carry an old check. If no value
        // matches, no row is checked; if the stored value appears twice, both rows are checked.
        button.setChecked(values[position] == checkedValue);
        return convertView;
    }
}
