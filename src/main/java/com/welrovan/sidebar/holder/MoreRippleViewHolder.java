/*
 * Wraps the ripple "more" button row of the sidebar list; for background styles 3 and 4 it gives
 * the button a card-bottom background and side and bottom margins, and other styles keep the
 * inflated look.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;

public class MoreRippleViewHolder extends RecyclerView.ViewHolder {
    public RippleView moreView;

    /**
     * The two card styles differ only in the background drawable; both write 20 raw pixels into
     * the button's existing params, which take effect at its next layout.
     */
    public MoreRippleViewHolder(Context context, View itemView) {
        super(itemView);
        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        moreView = (RippleView) itemView.findViewById(R.id.ripple_view_more);
        switch (type) {
            case 3:
                moreView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolbottom));
                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) moreView.getLayoutParams();
                layoutParams2.leftMargin = 20;
                layoutParams2.rightMargin = 20;
                layoutParams2.bottomMargin = 20;
                break;
            case 4:
                moreView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card2_back_toolbottom));
                ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) moreView.getLayoutParams();
                layoutParams4.leftMargin = 20;
                layoutParams4.rightMargin = 20;
                layoutParams4.bottomMargin = 20;
                break;
        }
    }
}
