/*
 * Serves a list of prebuilt views to a ViewPager, and the object for each page is the view itself,
 * which isViewFromObject relies on.
 */
package com.tortadex.wallpaper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the store's tab screens, one view each, in the order added.
 */
public class WallpaperPagerAdapter extends PagerAdapter {
    private final List<View> pages;

    public WallpaperPagerAdapter() {
        // A mutable list is needed because addPage adds to it.
        this(new ArrayList<View>());
    }

    public WallpaperPagerAdapter(List<View> pages) {
        // The given list is kept as is, not copied, so changes to it by the caller show after the
        // next notifyDataSetChanged.
        this.pages = pages;
    }

    public void addPage(View page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, and addView throws if the page is still attached
        // elsewhere.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in pages, so instantiateItem can add it again later.
        container.removeView((View) object);
    }
}
