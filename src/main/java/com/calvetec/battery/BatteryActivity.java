/*
 * Runs the battery saver screens and listens for battery broadcasts for as long as it exists. Each
 * update is turned into a percentage, a temperature and an estimate of minutes per percent, which
 * are written to preferences and then announced with an app-only broadcast so that open screens
 * can reload them. Titles are kept in static fields: the current one, and a stack that Back pops
 * before the fragment back stack pops.
 */
package com.calvetec.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import java.util.Stack;

import Utils.PrefsUtil;
import app.solrilor.BatteryHomeFragment;

/**
 * The battery saver. It hosts BatteryHomeFragment and the screens it opens in fragment_container,
 * keeps the titles of the screens below the current one, and stores the battery figures those
 * screens read.
 */
public class BatteryActivity extends AppCompatActivity implements BatteryHomeFragment.TitleListener {

    /**
     * Static, so it outlives any one instance; it is cleared only when the activity starts without
     * saved state.
     */
    public static Stack<String> titleStack = new Stack<>();
    public static String currentTitle;

    private Toolbar toolbar;

    /**
     * Registered in onCreate and unregistered in onDestroy; the battery-changed broadcast is
     * sticky, so registering delivers the current state at once.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // level and time of the last drop seen while the screen is open
        private int lastLevel = -1;
        private long lastTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scaled to a percentage, with 100 assumed for a missing or zero scale: level 45 of
            // scale 50 gives 90.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
            boolean discharging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_DISCHARGING;
            long now = SystemClock.elapsedRealtime();
            // minutes one percent lasted, measured between two drops
            if (discharging && lastLevel > level && lastTime > 0) {
                // Integer minutes per percent: going from 80 to 78 in ten minutes gives 600000 /
                // 60000 / 2 = 5; a result under one minute is not stored.
                long minutes = (now - lastTime) / 60000L / (lastLevel - level);
                if (minutes > 0)
                    PrefsUtil.putLong(context, "battery_lifetime", minutes);
            }
            if (level != lastLevel) {
                // The first reading only records a level, with time 0, so no estimate is made
                // until two further drops have been seen.
                lastTime = lastLevel < 0 ? 0 : now;
                lastLevel = level;
            }
            PrefsUtil.putInt(context, "battery_level", level);
            // the broadcast gives tenths of a degree Celsius
            PrefsUtil.putInt(context, "battery_temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
            Intent refresh = new Intent("com.calvetec.fragment.mObservedReceiver");
            // Tells the open screens to reload the figures; setPackage keeps the broadcast inside
            // this app.
            refresh.setPackage(context.getPackageName());
            context.sendBroadcast(refresh);
        }
    };

    /**
     * Opens the battery saver with the shimmer over its boost button.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BatteryActivity.class);
        intent.putExtra("SHOULD_PLAY_SHIFTING_VIEW", true);
        // A context that is not an activity has no task to join, so the new-task flag is required
        // there.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        toolbar = findViewById(R.id.battery_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (savedInstanceState == null) {
            titleStack.clear();
            currentTitle = getString(R.string.battery_saver_title);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new BatteryHomeFragment())
                    .commit();
        }
        // Runs on every create, so after a rotation the static currentTitle restores the toolbar
        // title.
        onTitleChanged(currentTitle);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onTitleChanged(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // the screens below keep their titles on the stack
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !titleStack.isEmpty()) {
            // A title is popped only when a fragment is about to be popped as well, before super
            // removes that fragment.
            currentTitle = titleStack.pop();
            onTitleChanged(currentTitle);
        }
        super.onBackPressed();
    }
}
