/*
 * Fills a drop-down list with drop_down_list_item rows that show each DropDownItem's title and
 * optional icon. Colors follow the night-mode setting, which the constructor reads once. A null
 * item list counts as empty in getCount.
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class SimpleDropDownAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<DropDownItem> mMenus;
    private boolean isDark = false;

    public SimpleDropDownAdapter(Context context, ArrayList<DropDownItem> DropDownItem) {
        mInflater = LayoutInflater.from(context);
        mMenus = DropDownItem;
        isDark = SettingData.getNightModeEnable(context);
    }

    @Override
    public int getCount() {
        return mMenus != null ? mMenus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMenus != null ? mMenus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, which getView also checks to dim one entry.
        return mMenus != null ? mMenus.get(position).id : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one and inflates a new one only when convertView is
        // null.
        ViewGroup layout = convertView == null ? (ViewGroup) mInflater.inflate(R.layout.drop_down_list_item, parent, false) : (ViewGroup) convertView;
        final DropDownItem item = mMenus != null ? mMenus.get(position) : null;
        TextView textView = (TextView) layout.findViewById(R.id.title);
        textView.setText(item.title);
        textView.setTextColor(isDark ? layout.getResources().getColor(R.color.color_dark_titie_level_1) : Color.BLACK);
        ImageView signView = layout.findViewById(R.id.iv_sign);
        // iconId 0 means no icon, and the icon view is then removed from the layout with GONE.
        if (item.iconId != 0) {
            signView.setImageResource(item.iconId);

            {
                //指示器颜色跟随主题颜色
                int[] attrs = {R.attr.all_icon_color_primary};
                // Tints the icon with the theme's all_icon_color_primary attribute, falling back
                // to colorPrimary.
                TypedArray ta = textView.getContext().getTheme().obtainStyledAttributes(attrs);
                signView.setColorFilter(ta.getColor(0, textView.getContext().getResources().getColor(R.color.colorPrimary)), PorterDuff.Mode.SRC_IN);
            }

            // Only when the drawer orientation is not "Horizontal", the item with id 307 gets the
            // same semi-transparent color (alpha 0x77) on icon and text, replacing the theme tint.
            // This runs only when the item has an icon.
            if (!SettingData.getDrawerOrientation(layout.getContext()).equals("Horizontal")) {
                if (item.id == 307) {
                    int color = Color.parseColor(isDark ? "#77ffffff" : "#774D4D4D");
                    signView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    textView.setTextColor(color);
                }
            }
            signView.setVisibility(View.VISIBLE);
        } else {
            signView.setVisibility(View.GONE);
        }
        return layout;
    }

    public static class DropDownItem {
        public int id;
        public String title;
        public int iconId;

        /**
         * Stores the id, title and icon resource; an iconId of 0 makes getView hide the icon.
         */
        public DropDownItem(int id, String title, boolean enable, int iconId) {
            this.id = id;
            this.title = title;
            this.iconId = iconId;
        }
    }
}
