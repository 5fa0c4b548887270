/*
 * A static starter keeps a copy of the widget's current apps and puts the widget id, place, action
 * and count into the intent. onCreate then lists every launcher activity by label, and a tap
 * merges the pick into the kept apps, saves them and broadcasts the action. The kept list is a
 * static field, so the starter must run before the activity reads it. A later start replaces that
 * list even for a picker that is still open, because the tap reads the list only when it happens.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;
import com.jallevia.widget.freestyle.util.FreeStylePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the app for one place of a free-style widget. The choice replaces the app at that place,
 * is saved for the widget (in the settings' working copy when the settings screen asked), and the
 * given action is broadcast with the widget id so the asker reloads.
 */
public class AppsSelectActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final String EXTRA_WIDGET_ID = "intent_widget_id";
    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_ACTION = "extra_action";
    private static final String EXTRA_COUNT = "extra_count";
    /**
     * Only this action sends the save to the settings' working copy, through the last argument of
     * saveSelectedApps.
     */
    private static final String ACTION_SETTING_CHANGE = "com.xmodel.kkwidget.ACTION_FREE_STYLE_SETTING_CHANGE";

    /** The widget's apps when the picker was opened; they are not parcelable, so they wait here. */
    private static ArrayList<FreeStyleAppInfo> sSelectedApps = new ArrayList<FreeStyleAppInfo>();

    private List<ResolveInfo> apps;

    public static void startAppsSelectActivityByFreeStyleWidget(Context context, int widgetId, int position,
            String action, ArrayList<FreeStyleAppInfo> selectedApps, int count) {
        // Copying means later changes to the caller's list don't reach the picker; a null list
        // becomes empty, so the save then holds only the picked app.
        sSelectedApps = selectedApps != null ? new ArrayList<FreeStyleAppInfo>(selectedApps)
                : new ArrayList<FreeStyleAppInfo>();
        Intent intent = new Intent(context, AppsSelectActivity.class);
        intent.putExtra(EXTRA_WIDGET_ID, widgetId);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_COUNT, count);
        // Android refuses to start an activity from a non-activity context, such as a service or
        // receiver, unless it opens a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // The result is copied into a list of our own so it can be sorted here and indexed by row
        // later.
        apps = new ArrayList<ResolveInfo>(pm.queryIntentActivities(main, 0));
        // Sorting ignores case, so "camera" comes before "Clock". The labels below are loaded in
        // this same sorted order, which keeps list row i matched with apps.get(i).
        Collections.sort(apps, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo a, ResolveInfo b) {
                return String.valueOf(a.loadLabel(pm)).compareToIgnoreCase(String.valueOf(b.loadLabel(pm)));
            }
        });
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo info : apps) {
            labels.add(info.loadLabel(pm));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The tapped row index is also the index into apps, because both lists share one order.
        ResolveInfo info = apps.get(index);
        ComponentName picked = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        Intent intent = getIntent();
        // A missing extra gives -1 for both the widget id and the place.
        int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
        int position = intent.getIntExtra(EXTRA_POSITION, -1);
        String action = intent.getStringExtra(EXTRA_ACTION);

        // Say the kept apps sit at places 0, 1 and 2, and place 1 is picked. The loop keeps 0 and
        // 2, and the new app is added last as place 1. Null entries are dropped, and any entry
        // already at the picked place is replaced.
        ArrayList<FreeStyleAppInfo> selected = new ArrayList<FreeStyleAppInfo>();
        for (FreeStyleAppInfo app : sSelectedApps) {
            if (app != null && app.position != position) {
                selected.add(app);
            }
        }
        selected.add(new FreeStyleAppInfo(position, picked));
        // The last argument is true only when the action is the settings screen's action.
        FreeStylePrefs.saveSelectedApps(this, widgetId, selected, TextUtils.equals(action, ACTION_SETTING_CHANGE));
        // With no action, the apps are still saved, but no broadcast goes out.
        if (action != null) {
            Intent changed = new Intent(action);
            changed.putExtra(EXTRA_WIDGET_ID, widgetId);
            sendBroadcast(changed);
        }
        // The activity closes after one pick.
        finish();
    }
}
