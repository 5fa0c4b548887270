/*
 * A single instance per Application keeps a list of observers and one receiver for the battery
 * change broadcast, turning each broadcast into a percent and a status and passing them to every
 * observer. Observers may be added before or after registerReceiver, but one added later gets no
 * value until the next broadcast.
 */
package com.jallevia.launcher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Process-wide singleton that fans the system's battery broadcasts out to registered observers:
 * the level in percent and the BatteryManager status.
 */
public class BatteryObserved {

    /** Told of each battery change: the level in percent (0-100) and the status (2 charging). */
    public interface BatteryObserver {
        void onBatteryChange(int levelBattery, int status);
    }

    private static BatteryObserved sInstance;
    private final ArrayList<BatteryObserver> batteryObservers = new ArrayList<BatteryObserver>();
    private final Context context;
    private boolean registered;
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Scale defaults to 100, so a broadcast without it passes the level through
                // unchanged.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Integer math floors: level 45 of scale 50 gives 90, level 2 of scale 3 gives 66;
                // a scale of 0 or less passes the raw level on.
                int percent = scale > 0 ? level * 100 / scale : level;
                // From the end, so an observer that removes itself does not skip another.
                for (int i = batteryObservers.size() - 1; i >= 0; i--) {
                    batteryObservers.get(i).onBatteryChange(percent, status);
                }
            }
        }
    };

    private BatteryObserved(Context context) {
        // The application context is kept, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static BatteryObserved getBatteryObserved(Context context) {
        // One per Application: a new Application (a restarted process) gets its own receiver.
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new BatteryObserved(context);
        }
        return sInstance;
    }

    public void addListener(BatteryObserver observer) {
        // Adding the same observer twice is ignored, so it is called once per change.
        if (!batteryObservers.contains(observer)) {
            batteryObservers.add(observer);
        }
    }

    public void removeListener(BatteryObserver observer) {
        batteryObservers.remove(observer);
    }

    /** Listens to the battery once; the sticky broadcast tells the observers the state at once. */
    public void registerReceiver() {
        if (registered) {
            return;
        }
        // Marked before registering, so a second call never registers the receiver twice.
        registered = true;
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
