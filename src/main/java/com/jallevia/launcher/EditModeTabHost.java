/*
 * Holds the edit-mode panel: three tab labels above an EditModePagedView. onFinishInflate looks up
 * those children and wires their clicks, so it must run before setup, setApps or showContent touch
 * mPagedView. A tab click calls showContent with the tab's kind. showContent writes the new kind
 * into the paged view's shared mContentType and then rebuilds the pages or asks for a layout.
 * updateTabs reads that same field back to mark which tab is selected.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * The panel of edit mode under the small pages: a row of tabs (tools and apps, widgets,
 * wallpapers) over the EditModePagedView that lists what the tab adds to the home screen.
 */
public class EditModeTabHost extends LinearLayout implements View.OnClickListener {

    /** Rows of icons on a page of tools and apps; EditModePagedView sets 3 on shorter screens. */
    public static int APPS_ROW_NUMS = 2;

    private EditModePagedView mPagedView;
    private TextView mAppsTab;
    private TextView mWidgetsTab;
    private TextView mWallpapersTab;

    public EditModeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; a missing child would leave a null field
        // that the lines below dereference.
        mPagedView = (EditModePagedView) findViewById(R.id.edit_mode_pane_content);
        mAppsTab = (TextView) findViewById(R.id.edit_mode_tab_apps);
        mWidgetsTab = (TextView) findViewById(R.id.edit_mode_tab_widgets);
        mWallpapersTab = (TextView) findViewById(R.id.edit_mode_tab_wallpapers);
        mAppsTab.setOnClickListener(this);
        mWidgetsTab.setOnClickListener(this);
        mWallpapersTab.setOnClickListener(this);
        // Marks the tab that matches whatever kind the paged view starts with.
        updateTabs();
    }

    public void setup(Launcher launcher, DragController dragController) {
        mPagedView.setup(launcher, dragController);
    }

    public EditModePagedView getPagedView() {
        return mPagedView;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mPagedView.setApps(apps);
    }

    /** Shows the panel with the list of the given kind, from its first page. */
    public void showContent(EditModePagedView.ContentType type) {
        setVisibility(View.VISIBLE);
        // Asking for the kind already shown rebuilds nothing; the panel is only made visible and
        // the tabs refreshed.
        if (mPagedView.mContentType != type) {
            mPagedView.mContentType = type;
            // Once data is loaded, the pages are rebuilt starting at page 0. Before that, a layout
            // request is enough, because mContentType already holds the new kind when the data
            // arrives.
            if (mPagedView.mIsDataReady) {
                mPagedView.invalidatePageData(0, false);
            } else {
                mPagedView.requestLayout();
            }
        }
        updateTabs();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void updateTabs() {
        EditModePagedView.ContentType type = mPagedView.mContentType;
        // The apps tab stands for three kinds, so it stays selected for TOOL and APP as well as
        // for TOOL_AND_APPS, which is the kind it asks for.
        mAppsTab.setSelected(type == EditModePagedView.ContentType.TOOL_AND_APPS
                || type == EditModePagedView.ContentType.TOOL || type == EditModePagedView.ContentType.APP);
        mWidgetsTab.setSelected(type == EditModePagedView.ContentType.WIDGET);
        mWallpapersTab.setSelected(type == EditModePagedView.ContentType.WALLPAPER);
    }

    @Override
    public void onClick(View v) {
        if (v == mAppsTab) {
            showContent(EditModePagedView.ContentType.TOOL_AND_APPS);
        } else if (v == mWidgetsTab) {
            showContent(EditModePagedView.ContentType.WIDGET);
        } else if (v == mWallpapersTab) {
            showContent(EditModePagedView.ContentType.WALLPAPER);
        }
    }
}
