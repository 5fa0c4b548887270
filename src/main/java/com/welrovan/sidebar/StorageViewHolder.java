/*
 * Builds the RecyclerView holder for the storage card, finding its views and restyling them once
 * in the constructor according to the background style read from SiderBarConfigActivity. Styles 1,
 * 2 and 4 end by adding a newly built bottom divider view to the container. Style 3 restyles the
 * container as a card and returns before any divider is added, and any other style leaves the
 * inflated layout untouched. setItemVisible later collapses or restores the whole item by
 * rewriting its layout params.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.MathUtils;

import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.view.StorageManageView;
import com.model.x.launcher.R;

public class StorageViewHolder extends RecyclerView.ViewHolder {
    private StorageManageView storageView;
    public RelativeLayout container;
    private View rootView;
    Context context;
    public TextView head;
    public TextView cleanButton;
    public StorageViewHolder(Context context, View itemView) {
        super(itemView);
        container = (RelativeLayout)itemView.findViewById(R.id.storage_manage_view);
        storageView = (StorageManageView) itemView
                .findViewById(R.id.storage_view);
        rootView = itemView;
        head = (TextView)itemView.findViewById(R.id.storage_head);
        cleanButton = (TextView)itemView.findViewById(R.id.storage_clean_button);
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        //屏幕对角线长度（未使用）
        int densthDpi = metrics.densityDpi;
        int width_screen = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Diagonal by Pythagoras, for example a 1080 by 1920 screen gives sqrt(1080*1080 +
        // 1920*1920), about 2203 pixels.
        double length_screen = Math.sqrt(height * height + width_screen * width_screen);

        //滑动页背景样式
        int backStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Both stay null unless a branch builds them, and every branch that falls through to
        // addView sets both.
        View lineBottom = null;
        RelativeLayout.LayoutParams lineParam = null;
        // Style 1: hidden clean button, white heading, and a blur-sized divider inset by the blur
        // margin on both sides.
        if(backStyle ==  1){
            cleanButton.setVisibility(View.GONE);
            head.setTextColor(Color.WHITE);
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineParam.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
            lineParam.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur);
            lineBottom = new View(context);
            lineBottom.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
        }else  if(backStyle == 2){
            cleanButton.setVisibility(View.VISIBLE);
            head.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size));
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineBottom = new View(context);
            lineBottom.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide));
        }else if(backStyle == 3){
            MathUtils.setTextColorRes(context,R.color.sidebar_card_text_color,head);
            container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_background));
            ViewGroup.MarginLayoutParams containerMarginParams = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
            containerMarginParams.leftMargin = 20;
            containerMarginParams.rightMargin = 20;
            containerMarginParams.bottomMargin = 20;

            cleanButton.setVisibility(View.VISIBLE);
            MathUtils.setTextColorRes(context,R.color.white,cleanButton);
            cleanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_text_prompt_back));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)cleanButton.getLayoutParams();
            params.leftMargin = 250;
            params.rightMargin = 250;
            cleanButton.setPadding(0, 10, 0, 10);
            // Returning here skips the addView at the end, so a style 3 card gets no bottom
            // divider.
            return;
        }else if(backStyle == 4){ //滑动页背景样式
            head.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams)container.getLayoutParams();
            containerParams.leftMargin = AppLauncher.dipToPx(10.0f,metrics);
            containerParams.rightMargin = AppLauncher.dipToPx(10.0f,metrics);
            containerParams.bottomMargin = AppLauncher.dipToPx(0,metrics);
            containerParams.setMarginStart(AppLauncher.dipToPx(10.0f,metrics));
            containerParams.setMarginEnd(AppLauncher.dipToPx(10.f,metrics));

            // The button is hidden here but still given text, color, size and background, so
            // showing it later needs no extra styling.
            cleanButton.setVisibility(View.GONE);
            MathUtils.setTextColorRes(context,R.color.sidebar_card2_button_text_color,cleanButton);
            cleanButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            cleanButton.setText(context.getResources().getText(R.string.storage_clean_card2));
            cleanButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_text_prompt_back2));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cleanButton.getLayoutParams();
            params.bottomMargin = AppLauncher.dipToPx(15.0f,metrics);
            params.width = AppLauncher.dipToPx(125.0f,metrics);
            params.height = AppLauncher.dipToPx(32.0f,metrics);
            // Reassigning the params marks the button for relayout with the new width, height and
            // bottom margin.
            cleanButton.setLayoutParams(params);

            //更换一种分割线
            lineParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
            lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lineBottom = new View(context);
            // When theme color 3 is white, the plain blur divider color is kept; otherwise both
            // colors are passed to colorWithAlpha.
            int darkColor = AppLauncher.getThemeColor(context, 3);
            int color = context.getResources().getColor(R.color.news_item_divide_blur);
            if(darkColor != Color.WHITE){
                color = AppLauncher.colorWithAlpha(darkColor, color);
            }
            lineBottom.setBackgroundColor(color);
        }else{
            // Unknown styles keep the inflated layout as is and add no divider.
            return;
        }

        // Added last, so the divider is drawn above earlier children and pinned to the container
        // bottom by ALIGN_PARENT_BOTTOM.
        container.addView(lineBottom, lineParam);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Returns the field itself, which is null if the layout has no storage_view.
     */
    public StorageManageView getStorageView() {
        if (storageView == null)
            return null;
        else
            return storageView;
    }

    /**
     * Precondition: itemView must already carry RecyclerView layout params, or the cast fails.
     * Visible sets height to dipToPx of 115 and full width; hidden sets GONE and a size of 0 by 0,
     * so no row space is left behind.
     */
    public void setItemVisible(boolean visible){
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        if(visible){
            params.height = AppLauncher.dipToPx(115.0f,context.getResources().getDisplayMetrics());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }else{
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        // Needed so the changed size is applied and the item is laid out again.
        itemView.setLayoutParams(params);
    }
}
