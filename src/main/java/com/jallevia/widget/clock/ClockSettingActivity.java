/*
 * Shows a grid of clock widget themes and saves the one the user taps as the clock theme setting.
 * start keeps the launcher and an exit flag in static fields, and onCreate reads the extras and
 * prepares inflaters, including one for an optional theme package. On the first window focus
 * change, a background task builds the ThemeItem list. It then inflates each preview on the main
 * thread and hands the list to a new ClockThemeAdapter. Taps move the applied mark and update
 * selectedIndex; when focus is lost after the stored key changed, an update broadcast is sent, and
 * onDestroy may reopen the launcher's widgets view.
 */
package com.jallevia.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClockSettingActivity
    extends Activity
    implements AdapterView.OnItemClickListener
{

    public ClockSettingActivity()
    {
        selectedIndex = -1;
        needsLoad = true;
        changed = false;
    }

    /**
     * Both built-in themes use the app's own inflater (last argument false), and whichever key
     * equals selectedThemeKey becomes the initial selection.
     */
    private void addDefaultThemes()
    {
        addItem(R.layout.clock_widget_theme_default_first, "kk_clock_theme_key_default_first", TextUtils.equals(selectedThemeKey, "kk_clock_theme_key_default_first"), false);
        addItem(R.layout.clock_widget_theme_default_second, "kk_clock_theme_key_default_second", TextUtils.equals(selectedThemeKey, "kk_clock_theme_key_default_second"), false);
    }

    /**
     * Reads two parallel arrays from the theme package, layout resource IDs and their keys, and
     * adds one item per pair with useAltInflater set. If either array is missing or their lengths
     * differ, nothing is added; for example, lengths 3 and 3 give up to three items, while 3 and 2
     * give none.
     */
    private void addInstalledThemes()
    {
        if(themeContext != null)
        {
            Resources resources = themeContext.getResources();
            int i = resources.getIdentifier("widget_clock_style_list_id", "array", "com.kk.kkwidget.kkclockwidgettheme");
            int j = resources.getIdentifier("widget_clock_style_list_key", "array", "com.kk.kkwidget.kkclockwidgettheme");
            if(i != 0 && j != 0)
            {
                TypedArray typedarray = resources.obtainTypedArray(i);
                String as[] = resources.getStringArray(j);
                if(typedarray.length() == as.length)
                {
                    for(int k = 0; k < typedarray.length();k ++)
                    {
                        int i1 = typedarray.getResourceId(k, 0);
                        // Entries whose resource does not resolve (ID 0) are skipped, so positions
                        // in items may not match positions in the arrays.
                        if(i1 != 0)
                            addItem(i1, as[k], TextUtils.equals(selectedThemeKey, as[k]), true);
                    }

                    typedarray.recycle();
                }
            }
        }
    }

    /**
     * Records the index before appending, so it is the position the new item will take; with two
     * default items, a match on the second gives selectedIndex 1. A later match overwrites an
     * earlier one.
     */
    private void addItem(int i, String s, boolean flag, boolean flag1)
    {
        if(flag)
            selectedIndex = items.size();
        items.add(new ThemeItem(i, s, flag, flag1));
    }

    /**
     * Releases any previous adapter before creating one over the activity's current items list and
     * both inflaters.
     */
    static void refreshAdapter(final ClockSettingActivity activity)
    {
        if(activity.adapter != null)
            activity.adapter.release();
        activity.adapter = new ClockThemeAdapter(activity.inflater, activity.items, activity.themeInflater);
        activity.gridView.setAdapter(activity.adapter);
    }

    /**
     * The context is cast to Launcher and kept in a static weak reference for onDestroy.
     * showWidgetsOnExit is not sent as an extra; it sits in a static field shared by every
     * instance.
     */
    public static void start(Context context, int settingType, boolean isDropWidget, boolean showWidgetsOnExit)
    {
        Intent intent = new Intent(context, ClockSettingActivity.class);
        intent.putExtra("extra_start_type", settingType);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        context.startActivity(intent);
        launcherRef = new WeakReference<Launcher>((Launcher) context);
        ClockSettingActivity.showWidgetsOnExit = showWidgetsOnExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_theme_list_view);
        // Missing extras default to type 102 and to a widget that was not dropped.
        startType = getIntent().getIntExtra("extra_start_type", 102);
        isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        progressBar = (ProgressBar)findViewById(R.id.kk_clock_progressbar);
        progressBar.setVisibility(0);
        gridView = (GridView)findViewById(R.id.kk_clock_grid_view);
        gridView.setOnItemClickListener(this);
        handler = new ClockSettingHandler(this);
        items = new ArrayList<ThemeItem>();
        int i = startType;
        String s = null;
        // Type 102 preselects the theme stored in SettingData, type 101 does not read the stored
        // key, and any other type leaves the key null, so nothing is preselected.
        switch(i)
        {
        case 101:
            s = "";
            break;
        case 102:
            s = SettingData.getWidgetClockThemeKey(this);
            break;
        }
        selectedThemeKey = s;
        inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Context of the optional theme package, used to inflate its clock layouts
        try
        {
            themeContext = createPackageContext("com.kk.kkwidget.kkclockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            // A missing package leaves themeContext and themeInflater null.
            namenotfoundexception.printStackTrace();
        }
        if(themeContext != null)
            themeInflater = (LayoutInflater)themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        needsLoad = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing pending callbacks stops a delayed tap from running after destroy, and a null
        // progressBar makes a still-running load task drop its result.
        inflater = null;
        themeInflater = null;
        themeContext = null;
        progressBar = null;
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if(adapter != null)
        {
            adapter.release();
            adapter = null;
        }
        // The launcher reopens its widgets view only when no theme change was broadcast and start
        // asked for it; the reference is then cleared.
        if(launcherRef != null && launcherRef.get() != null)
        {
            if(!changed && showWidgetsOnExit)
                launcherRef.get().showWidgetsView(true, true);
            launcherRef.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, final int position, long l)
    {
        // The selection change runs 50 ms later on the handler and reads items and selectedIndex
        // at that time.
        handler.postDelayed(new Runnable() {

            public void run()
            {
                ThemeItem themeitem = (ThemeItem)items.get(position);
                // The placeholder item is added only when the theme package is absent, and it
                // opens that package's market page instead of being selected.
                if(TextUtils.equals(themeitem.themeKey, "kk_clock_theme_key_default_more"))
                    com.welrovan.theme.store.util.SystemUtils.openInMarket(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme");
                else
                if(position != selectedIndex)
                {
                    SettingData.setWidgetClockThemeKey(ClockSettingActivity.this, themeitem.themeKey);
                    themeitem.applied = true;
                    if(selectedIndex != -1)
                        ((ThemeItem)items.get(selectedIndex)).applied = false;
                    selectedIndex = position;
                    if(adapter != null)
                        adapter.notifyDataSetChanged();
                }
            }
        }
, 50L);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Loading starts on the first focus change and runs only once per instance, because
        // needsLoad is cleared right away.
        if(needsLoad)
        {
            (new ThemeLoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[1]);
            needsLoad = false;
        }
        // selectedThemeKey keeps the key read at creation, so once a different key is saved this
        // is true on every later loss of focus. For type 101 the broadcast also needs a selection
        // and carries isDropWidget; other types always send it.
        if(!hasFocus && !TextUtils.equals(selectedThemeKey, SettingData.getWidgetClockThemeKey(this)))
        {
            Intent intent;
            if(startType == 101)
            {
                if(selectedIndex != -1)
                {
                    // Setting changed stops onDestroy from reopening the launcher's widgets view.
                    changed = true;
                    intent = new Intent("action_clock_view_update");
                    intent.putExtra("extra_is_drop_widget", isDropWidget);
                    sendBroadcast(intent);
                }
            } else
            {
                changed = true;
                intent = new Intent("action_clock_view_update");
                sendBroadcast(intent);
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Set by start and read in onDestroy; because it is static, the latest call to start applies
     * to whichever instance is destroyed.
     */
    private static WeakReference<Launcher> launcherRef;
    private static boolean showWidgetsOnExit = false;
    private GridView gridView;
    private Context themeContext;
    private String selectedThemeKey;
    private int startType;
    private boolean isDropWidget;
    private LayoutInflater inflater;
    private LayoutInflater themeInflater;
    private List<ThemeItem> items;
    private ClockThemeAdapter adapter;
    /**
     * Index in items of the applied theme, or -1 when there is none.
     */
    private int selectedIndex;
    private boolean needsLoad;
    private boolean changed;
    private ProgressBar progressBar;
    private Handler handler;


    /**
     * Builds the list off the main thread in this order: the defaults first, then either the
     * package's themes or a single placeholder item.
     */
    private class ThemeLoadTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object aobj[])
        {
            ClockSettingActivity.this.addDefaultThemes();
            if(com.welrovan.theme.store.util.SystemUtils.isPackageInstalled(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme"))
                ClockSettingActivity.this.addInstalledThemes();
            else
                addItem(R.layout.clock_widget_theme_default_more, "kk_clock_theme_key_default_more", false, false);
            return items;
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            List list = (List)obj;
            // A null progress bar means onDestroy has already run, so the results are discarded.
            if(progressBar == null)
                return;
            progressBar.setVisibility(8);
            // Each preview is inflated once here and kept on its item for the adapter to reuse.
            // Package items use themeInflater so that their resource IDs resolve in that package.
            for(Iterator iterator = items.iterator(); iterator.hasNext();)
            {
                ThemeItem themeitem = (ThemeItem)iterator.next();
                LayoutInflater layoutinflater;
                if(themeitem.useAltInflater)
                    layoutinflater = themeInflater;
                else
                    layoutinflater = inflater;
                themeitem.view = layoutinflater.inflate(themeitem.resId, null);
            }

            ClockSettingActivity.refreshAdapter(ClockSettingActivity.this);
            super.onPostExecute(list);
        }

        private ThemeLoadTask()
        {
        }

    }

}
