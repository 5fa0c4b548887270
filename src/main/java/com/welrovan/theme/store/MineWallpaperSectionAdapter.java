/*
 * Builds a four-row list of wallpapers split into two sections, where each row is either a title
 * header or a grid of wallpapers. The constructor splits the shared wallpaper list into those
 * whose sort order matches the newest theme index and all the rest. getView inflates a header row
 * or a grid row and hands each group to a new WallpaperLatestAdapter. recycle empties and releases
 * the shared lists once the screen is done with them.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.store.themedata.WallpaperData;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineWallpaperSectionAdapter extends BaseAdapter {
    private Context context;
    private List<WallpaperData> wallpapers;
    private ArrayList<SectionItem> sections = new ArrayList<>();
    private HashMap<Integer, String> themeNames;

    public MineWallpaperSectionAdapter(Context context, List<WallpaperData> wallpapers, HashMap<Integer, String> themeNames) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.themeNames = themeNames;
        // The map is read using its own size as the key. With three theme names, the header is
        // themeNames.get(3) and wallpapers with sortOrder 3 form the first group; a map without
        // that key gives a null title.
        String sectionName = this.themeNames.get(this.themeNames.size());
        int sectionIndex = this.themeNames.size();
        ArrayList wallpapers1 = new ArrayList();
        ArrayList wallpapers2 = new ArrayList();
        // The loop checks every wallpaper, so each one matching the current theme lands in the
        // first group.
        for (int i2 = 0; i2 < this.wallpapers.size(); i2++) {
            if (this.wallpapers.get(i2).sortOrder == sectionIndex) {
                wallpapers1.add(this.wallpapers.get(i2));
            }
        }
        // removeAll drops every element equal to one placed in the first group, so the second
        // group holds everything else in its original order.
        wallpapers2.addAll(this.wallpapers);
        wallpapers2.removeAll(wallpapers1);
        this.sections.clear();
        this.sections.add(SectionItem.createHeader(sectionName));
        SectionItem group1 = SectionItem.createGroup(wallpapers1);
        sections.add(group1);
        // Only the first group is marked expanded, which makes its grid show the prime badge
        // through isPrime.
        group1.expanded = true;
        this.sections.add(SectionItem.createHeader("Not long ago"));
        this.sections.add(SectionItem.createGroup(wallpapers2));
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Resets each wallpaper and clears both the list passed to the constructor and the group
     * lists, so the caller's list is emptied too. The adapter must not be bound again afterwards.
     */
    public void recycle() {
        for (WallpaperData wallpaper : wallpapers) {
            wallpaper.reset();
        }
        this.wallpapers.clear();
        this.wallpapers = null;
        for (SectionItem section : this.sections) {
            if (section.wallpapers != null) {
                section.wallpapers.clear();
                section.wallpapers = null;
            }
        }
    }

    @Override
    public int getCount() {
        // Counts rows, not wallpapers: always four, made of two headers and two grids.
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        if (convertView == null) {
            if (!sections.get(position).isHeader) {
                layout = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_latest_view, parent, false);
            } else {
                layout = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_latest_view_item_category, parent, false);
            }
        } else if (!this.sections.get(position).isHeader) {
            if (convertView.getId() != R.id.wallpaper_item_grid) {
                layout = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_latest_view, parent, false);
            }
        } else if (convertView.getId() != R.id.wallpaper_item_category_name) {
            layout = LayoutInflater.from(this.context).inflate(R.layout.wallpaper_latest_view_item_category, parent, false);
        }
        if (this.sections.get(position).isHeader) {
            ((TextView) layout.findViewById(R.id.wallpaperitem)).setText(this.sections.get(position).title);
        } else {
            // A new grid adapter is built on every bind, so each grid reflects the group's current
            // list.
            WallpaperLatestAdapter rAdapter = new WallpaperLatestAdapter(this.context, this.sections.get(position).wallpapers);
            rAdapter.isPrime = this.sections.get(position).expanded;
            ((GridView) layout.findViewById(R.id.photo_grid)).setAdapter(rAdapter);
        }
        return layout;
    }

    /**
     * One list row, either a header with a title or a group with a wallpaper list; expanded is set
     * only on the first group.
     */
    private static class SectionItem {
        ArrayList<WallpaperData> wallpapers;
        boolean isHeader;
        String title;
        boolean expanded = false;

        public static SectionItem createHeader(String title) {
            SectionItem item = new SectionItem();
            item.isHeader = true;
            item.title = title;
            return item;
        }

        public static SectionItem createGroup(ArrayList<WallpaperData> wallpaper) {
            SectionItem group = new SectionItem();
            group.isHeader = false;
            group.wallpapers = wallpaper;
            return group;
        }
    }
}
