/*
 * Holds the row that hosts the nested tool RecyclerView and styles its container for the
 * background style read once in the constructor. Styles 1 and 2 add a divider to the container,
 * and style 3 turns it into a card with margins. Style 4 removes the side margins, adds a top gap
 * and pins a bottom divider whose color can follow the theme. The adapter fills toolCollection
 * itself; this holder only sets its looks.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

public class ToolListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Inner list of tools inside this row, bound by the adapter.
     */
    public RecyclerView toolCollection;
    public RelativeLayout listContainer;

    public ToolListViewHolder(Context context, View itemView) {
        super(itemView);
        listContainer = (RelativeLayout) itemView.findViewById(R.id.tool_list_view);
        toolCollection = (RecyclerView) itemView.findViewById(R.id.sidebar_tool_collection);

        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        int dividerColor;
        View divider = null;
        switch (type) {
            case 1:
                // Style 1 divider: blur height and color with equal side insets.
                LinearLayout.LayoutParams lp_blur = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
                lp_blur.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                lp_blur.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.news_item_divide_blur);
                divider.setBackgroundColor(dividerColor);
                listContainer.addView(divider, lp_blur);
                break;
            case 2:
                LinearLayout.LayoutParams lp_none = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size));
                divider = new View(context);
                dividerColor = context.getResources().getColor(R.color.divide_color);
                divider.setBackgroundColor(dividerColor);
                listContainer.addView(divider, lp_none);
                break;
            case 3:
                listContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolbottom));
                // Raw 20-pixel margins on the container's own params, applied at its next layout.
                ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
                layoutParams3.leftMargin = 20;
                layoutParams3.rightMargin = 20;
                layoutParams3.bottomMargin = 20;
                break;
            case 4:
                // Side margins drop to 0 so the row spans the full width, and an 8 dp top margin
                // leaves a gap above it.
                ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
                DisplayMetrics displayMetrics4 = context.getResources().getDisplayMetrics();
                layoutParams4.leftMargin = 0;
                layoutParams4.rightMargin = 0;
                layoutParams4.topMargin = AppLauncher.dipToPx(8f, displayMetrics4);

                // ALIGN_PARENT_BOTTOM pins the divider to the container's bottom edge, inset by
                // the blur2 margin dimen on both sides.
                RelativeLayout.LayoutParams lp_card2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
                lp_card2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp_card2.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);
                lp_card2.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);
                divider = new View(context);
                // A -1 result means no theme color and keeps the resource color; otherwise
                // colorWithAlpha combines the theme color with it.
                int bottomDividerColor = AppLauncher.getThemeColor(context, 3);
                dividerColor = context.getResources().getColor(R.color.news_item_divide_blur);
                if (bottomDividerColor != -1) {
                    dividerColor = AppLauncher.colorWithAlpha(bottomDividerColor, dividerColor);
                }
                divider.setBackgroundColor(dividerColor);
                listContainer.addView(divider, lp_card2);
                break;
            // Unknown styles add no divider and keep the inflated container.
            default:
                break;
        }


    }
}
