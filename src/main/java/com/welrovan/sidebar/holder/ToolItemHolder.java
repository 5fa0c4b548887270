/*
 * Holds the icon, title and root views of one tool row and styles it once, when it is built, from
 * the sidebar background style. The style picks the title text color and, for styles 1 to 4, a
 * selector drawable as the row background.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

public class ToolItemHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;
    public ImageView icon;
    public TextView title;

    public ToolItemHolder(Context context, View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.tool_item_root);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        // The style is read only here, so holders built before a style change keep their old
        // colors until they are created again.
        int style = SiderBarConfigActivity.getBackgroundStyle(context);
        // styles 1 and 4 use the configured text color, white when none is set
        if (style == 1 || style == 4) {
            int c = AppLauncher.getThemeColor(context, 3);
            if (c != -1) {
                title.setTextColor(c);
            } else {
                title.setTextColor(Color.WHITE);
            }
        } else if (style == 3) {
            // Style 3 ignores the configured theme color and always uses a fixed color resource.
            title.setTextColor(context.getResources().getColor(R.color.sidebar_card_text_color));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
        }

        // A style outside 1 to 4 keeps the background from the layout. Style 2 alone gets the
        // plain selector, and styles 1, 3 and 4 get the blur selector.
        if (style == 2) {
            itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_item_selector));
        } else if (style == 1
                || style == 3
                || style == 4) {
            itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_item_blur_selector));
        }
    }
}
