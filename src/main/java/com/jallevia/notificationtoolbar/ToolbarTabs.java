/*
 * Links a row of tab views to a ViewPager whose pages are child views already inside the pager,
 * found by id. addTab appends a tab and its page id and saved list position to parallel lists, so
 * tab index, page index and child position in the container stay in step. Tapping a tab moves the
 * pager, a page change marks the matching tab selected, and restoreSelection scrolls each page's
 * ListView to its saved position.
 */
package com.jallevia.notificationtoolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarTabs {
    private Context context;
    private ViewGroup tabContainer;
    private ViewPager viewPager;
    /**
     * Maps each tab view to its index for the click listener; tabIds and tabSelections use the
     * same indexes.
     */
    private Map<View, Integer> tabIndexByView = new HashMap<>();
    private List<Integer> tabIds = new ArrayList<Integer>();
    private ArrayList<Integer> tabSelections = new ArrayList<Integer>();

    public ToolbarTabs(Context context, ViewGroup tabContainer, ViewPager viewPager) {
        this.context = context;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int newTabIndex) {
                // Selection goes by child position in tabContainer, which matches tab index only
                // while the container holds just these tabs in add order.
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    tabContainer.getChildAt(i).setSelected(i == newTabIndex);
                }
            }
        });
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tabIndex = tabIndexByView.get(v);
            viewPager.setCurrentItem(tabIndex);
        }
    };

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return tabIds.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        // Returns the page already inside the pager instead of inflating one, and destroyItem
        // leaves it in place, so the adapter never creates or removes pages.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return viewPager.findViewById(tabIds.get(position));
        }
    };

    public void addTab(AppInfo appInfo, int viewId, int selection) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_notification_toolbar_more, tabContainer, false);
        if (appInfo != null) {
            ((TextView) tab.findViewById(R.id.tab_text)).setText(appInfo.title);
            ((ImageView) tab.findViewById(R.id.tab_icon)).setImageBitmap(appInfo.iconBitmap);
        }
        tab.setOnClickListener(tabClickListener);

        // The new tab's index is the count before adding: the first tab gets 0 and is marked
        // selected while the pager shows item 0, the second gets 1.
        int tabIndex = tabIds.size();
        tab.setSelected(viewPager.getCurrentItem() == tabIndex);
        tabIndexByView.put(tab, tabIndex);

        tabContainer.addView(tab);
        tabIds.add(viewId);
        tabSelections.add(selection);

        // Tells the pager its page count grew.
        pagerAdapter.notifyDataSetChanged();
    }

    public void restoreSelection() {
        if (viewPager != null && tabIds != null && tabIds.size() > 0) {
            for (int i = 0; i < tabIds.size(); i++) {
                // Each page must be a ListView or the cast throws; it gets the saved position
                // stored for the same index by addTab.
                ListView listView = (ListView) viewPager.findViewById(tabIds.get(i));
                listView.setSelection(tabSelections.get(i));
            }
        }
    }
}
