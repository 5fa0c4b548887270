/*
 * Backs the theme grid. Each cell is a recycled list-item layout whose frame receives the item's
 * preview, plus an apply icon shown only for the applied item. Previews already built by the
 * activity are moved into the cell, and items without one are inflated again on each call. release
 * resets and empties the list the adapter was given.
 */
package com.jallevia.widget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.x.launcher.R;

import java.util.Iterator;
import java.util.List;

public class ClockThemeAdapter extends BaseAdapter
{

    public ClockThemeAdapter(LayoutInflater layoutinflater, List<ThemeItem> list, LayoutInflater layoutinflater1)
    {
        items = list;
        inflater = layoutinflater;
        themeInflater = layoutinflater1;
    }

    /**
     * Resets every item and clears the list passed to the constructor, which is the activity's own
     * items list; after this, getCount returns 0.
     */
    public void release()
    {
        inflater = null;
        themeInflater = null;
        if(items != null)
        {
            for(Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                ThemeItem themeitem1 = (ThemeItem)iterator.next();
                themeitem1.themeKey = null;
                themeitem1.resId = 0;
                themeitem1.applied = false;
                themeitem1.view = null;
                themeitem1.useAltInflater = false;
            }

            items.clear();
            items = null;
        }
    }

    @Override
    public int getCount()
    {
        int i;
        if(items != null)
            i = items.size();
        else
            i = 0;
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        return (ThemeItem)items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        FrameLayout framelayout;
        ThemeItem themeitem;
        // Recycled cells are reused, and the frame is emptied first so a cell never holds two
        // previews.
        if(view == null)
            view = inflater.inflate(R.layout.clock_theme_list_item, viewgroup, false);
        framelayout = (FrameLayout)view.findViewById(R.id.kk_clock_info);
        framelayout.removeAllViews();
        themeitem = (ThemeItem)items.get(i);
        if(themeitem.view == null) {
            LayoutInflater layoutinflater;
            if(themeitem.useAltInflater)
                layoutinflater = themeInflater;
            else
                layoutinflater = inflater;
            framelayout.addView(layoutinflater.inflate(themeitem.resId, null));
        } else
        {
            // A view can have only one parent, so a built preview still attached to another cell
            // is detached before it is added here.
            ViewParent viewparent = themeitem.view.getParent();
            if(viewparent != null)
                ((ViewGroup)viewparent).removeView(themeitem.view);
            framelayout.addView(themeitem.view);
        }
        if(TextUtils.equals(themeitem.themeKey, "kk_clock_theme_key_default_more"))
            view.findViewById(R.id.kk_clock_info_view).setBackgroundResource(R.drawable.switcher_clock_more_selector);
        view.setTag(themeitem.themeKey);
        ImageView imageview = (ImageView)view.findViewById(R.id.kk_clock_apply_icon);
        // The icon is set both ways because recycled cells may still show the icon from the item
        // they displayed before.
        if(themeitem.applied)
        {
            imageview.setVisibility(0);
            imageview.setImageResource(R.drawable.theme_apply_icon);
            return view;
        } else
        {
            imageview.setVisibility(8);
        }
        return view;
    }

    private LayoutInflater inflater;
    private LayoutInflater themeInflater;
    private List<ThemeItem> items;
}
