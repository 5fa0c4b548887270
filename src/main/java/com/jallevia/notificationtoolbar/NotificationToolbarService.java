/*
 * Runs a toolbar posted as a custom notification, driven only by intents carrying the toolbar
 * action and an integer operation extra that onStartCommand switches on. Operation 8 builds the
 * RemoteViews from the semicolon-separated slot list in settings, records which image views show
 * wifi, data and torch state, and gives every slot a PendingIntent that restarts this service with
 * that slot's operation. Operations 2, 3 and 4 flip the shared state flags, and refreshToolbar
 * repaints the recorded views from those flags and reposts notification 110. Because remoteViews,
 * notificationManager and notificationBuilder are set only by operation 8, refreshes before a show
 * do nothing, and operation 9 stops the service so onDestroy can cancel notification 110.
 */
package com.jallevia.notificationtoolbar;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.model.x.launcher.R;
import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class NotificationToolbarService extends Service {

    /**
     * Held open only while the torch is lit, or after a failed torch attempt left it open; turning
     * the torch off, a torch failure and onDestroy each release it and set it back to null.
     */
    private android.hardware.Camera camera;
    /**
     * Decides which torch icon refreshToolbar paints; the show operation re-derives it from the
     * camera's flash mode.
     */
    private boolean flashOn;

    /**
     * These three are assigned together only by the show operation; refreshToolbar checks
     * remoteViews for null before touching any of them.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;

    /**
     * Image view ids of the slots that display wifi, data or torch state; the show operation
     * clears and refills them, and refreshToolbar repaints every id listed.
     */
    private ArrayList<Integer> wifiViewIds = new ArrayList<Integer>();
    private ArrayList<Integer> dataViewIds = new ArrayList<Integer>();
    private ArrayList<Integer> torchViewIds = new ArrayList<Integer>();

    /**
     * Cached state painted on the icons; toggles flip it locally, while the connectivity receiver
     * overwrites it with what the system reports.
     */
    private boolean wifiEnabled;
    private boolean mobileDataEnabled;

    /**
     * Calls the hidden StatusBarManager through reflection, so that an action opening other UI is
     * not covered by the expanded shade. Any exception from the collapsePanels lookup or call
     * falls through to the older collapse method, and a failure there is only printed, so callers
     * carry on whether or not the shade closed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Class<?> sbm = Class.forName("android.app.StatusBarManager");
            Object sbs = context.getSystemService("statusbar"); // Context.STATUS_BAR_SERVICE

            Method m = sbm.getMethod("collapsePanels");
            m.setAccessible(true);
            m.invoke(sbs);
        } catch (Exception e) {
            // older platforms only offer "collapse"
            try {
                Class<?> sbm = Class.forName("android.app.StatusBarManager");
                Object sbs = context.getSystemService("statusbar"); // Context.STATUS_BAR_SERVICE
                Method m = sbm.getMethod("collapse");
                m.invoke(sbs);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Lets operation 10 start only components that are configured slots. The string must equal one
     * list entry exactly: with settings "TAB_WIFI;com.a/.Main", "com.a/.Main" gives true and
     * "com.a/.Other" false. Null or empty input, or a null setting, gives false.
     */
    private boolean isToolbarComponent(String component) {
        if (TextUtils.isEmpty(component)) {
            return false;
        }
        String items = SettingData.getNotificationToolbarMore(getApplicationContext());
        if (items == null) {
            return false;
        }
        for (String entry : items.split(";")) {
            if (component.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false straight away when the telephony service reports no operator name. Otherwise
     * it calls the hidden getMobileDataEnabled method reflectively and parses the result's text,
     * so "true" gives true. A missing method or a failed call is printed and leaves the answer
     * false.
     */
    public boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager = ((TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE));
        String op = telephonyManager.getNetworkOperatorName();
        if (op == null || op.length() == 0 ) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean ret = false;
        try {
            Object obj = cm.getClass().getMethod("getMobileDataEnabled").invoke(cm);
            if (null != obj) {
                ret = Boolean.valueOf(obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * One configured slot: the icon and title to draw, the operation code its click sends back,
     * the raw settings entry (a flattened component for app slots), and the parent, image and text
     * view ids it occupies in the layout.
     */
    class ToolbarItem {
        private Bitmap icon;
        private String title, component;
        private int operation;
        int parentId, imageViewId, textViewId;

        public ToolbarItem(Bitmap i, String t, int o, String c, int pid, int iid, int tid) {
            icon = i;
            title = t;
            component = c;
            operation = o;
            parentId = pid;
            imageViewId = iid;
            textViewId = tid;
        }
    }

    /**
     * Created lazily on the first boost result and reused for later boosts.
     */
    private CleanToastView cleanToastView;

    /**
     * Boost run for operation 0. onPreExecute reads the value saved by the previous run on the
     * main thread, doInBackground kills background apps and measures memory, and onPostExecute
     * shows the result and saves this run's figure under the same file name and key. Each run is
     * therefore measured against the one before it.
     */
    public class CleanMemoryTask extends AsyncTask<Integer, Integer, Integer> {
        Context context;
        long savedRemainMemory;
        long memoryAfter = 0;
        long releasedMemory = 0;

        @Override
        protected Integer doInBackground(Integer... params) {
            CleanupWidgetUtil.killBackgroundApps(getApplicationContext());
            memoryAfter = CleanupWidgetUtil.getTotalMemory();
            // Total memory minus available memory, measured after the kill, so this figure is the
            // memory still in use.
            releasedMemory = memoryAfter - CleanupWidgetUtil.getAvailableMemory(context);
            SizeFormatter.formatSize(releasedMemory);
            CleanupWidgetUtil.updateMemoryStats(context);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Shifting right by 20 turns bytes into whole MiB before the float conversion. For
            // example, a saved 3,221,225,472 becomes 3072 and a current 2,147,483,648 becomes
            // 2048, giving 1024 and the "released" message.
            float savedRemainMemoryNum = savedRemainMemory >> 20;
            float releasedMemoryNum = releasedMemory >> 20;
            int showReleaseMemoryNum = (int) (savedRemainMemoryNum - releasedMemoryNum);

            // A zero or negative difference, meaning no more memory in use than last time, picks
            // the nothing-to-release message; that message is still formatted with the difference.
            if (0 >= showReleaseMemoryNum) {
                if (cleanToastView == null) {
                    cleanToastView = new CleanToastView(context, null);
                }
                cleanToastView.setMessage(getString(
                        R.string.cleaner_widget_toast_have_nothing_to_release, showReleaseMemoryNum));
            } else {
                if (cleanToastView == null) {
                    cleanToastView = new CleanToastView(context, null);
                }
                cleanToastView.setMessage(getString(
                        R.string.cleaner_widget_toast_have_release, showReleaseMemoryNum));
            }
            cleanToastView.show();
            // Written under the same file name and key that onPreExecute reads, so the next boost
            // compares against this value.
            PreferenceAccessor.getInstance(context).putLong(
                        "cleanup_widget_pref", 
                        "RemainMemorySize", releasedMemory);
        }

        @Override
        protected void onPreExecute() {
            // Set here, on the main thread, before doInBackground and onPostExecute use it.
            context = getApplicationContext();
            savedRemainMemory = context.getSharedPreferences(
                    "cleanup_widget_pref", Context.MODE_PRIVATE)
                    .getLong("RemainMemorySize", 0L);
            super.onPreExecute();
        }
    }

    /**
     * Handles the app's own mobile-state broadcast, whose extra carries the new data flag directly
     * (false if absent). Every other action, in practice connectivity changes, re-reads wifi from
     * NetworkInfo and data through isMobileDataEnabled. Any exception, for example from a null
     * NetworkInfo, is swallowed, and the flags stay as they were.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            if (null == action) {
                return;
            }

            if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
                mobileDataEnabled = intent.getBooleanExtra("mobile_state", false);
                refreshToolbar();
            } else {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // True while wifi is connected or connecting, so a radio that is on but not
                    // associated shows as off.
                    wifiEnabled = wifiNetInfo.isConnectedOrConnecting();
                    mobileDataEnabled = isMobileDataEnabled();

                    refreshToolbar();
                } catch (Exception e) {
                    // ignore if error
                }
            }
        }
    };

    /**
     * Paints each recorded image view from the matching flag, then posts notification 110 again.
     * Reusing the id replaces the toolbar already shown, and onDestroy cancels the same id.
     */
    public void refreshToolbar() {
        if (null == remoteViews) { return; }

        for (int i = 0; i < torchViewIds.size(); i++) {
            if (flashOn) {
                remoteViews.setImageViewResource(torchViewIds.get(i),
                    R.drawable.switch_flash_light_state_on);
            } else {
                remoteViews.setImageViewResource(torchViewIds.get(i),
                    R.drawable.switch_flash_light_state_off);
            }
        }

        for (int i = 0; i < dataViewIds.size(); i++) {
            if (mobileDataEnabled) {
                remoteViews.setImageViewResource(dataViewIds.get(i),
                    R.drawable.switch_network_on);
            } else {
                remoteViews.setImageViewResource(dataViewIds.get(i),
                    R.drawable.switch_network_off);
            }
        }

        for (int i = 0; i < wifiViewIds.size(); i++) {
            if (wifiEnabled) {
                remoteViews.setImageViewResource(wifiViewIds.get(i),
                    R.drawable.switch_wifi_on);
            } else {
                remoteViews.setImageViewResource(wifiViewIds.get(i),
                    R.drawable.switch_wifi_off);
            }
        }

        notificationManager.notify(110, notificationBuilder.a());
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The builder is only set by operation 8, so a service that never showed the toolbar
        // cancels nothing; the connectivity receiver and the camera are released here too so
        // neither stays held after the service stops.
        if (notificationBuilder != null) {
            notificationManager.cancel(110);
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // registered only when the toolbar had a wifi slot
            }
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        super.onDestroy();
    }

    /**
     * A null intent, such as on a system restart, and any other action fall straight through.
     * Every path returns the superclass result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if ("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(intent.getAction())) {
            // A missing extra yields -1, which hits the default branch and does nothing.
            int operation = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (operation) {
                default:
                break;

                // A fresh task is built each time because an AsyncTask instance can be executed
                // only once.
                case 0: // boost
                    collapseStatusBar(getApplicationContext());
                    (new CleanMemoryTask()).execute();
                    break;

                case 1: // more
                    collapseStatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.show(getApplicationContext());
                    break;

                // Opens the launcher with the all-apps extra, also broadcasts the all-apps action,
                // and then closes the shade.
                case 5: { // all apps
                    Context context = getApplicationContext();
                    Intent i = new Intent(context, Launcher.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(i);

                    sendBroadcast(new Intent("com.model.x.launcher.ACTION_ALL_APPS"));
                    collapseStatusBar(getApplicationContext());
                    break;
                }

                // Flips the cached flag and asks WifiManager for that state, repainting at once. A
                // later connectivity broadcast replaces the flag with the real connection state,
                // which can briefly differ while wifi connects.
                case 2: { // wifi
                    wifiEnabled = !wifiEnabled;
                    WifiManager wifiManager = (WifiManager) getSystemService(
                            Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(wifiEnabled);

                    refreshToolbar();
                    break;
                }

                // The toggle trusts the cached flag; the connectivity receiver or the next show
                // corrects it if the switch did not take effect.
                case 3: { // mobile data
                    mobileDataEnabled = !mobileDataEnabled;
                    AppUtil.setMobileConnected(getApplicationContext(), mobileDataEnabled);

                    refreshToolbar();
                    break;
                }

                // Turning the torch off releases the camera. Turning it on opens the camera if
                // none is held, sets torch flash mode and starts the preview, because torch mode
                // takes effect only while previewing. Any exception releases a held camera and
                // marks the torch off.
                case 4: // torch
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        try {
                            if (flashOn == true) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            } else {
                                if (camera == null) {
                                    camera = android.hardware.Camera.open();
                                }
                                Camera.Parameters p = camera.getParameters();
                                p.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(p);
                                camera.startPreview();
                                flashOn = true;
                            }

                            refreshToolbar();
                        } catch (Exception ex){
                            if (camera != null) {
                                camera.stopPreview();
                                camera.release();
                                camera = null;
                                flashOn = false;
                            }
                        }
                    }

                    // Runs even without the flash feature or after a failure, so the icon always
                    // matches flashOn.
                    refreshToolbar();
                    break;

                // The shade closes first, and only components found in the configured list are
                // launched; others are dropped. Launch exceptions are swallowed, so a stale slot
                // simply does nothing.
                case 10: { // start a chosen app
                    collapseStatusBar(getApplicationContext());

                    String component = intent.getStringExtra("extra_tools_notify_com");
                    if (!isToolbarComponent(component)) {
                        break;
                    }
                    Intent intent1 = new Intent(Intent.ACTION_MAIN);
                    intent1.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent1.setComponent(ComponentName.unflattenFromString(component));
                    try {
                        getApplicationContext().startActivity(intent1);
                    } catch (Exception e) {
                    }
                    break;
                }

                // stopSelf leads to onDestroy, which removes the notification and releases the
                // receiver and camera.
                case 9: { // hide toolbar
                    stopSelf();
                    break;
                }

                // Rebuilds everything from the current settings on every call, so showing again
                // applies a changed slot list.
                case 8: { // show toolbar
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    Context c = getApplicationContext();
                    // Android O and later post only to a channel; it is the one LauncherService's toolbar uses.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(new NotificationChannel("launcher_notification",
                                getString(R.string.pref_enable_notification_toolbar_title), NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // Uses the same channel id that was just created on Android O and later.
                    notificationBuilder = new NotificationCompat.Builder(c, "launcher_notification");
                    notificationBuilder.d(true);
                    notificationBuilder.q(true);
                    notificationBuilder.k("Hello");
                    notificationBuilder.l("Notification");
                    notificationBuilder.u(R.drawable.notification_toolbar_samll_icon);
                    notificationBuilder.y(System.currentTimeMillis());

                    String items = SettingData.getNotificationToolbarMore(getApplicationContext());
                    String pkgName = getPackageName();
                    remoteViews = new RemoteViews(pkgName, R.layout.notify_tools);

                    ArrayList<ToolbarItem> toolbarItems = new ArrayList<ToolbarItem>();
                    String[] list = items.split(";");

                    // Cleared so that ids from an earlier show do not keep being repainted.
                    if (wifiViewIds == null) {
                        wifiViewIds = new ArrayList<Integer>();
                    } else {
                        wifiViewIds.clear();
                    }
                    if (dataViewIds == null) {
                        dataViewIds = new ArrayList<Integer>();
                    } else {
                        dataViewIds.clear();
                    }
                    if (torchViewIds == null) {
                        torchViewIds = new ArrayList<Integer>();
                    } else {
                        torchViewIds.clear();
                    }

                    Resources res = getApplicationContext().getResources();
                    LauncherAppState app = LauncherAppState.getInstance();
                    LauncherModel model = app.getModel();
                    PackageManager pkgMgr = getApplicationContext().getPackageManager();
                    ResolveInfo ri = null;

                    // Slot index i picks the layout ids. The fifth entry uses the "6" ids because
                    // parent 5 is the fixed More button wired below. Entries past the fifth keep
                    // id 0.
                    int tpid = 0, tiid = 0, ttid = 0;
                    for (int i = 0; i < list.length; i++) {
                        tpid = 0; tiid = 0; ttid = 0;
                        if (i == 0) {
                            tpid = R.id.tools_notify_parent1;
                            tiid = R.id.tools_notify_image1;
                            ttid = R.id.tools_notify_text1;
                        } else if (i == 1) {
                            tpid = R.id.tools_notify_parent2;
                            tiid = R.id.tools_notify_image2;
                            ttid = R.id.tools_notify_text2;
                        } else if (i == 2) {
                            tpid = R.id.tools_notify_parent3;
                            tiid = R.id.tools_notify_image3;
                            ttid = R.id.tools_notify_text3;
                        } else if (i == 3) {
                            tpid = R.id.tools_notify_parent4;
                            tiid = R.id.tools_notify_image4;
                            ttid = R.id.tools_notify_text4;
                        } else if (i == 4) {
                            tpid = R.id.tools_notify_parent6;
                            tiid = R.id.tools_notify_image6;
                            ttid = R.id.tools_notify_text6;
                        }

                        ToolbarItem item = null;
                        // Known tokens map to built-in operations (all apps 5, wifi 2, data 3,
                        // torch 4, boost 0); any other entry is treated as a flattened component
                        // and gets operation 10.
                        if (TextUtils.equals(list[i], "TAB_ALL_APPS")) {
                            item = new ToolbarItem(
                                ((BitmapDrawable) res.getDrawable(R.drawable.tool_app)).getBitmap(),
                                res.getString(R.string.switch_all_apps),
                                5,
                                list[i], tpid, tiid, ttid);
                        } else if (TextUtils.equals(list[i], "TAB_WIFI")) {
                            // Drawn with the off icon here; refreshToolbar at the end paints the
                            // real state.
                            item = new ToolbarItem(
                                ((BitmapDrawable) res.getDrawable(R.drawable.switch_wifi_off)).getBitmap(),
                                res.getString(R.string.switcher_wifi),
                                2,
                                list[i], tpid, tiid, ttid);
                            wifiViewIds.add(tiid);
                        } else if (TextUtils.equals(list[i], "TAB_DATA")) {
                            item = new ToolbarItem(
                                ((BitmapDrawable) res.getDrawable(R.drawable.switch_network_off)).getBitmap(),
                                res.getString(R.string.switch_apnswitch),
                                3,
                                list[i], tpid, tiid, ttid);
                            dataViewIds.add(tiid);
                        } else if (TextUtils.equals(list[i], "TAB_TORCH")) {
                            item = new ToolbarItem(
                                ((BitmapDrawable) res.getDrawable(R.drawable.switch_flash_light_state_off)).getBitmap(),
                                res.getString(R.string.switch_torch),
                                4,
                                list[i], tpid, tiid, ttid);
                            torchViewIds.add(tiid);
                        } else if (TextUtils.equals(list[i], "TAB_BOOST")) {
                            item = new ToolbarItem(
                                ((BitmapDrawable) res.getDrawable(R.drawable.notification_toolbar_clean_large_icon)).getBitmap(),
                                res.getString(R.string.switch_boost),
                                0,
                                list[i], tpid, tiid, ttid);
                        } else {
                            // An entry that cannot be unflattened, resolved or wrapped in an
                            // AppInfo throws and is skipped, so it produces no item. Its slot's
                            // views then keep whatever the layout shows.
                            try {
                                ComponentName componentName = ComponentName.unflattenFromString(list[i]);
                                Intent appIntent = new Intent();
                                appIntent.setComponent(componentName);
                                ri = pkgMgr.resolveActivity(appIntent, 0);
                                AppInfo appInfo = new AppInfo(ri, model.mIconCache);
                                item =  new ToolbarItem(
                                    appInfo.iconBitmap,
                                    appInfo.title.toString(),
                                    10,
                                    list[i], tpid, tiid, ttid);
                            } catch (Exception ex) {
                            }
                        }

                        if (null != item) {
                            toolbarItems.add(item);
                        }
                    }

                    // The More button always opens the more screen (operation 1) and uses request
                    // code 1.
                    remoteViews.setOnClickPendingIntent(R.id.tools_notify_parent5,
                            PendingIntent.getService(getApplicationContext(), 1,
                                new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR")
                                    .setClass(getApplicationContext(), NotificationToolbarService.class)
                                    .putExtra("extra_tools_notify_operation",
                                            1),
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                    Iterator<ToolbarItem> iterator = toolbarItems.iterator();
                    while (iterator.hasNext()) {
                        ToolbarItem item = iterator.next();
                        remoteViews.setImageViewBitmap(item.imageViewId, item.icon);
                        remoteViews.setTextViewText(item.textViewId, item.title);

                        if (item.operation != 10) {
                            // The slot's parent id serves as the request code. PendingIntent
                            // matching ignores extras, and every one of these intents shares the
                            // same action and class, so without distinct codes FLAG_UPDATE_CURRENT
                            // would make all slots send the last operation written.
                            remoteViews.setOnClickPendingIntent(item.parentId,
                                PendingIntent.getService(getApplicationContext(), item.parentId,
                                    new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR")
                                        .setClass(getApplicationContext(), NotificationToolbarService.class)
                                        .putExtra("extra_tools_notify_operation",
                                            item.operation),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        } else {
                            // App slots also carry their component string, which operation 10
                            // checks against the settings before launching.
                            remoteViews.setOnClickPendingIntent(item.parentId,
                                PendingIntent.getService(getApplicationContext(), item.parentId,
                                    new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR")
                                        .setClass(getApplicationContext(), NotificationToolbarService.class)
                                        .putExtra("extra_tools_notify_operation",
                                            item.operation)
                                        .putExtra("extra_tools_notify_com", item.component),

                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        }
                    }
                    notificationBuilder.i(remoteViews);

                    // The receiver is registered only when a wifi slot exists, so data state is
                    // then kept current only alongside wifi. Calling show again first drops the
                    // earlier registration, so each broadcast is handled once.
                    try {
                        unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        // no earlier show registered it
                    }
                    if (wifiViewIds.size() > 0)  {
                        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        // The app's own action needs the not-exported flag, without which
                        // Android 14 refuses the registration and the show throws.
                        Utilities.registerReceiverCompat(this, receiver, new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                    }

                    // A held camera in torch mode means the torch is still lit from an earlier
                    // toggle. Without the flash feature or a camera, the icon shows off.
                    if (torchViewIds.size() > 0)  {
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                                && null != camera) {
                            Camera.Parameters p = camera.getParameters();
                            if (null != p
                                    && Camera.Parameters.FLASH_MODE_TORCH.equals(p.getFlashMode())) { 
                                flashOn = true;
                            } else {
                                flashOn = false;
                            }
                        } else {
                            flashOn = false;
                        }
                    }

                    // Data state is read only when a data slot exists to show it.
                    if (dataViewIds.size() > 0)  {
                        mobileDataEnabled = isMobileDataEnabled();
                    }

                    // Paints the initial states and posts the toolbar notification.
                    refreshToolbar();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
