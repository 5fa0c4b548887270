/*
 * Shows a fixed list of views in a ViewPager, where each position's page object is the view
 * itself. Pages are attached to the container when shown and detached when the pager drops them.
 */
package com.jallevia.launcher.config;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** Pages a list of ready-made views, one view a page. */
public class PagerViewAdapter extends PagerAdapter {
    /**
     * The list is read by position on every call, so its size must stay in step with what the
     * pager was last told.
     */
    private final List<View> mViews;

    public PagerViewAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can belong to only one parent, so it must have been removed by destroyItem before
        // the same position is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
