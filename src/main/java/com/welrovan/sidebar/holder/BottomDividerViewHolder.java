/*
 * Builds the bottom row of the sidebar list: it finds the settings-entry views and tints the
 * setting icon for background style 1. It pads a blank view to the system navigation bar height
 * when a bar is present. It then inserts a divider, styled for the current background style, at
 * the top of the bottom item layout. All styling happens once in the constructor, and the public
 * fields let the adapter bind clicks and visibility afterwards.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.model.x.launcher.R;

public class BottomDividerViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout configLayout;
    public View divider;
    public View bottomBlank;
    public LinearLayout bottomItemLayout;

    public BottomDividerViewHolder(Context context, View itemView) {
        super(itemView);
        bottomItemLayout = (LinearLayout) itemView.findViewById(R.id.sidebar_config_bottom_item_view);
        configLayout = (RelativeLayout) itemView.findViewById(R.id.siderbar_config);
        bottomBlank = itemView.findViewById(R.id.bottom_blank);
        // Only style 1 swaps the settings icon; every other style keeps the image set in the
        // layout.
        ImageView config = (ImageView) itemView.findViewById(R.id.sidebar_setting_iv);
        int type = SiderBarConfigActivity.getBackgroundStyle(itemView.getContext());
        switch (type) {
            case 1:
                config.setImageResource(R.drawable.siderbar_config_blur);
                break;
        }

        // When a navigation bar exists, the blank view takes exactly its height, read from the
        // platform dimen resource, so the settings row sits above the bar rather than under it.
        if (Utils.DeviceUtils.hasNavigationBar(itemView.getContext().getResources())) {
            ViewGroup.LayoutParams params = bottomBlank.getLayoutParams();
            Resources resources = itemView.getContext().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            params.height = resources.getDimensionPixelSize(resourceId);
            bottomBlank.setLayoutParams(params);
        }
        type = SiderBarConfigActivity.getBackgroundStyle(context);
        // Each style case sets both the divider view and its params: style 1 adds side margins,
        // style 2 is full width, and styles 3 and 4 give the divider zero height so it takes a
        // slot but draws nothing.
        LinearLayout.LayoutParams lp_none = null;
        int dividerColor = 0;
        switch (type) {
            case 1:
                lp_none = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
                lp_none.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                lp_none.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.news_item_divide_blur);
                divider.setBackgroundColor(dividerColor);
                break;
            case 2:
                lp_none = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size));
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.news_item_divide);
                divider.setBackgroundColor(dividerColor);
                break;
            case 3:
            case 4:
                lp_none = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.news_item_divide);
                divider.setBackgroundColor(dividerColor);
                break;
        }
        // Index 0 places the divider before every child already in the bottom item layout.
        bottomItemLayout.addView(divider, 0, lp_none);
    }

}
