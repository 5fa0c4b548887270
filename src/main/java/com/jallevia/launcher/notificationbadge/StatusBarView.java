/*
 * Shows the launcher's own status bar: Wi‑Fi, mobile data type, cell signal, ringer mode,
 * headphones, Bluetooth, GPS, battery, a clock and a row of icons for apps that posted
 * notifications. onFinishInflate looks up the child views, onAttachedToWindow registers the
 * broadcast receivers, the phone listener and the battery observer, and onDetachedFromWindow
 * releases them again. Each listener stores what it learned in a shared field (mWifiConnect,
 * headphoneState, signalStrengthLevel, levelBattery) and updates its view. updateStatusColorMode
 * redraws every icon from those fields when the dark or light style changes. Touch drags on the
 * bar move the notification and control panels owned by OverlayService, or open search.
 */
package com.jallevia.launcher.notificationbadge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.search.SearchActivity;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.DigitalClock;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BatteryObserved;
import com.jallevia.notificationtoolbar.OverlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * BatteryObserved calls onBatteryChange on this view once addListener has run in
 * onAttachedToWindow, and stops after removeListener in onDetachedFromWindow.
 */
public class StatusBarView extends LinearLayout implements BatteryObserved.BatteryObserver {
    ImageView mAirPlaneIv;
    ImageView mBatteryIv;
    TextView mBatteryTv;
    /**
     * Chooses the dark or the light drawable each time an icon is drawn. Changing it does not
     * repaint anything already shown; updateStatusColorMode sets it and then redraws.
     */
    boolean mDarkMode;
    ImageView mHeadPhoneIv;
    ImageView mLocation;
    Launcher mLauncher;
    DigitalClock mTime;
    /**
     * Stays null while unregistered. notificationBar registers a new receiver only when this is
     * null, and unregisterStatusBar sets it back to null, so attach and detach cycles pair up.
     */
    private NotificationAccessibilityBroadcastReceiver notificationAccessibilityBroadcastReceiver = null;
    /**
     * Package names that have a notification icon, newest at index 0. On removal, the position
     * found in this list is what is sent as arg1, so the list order has to match the order of the
     * icon views.
     */
    private List<String> notificationAccessibilityPkgList = null;
    /**
     * Ignores the state extra in the intent and reads the adapter itself. The update is posted, so
     * it runs later on the view's UI thread.
     */
    private BroadcastReceiver mBlueToothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.bluetooth.adapter.action.STATE_CHANGED")) {
                StatusBarView.this.post(new Runnable() {
                    public void run() {
                        BluetoothAdapter btAdapter;
                        boolean btEnabled = true;
                        StatusBarView.this.getContext();
                        btAdapter = BluetoothAdapter.getDefaultAdapter();
                        // With no default adapter the device has no Bluetooth, so btEnabled is
                        // false and the icon is hidden.
                        if (btAdapter != null) {
                            btEnabled = btAdapter.isEnabled();
                        } else {
                            btEnabled = false;
                        }
                        if (StatusBarView.this.mBlueTooth != null) {
                            if (btEnabled) {
                                ImageView bluetoothView = StatusBarView.this.mBlueTooth;
                                int i;
                                StatusBarView statusBarView = StatusBarView.this;
                                if (statusBarView.mDarkMode) {
                                    i = R.drawable.ic_bluetooth_dark;
                                } else {
                                    i = R.drawable.ic_bluetooth;
                                }
                                bluetoothView.setImageResource(i);
                                StatusBarView.this.mBlueTooth.setVisibility(View.VISIBLE);
                                return;
                            }
                            StatusBarView.this.mBlueTooth.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };
    ImageView mBlueTooth;
    /**
     * Stays 0 until the first HEADSET_PLUG broadcast arrives. Only the value 1 shows the headphone
     * icon. updateStatusColorMode reads this field too when it redraws.
     */
    int headphoneState = 0;
    private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                try {
                    // A missing extra gives -1, which hides the icon. HEADSET_PLUG is a sticky
                    // broadcast, so it is delivered again as soon as the receiver is registered.
                    // That puts the current state into this field right after attaching.
                    StatusBarView.this.headphoneState = intent.getIntExtra("state", -1);
                    StatusBarView.this.post((Runnable) new Runnable() {
                        public void run() {
                            if (StatusBarView.this.mHeadPhoneIv != null) {
                                if (StatusBarView.this.headphoneState == 1) {
                                    StatusBarView.this.mHeadPhoneIv.setVisibility(View.VISIBLE);
                                } else {
                                    StatusBarView.this.mHeadPhoneIv.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } catch (Exception exception) {
                }
            }
        }
    };
    /**
     * Held as a plain View. Only when it is a TextView does it get the "E"/"LTE" label and a text
     * color.
     */
    View mMobileData;
    /**
     * Set on ACTION_DOWN only when the touch starts in the middle part of the bar. It is cleared
     * once the swipe has opened search, so one gesture opens search at most once.
     */
    private boolean mMidSwipe;
    LinearLayout mNotificationLayout;
    ImageView mSignalIv;
    ImageView mSoundImageView;
    ImageView mWifiImageView;
    /**
     * Starts at 100 until the first battery callback. With no callback yet, showBattery draws a
     * full battery.
     */
    int levelBattery = 100;
    private boolean isBoonBattery = false;
    /**
     * The raw screen position of the last ACTION_DOWN. Move and up events measure their distance
     * from it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Sets mWifiConnect from the Wi‑Fi network's connected state. It then chooses the mobile data
     * label, which depends on that flag, so the order of the two steps matters.
     */
    private BroadcastReceiver wifiObserver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction() != null) {
                try {
                    // Type 1 is ConnectivityManager.TYPE_WIFI. If this throws, for example because
                    // there is no Wi‑Fi network info, the catch leaves mWifiConnect and the icon
                    // as they were.
                    if (((ConnectivityManager) StatusBarView.this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1).isConnected()) {
                        StatusBarView.this.mWifiImageView.setVisibility(View.VISIBLE);
                        if (StatusBarView.this.mDarkMode) {
                            StatusBarView.this.mWifiImageView.setImageResource(R.drawable.ic_signal_wifi_3_dark);
                        } else {
                            StatusBarView.this.mWifiImageView.setImageResource(R.drawable.ic_signal_wifi_3_white);
                        }
                        StatusBarView.this.mWifiConnect = true;
                    } else {
                        StatusBarView.this.mWifiImageView.setVisibility(View.GONE);
                        StatusBarView.this.mWifiConnect = false;
                    }
                } catch (Exception exception) {
                }
                String mobile = "";
                try {
                    int type = ((TelephonyManager) StatusBarView.this.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                    // Network types 1, 2, 4, 7, 11 and 16 are labelled "E". Every other value,
                    // including 0, is labelled "LTE". So mobile stays empty only when
                    // getNetworkType throws.
                    if (!(type == 1 || type == 2 || type == 4 || type == 7 || type == 11 || type == 16)) {
                        mobile = "LTE";
                    } else {
                        mobile = "E";
                    }
                } catch (Exception exception2) {
                }
                // While Wi‑Fi is connected the data label is hidden, whatever the network type.
                // For example, Wi‑Fi up with type 13 still gives GONE.
                if (TextUtils.isEmpty(mobile) || StatusBarView.this.mWifiConnect) {
                    StatusBarView.this.mMobileData.setVisibility(View.GONE);
                    return;
                }
                StatusBarView.this.mMobileData.setVisibility(View.VISIBLE);
                View dataView = StatusBarView.this.mMobileData;
                if (dataView instanceof TextView) {
                    ((TextView) dataView).setText(mobile);
                }
            }
        }
    };
    /**
     * Ringer mode 0 (silent) shows the ringer-off icon, 1 (vibrate) shows the audio-off icon, and
     * 2 (normal) hides the view. Any other value leaves it unchanged.
     */
    private BroadcastReceiver sroundStatue = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (StatusBarView.this.mSoundImageView == null) {
                return;
            }
            AudioManager audioManager = (AudioManager) StatusBarView.this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int currentMode = audioManager.getRingerMode();
            if (currentMode == 0) {
                StatusBarView.this.mSoundImageView.setImageResource(R.drawable.switch_ringer_off_vibrate_off);
                StatusBarView.this.mSoundImageView.setVisibility(View.VISIBLE);
            } else if (currentMode != 1) {
                if (currentMode == 2) {
                    StatusBarView.this.mSoundImageView.setVisibility(View.GONE);
                }
            } else {
                StatusBarView.this.mSoundImageView.setImageResource(R.drawable.stat_audio_off);
                StatusBarView.this.mSoundImageView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * True when the gesture began in the left two fifths. Moves then pull down the notification
     * center instead of the control center.
     */
    private boolean isLeft;
    /**
     * The largest raw Y seen during the current gesture. It is reset to 0 on both down and up, so
     * each gesture starts fresh.
     */
    private float maxY;
    int phoneLevel;
    /**
     * A level from 0 to 4 written by the phone listener. Both the listener's posted update and
     * updateStatusColorMode map it to an icon.
     */
    int signalStrengthLevel;
    /**
     * Written only by the Wi‑Fi receiver. The redraw in updateStatusColorMode reads it, so the
     * Wi‑Fi icon can be restyled without a new broadcast.
     */
    private boolean mWifiConnect = false;
    /**
     * Kept so unregisterStatusBar can pass the same instance back with LISTEN_NONE.
     */
    private PhoneStateListener mPhoneStateListener;

    public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Consumes every touch event by returning true, so child views never receive touches. Action 0
     * (down) chooses the region, 2 (move) drags a panel and 1 (up) settles the panel or opens
     * search. Example with a 1080 px wide bar: x ≤ 432 is left, x ≤ 648 is middle, anything beyond
     * is right.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == 0) {
            ev.getX();
            // The bar is split into a left, a middle and a right part by fifths of its width.
            if (ev.getRawX() <= (((float) getWidth()) / 5.0f) * 2.0f) {
                this.isLeft = true;
                this.mMidSwipe = false;
            } else if (ev.getRawX() <= (((float) getWidth()) / 5.0f) * 3.0f) {
                this.isLeft = false;
                this.mMidSwipe = true;
            } else {
                this.isLeft = false;
                this.mMidSwipe = false;
            }
            // Gesture state is reset on every down, so a move never uses values from an earlier
            // drag.
            this.maxY = 0.0f;
            this.mDownY = ev.getRawY();
            this.mDownX = ev.getRawX();
        } else if (action == 2) {
            // The panel's top follows the finger through translationY = -height + delY. With an
            // 800 px panel, delY 0 keeps it fully above the screen, delY 300 gives -500, and delY
            // 800 shows it completely.
            float move = ev.getRawY();
            float delY = move - this.mDownY;
            if (this.maxY < move) {
                this.maxY = move;
            }
            // No panel moves unless the device is at least KitKat and OverlayService.instance
            // exists.
            if (Utilities.ATLEAST_KITKAT && OverlayService.instance != null) {
                if (this.isLeft) {
                    RelativeLayout relativeLayout = OverlayService.instance.notificationCenterView;
                    if (relativeLayout != null) {
                        if (relativeLayout.getVisibility() != View.VISIBLE) {
                            OverlayService.instance.notificationCenterView.setVisibility(View.VISIBLE);
                        }
                        OverlayService.instance.notificationCenterView.setTranslationY(((float) (-OverlayService.instance.notificationCenterView.getHeight())) + delY);
                    }
                } else if (!this.mMidSwipe && OverlayService.instance.controlCenterPanel != null && SettingData.getLauncherControlCenterEnable(getContext())) {
                    if (OverlayService.instance.controlCenterPanel.getVisibility() != View.VISIBLE) {
                        OverlayService.instance.controlCenterPanel.setVisibility(View.VISIBLE);
                    }
                    OverlayService.instance.controlCenterPanel.setTranslationY(((float) (-OverlayService.instance.controlCenterPanel.getHeight())) + delY);
                }
            }
        } else if (action == 1) {
            float upRawY = ev.getRawY();
            float upDiffY = upRawY - this.mDownY;
            float upDiffX = ev.getRawX() - this.mDownX;
            // Search opens only for a mostly vertical pull from the middle. With a bar 24 px high,
            // the finger must end more than 48 px below the down point and less than 24 px to
            // either side of it.
            if (this.mMidSwipe && upDiffY > ((float) (getHeight() * 2)) && Math.abs(upDiffX) < ((float) getHeight())) {
                SearchActivity.openSearch(getContext(), false, false);
                MobclickAgent.onEvent(getContext(), "open_search_from_status_middle");
                this.mMidSwipe = false;
            }
            if (Utilities.ATLEAST_KITKAT && OverlayService.instance != null) {
                FrameLayout frameLayout = OverlayService.instance.controlCenterPanel;
                if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                    // slidePanel(false) runs when the panel is still at least three quarters
                    // hidden, or when the finger has come back up from its lowest point by at
                    // least an eighth of the panel height. Example with an 800 px panel: a
                    // translation of -650 (at most -600) gives false, while -200 with no retreat
                    // gives true.
                    if (OverlayService.instance.controlCenterPanel.getTranslationY() <= ((-((float) OverlayService.instance.controlCenterPanel.getHeight())) / 4.0f) * 3.0f || this.maxY - ev.getY() >= ((float) OverlayService.instance.controlCenterPanel.getHeight()) / 8.0f) {
                        OverlayService.instance.controlCenterPanel.slidePanel(false);
                    } else {
                        OverlayService.instance.controlCenterPanel.slidePanel(true);
                    }
                }
                // Both panels are settled separately with the same thresholds. Either one, or
                // both, may be visible.
                RelativeLayout relativeLayout2 = OverlayService.instance.notificationCenterView;
                if (relativeLayout2 != null && relativeLayout2.getVisibility() == View.VISIBLE) {
                    if (OverlayService.instance.notificationCenterView.getTranslationY() <= ((-((float) OverlayService.instance.notificationCenterView.getHeight())) / 4.0f) * 3.0f || this.maxY - ev.getY() >= ((float) OverlayService.instance.notificationCenterView.getHeight()) / 8.0f) {
                        OverlayService.instance.notificationCenterView.animatePanel(false);
                    } else {
                        OverlayService.instance.notificationCenterView.animatePanel(true);
                    }
                }
            }
            // Cleared here as well as on down, so the next gesture's retreat check starts from
            // zero.
            this.maxY = 0.0f;
        }
        return true;
    }

    /**
     * Keeps notificationAccessibilityPkgList in step with notification broadcasts and sends
     * handler message 3001 for each change. Every Handler call goes through mLauncher, so the
     * Launcher must be set and this runs only while registered.
     */
    private class NotificationAccessibilityBroadcastReceiver extends BroadcastReceiver {
        public NotificationAccessibilityBroadcastReceiver() {
        }

        public void onReceive(final Context context, final Intent intent) {
            // Built the same way as the filter in notificationBar. Broadcasts with any other
            // action are ignored.
            String action = context.getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
            if (intent != null && action.equals(intent.getAction())) {
                boolean clean = intent.getBooleanExtra("extra_notification_icon_clean", false);
                String packageName = intent.getStringExtra("extra_notification_package");
                // A null package name, or the package "android", is skipped, so system
                // notifications never get an icon.
                if (packageName != null && !packageName.equals("android")) {
                    final int icon = intent.getIntExtra("extra_notification_icon_id", -1);
                    // On clean, the package's position is found with a linear scan. Only the first
                    // match is removed, and arg1 carries that position. Example: with list [b, a]
                    // and a cleaned package a, index 1 is removed and 1 is sent.
                    if (clean) {
                        int size = StatusBarView.this.notificationAccessibilityPkgList.size();
                        int index = -1;
                        int i = 0;
                        while (i < size) {
                            String pctItem = (String) StatusBarView.this.notificationAccessibilityPkgList.get(i);
                            if (pctItem != null && pctItem.equals(packageName)) {
                                index = i;
                                break;
                            }
                            i++;
                        }
                        // A clean for a package not in the list sends nothing.
                        if (index != -1) {
                            StatusBarView.this.notificationAccessibilityPkgList.remove(index);
                            Message msgRemove = StatusBarView.this.mLauncher.mHandler.obtainMessage(3001);
                            msgRemove.arg1 = index;
                            // Every change is queued in order, so the views follow the list.
                            StatusBarView.this.mLauncher.mHandler.sendMessage(msgRemove);
                        }
                    } else {
                        // The same scan serves as a duplicate check. A package that already has an
                        // icon is not added again.
                        int size = StatusBarView.this.notificationAccessibilityPkgList.size();
                        boolean found = false;
                        if (size != 0) {
                            int k = 0;
                            while (true) {
                                if (k >= size) {
                                    break;
                                }
                                String pctItem2 = (String) StatusBarView.this.notificationAccessibilityPkgList.get(k);
                                if (pctItem2 != null && pctItem2.equals(packageName)) {
                                    found = true;
                                    break;
                                }
                                k++;
                            }
                        }
                        if (!found) {
                            Message msg1 = StatusBarView.this.mLauncher.mHandler.obtainMessage(3001);
                            // An icon id of -1 (the extra is absent) means there is nothing to
                            // draw, so the package is not recorded.
                            if (icon != -1) {
                                try {
                                    // If the icon cache returns a drawable that is not a
                                    // BitmapDrawable, the cast throws. The catch then drops the
                                    // broadcast, and the list stays unchanged.
                                    Bitmap bitmap = ((BitmapDrawable) LauncherAppState.getInstance().getIconCache().getFullResIcon(packageName, icon)).getBitmap();
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        msg1.obj = bitmap;
                                        msg1.arg1 = -1;
                                        // The package goes to index 0, the same position where
                                        // addNotificationCloneBitmap inserts a new view. arg1 = -1
                                        // together with obj marks an add rather than a removal.
                                        StatusBarView.this.notificationAccessibilityPkgList.add(0, packageName);
                                        StatusBarView.this.mLauncher.mHandler.sendMessage(msg1);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers every source of status updates each time the view is attached.
     * onDetachedFromWindow is the matching release.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // If setup fails part way, the exception is swallowed. Receivers registered before the
            // failure stay registered until detach.
            notificationBar();
        } catch (Exception e) {
        }
        try {
            // The listener is added before the receiver starts, so the first battery broadcast
            // already reaches onBatteryChange.
            BatteryObserved.getBatteryObserved(this.mLauncher).addListener(this);
            BatteryObserved.getBatteryObserved(this.mLauncher).registerReceiver();
        } catch (Exception e2) {
        }
        // Reading the cutout needs Android P APIs and root window insets. Any Exception or Error
        // here leaves the margins unchanged.
        if (Utilities.ATLEAST_P) {
            try {
                DisplayCutout cutout = this.mLauncher.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    cutout.getBoundingRectLeft();
                    Rect rect = cutout.getBoundingRectTop();
                    // Keep the status icons clear of the display cutout.
                    if (rect.left == 0 && rect.right > 0) {
                        ((ViewGroup.MarginLayoutParams) this.mSignalIv.getLayoutParams()).leftMargin = ((int) (((float) rect.width()) + (8.0f / (this.mLauncher.getResources().getDisplayMetrics().densityDpi / 160.0f))));
                    }
                    // The margin is the cutout width plus 8 divided by densityDpi/160. Example: a
                    // 100 px cutout at densityDpi 480 gives 100 + 8/3 = 102.67, cast to 102. A
                    // cutout touching x 0 sets the left margin; one starting further right sets
                    // the right margin.
                    if (rect.left > 0 && rect.right > 0) {
                        ((ViewGroup.MarginLayoutParams) this.mSignalIv.getLayoutParams()).rightMargin = ((int) (((float) rect.width()) + (8.0f / (this.mLauncher.getResources().getDisplayMetrics().densityDpi / 160.0f))));
                    }
                }
            } catch (Exception | Error error) {
            }
        }
    }

    /**
     * Status 2 selects the charging icons. Any other status selects the plain ones. The icon and
     * text are redrawn straight away.
     */
    public void onBatteryChange(int levelBattery2, int status) {
        boolean z = false;
        this.levelBattery = levelBattery2;
        if (status == 2) {
            z = true;
        }
        this.isBoonBattery = z;
        showBattery();
    }

    /**
     * The two steps are wrapped separately, so a failure to unregister receivers still lets the
     * battery listener be removed.
     */
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            unregisterStatusBar();
        } catch (Exception e) {
        }
        try {
            BatteryObserved.getBatteryObserved(this.mLauncher).removeListener(this);
        } catch (Exception exception) {
        }
    }

    /**
     * Runs once, after the layout is inflated and before attach, so every view field is set before
     * any receiver can use it. A view missing from the layout leaves its field null.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The context must be the Launcher activity, otherwise this cast throws.
        this.mLauncher = (Launcher) getContext();
        this.mSignalIv = (ImageView) findViewById(R.id.status_bar_ivSignal);
        this.mAirPlaneIv = (ImageView) findViewById(R.id.status_bar_ivAirPlane);
        this.mLocation = (ImageView) findViewById(R.id.status_bar_ivLocation);
        this.mTime = (DigitalClock) findViewById(R.id.time);
        this.mHeadPhoneIv = (ImageView) findViewById(R.id.status_bar_ivHeadphone);
        this.mBlueTooth = (ImageView) findViewById(R.id.status_bar_ivBluetooth);
        this.mWifiImageView = (ImageView) findViewById(R.id.status_bar_ivWifi);
        this.mMobileData = findViewById(R.id.status_bar_ivData);
        this.mBatteryTv = (TextView) findViewById(R.id.status_bar_tvBattery);
        this.mBatteryIv = (ImageView) findViewById(R.id.status_bar_ivBattery);
        this.mSoundImageView = (ImageView) findViewById(R.id.statusBarSoundImage);
        this.mNotificationLayout = (LinearLayout) findViewById(R.id.statusBarLeft);
        // The saved night-mode setting gives the starting style. notificationBar then applies it
        // through updateStatusColorMode.
        this.mDarkMode = SettingData.getNightModeEnable(this.mLauncher);
    }

    /**
     * Registers the same receivers, under the same conditions, that unregisterStatusBar later
     * releases. Receivers for views missing from the layout are skipped.
     */
    private void notificationBar() {
        getContext().registerReceiver(this.wifiObserver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (this.mSoundImageView != null) {
            getContext().registerReceiver(this.sroundStatue, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }
        if (this.mHeadPhoneIv != null) {
            try {
                getContext().registerReceiver(this.mHeadSetReceiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
            } catch (Exception exception) {
            }
        }
        if (this.mBlueTooth != null) {
            try {
                getContext().registerReceiver(this.mBlueToothReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
            } catch (Exception e) {
            }
        }
        // 288 = LISTEN_SIGNAL_STRENGTHS | LISTEN_CALL_STATE
        this.mPhoneStateListener = new PhoneStateListener() {
            // Turns each signal report into a 0–4 level stored in signalStrengthLevel, then posts
            // the icon change.
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                try {
                    // Up to SDK 19 the level comes from the raw GSM strength through
                    // Utilities.getPhoneSignalLevelGT6. Later versions use the platform's
                    // getLevel.
                    if (Build.VERSION.SDK_INT <= 19) {
                        StatusBarView.this.signalStrengthLevel = Utilities.getPhoneSignalLevelGT6((float) signalStrength.getGsmSignalStrength());
                    } else {
                        int signalStrength2 = signalStrength.getLevel();
                        StatusBarView statusBarView = StatusBarView.this;
                        // Negative levels are clamped to 0, which hides the icon.
                        if (signalStrength2 <= 0) {
                            signalStrength2 = 0;
                        }
                        statusBarView.signalStrengthLevel = signalStrength2;
                    }
                    StatusBarView.this.post((Runnable) new Runnable() {
                        public void run() {
                            if (StatusBarView.this.mSignalIv != null) {
                                int r = StatusBarView.this.signalStrengthLevel;
                                if (r == 1) {
                                    if (StatusBarView.this.mDarkMode) {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_dark);
                                    } else {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_white);
                                    }
                                    StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                                } else if (r == 2) {
                                    if (StatusBarView.this.mDarkMode) {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_dark);
                                    } else {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_white);
                                    }
                                    StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                                } else if (r == 3) {
                                    if (StatusBarView.this.mDarkMode) {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_dark);
                                    } else {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_white);
                                    }
                                    StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                                } else if (r != 4) {
                                    // Any level other than 1–4, 0 included, hides the signal icon.
                                    StatusBarView.this.mSignalIv.setVisibility(View.GONE);
                                } else {
                                    if (StatusBarView.this.mDarkMode) {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_dark);
                                    } else {
                                        StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_white);
                                    }
                                    StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                } catch (Exception exception) {
                }
            }
        };
        ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.mPhoneStateListener, 288);
        // The list is recreated on every call, so a reattach starts with no recorded packages.
        if (this.mLauncher.isShowNotification && Utilities.ATLEAST_KITKAT) {
            this.notificationAccessibilityPkgList = new ArrayList<>();
            if (this.notificationAccessibilityBroadcastReceiver == null) {
                getContext();
                new Handler();
                this.notificationAccessibilityBroadcastReceiver = new NotificationAccessibilityBroadcastReceiver();
                String intentFliterAddr = getContext().getPackageName() + ".accessibility.CHANGE_NOTIFICATION";
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(intentFliterAddr);
                getContext().registerReceiver(this.notificationAccessibilityBroadcastReceiver, intentFilter);
            }
        }
        // Draws the starting state of every icon from the current fields and system services,
        // before any broadcast arrives.
        updateStatusColorMode(this.mDarkMode);
    }

    /**
     * Layouts that have the notification row (statusBarLeft) use the eight-step battery icons.
     * Other layouts use the five-step 48dp icons, which come in dark and light versions.
     */
    private void showBattery() {
        int batteryLevel = this.levelBattery;
        int batteryLevelRes = 0;
        if (this.mNotificationLayout != null) {
            // Example: level 50 falls in 43–57 and gets the 57 icon; level 15 gets the 15 icon;
            // level 90 gets the 100 icon.
            if (batteryLevel == 0) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_0;
            } else if (batteryLevel > 0 && batteryLevel <= 15) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_15;
            } else if (batteryLevel > 15 && batteryLevel <= 28) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_28;
            } else if (batteryLevel > 28 && batteryLevel <= 43) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_43;
            } else if (batteryLevel > 43 && batteryLevel <= 57) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_57;
            } else if (batteryLevel > 57 && batteryLevel <= 71) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_71;
            } else if (batteryLevel > 71 && batteryLevel <= 85) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_85;
            } else if (batteryLevel > 85) {
                batteryLevelRes = R.drawable.ic_qs_stat_sys_battery_100;
            }
            // A negative level matches no step, so batteryLevelRes stays 0 and the current icon is
            // left as it is.
            if (batteryLevelRes != 0) {
                // The charging icons are taken at a fixed offset of 8 from the plain ones.
                if (this.isBoonBattery) {
                    batteryLevelRes += 8;
                }
                this.mBatteryIv.setImageResource(batteryLevelRes);
            }
        } else {
            // While charging, one charging icon is used at every level and in both styles.
            // Otherwise a level of 35 picks the 40 icon, and 81 picks the 100 icon.
            if (this.isBoonBattery) {
                batteryLevelRes = R.drawable.ic_battery_100_48dp_charging;
            } else if (this.mDarkMode) {
                if (batteryLevel <= 20) {
                    batteryLevelRes = R.drawable.ic_battery_20_48dp_dark;
                } else if (batteryLevel <= 40) {
                    batteryLevelRes = R.drawable.ic_battery_40_48dp_dark;
                } else if (batteryLevel <= 60) {
                    batteryLevelRes = R.drawable.ic_battery_60_48dp_dark;
                } else if (batteryLevel <= 80) {
                    batteryLevelRes = R.drawable.ic_battery_80_48dp_dark;
                } else {
                    batteryLevelRes = R.drawable.ic_battery_100_48dp_dark;
                }
            } else if (batteryLevel <= 20) {
                batteryLevelRes = R.drawable.ic_battery_20_48dp;
            } else if (batteryLevel <= 40) {
                batteryLevelRes = R.drawable.ic_battery_40_48dp;
            } else if (batteryLevel <= 60) {
                batteryLevelRes = R.drawable.ic_battery_60_48dp;
            } else if (batteryLevel <= 80) {
                batteryLevelRes = R.drawable.ic_battery_80_48dp;
            } else {
                batteryLevelRes = R.drawable.ic_battery_100_48dp;
            }
            this.mBatteryIv.setImageResource(batteryLevelRes);
        }
        // The percentage text follows levelBattery in every case. For example, 57 is shown as
        // "57%".
        if (this.mBatteryTv != null) {
            this.mBatteryTv.setText(batteryLevel + "%");
        }
    }

    /**
     * Does nothing when the layout has no notification row.
     */
    public void addNotificationCloneBitmap(Bitmap bitmap) {
        if (this.mNotificationLayout != null) {
            new StringBuilder().append("addNotificationCloneBitmap: ").append(bitmap);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.statusbar_clone_imageview, (ViewGroup) null);
            ((ImageView) view.findViewById(R.id.statusbar_clone_imageview)).setImageBitmap(bitmap);
            // Index 0 puts the newest icon first, matching the front-of-list order in
            // notificationAccessibilityPkgList.
            this.mNotificationLayout.addView(view, 0);
            this.mNotificationLayout.requestLayout();
        }
    }

    /**
     * Removes the icon view at the given position in the notification row.
     */
    public void removeNotificationCloneBitmap(final int cursor) {
        LinearLayout linearLayout = this.mNotificationLayout;
        // A position at or past the child count is ignored, so removing a view that is not there
        // is a no-op.
        if (linearLayout != null && linearLayout.getChildCount() > cursor) {
            this.mNotificationLayout.removeViewAt(cursor);
        }
    }

    /**
     * Releases everything notificationBar registered. It runs on detach, so reattaching can
     * register again.
     */
    public void unregisterStatusBar() {
        if (this.wifiObserver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is swallowed.
            try {
                getContext().unregisterReceiver(this.wifiObserver);
            } catch (Exception e) {
            }
        }
        if (this.sroundStatue != null) {
            try {
                getContext().unregisterReceiver(this.sroundStatue);
            } catch (Exception e2) {
            }
        }
        if (this.mHeadPhoneIv != null) {
            try {
                getContext().unregisterReceiver(this.mHeadSetReceiver);
            } catch (Exception e3) {
            }
        }
        if (this.mBlueTooth != null) {
            try {
                getContext().unregisterReceiver(this.mBlueToothReceiver);
            } catch (Exception e4) {
            }
        }
        // Uses the same conditions as the registration, and clears the field so the next
        // notificationBar creates and registers a new receiver.
        if (this.mLauncher.isShowNotification && this.notificationAccessibilityBroadcastReceiver != null) {
            getContext().unregisterReceiver(this.notificationAccessibilityBroadcastReceiver);
            this.notificationAccessibilityBroadcastReceiver = null;
        }
        // LISTEN_NONE stops signal callbacks. Clearing the field means a second call does nothing.
        if (this.mPhoneStateListener != null) {
            ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            this.mPhoneStateListener = null;
        }
    }

    /**
     * Repaints every status element in the given style from state already held in fields or read
     * again from system services. The Wi‑Fi, headphone and signal icons use the last values stored
     * by their listeners.
     */
    public void updateStatusColorMode(final boolean dark) {
        // Set before anything is posted, so every runnable, and showBattery, reads the new style.
        this.mDarkMode = dark;
        post(new Runnable() {
            public void run() {
                StatusBarView.this.showBattery();
                if (dark) {
                    TextView textView = StatusBarView.this.mTime;
                    int i = -1291845632;
                    if (textView != null) {
                        // Dark mode writes the fixed dark color int. The light branch writes -1,
                        // which as a color int is opaque white.
                        textView.setTextColor(-1291845632);
                    }
                    TextView textView2 = StatusBarView.this.mBatteryTv;
                    if (textView2 != null) {
                        textView2.setTextColor(-1291845632);
                    }
                    View dataView = StatusBarView.this.mMobileData;
                    if (dataView != null && (dataView instanceof TextView)) {
                        TextView textView3 = (TextView) dataView;
                        if (!dark) {
                            i = -1;
                        }
                        textView3.setTextColor(i);
                    }
                } else {
                    TextView textView4 = StatusBarView.this.mTime;
                    int i2 = -1;
                    if (textView4 != null) {
                        textView4.setTextColor(-1);
                    }
                    TextView textView5 = StatusBarView.this.mBatteryTv;
                    if (textView5 != null) {
                        textView5.setTextColor(-1);
                    }
                    View dataView2 = StatusBarView.this.mMobileData;
                    if (dataView2 != null && (dataView2 instanceof TextView)) {
                        TextView textView6 = (TextView) dataView2;
                        if (!dark) {
                            i2 = -1;
                        }
                        textView6.setTextColor(i2);
                    }
                }
            }
        });
        // Redrawn from mWifiConnect rather than by asking ConnectivityManager. The icon reflects
        // the last broadcast, or stays hidden if none has arrived yet.
        post(new Runnable() {

            public void run() {
                if (StatusBarView.this.mWifiImageView != null) {
                    if (StatusBarView.this.mWifiConnect) {
                        StatusBarView.this.mWifiImageView.setVisibility(View.VISIBLE);
                        ImageView wifiView = StatusBarView.this.mWifiImageView;
                        int i = R.drawable.ic_signal_wifi_3_white;
                        StatusBarView statusBarView = StatusBarView.this;
                        if (statusBarView.mDarkMode) {
                            i = R.drawable.ic_signal_wifi_3_dark;
                        }
                        wifiView.setImageResource(i);
                        return;
                    }
                    StatusBarView.this.mWifiImageView.setVisibility(View.GONE);
                }
            }
        });
        // Reads the Bluetooth adapter again each time, using the same rule as mBlueToothReceiver.
        post(new Runnable() {
            public void run() {
                BluetoothAdapter btAdapter;
                StatusBarView.this.getContext();
                boolean btEnabled = true;
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    btEnabled = btAdapter.isEnabled();
                } else {
                    btEnabled = false;
                }
                if (StatusBarView.this.mBlueTooth != null) {
                    if (btEnabled) {
                        ImageView bluetoothView = StatusBarView.this.mBlueTooth;
                        int i;
                        StatusBarView statusBarView = StatusBarView.this;
                        if (statusBarView.mDarkMode) {
                            i = R.drawable.ic_bluetooth_dark;
                        } else {
                            i = R.drawable.ic_bluetooth;
                        }
                        bluetoothView.setImageResource(i);
                        StatusBarView.this.mBlueTooth.setVisibility(View.VISIBLE);
                        return;
                    }
                    StatusBarView.this.mBlueTooth.setVisibility(View.GONE);
                }
            }
        });
        // The GPS provider's enabled state is read again each time. No location receiver is
        // registered, so this icon changes only when the style is repainted.
        post(new Runnable() {
            public void run() {
                if (StatusBarView.this.mLocation == null) {
                    return;
                }
                boolean isShow = false;
                try {
                    LocationManager locationManager = (LocationManager) StatusBarView.this.getContext().getSystemService(Context.LOCATION_SERVICE);
                    // A null manager, or an exception from the query, leaves isShow false and
                    // hides the icon.
                    isShow = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ignored) {
                }
                if (isShow) {
                    StatusBarView.this.mLocation.setVisibility(View.VISIBLE);
                } else {
                    StatusBarView.this.mLocation.setVisibility(View.GONE);
                }
            }
        });
        // Redraws from headphoneState, which the sticky HEADSET_PLUG broadcast fills in after
        // registration.
        post(new Runnable() {

            public void run() {
                if (StatusBarView.this.mHeadPhoneIv != null) {
                    if (StatusBarView.this.headphoneState == 1) {
                        StatusBarView.this.mHeadPhoneIv.setVisibility(View.VISIBLE);
                    } else {
                        StatusBarView.this.mHeadPhoneIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same ringer-mode mapping as the sroundStatue receiver, applied to the current mode.
        post(new Runnable() {
            public void run() {
                if (StatusBarView.this.mSoundImageView != null) {
                    AudioManager audioManager = (AudioManager) StatusBarView.this.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    int currentMode = audioManager.getRingerMode();
                    if (currentMode == 0) {
                        StatusBarView.this.mSoundImageView.setImageResource(R.drawable.switch_ringer_off_vibrate_off);
                        StatusBarView.this.mSoundImageView.setVisibility(View.VISIBLE);
                    } else if (currentMode != 1) {
                        if (currentMode == 2) {
                            StatusBarView.this.mSoundImageView.setVisibility(View.GONE);
                        }
                    } else {
                        StatusBarView.this.mSoundImageView.setImageResource(R.drawable.stat_audio_off);
                        StatusBarView.this.mSoundImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Same 0–4 level mapping as the phone listener's posted update, using the last stored
        // signalStrengthLevel.
        post(new Runnable() {
            public void run() {
                if (StatusBarView.this.mSignalIv != null) {
                    int r = StatusBarView.this.signalStrengthLevel;
                    if (r == 1) {
                        if (StatusBarView.this.mDarkMode) {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_dark);
                        } else {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_1_white);
                        }
                        StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                    } else if (r == 2) {
                        if (StatusBarView.this.mDarkMode) {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_dark);
                        } else {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_2_white);
                        }
                        StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                    } else if (r == 3) {
                        if (StatusBarView.this.mDarkMode) {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_dark);
                        } else {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_3_white);
                        }
                        StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                    } else if (r != 4) {
                        StatusBarView.this.mSignalIv.setVisibility(View.GONE);
                    } else {
                        if (StatusBarView.this.mDarkMode) {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_dark);
                        } else {
                            StatusBarView.this.mSignalIv.setImageResource(R.drawable.ic_signal_cellular_4_white);
                        }
                        StatusBarView.this.mSignalIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
