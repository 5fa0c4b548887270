/*
 * Runs three features inside one started service, and each is switched on and off by its own
 * intent action. The notification toolbar is built into a RemoteViews layout from the saved tool
 * list. Each slot's tap is sent back to this same service as a PendingIntent carrying an operation
 * code, and the toggle icons are redrawn from the shared wifi, data and torch flags. The sidebar
 * is set up on flag 300 and torn down on 301 through a SidebarController, a broadcast receiver and
 * a preference listener. The keep-alive path moves the process to the foreground on flag 200 and
 * leaves it on 201. One boolean per feature records what is active, and the service stops itself
 * once all three are false, so each stop command must come through onStartCommand for that check
 * to run.
 */
package com.jallevia.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.model.x.launcher.R;
import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.notificationtoolbar.NotificationToolbarMoreActivity;
import com.jallevia.sidebar.SidebarConfig;
import com.jallevia.sidebar.SidebarController;
import com.jallevia.sidebar.keepalive.KeepAliveHelper;
import com.jallevia.widget.ClearAdDialogActivity;
import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LauncherService extends Service {
    /**
     * One running flag per feature: toolbar, sidebar and keep-alive, in that order. The end of
     * onStartCommand calls stopSelf only when all three are false, so any branch that starts or
     * stops a feature must update its flag.
     */
    private boolean notiRunning = false;
    private boolean switchRunning = false;
    private boolean liveRunning = false;
    /**
     * Static, so it outlives a single instance; it is set true when the sidebar starts and reset
     * when it stops.
     */
    private static boolean mIsRunning;
    /**
     * The process id doubles as the foreground notification id, both for this service and for
     * AssistService in AssistServiceConnection.
     */
    private final int PID = android.os.Process.myPid();
    private NotificationManager mNotificationManager;
    private KeepAliveHelper mKeephandler;
    /**
     * mRemoteView is null until operation 100 has built the toolbar, and updataNotification
     * returns at once while it is null. That makes it the guard for every icon refresh.
     * mNotificationManager and mNotifyBuilder are assigned earlier in the same branch, so they are
     * set whenever this view is.
     */
    private RemoteViews mRemoteView;
    private NotificationCompat.Builder mNotifyBuilder;
    /**
     * Held only while the torch is lit. openOrCloseLight opens it lazily and releases it when the
     * torch goes off, so a non-null camera here means this service owns the flash.
     */
    private Camera camera;
    /**
     * These three flags are the only source for the toggle icons. updataNotification reads them
     * and never queries the system itself.
     */
    private boolean isOpenFlashLight;
    private boolean mIsConnectMoblie;
    private boolean mIsConnectWiFi;
    private boolean isShowHandle;
    /**
     * Created on demand when binding AssistService, and set back to null once the connection has
     * done its work, so the next keep-alive start binds afresh.
     */
    private AssistServiceConnection mConnection;
    /**
     * Each list holds the image view ids of every slot showing that tool. Lists are used because
     * the saved tool string may name the same tool in more than one slot. All three are cleared
     * and refilled on each operation 100 and cleared on 101.
     */
    private ArrayList<Integer> mWifiImageViewIdList = new ArrayList<Integer>();
    private ArrayList<Integer> mDataImageViewIdList = new ArrayList<Integer>();
    private ArrayList<Integer> mTorchImageViewIdList = new ArrayList<Integer>();
    /**
     * These sidebar objects exist only after an ACTION_SIDEBAR command with flag 300. Before that,
     * mManager and mConfiguration are null.
     */
    private RecentsReceiver mReceiver;
    private SidebarController mManager;
    private SidebarConfig mConfiguration;
    private SharedPreferences mPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;

    /**
     * Returns null because the service is only started, never bound. Every command arrives through
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * Registered in operation 100, only when the toolbar has a wifi slot. It listens for both
     * connectivity changes and the launcher's own mobile-state broadcast, stores the new state in
     * the flags, then redraws the icons.
     */
    private BroadcastReceiver wifiAndDataObserver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null){
                return;
            }

            final String action = intent.getAction();

            if (action == null){
                return;
            }
            // The launcher's own broadcast carries the mobile data state directly in
            // "mobile_state", which falls back to false when absent. No system query is made on
            // this path.
            if ("con.kk.launcher.ACTION_MOBILE_STATE".equals(action)) {
                mIsConnectMoblie = intent.getBooleanExtra("mobile_state",
                        false);
                updataNotification();
            } else {
                // Any other action is a connectivity change, so wifi and mobile state are re-read
                // from the system. If the wifi NetworkInfo is null, the call throws before any
                // flag is written, and the empty catch leaves the previous state and icons in
                // place.
                try {
                    ConnectivityManager connectivity = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo infwifi = connectivity
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mIsConnectWiFi = infwifi.isConnectedOrConnecting();
                    mIsConnectMoblie = isConnectMobile();
                    updataNotification();
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * One toolbar slot: icon, label, the operation code its tap sends back, the raw token from the
     * saved tool list, and the ids of the slot's container, image and text views. Code 10 marks an
     * app shortcut, and for that code tabStr holds the flattened component name.
     */
    class ToolInfo{
        private Bitmap bitmap;
        private String title;
        private int notify;
        private String tabStr;
        int parentId;
        int imageId;
        int textId;
        public ToolInfo(Bitmap bitmap,String title,int notify,String tabStr, int pid, int iid, int tid){
            this.bitmap = bitmap;
            this.title = title;
            this.tabStr = tabStr;
            this.notify = notify;
            parentId = pid;
            imageId = iid;
            textId = tid;
        }
    }

    /**
     * Collapses the notification shade through reflection on StatusBarManager, which is not public
     * API. It tries collapsePanels first and falls back to collapse if that call fails. A second
     * failure is only printed, so callers carry on whether or not the shade closed.
     */
    public static void closeSatusBar(Context context) {
        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            Object object = context.getSystemService("statusbar");
            Method method = statusBarManager.getMethod("collapsePanels");
            method.setAccessible(true);
            method.invoke(object);
        } catch (Exception e) {
            try {
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                Object object = context.getSystemService("statusbar");
                Method method = null;
                method = statusBarManager.getMethod("collapse");
                method.invoke(object);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns false at once when the telephony manager reports no operator name, before any data
     * query. Otherwise it calls getMobileDataEnabled on ConnectivityManager by reflection and
     * parses the result's text with Boolean.valueOf, so only "true" in any letter case counts as
     * on. Any reflection failure also yields false.
     */
    public boolean isConnectMobile() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
                TELEPHONY_SERVICE);
        String iNumeric = telephonyManager.getNetworkOperatorName();
        if (iNumeric == null || iNumeric.length() == 0) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Method getMobileDataEnabledMethod;
        try {
            getMobileDataEnabledMethod = connectivityManager.getClass().getMethod("getMobileDataEnabled");
            Object obj = getMobileDataEnabledMethod.invoke(connectivityManager);
            if (obj == null) {
                return false;
            } else {
                return Boolean.valueOf(obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the sidebar was never started, mManager and mReceiver are null and the empty catch
        // absorbs the resulting exception. An open handle is hidden on every configuration change,
        // such as a rotation, before the sidebar is refreshed.
        try {
            if(mManager.isHandleShown()){
                mReceiver.hide();
            }
        }catch (Exception e){

        }
        // mIsRunning is static, so the null check on mManager still matters for an instance that
        // never ran command 300.
        if (mIsRunning && mManager != null) {
            mManager.refreshSidebar();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is started once here. Every start and stop branch in onStartCommand calls
        // start again, creating the helper if needed.
        if (mKeephandler == null) {
            mKeephandler = new KeepAliveHelper(this);
            mKeephandler.start(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int startFlags, int startId) {
        // A null intent carries no command, for example when the system restarts a sticky service.
        // It is passed straight to super, so the running flags and the stopSelf check are skipped.
        if (intent == null) {
            return super.onStartCommand(intent, startFlags, startId);
        }
        // The sidebar and keep-alive commands encode their codes in the intent flags rather than
        // in an extra, so this value is read before the action is checked.
        int flags = intent.getFlags();
        String action = intent.getAction();
        if("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR".equals(action)){
            // The operation code comes from the extra. The default of -1 matches no case, so an
            // ACTION_NOTIFICATION_TOOLBAR intent without it does nothing here and falls through to
            // the stopSelf check.
            int notify = intent.getIntExtra("extra_tools_notify_operation", -1);
            switch (notify){
                case 100: //初始化通知栏
                    mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                    // From Android O on, a notification needs a channel. Operation 101 deletes
                    // this same "launcher_notification" channel, so the id must stay identical in
                    // both places.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = getResources().getString(R.string.pref_enable_notification_toolbar_title);
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel("launcher_notification", name, importance);
                        mNotificationManager.createNotificationChannel(mChannel);
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(),"launcher_notification");
                    }else{
                        mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(),(String) null);
                    }
                    mNotifyBuilder.setAutoCancel(true);
                    // Marked ongoing so the user cannot swipe the toolbar away. It is removed only
                    // by cancel(110) in operation 101.
                    mNotifyBuilder.setOngoing(true);
                    mNotifyBuilder.setContentText("Hello");
                    mNotifyBuilder.setContentTitle("Notification");
                    mNotifyBuilder.setChannelId("launcher_notification");
                    // The small icon resource depends on Build.BRAND, and one brand gets a
                    // different drawable.
                    if (Build.BRAND.equals("Xiaomi")) {
                        mNotifyBuilder.setSmallIcon(R.drawable.ic_pageindicator_current);
                    } else {
                        mNotifyBuilder.setSmallIcon(R.drawable.notification_toolbar_samll_icon);
                    }
                    mNotifyBuilder.setWhen(System.currentTimeMillis());
                    // The saved tool list is a semicolon-separated string. Each token is either a
                    // fixed TAB_ name or a flattened component name. For example,
                    // "TAB_WIFI;TAB_TORCH" yields two slots.
                    String tools = SettingData.getNotificationToolbarMore(getApplicationContext());
                    String pkgName = getPackageName();
                    int shortCutRes = R.layout.notify_tools;
                    mRemoteView = new RemoteViews(pkgName, shortCutRes);

                    ArrayList<ToolInfo> toolInfos = new ArrayList<ToolInfo>();
                    String[] toolStr = tools.split(";");
                    // The lists are emptied before refilling. Without this, rebuilding the toolbar
                    // would leave ids from the previous layout, and updataNotification would go on
                    // drawing icons into them.
                    if (mWifiImageViewIdList == null) {
                        mWifiImageViewIdList = new ArrayList<Integer>();
                    }else{
                        mWifiImageViewIdList.clear();
                    }
                    if (mDataImageViewIdList == null) {
                        mDataImageViewIdList = new ArrayList<Integer>();
                    }else{
                        mDataImageViewIdList.clear();
                    }
                    if (mTorchImageViewIdList == null) {
                        mTorchImageViewIdList = new ArrayList<Integer>();
                    }else{
                        mTorchImageViewIdList.clear();
                    }
                    // Every branch below assigns info, so a slot never inherits the previous
                    // iteration's ToolInfo. A failed app lookup sets it to null, and that slot is
                    // then skipped.
                    ToolInfo info = null;
                    Resources res = getApplicationContext().getResources();
                    LauncherModel model = LauncherAppState.getInstance().getModel();
                    PackageManager packageManager = getApplicationContext().getPackageManager();
                    for (int i = 0; i < toolStr.length; i++) {
                        int parentId = 0;
                        int imageId = 0;
                        int textId = 0;
                        // Token positions 0 to 3 fill layout slots 1 to 4, and position 4 fills
                        // slot 6. Slot 5 is bound separately below to the "more" button. For
                        // example, the third token goes to parent3, image3 and text3.
                        if (i == 0) {
                            parentId = R.id.tools_notify_parent1;
                            imageId = R.id.tools_notify_image1;
                            textId = R.id.tools_notify_text1;
                        } else if (i == 1) {
                            parentId = R.id.tools_notify_parent2;
                            imageId = R.id.tools_notify_image2;
                            textId = R.id.tools_notify_text2;
                        } else if (i == 2) {
                            parentId = R.id.tools_notify_parent3;
                            imageId = R.id.tools_notify_image3;
                            textId = R.id.tools_notify_text3;
                        } else if (i == 3) {
                            parentId = R.id.tools_notify_parent4;
                            imageId = R.id.tools_notify_image4;
                            textId = R.id.tools_notify_text4;
                        } else if (i == 4) {
                            parentId = R.id.tools_notify_parent6;
                            imageId = R.id.tools_notify_image6;
                            textId = R.id.tools_notify_text6;
                        }
                        // The fixed tokens map to operation codes: ALL_APPS to 5, WIFI to 2, DATA
                        // to 3, TORCH to 4 and BOOST to 0. The three toggle tools record their
                        // image id so updataNotification can later swap the off icon drawn here
                        // for the on icon.
                        if (TextUtils.equals(toolStr[i], "TAB_ALL_APPS")) {
                            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.tool_app)).getBitmap();
                            info = new ToolInfo(iconBitmap,res.getString(R.string.switch_all_apps),5,toolStr[i],parentId,imageId,textId);
                        } else if (TextUtils.equals(toolStr[i], "TAB_WIFI")) {
                            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.switch_wifi_off)).getBitmap();
                            info = new ToolInfo(iconBitmap,res.getString(R.string.switcher_wifi),2,toolStr[i],parentId,imageId,textId);
                            mWifiImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(toolStr[i], "TAB_DATA")) {
                            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.switch_network_off)).getBitmap();
                            info = new ToolInfo(iconBitmap,res.getString(R.string.switch_apnswitch),3,toolStr[i],parentId,imageId,textId);
                            mDataImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(toolStr[i], "TAB_TORCH")) {
                            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.switch_flash_light_state_off)).getBitmap();
                            info = new ToolInfo(iconBitmap,res.getString(R.string.switch_torch),4,toolStr[i],parentId,imageId,textId);
                            mTorchImageViewIdList.add(imageId);
                        } else if (TextUtils.equals(toolStr[i], "TAB_BOOST")) {
                            Bitmap iconBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.notification_toolbar_clean_large_icon)).getBitmap();
                            info = new ToolInfo(iconBitmap,res.getString(R.string.switch_boost),0,toolStr[i],parentId,imageId,textId);
                        } else{
                            try {
                                Bitmap bitmap = null;
                                String title = null;
                                // Any other token is treated as a flattened component name. Its
                                // icon and title come from an AppInfo built over the resolved
                                // activity and the model's icon cache. If resolving or building
                                // fails, the catch sets info to null and the slot is dropped.
                                ComponentName componentName = ComponentName.unflattenFromString(toolStr[i]);

                                Intent resolveIntent = new Intent();
                                resolveIntent.setComponent(componentName);

                                ResolveInfo ri =
                                        packageManager.resolveActivity(resolveIntent, 0);
                                AppInfo appInfo = new AppInfo(ri, model.mIconCache);
                                bitmap = appInfo.iconBitmap;
                                title = appInfo.title.toString();
                                info = new ToolInfo(bitmap,title,10,toolStr[i],parentId,imageId,textId);
                            } catch (Exception e) {
                                info = null;
                            }
                        }
                        if(info != null){
                            toolInfos.add(info);
                        }
                    }
                    // Slot 5 always sends operation 1 with request code 1, whatever the tool list
                    // holds.
                    mRemoteView.setOnClickPendingIntent(R.id.tools_notify_parent5, PendingIntent.getService(getApplicationContext(), 1, new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(getApplicationContext(), LauncherService.class).putExtra("extra_tools_notify_operation", 1),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    for (ToolInfo toolInfo : toolInfos){
                        mRemoteView.setImageViewBitmap(toolInfo.imageId, toolInfo.bitmap);
                        mRemoteView.setTextViewText(toolInfo.textId, toolInfo.title);
                        if(toolInfo.notify != 10){
                            // Each slot uses its parent view id as the request code. The intents
                            // differ only in extras, which PendingIntent matching ignores, so a
                            // shared request code would let FLAG_UPDATE_CURRENT give every slot
                            // the same operation.
                            mRemoteView.setOnClickPendingIntent(toolInfo.parentId, PendingIntent.getService(getApplicationContext(),toolInfo.parentId, new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(getApplicationContext(), LauncherService.class).putExtra("extra_tools_notify_operation", toolInfo.notify),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        }else{
                            // App slots also carry the component token, which operation 10 reads
                            // back to build the launch intent.
                            mRemoteView.setOnClickPendingIntent(toolInfo.parentId, PendingIntent.getService(getApplicationContext(),toolInfo.parentId, new Intent("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR").setClass(getApplicationContext(), LauncherService.class).putExtra("extra_tools_notify_operation", toolInfo.notify).putExtra("extra_tools_notify_com", toolInfo.tabStr),PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        }
                    }

                    mNotifyBuilder.setContent(mRemoteView);
                    if (mWifiImageViewIdList.size() > 0) {
                        try {
                            // The same receiver is registered once per filter, so it gets both
                            // actions. Registration errors are swallowed, and operation 101
                            // unregisters it with one call.
                            registerReceiver(wifiAndDataObserver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                        } catch (Exception e1) {
                        }
                        try {
                            registerReceiver(wifiAndDataObserver, new IntentFilter("con.kk.launcher.ACTION_MOBILE_STATE"));
                        } catch (Exception e1) {
                        }
                    }
                    if (mTorchImageViewIdList.size() > 0) {
                        // The torch counts as on only if this service already holds the camera and
                        // its flash mode is torch. Otherwise, or if reading the parameters throws,
                        // it is shown as off.
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && camera != null) {
                            try {
                                Camera.Parameters parameters = camera.getParameters();
                                boolean isOpen = false;
                                if (parameters != null && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
                                    isOpen = true;
                                }
                                this.isOpenFlashLight = isOpen;
                            } catch (Exception e) {
                                this.isOpenFlashLight = false;
                            }
                        } else {
                            this.isOpenFlashLight = false;
                        }

                    }
                    if (mDataImageViewIdList.size() > 0) {
                        // Mobile data state is read fresh here. Wifi state keeps its current value
                        // until the observer reports a connectivity change.
                        this.mIsConnectMoblie = isConnectMobile();
                    }
                    // The first post of notification 110 happens here, after all icons match the
                    // flags. Only then is the toolbar marked as running.
                    updataNotification();
                    notiRunning = true;
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHelper(this);
                    }
                    mKeephandler.start(this);
                    break;
                case 101:
                    // Teardown cancels notification 110 and, on O and later, deletes the channel.
                    // Unregistering the observer throws if it was never registered, and the empty
                    // catch absorbs that.
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(110);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try{
                                mNotificationManager.deleteNotificationChannel("launcher_notification");
                            }catch(Exception r){
                            }
                        }
                    }
                    if (wifiAndDataObserver != null) {
                        try {
                            unregisterReceiver(wifiAndDataObserver);
                        } catch (Exception e) {
                        }
                    }
                    // A lit torch is switched off through openOrCloseLight, which also releases
                    // the camera.
                    if (isOpenFlashLight) {
                        openOrCloseLight();
                    }
                    // The three lists are created together, so one null check covers all of them.
                    if (mWifiImageViewIdList != null) {
                        mWifiImageViewIdList.clear();
                        mDataImageViewIdList.clear();
                        mTorchImageViewIdList.clear();
                    }
                    notiRunning = false;
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHelper(this);
                    }
                    mKeephandler.start(this);
                    break;
                // The codes below arrive from toolbar taps through the PendingIntents built in
                // operation 100. Each one records a tracking event first.
                case 0: //清理系统
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "CLEAN");
                    closeSatusBar(getApplicationContext());
                    // The clean runs on a background thread in CleanTask, and its result is shown
                    // in onPostExecute.
                    new CleanTask().execute();
                    break;
                case 1: //设置更多
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "MORE");
                    closeSatusBar(getApplicationContext());
                    NotificationToolbarMoreActivity.start(getApplicationContext());
                    break;
                case 2: //开关WiFi
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "WIFI");
                    // The flag is flipped before the request is made, so the icon changes at once.
                    // The observer overwrites it when the next connectivity change arrives.
                    mIsConnectWiFi = !mIsConnectWiFi;
                    WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(mIsConnectWiFi);
                    updataNotification();
                    break;
                case 3: //开关数据流量
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "DATA");
                    mIsConnectMoblie = !mIsConnectMoblie;
                    // As with wifi, the local flag is flipped and drawn first. The actual switch
                    // is left to AppUtil.setMobileConnected.
                    AppUtil.setMobileConnected(getApplicationContext(), mIsConnectMoblie);
                    updataNotification();
                    break;
                case 4: //开关手电筒
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "TORCH");
                    // openOrCloseLight already redraws when it succeeds, so the following call
                    // repeats that redraw. It also covers the failure path, where the flag has
                    // been reset.
                    openOrCloseLight();
                    updataNotification();
                    break;
                case 5: //全部应用
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "ALL_APPS");
                    // The launcher is opened with an extra asking for all apps. A broadcast with
                    // the same request is also sent, which reaches a launcher that is already
                    // running.
                    Intent i = new Intent(getApplicationContext(), Launcher.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("EXTRA_IS_START_ALL_APPS", true);
                    startActivity(i);
                    sendBroadcast(new Intent("com.model.x.launcher.ACTION_ALL_APPS"));
                    closeSatusBar(getApplicationContext());
                    break;
                case 10://打开应用
                    SizeFormatter.trackEventWithType(getApplicationContext(), "click_notification_toolbar_type", "APP");
                    closeSatusBar(getApplicationContext());
                    // The component comes from the extra the app slot attached. A launch failure
                    // is swallowed, so a removed app makes the tap do nothing beyond closing the
                    // shade.
                    String clsName = intent.getStringExtra("extra_tools_notify_com");
                    Intent statIntent = new Intent(Intent.ACTION_MAIN);
                    statIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    statIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    statIntent.setComponent(ComponentName.unflattenFromString(clsName));
                    try {
                        getApplicationContext().startActivity(statIntent);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
        // action may be null on this path, so it is compared constant-first.
        if("com.model.x.launcher.LauncherService.ACTION_SIDEBAR".equals(action)){
            // Flag 300 starts the sidebar and 301 stops it. switchRunning makes a repeated 300 a
            // no-op, so a second controller and receiver are never created while one is active.
            switch(flags){
                case 300:
                    if (!switchRunning) {
                        mConfiguration = SidebarConfig.getInstance(this);
                        mManager = new SidebarController(this);

                        mReceiver = new RecentsReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.model.x.launcher.toucher.ACTION_SHOW_OVERLAY");
                        filter.addAction("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY");
                        filter.addAction("com.model.x.launcher.toucher.ACTION_HANDLE_HIDE");
                        filter.addAction("com.model.x.launcher.toucher.ACTION_HANDLE_SHOW");
                        filter.addAction("com.model.x.launcher.toucher.ACTION_TOGGLE_OVERLAY");
                        filter.addAction(Intent.ACTION_SHUTDOWN);
                        try {
                            registerReceiver(mReceiver, filter);
                        } catch (Exception e1) {
                        }
                        // The preferences are applied once in full, with a null key passed to the
                        // controller. Later changes reach updatePrefs through the listener with
                        // the changed key.
                        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                        mConfiguration.loadPreferences(this, mPrefs);
                        mManager.onPreferenceChanged(mPrefs, null);
                        // The listener is kept in a field because SharedPreferences holds
                        // listeners weakly. An unreferenced listener could be collected and stop
                        // receiving changes.
                        mPrefsListener = new PrefsChangeListener(this);
                        mPrefs.registerOnSharedPreferenceChangeListener(mPrefsListener);
                        // The static flag and the instance flag are set together, and command 301
                        // clears both together.
                        mIsRunning = true;
                        switchRunning = true;
                    }
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHelper(this);
                    }
                    mKeephandler.start(this);
                    break;
                case 301:
                    if (switchRunning) {
                        if (mReceiver != null) {
                            try {
                                // The receiver is unregistered before the controller is hidden, so
                                // overlay broadcasts cannot reopen the sidebar during teardown.
                                unregisterReceiver(mReceiver);
                            } catch (Exception e) {
                            }
                        }
                        if (mManager != null) {
                            mManager.hide();
                            mManager.getSidebarView().close();
                            // mPrefs and mPrefsListener were set in the same start branch as
                            // mManager, so the null check on mManager also covers them.
                            mPrefs.unregisterOnSharedPreferenceChangeListener(mPrefsListener);
                        }
                        mIsRunning = false;
                        switchRunning = false;
                    }
                    if (mKeephandler == null) {
                        mKeephandler = new KeepAliveHelper(this);
                    }
                    mKeephandler.start(this);
                    break;
            }
        }else if("com.model.x.launcher.LauncherService.ACTION_NOT_BE_KILL".equals(action)){
            if(flags == 200){
                if (Build.VERSION.SDK_INT < 18) {
                    startForeground(PID, new Notification());
                } else if (!Utilities.ATLEAST_OREO && !"LG".equals(Build.BRAND)) {
                    if (mConnection == null)
                        mConnection = new AssistServiceConnection();
                    bindService(new Intent(this, AssistService.class),mConnection, Context.BIND_AUTO_CREATE);
                }
                liveRunning = true;
                // Returns START_STICKY directly. This skips the log, the stopSelf check and the
                // super call below.
                return START_STICKY;
            }else if(flags == 201){
                // stopForeground(true) also removes the notification posted for the foreground
                // state.
                stopForeground(true);
                liveRunning = false;
            }
        }
        Log.e(">>>>>>>>>>>>>>>>>>" + action, "laucherservice的个数" + notiRunning + switchRunning + liveRunning);
        // Runs after every non-null command. For example, a 301 while the toolbar and keep-alive
        // are both off leaves all three flags false, and the service stops.
        if (!notiRunning && !switchRunning && !liveRunning) {
            stopSelf();
        }
        return super.onStartCommand(intent, startFlags, startId);
    }

    /**
     * Toggles the torch with the legacy Camera API, and does nothing on devices without a flash.
     * Turning on opens the camera if needed, sets torch mode and starts a preview on an unattached
     * SurfaceTexture, since a preview needs a target. Turning off stops the preview and releases
     * the camera.
     */
    public void openOrCloseLight() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            try {
                if (camera == null) {
                    camera = Camera.open();
                }
                if (isOpenFlashLight) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    isOpenFlashLight = false;
                } else {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);   //设置相机的闪光模式为常亮
                    camera.setParameters(parameters);
                    SurfaceTexture surfaceTexture = new SurfaceTexture(0);
                    camera.setPreviewTexture(surfaceTexture);
                    camera.startPreview();
                    isOpenFlashLight = true;
                }
                updataNotification();
            } catch (Exception e) {
                // On any failure the camera is released and the flag reset, so the next tap starts
                // from a closed camera.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    isOpenFlashLight = false;
                }
                // A RuntimeException, such as Camera.open failing, closes the shade and opens the
                // launcher with CHECK_CAMERA_ACTION. A checked exception such as an IOException
                // from setPreviewTexture only resets the state.
                if (e instanceof RuntimeException) {
                    closeSatusBar(this.getApplicationContext());
                    Intent i = new Intent("com.model.x.launcher.CHECK_CAMERA_ACTION");
                    i.setComponent(new ComponentName(this.getApplicationContext(), Launcher.class));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(i);
                }
            }
        }
    }

    /**
     * Redraws every recorded toggle icon from the three flags, then reposts notification 110
     * through the same builder, which already holds mRemoteView. Before operation 100 it returns
     * without doing anything. Failures from notify are swallowed.
     */
    public void updataNotification() {
        if (mRemoteView == null) {
            return;
        }
        for (int i = 0; i < mTorchImageViewIdList.size(); i++) {
            if (isOpenFlashLight) {
                mRemoteView.setImageViewResource(mTorchImageViewIdList.get(i), R.drawable.switch_flash_light_state_on);
            } else {
                mRemoteView.setImageViewResource(mTorchImageViewIdList.get(i), R.drawable.switch_flash_light_state_off);
            }
        }
        for (int i = 0; i < mDataImageViewIdList.size(); i++) {
            if (mIsConnectMoblie) {
                mRemoteView.setImageViewResource(mDataImageViewIdList.get(i), R.drawable.switch_network_on);
            } else {
                mRemoteView.setImageViewResource(mDataImageViewIdList.get(i), R.drawable.switch_network_off);
            }
        }
        for (int i = 0; i < mWifiImageViewIdList.size(); i++) {
            if (mIsConnectWiFi) {
                mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i), R.drawable.switch_wifi_on);
            } else {
                mRemoteView.setImageViewResource(mWifiImageViewIdList.get(i), R.drawable.switch_wifi_off);
            }
        }
        try {
            mNotificationManager.notify(110, mNotifyBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * One tap of the boost tool. The amount freed is the remembered used memory minus the used
     * memory measured after the clean, shown in megabytes.
     */
    class CleanTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * AvailMemorySize and RemainMemorySize are written on the background thread in
         * doInBackground and read in onPostExecute on the main thread. AsyncTask orders these two
         * steps.
         */
        Context mContext;
        long AvailMemorySize = 0;
        long RemainMemorySize = 0;
        long mOldRemain = 0;

        @Override
        protected void onPreExecute() {
            mContext = getApplicationContext();
            // The baseline is the used-memory figure stored after the previous clean. A missing
            // value reads as 0.
            mOldRemain = mContext.getSharedPreferences("cleanup_widget_pref", 0).getLong("RemainMemorySize", 0L);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {
            // Stats are refreshed and background apps killed before measuring, so the used figure
            // reflects memory after the clean.
            CleanupWidgetUtil.updateMemoryStats(getApplicationContext());
            CleanupWidgetUtil.killBackgroundApps(mContext);
            AvailMemorySize = CleanupWidgetUtil
                    .getAvailableMemory(mContext);
            long UsedMemorySize = CleanupWidgetUtil.getTotalMemory()
                    - CleanupWidgetUtil.getAvailableMemory(mContext);

            // The used memory after cleaning is compared with the used memory stored before it,
            // and is saved under the same key, as the cleanup widget stores it.
            RemainMemorySize = UsedMemorySize;
            SizeFormatter.formatSize(RemainMemorySize);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Each figure is shifted right by 20, which turns bytes into whole megabytes, before
            // subtracting. For example, a baseline of 3,221,225,472 (3072) minus 2,936,012,800
            // (2800) gives 272. With no stored baseline the result is at most 0, so the
            // nothing-released message is shown.
            int release_memory_number = (int) ((mOldRemain >> 20) - (RemainMemorySize >> 20));
            if (release_memory_number <= 0) {
                // When isSelfFrontProcess returns false, a toast is shown. Otherwise the message
                // is passed to ClearAdDialogActivity in a new task.
                if (!SizeFormatter.isSelfFrontProcess(getApplicationContext())) {
                    Toast toast = Toast.makeText(
                            mContext,
                            R.string.cleaner_widget_toast_have_nothing_to_release,
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    String message = getString(R.string.cleaner_widget_toast_have_nothing_to_release);
                    Intent intent = new Intent(getBaseContext(), ClearAdDialogActivity.class);
                    intent.putExtra("message", message);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }
            } else {
                if (!SizeFormatter.isSelfFrontProcess(getApplicationContext())) {
                    Toast toast = Toast.makeText(
                            mContext,
                            mContext.getString(
                                    R.string.cleaner_widget_toast_have_release,
                                    release_memory_number), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    String message = getString(R.string.cleaner_widget_toast_have_release,
                            release_memory_number);
                    Intent intent = new Intent(getBaseContext(), ClearAdDialogActivity.class);
                    intent.putExtra("message", message);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }
            }
            // The new used figure becomes the baseline for the next clean. It is saved on every
            // run, including runs that freed nothing.
            PreferenceAccessor.getInstance(mContext).putLong(
                    "cleanup_widget_pref",
                    "RemainMemorySize",
                    RemainMemorySize);
        }
    }

    /**
     * Used only by the keep-alive path. When AssistService connects on Jelly Bean or later, this
     * service and the helper both enter the foreground with the same id, and the helper then
     * leaves it with removal. Finally the connection unbinds itself and clears mConnection.
     */
    private class AssistServiceConnection implements ServiceConnection {

        AssistServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            final Service boundService = ((AssistService.LocalBinder) binder).assistService;
            if (Utilities.ATLEAST_JB) {
                {
                    // Both notifications open the launcher when tapped. They are built separately
                    // because each startForeground call receives its own Notification.
                    PendingIntent pIntent = PendingIntent.getActivity(LauncherService.this, 0, new Intent(LauncherService.this, Launcher.class), 0);
                    Notification.Builder builder = new Notification.Builder(LauncherService.this.getApplicationContext());
                    builder.setContentIntent(pIntent);
                    LauncherService.this.startForeground(PID, builder.build());
                }
                {
                    PendingIntent pIntent = PendingIntent.getActivity(LauncherService.this, 0, new Intent(LauncherService.this, Launcher.class), 0);
                    Notification.Builder builder = new Notification.Builder(LauncherService.this.getApplicationContext());
                    builder.setContentIntent(pIntent);
                    boundService.startForeground(PID, builder.build());
                }
                boundService.stopForeground(true);
            }
            LauncherService.this.unbindService(mConnection);
            mConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }
    /**
     * Reloads the whole sidebar configuration, then passes the changed key to the controller. It
     * relies on command 300 having set mConfiguration and mManager, which holds because the
     * listener is registered only there.
     */
    public void updatePrefs(Context context, SharedPreferences sharedPreferences, String key) {
        mConfiguration.loadPreferences(context, sharedPreferences);
        mManager.onPreferenceChanged(sharedPreferences, key);
    }
    /**
     * Registered during sidebar start for the overlay and handle actions plus shutdown. It drives
     * the controller's visibility from those broadcasts.
     */
    public class RecentsReceiver extends BroadcastReceiver {
        private void hide() {
            mManager.hide();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Show and hide check the controller's current state first, so a repeated broadcast
            // causes no second show or hide.
            if ("com.model.x.launcher.toucher.ACTION_SHOW_OVERLAY".equals(action)) {
                if (mManager.isHandleShown()) {
                    return;
                }
                mManager.show();
            } else if ("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY".equals(action)) {
                if (!mManager.isHandleShown()) {
                    return;
                }
                hide();
            } else if ("com.model.x.launcher.toucher.ACTION_HANDLE_SHOW".equals(action)) {
                // Opening the sidebar view on HANDLE_SHOW also depends on the configuration's
                // visible flag. HANDLE_HIDE closes it unconditionally.
                isShowHandle = true;
                if (mConfiguration.visible) {
                    mManager.getSidebarView().open();
                }
            } else if ("com.model.x.launcher.toucher.ACTION_HANDLE_HIDE".equals(action)) {
                isShowHandle = false;
                mManager.getSidebarView().close();
            } else if ("com.model.x.launcher.toucher.ACTION_TOGGLE_OVERLAY".equals(action)) {
                if (mManager.isHandleShown()) {
                    hide();
                } else {
                    mManager.show();
                }
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                sendBroadcast(new Intent("com.model.x.launcher.toucher.ACTION_HIDE_OVERLAY"));
            }
        }
    }

    /**
     * Static, with an explicit service reference. Only the 14 handle and sidebar keys listed below
     * trigger a reload, and any other preference change is ignored.
     */
    static class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        final LauncherService launcherService;
        PrefsChangeListener(LauncherService service) {
            launcherService = service;
        }
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("adjust_handle".equals(key) ||
                    "animate".equals(key) ||
                    "auto_hide_handle".equals(key) ||
                    "drag_handle_color".equals(key) ||
                    "drag_handle_enable".equals(key) ||
                    "drag_handle_location_new".equals(key) ||
                    "drag_handle_opacity".equals(key) ||
                    "pref_drag_handle_transparent".equals(key) ||
                    "handle_height_land".equals(key) ||
                    "handle_height_port".equals(key) ||
                    "handle_pos_start_relative_land".equals(key) ||
                    "handle_pos_start_relative_port".equals(key) ||
                    "show_rambar".equals(key) ||
                    "start_on_boot".equals(key)) {
                launcherService.updatePrefs(launcherService, sharedPreferences, key);
            }
        }
    }
}
