/*
 * Holds the memory-cleanup card of the sidebar list and styles it for the background style read
 * once in the constructor. Styles 1 and 2 recolor the title and add a divider inside the
 * container, and style 3 gives the container a card background and margins. Style 4 hides the
 * title, sets margins in dp and adds a bottom divider whose color can follow the theme. The
 * adapter reaches the cleanup widget through getCleanupToolView and shows or collapses the whole
 * row with setItemVisible.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.view.CleanupToolView;
import com.model.x.launcher.R;
import app.util2.MathUtils;

public class MemoryCleanViewHolder extends RecyclerView.ViewHolder {
    private CleanupToolView cleanupToolView;
    private RelativeLayout container;
    public TextView titleView;
    /**
     * Kept so setItemVisible can convert its dp height with the current display metrics.
     */
    Context context;

    public MemoryCleanViewHolder(Context context, View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.memory_clean_view);
        cleanupToolView = (CleanupToolView) itemView.findViewById(R.id.clean_tool_view);
        titleView = (TextView) itemView.findViewById(R.id.memory_clean_title);
        this.context = context;
        // Style values outside 1 to 4 leave every view as inflated from the layout.
        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        View divider = null;
        int dividerColor;
        switch (type) {
            case 1:
                titleView.setTextColor(0xFFFFFFFF);
                LinearLayout.LayoutParams lp_blur = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
                lp_blur.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                lp_blur.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.news_item_divide_blur);
                divider.setBackgroundColor(dividerColor);
                container.addView(divider, lp_blur);
                break;
            case 2:
                titleView.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
                LinearLayout.LayoutParams lp_none = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size));
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.divide_color);
                divider.setBackgroundColor(dividerColor);
                container.addView(divider, lp_none);
                break;
            case 3:
                MathUtils.setTextColorRes(context, R.color.sidebar_card_text_color, titleView);
                container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_background));
                // Margins are edited on the container's existing params object, so the new values
                // apply at its next layout pass; the 20s here are raw pixels, unlike the dp values
                // in style 4.
                ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                layoutParams3.leftMargin = 20;
                layoutParams3.rightMargin = 20;
                layoutParams3.bottomMargin = 20;
                break;
            case 4:
                titleView.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cleanupToolView.getLayoutParams();
                layoutParams.topMargin = AppLauncher.dipToPx(20f, displayMetrics);
                layoutParams.bottomMargin = AppLauncher.dipToPx(20f, displayMetrics);
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                layoutParams2.leftMargin = AppLauncher.dipToPx(10f, displayMetrics);
                layoutParams2.rightMargin = AppLauncher.dipToPx(10f, displayMetrics);
                layoutParams2.bottomMargin = AppLauncher.dipToPx(0f, displayMetrics);
                layoutParams2.topMargin = AppLauncher.dipToPx(0f, displayMetrics);
                // The divider is aligned to the container's bottom edge through a RelativeLayout
                // rule.
                RelativeLayout.LayoutParams lp_card2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
                lp_card2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                divider = new View(context);
                // A return of -1 means no theme color, and the resource divider color is used as
                // is; any other value is combined with it through colorWithAlpha.
                int bottomDividerColor = AppLauncher.getThemeColor(context, 3);
                dividerColor = context.getResources().getColor(R.color.news_item_divide_blur);
                if (bottomDividerColor != -1) {
                    dividerColor = AppLauncher.colorWithAlpha(bottomDividerColor, dividerColor);
                }
                divider.setBackgroundColor(dividerColor);
                container.addView(divider, lp_card2);

                break;
        }
    }

    /**
     * Returns the cleanup widget found in the constructor, or null if the layout had no view with
     * that id.
     */
    public CleanupToolView getCleanupToolView() {
        if (cleanupToolView == null) {
            return null;
        }
        return cleanupToolView;
    }

    /**
     * Shows the row at a fixed 115 dp height and full width, or hides it and shrinks it to 0 by 0
     * so the list leaves no gap; the item view must already carry RecyclerView.LayoutParams, which
     * holds once the RecyclerView has attached it.
     */
    public void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = AppLauncher.dipToPx(115f, context.getResources().getDisplayMetrics());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Reassigning the params requests a new layout so the size change takes effect.
        itemView.setLayoutParams(params);
    }
}
