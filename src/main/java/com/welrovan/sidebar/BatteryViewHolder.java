/*
 * Finds the battery card views in an inflated item and styles them once, in the constructor, from
 * the sidebar background style. Styles 1, 2 and 4 set the header and attach a divider at the
 * bottom of the container. Style 3 turns the container into a card with margins, and any other
 * value leaves the layout as inflated. setItemVisible collapses or restores the item inside the
 * RecyclerView.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.view.BatteryManageView;

/**
 * Holds the battery card, the storage card's twin: it is styled once from the sidebar background
 * style and can be hidden without leaving a gap.
 */
public class BatteryViewHolder extends RecyclerView.ViewHolder {
    private final BatteryManageView batteryView;
    private final RelativeLayout container;
    private final Context context;
    public TextView head;

    public BatteryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = itemView.findViewById(R.id.battery_manage_view);
        batteryView = itemView.findViewById(R.id.battery_view);
        head = itemView.findViewById(R.id.battery_head);
        // Read only here, so a holder keeps its look after the setting changes.
        int style = SiderBarConfigActivity.getBackgroundStyle(context);
        // Built for every style but attached only in styles 1, 2 and 4.
        View line = new View(context);
        RelativeLayout.LayoutParams lineParam;
        if (style == 1) {
            head.setTextColor(Color.WHITE);
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
            // Only style 1 insets the divider from both sides; styles 2 and 4 span the full width.
            lineParam.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
            lineParam.rightMargin = lineParam.leftMargin;
            line.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
        } else if (style == 2) {
            head.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size));
            line.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide));
        } else if (style == 3) {
            head.setTextColor(context.getResources().getColor(R.color.sidebar_card_text_color));
            container.setBackgroundResource(R.drawable.sidebar_card_background);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // These are raw pixels, 20 on any screen, and the params object is changed in place
            // before the item is laid out.
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.bottomMargin = 20;
            // Returns before the divider code, so a card has no divider.
            return;
        } else if (style == 4) {
            head.setVisibility(View.GONE);
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
            line.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
        } else {
            // Any other style gets no colour change and no divider.
            return;
        }
        // Pins the divider to the bottom edge of the container.
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(line, lineParam);
    }

    public BatteryManageView getBatteryView() {
        return batteryView;
    }

    public View getItemRootView() {
        return itemView;
    }

    /**
     * Hiding sets GONE and a 0x0 size so the list leaves no gap; showing restores 115 dp.
     */
    public void setItemVisible(boolean visible) {
        // The item's params are RecyclerView.LayoutParams, since the RecyclerView lays it out.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = AppLauncher.dipToPx(115.0f, context.getResources().getDisplayMetrics());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Setting the params again requests a layout; changing their fields alone would not resize
        // the item.
        itemView.setLayoutParams(params);
    }
}
