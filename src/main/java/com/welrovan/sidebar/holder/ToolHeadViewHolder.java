/*
 * Holds the header of the tools section, with its title, edit icon and ripple edit button, and
 * styles it once in the constructor. It first pushes the header down when the navigation bar
 * height exceeds 60. It then applies title color, title visibility and the edit icon per style.
 * Style 4 tints the icon with the theme color when one is set.
 */
package com.welrovan.sidebar.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;
import app.util2.MathUtils;

public class ToolHeadViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout headLayout;
    public RippleView editText;
    public TextView headText;
    public ImageView editIcon;

    public ToolHeadViewHolder(Context context, View itemView) {
        super(itemView);

        headLayout = (RelativeLayout) itemView.findViewById(R.id.tool_head_layout);
        editText = (RippleView) itemView.findViewById(R.id.tool_edit_text);
        headText = (TextView) itemView.findViewById(R.id.tool_head_text);

        editIcon = (ImageView) itemView.findViewById(R.id.tool_head_edit);

        LinearLayout sidebar_head = (LinearLayout) itemView.findViewById(R.id.sidebar_head);
        // The context must be an Activity, since it is cast for the height lookup.
        int navBarHeight = AppLauncher.getNavigationBarHeight((Activity) context);
        // Only the excess over 60 becomes top margin: a height of 84 gives 24, while 60 or less
        // leaves the layout's margin untouched.
        if (navBarHeight > 60) {
            ViewGroup.MarginLayoutParams headLayoutParams = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
            headLayoutParams.topMargin = navBarHeight - 60;
        }
        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        switch (type) {
            case 1:
                // Style 1 hides the title but keeps its space with INVISIBLE; style 4 uses GONE,
                // which removes that space too.
                headText.setVisibility(View.INVISIBLE);
                headText.setTextColor(0xFFFFFFFF);
                editIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidepage_edit_blur));
                break;
            case 2:
                MathUtils.setTextColorRes(context, R.color.search_home_text_color, headText);
                editIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidepage_edit));
                break;
            case 3:
                headLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolhead));
                ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
                DisplayMetrics displayMetrics3 = context.getResources().getDisplayMetrics();
                // Style 3 insets the card header by 10 dp on each side.
                layoutParams3.leftMargin = AppLauncher.dipToPx(10f, displayMetrics3);
                layoutParams3.rightMargin = AppLauncher.dipToPx(10f, displayMetrics3);
                MathUtils.setTextColorRes(context, R.color.sidebar_card_text_color, headText);
                editIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidepage_edit_card));
                break;
            case 4:
                headText.setVisibility(View.GONE);
                headText.setTextColor(0xFFFFFFFF);
                // SRC_ATOP paints the theme color over the icon's opaque pixels only; with -1,
                // meaning no theme color, the blur icon keeps its own colors.
                int toolHeadTextColor = AppLauncher.getThemeColor(context, 3);
                Drawable editDrawable = context.getResources().getDrawable(R.drawable.sidepage_edit_blur);
                if (toolHeadTextColor != -1) {
                    editDrawable.setColorFilter(toolHeadTextColor, PorterDuff.Mode.SRC_ATOP);
                }
                editIcon.setBackgroundDrawable(editDrawable);
                break;
        }
    }
}
