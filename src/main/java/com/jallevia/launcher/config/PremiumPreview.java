/*
 * Builds a swipeable preview of launcher features inside this LinearLayout, all in the
 * constructor. It creates four PreviewLayout pages with feature ids 0 to 3 and passes them to a
 * ViewPager through PagerViewAdapter. It also fills the indicator panel with one ImageView per
 * page. A page-change listener then swaps those indicators' drawables so that only the selected
 * page's indicator shows the current image.
 */
package com.jallevia.launcher.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.model.x.launcher.R;

import java.util.ArrayList;

public class PremiumPreview extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    LinearLayout mIndicatorLayout;
    private int mFeatureId = 0;
    private ArrayList<View> list;


    public PremiumPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (mInflater == null)
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just inflated into it.
        final View v = mInflater.inflate(R.layout.prime_preview,this, true);

        mViewPager = (ViewPager) v.findViewById(R.id.viewpage);
        mIndicatorLayout = (LinearLayout) v.findViewById(R.id.indicator_panel);
        TextView instruc = (TextView) v.findViewById(R.id.feature_introduce);
        if (list == null) {
            list = new ArrayList<View>();
        } else {
            list.clear();
        }
        // The int given to each page selects its text in PreviewLayout, and adding the pages in
        // order 0 to 3 makes each page's list position equal its feature id.
        PreviewLayout p1 = new PreviewLayout(mContext,0);
        list.add(p1);
        PreviewLayout p2 = new PreviewLayout(mContext,1);
        list.add(p2);
        PreviewLayout p3 = new PreviewLayout(mContext,2);
        list.add(p3);
        PreviewLayout p4 = new PreviewLayout(mContext,3);
        list.add(p4);
        // One page indicator per preview page
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left and right margins are both set, so adjacent indicators sit two margins apart.
            params.rightMargin = getResources().getDimensionPixelSize(
                    R.dimen.apps_customize_page_indicator_margin);
            params.leftMargin = getResources().getDimensionPixelSize(
                    R.dimen.apps_customize_page_indicator_margin);
            mIndicatorLayout.addView(imageView, params);
        }
        PagerViewAdapter PagerViewAdapter = new PagerViewAdapter(list);
        mViewPager.setAdapter(PagerViewAdapter);
        // mFeatureId is 0 here, so the pager opens on the first page.
        mViewPager.setCurrentItem(mFeatureId);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Only the selected index gets the current drawable; with four indicators and arg0
                // = 2, index 2 becomes current and 0, 1 and 3 become default.
                for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                    ((ImageView) mIndicatorLayout.getChildAt(i))
                            .setImageResource(i == arg0 ? R.drawable.ic_pageindicator_userguide_current
                                    : R.drawable.ic_pageindicator_userguide_default);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
    }
}
