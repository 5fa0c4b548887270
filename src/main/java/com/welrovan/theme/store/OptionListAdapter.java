/*
 * List adapter that shows one inflated row per option string, in list order. Each row is tagged
 * with its string, so a click handler can tell options apart by the view's tag instead of by
 * position.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.List;

/**
 * Rows of a theme's option menu; each row is tagged with its text, which the click listeners
 * compare with the option strings.
 */
class OptionListAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> options;

    OptionListAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an option if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its text and its tag are both reset below, so it
        // never keeps the previous option.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_option_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.textview);
        text.setText(options.get(position));
        // The tag holds the same string as the row text.
        convertView.setTag(options.get(position));
        return convertView;
    }
}
