/*
 * Holds one news entry of the sidebar list and colors its title, source, time and two dividers for
 * the background style read in the constructor. A first switch picks text and divider colors per
 * style, and a second sets the row's background drawable. Style 4 is skipped by the second switch,
 * so it keeps the inflated background. The public fields let the adapter fill in the text and
 * thumbnail when binding.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;
import app.util2.MathUtils;

public class NewsItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView sourceView;
    public ImageView thumbView;
    public TextView timeView;
    public LinearLayout rootLayout;
    /**
     * Thin separator between source and time, colored like that text in every handled style.
     */
    public View briefDivider;
    /**
     * Line separating this entry from the next; it gets a divider color rather than the text
     * color.
     */
    public View itemDivider;

    public NewsItemViewHolder(Context context, View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.news_title);
        sourceView = (TextView) itemView.findViewById(R.id.news_source);
        thumbView = (ImageView) itemView.findViewById(R.id.news_thumb);
        timeView = (TextView) itemView.findViewById(R.id.news_obtain_time);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);

        briefDivider = itemView.findViewById(R.id.news_brief_divider);
        itemDivider = itemView.findViewById(R.id.item_divide);

        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        // Holds a color resource id, not a color, so the same value can go both to getColor and to
        // MathUtils.setTextColorRes; style values outside 1 to 4 leave all colors from the layout.
        int timeAndSourceColor;
        switch (type) {
            case 1:
                titleView.setTextColor(0xFFFFFFFF);
                timeAndSourceColor = R.color.news_time_color_blur;
                sourceView.setTextColor(context.getResources().getColor(timeAndSourceColor));
                MathUtils.setTextColorRes(context, timeAndSourceColor, timeView);
                briefDivider.setBackgroundColor(context.getResources().getColor(timeAndSourceColor));
                itemDivider.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
                break;
            case 2:
                MathUtils.setTextColorRes(context, R.color.news_title_color, titleView);
                timeAndSourceColor = R.color.news_source_color;
                sourceView.setTextColor(context.getResources().getColor(timeAndSourceColor));
                MathUtils.setTextColorRes(context, timeAndSourceColor, timeView);
                briefDivider.setBackgroundColor(context.getResources().getColor(timeAndSourceColor));
                itemDivider.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide));
                break;
            case 3:
                itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolbody));
                // Style 3 insets the card by 20 raw pixels on each side, editing the row's own
                // params so they apply at the next layout.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = 20;
                layoutParams.rightMargin = 20;
                MathUtils.setTextColorRes(context, R.color.news_title_color, titleView);
                timeAndSourceColor = R.color.sidebar_card_text_color;
                sourceView.setTextColor(context.getResources().getColor(timeAndSourceColor));
                MathUtils.setTextColorRes(context, timeAndSourceColor, timeView);
                briefDivider.setBackgroundColor(context.getResources().getColor(timeAndSourceColor));
                itemDivider.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide));
                break;
            case 4:
                // Style 4 uses 10 dp side insets instead of raw pixels.
                ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                DisplayMetrics displayMetrics3 = context.getResources().getDisplayMetrics();
                layoutParams3.leftMargin = AppLauncher.dipToPx(10f, displayMetrics3);
                layoutParams3.rightMargin = AppLauncher.dipToPx(10f, displayMetrics3);
                // A return of -1 means no theme color, so every text and the brief divider fall
                // back to one resource color; otherwise all of them take the theme color, and the
                // item divider combines it with the blur divider color.
                int newsTextColor = AppLauncher.getThemeColor(context, 3);
                if (newsTextColor == -1) {
                    MathUtils.setTextColorRes(context, R.color.sidebar_card2_text_color, titleView);
                    sourceView.setTextColor(context.getResources().getColor(R.color.sidebar_card2_text_color));
                    MathUtils.setTextColorRes(context, R.color.sidebar_card2_text_color, timeView);
                    briefDivider.setBackgroundColor(context.getResources().getColor(R.color.sidebar_card2_text_color));
                    itemDivider.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
                } else {
                    titleView.setTextColor(newsTextColor);
                    sourceView.setTextColor(newsTextColor);
                    timeView.setTextColor(newsTextColor);
                    briefDivider.setBackgroundColor(newsTextColor);
                    int dividerColor = AppLauncher.colorWithAlpha(newsTextColor, context.getResources().getColor(R.color.news_item_divide_blur));
                    itemDivider.setBackgroundColor(dividerColor);
                }
        }
        // Runs after the colors so only the background is decided here: styles 1 and 2 use
        // selector drawables and style 3 reapplies its card drawable.
        switch (type) {
            case 1:
                itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_item_blur_selector));
                break;
            case 2:
                itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_item_selector));
                break;
            case 3:
                itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolbody));
                break;
        }
    }
}
