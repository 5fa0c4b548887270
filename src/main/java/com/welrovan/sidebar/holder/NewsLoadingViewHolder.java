/*
 * Holds the header row shown above the news list, with a loading image and a caption, and styles
 * both for the background style read in the constructor. Styles 1 and 4 use the blur loading
 * drawable, and styles 2 and 3 use the plain one. Styles 3 and 4 also set side margins on the
 * header frame, and style 3 adds a card background.
 */
package com.welrovan.sidebar.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

public class NewsLoadingViewHolder extends RecyclerView.ViewHolder {
    public ImageView loadImage;
    public TextView newsText;
    /**
     * Frame holding the header; the card styles restyle it rather than the whole item view.
     */
    public FrameLayout headLayout;


    public NewsLoadingViewHolder(Context context, View itemView) {
        super(itemView);
        loadImage = (ImageView) itemView.findViewById(R.id.news_load);
        newsText = (TextView) itemView.findViewById(R.id.news_text);
        headLayout = (FrameLayout) itemView.findViewById(R.id.sidebar_news_head);

        // Other style values leave the inflated colors and images.
        int type = SiderBarConfigActivity.getBackgroundStyle(context);
        switch (type) {
            case 1:
                newsText.setTextColor(0xFFFFFFFF);
                loadImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_loading_blur));
                break;
            case 2:
                newsText.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
                loadImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_loading));
                break;
            case 3:
                headLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_card_back_toolhead));
                // Margins are raw pixels in style 3 and 10 dp in style 4, written into the
                // header's existing params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
                layoutParams.leftMargin = 20;
                layoutParams.rightMargin = 20;
                newsText.setTextColor(context.getResources().getColor(R.color.sidebar_card_text_color));
                loadImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_loading));
                break;
            case 4:
                ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
                layoutParams3.leftMargin = AppLauncher.dipToPx(10f, context.getResources().getDisplayMetrics());
                layoutParams3.rightMargin = AppLauncher.dipToPx(10f, context.getResources().getDisplayMetrics());
                // A return of -1 means no theme color, so the caption falls back to opaque white
                // 0xFFFFFFFF, as in style 1.
                int newsTextColor = AppLauncher.getThemeColor(context, 3);
                if (newsTextColor != -1) {
                    newsText.setTextColor(newsTextColor);
                } else {
                    newsText.setTextColor(0xFFFFFFFF);
                }
                loadImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_loading_blur));
                break;
        }
    }
}
