/*
 * Screen that shows the hidden apps in a grid and lets the user start one or edit the list.
 * onCreate builds an adapter over mApps, makes item clicks launch apps and the edit button open
 * ChoseAppsActivity, then calls loadApps. loadApps rebuilds mApps from SettingData.getHideApps,
 * keeping only components that still resolve, and refreshes the title and the grid.
 * onActivityResult stores the edited JSON and reloads. mApps is shared by the adapter, the click
 * handler and loadApps, all on the main thread.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * The hidden apps: a tap starts one; "edit" chooses which apps are hidden.
 */
public class HideAppsShowActivity extends BaseThemeActivity {
    /**
     * Request code for the edit picker. onActivityResult acts only on results with this code.
     */
    private static final int REQUEST_EDIT = 33;

    /**
     * The grid's backing list. The adapter reads it by position, so every change must be followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<ActivityInfo> mApps = new ArrayList<ActivityInfo>();
    private BaseAdapter mAdapter;

    /**
     * Starts this screen with startActivityForResult, so the caller's onActivityResult runs with
     * requestCode when the screen closes.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show);
        GridView grid = (GridView) findViewById(R.id.hide_app_viewgroup);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mApps.size();
            }

            @Override
            public Object getItem(int position) {
                return mApps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused. A new one is inflated from hide_apps_show_item
                // only when convertView is null.
                TextView view = convertView != null ? (TextView) convertView
                        : (TextView) getLayoutInflater().inflate(R.layout.hide_apps_show_item, parent, false);
                ActivityInfo info = mApps.get(position);
                PackageManager pm = getPackageManager();
                // The icon size is 48dp turned into pixels. For example, at density 2.0 the bounds
                // are 96 by 96.
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                android.graphics.drawable.Drawable icon = info.loadIcon(pm);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // must be set first or the icon has no size.
                icon.setBounds(0, 0, size, size);
                view.setCompoundDrawables(null, icon, null, null);
                view.setText(info.loadLabel(pm));
                return view;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityInfo info = mApps.get(position);
                // The intent targets the exact activity stored as hidden. NEW_TASK makes the app
                // open in its own task.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(info.packageName, info.name))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        findViewById(R.id.hide_app_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current hidden list seeds the picker. The picker returns the new JSON under
                // ChoseAppsActivity.INTENT_KEY_APPS.
                ChoseAppsActivity.startActivityForJsonResult(HideAppsShowActivity.this,
                        SettingData.getHideAppsJson(HideAppsShowActivity.this),
                        getString(R.string.select_app_to_hide), REQUEST_EDIT);
            }
        });
        loadApps();
    }

    /** The hidden apps that are still installed. */
    private void loadApps() {
        // Clearing first keeps repeated loads from adding duplicate entries.
        mApps.clear();
        for (App app : SettingData.getHideApps(this)) {
            // A null or unparsable component string gives cn as null, and that entry is skipped.
            ComponentName cn = app.getComponentName() == null ? null
                    : ComponentName.unflattenFromString(app.getComponentName());
            if (cn == null) {
                continue;
            }
            // getActivityInfo throws NameNotFoundException for an app that is not installed. Such
            // an entry is left out of the grid but stays in the stored setting.
            try {
                mApps.add(getPackageManager().getActivityInfo(cn, 0));
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        ((TextView) findViewById(R.id.hide_apps_show_title)).setText(
                getString(R.string.hide_apps_show_title, mApps.size()));
        // The title shows how many entries were kept, for example 3 when one of four stored apps
        // is gone. The grid then redraws from the rebuilt list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the stored list unchanged.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            SettingData.setHideAppsJson(this, data.getStringExtra(ChoseAppsActivity.INTENT_KEY_APPS), false);
            // Reloading right after saving keeps the grid and the count in line with the new
            // setting.
            loadApps();
        }
    }
}
