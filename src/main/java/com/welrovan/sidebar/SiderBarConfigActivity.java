/*
 * Settings screen for the sidebar. It applies a night theme from a stored flag and shows an enable
 * switch. It also lists four cards (memory, battery, storage, news) through ConfigAdapter. On
 * leaving, it broadcasts action_update_loading_news so a live sidebar re-reads its news setting.
 * getBackgroundStyle is the shared reader of the background style, also used by the sidebar view.
 * If the style differs from the one read in onCreate, onDestroy ends the whole process.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.view.DividerDecoration;
import com.welrovan.sidebar.adapter.ConfigAdapter;
import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.view.SwitchButton;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SiderBarConfigActivity extends AppCompatActivity
{

    RecyclerView recyclerView;
    ConfigAdapter configAdapter;
    Context activityContext = this;
    private ArrayList<String> cardTitles = new ArrayList<>();
    private SwitchButton sidebarSwitch;

    /**
     * Background style read in onCreate and compared with the stored style in onDestroy.
     */
    private int initialStyle = 1;
    boolean pendingChange;

    /**
     * Same key that onCreate reads as a literal to set the switch's starting state.
     */
    public static String enableSideBarKey = "pref_desktop_enable_side_bar";
    private boolean sideBarEnabled;

    private boolean nightMode = false;

    Toolbar toolbar;

    /**
     * Defaults to 1 when unset and folds 3 into 1, so callers never see 3. For example, a stored 4
     * returns 4 and a stored 3 returns 1.
     */
    public static int getBackgroundStyle(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int style = prefs.getInt("sidebar_background_style", 1);
        if(style != 3) {
            return style;
        }

        return 1;
    }

    /**
     * Writes the flag first, so the started activity's onCreate reads the new value. NEW_TASK lets
     * a context that is not an activity start it, and a failure to start is ignored.
     */
    public static void launchWithNightMode(Context context, boolean nightMode) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("sidebar_night_key", nightMode).commit();
        Intent intent = new Intent(context, SiderBarConfigActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The broadcast reaches the sidebar's receiver, which re-reads load_news and fetches news if
     * it is now on.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("action_update_loading_news");
        this.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        nightMode = prefs.getBoolean("sidebar_night_key", false);

        // The theme is set before setContentView, which is required for it to apply to the
        // inflated views.
        if (nightMode)
        {
            this.setTheme(R.style.SidebarNightTheme);
        }

        setContentView(R.layout.siderbar_config);
        sideBarEnabled = prefs.getBoolean("pref_desktop_enable_side_bar", true);
        Intent launchIntent = this.getIntent();
        if (launchIntent != null)
        {
            launchIntent.getBooleanExtra("sidebar_show_choose_bg_style", true);
        }

        int primaryColor = ContextCompat.getColor(this, R.color.setting_primary_color);

        int statusColor = primaryColor;
        // As a signed int, -1 is opaque white, so a white primary colour gives the status bar the
        // search status colour and leaves the toolbar's background unchanged.
        if (primaryColor == -1)
        {
            statusColor = ContextCompat.getColor(this, R.color.search_status_color);
        }

        AppLauncher.setStatusBarColor(this, statusColor);
        // Window.setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
        {
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.virtual_navigation_bar_color));
        }

        this.recyclerView = this.findViewById(R.id.siderbar_recyclerview);
        this.toolbar = this.findViewById(R.id.siderbar_toolbar);
        if (primaryColor != -1)
        {
            this.toolbar.setBackgroundColor(primaryColor);
        }

        this.initialStyle = getBackgroundStyle(this);
        this.setSupportActionBar(this.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (this.nightMode)
        {
            this.recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.setting_line_color)));
        } else
        {
            this.recyclerView.addItemDecoration(new DividerDecoration(Color.parseColor("#e8e8e8")));
        }

        this.sidebarSwitch = this.findViewById(R.id.sidebar_switch);
        if (sideBarEnabled)
        {
            this.sidebarSwitch.setChecked(true);
        }

        this.sidebarSwitch.setOnCheckedChangeListener(new SideBarSwitchListener(this));

        // The order added here is the card order handed to ConfigAdapter.
        this.cardTitles.add(this.activityContext.getResources().getString(R.string.memory_card_text));
        this.cardTitles.add(this.activityContext.getResources().getString(R.string.battery_card_text));
        this.cardTitles.add(this.activityContext.getResources().getString(R.string.storage_card_text));
        this.cardTitles.add(this.activityContext.getResources().getString(R.string.news_card_text));
        this.configAdapter = new ConfigAdapter(this, this.cardTitles, this.recyclerView);
        this.recyclerView.setAdapter(this.configAdapter);

    }

    @Override
    protected void onDestroy()
    {
        // The application context is used because the activity is being torn down. A changed style
        // kills the process at once, before super.onDestroy runs.
        int style = getBackgroundStyle(this.getApplicationContext());
        if (style != this.initialStyle) {
            android.os.Process.killProcess(android.os.Process.myPid());

        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The broadcast is sent here and then again by onBackPressed, so leaving through the
            // up button delivers it twice.
            Intent intent = new Intent();
            intent.setAction("action_update_loading_news");
            this.sendBroadcast(intent);
            this.onBackPressed();
            return true;
        } else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with the analytics call in onResume, marking the end of this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.toolbar.setTitle(R.string.siderbar_config_title);
        // -1 is opaque white, the toolbar title's text colour.
        this.toolbar.setTitleTextColor(-1);
        MobclickAgent.onResume(this);
    }
}
