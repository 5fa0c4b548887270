/*
 * Shows a control-center panel inflated from one layout, either as its own overlay window or
 * hosted by another view, with quick toggles, volume and brightness sliders, a grid of up to eight
 * app tiles and a mini music player. Construction wires the views and seeds their states. Each
 * attach resets the sections, starts a one-second refresh timer, pads for the navigation bar,
 * binds a notification-listener music service whose RemoteController callbacks feed the player
 * views, and registers a broadcast receiver and a brightness-mode observer; detaching undoes each
 * of these. Tiles come from the application's app list plus five built-in entries, filtered and
 * ordered by a saved selection. Closing goes through closePanel, which either slides a draggable
 * panel up or broadcasts a package-scoped action for the owner, and the show and hide animations
 * run through startAnimator, which keeps one animator at a time.
 */
package com.welrovan.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RemoteController;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.example.search.SearchApplication;
import com.example.search.model.LauncherAppInfo;
import com.welrovan.sidebar.view.NormalModeView;
import com.welrovan.sidebar.view.SidebarXiaomiPanel;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.midelor.util.IconUtils;
import com.midelor.util.TaskRunner;
import com.model.x.launcher.R;

import controlbar.BrightnessControlView;
import controlbar.BrightnessTotalView;
import controlbar.ControlBarComponentArea;
import controlbar.VolumeAlarmView;
import controlbar.VolumeControlView;
import controlbar.VolumeMediaView;
import controlbar.VolumeRingtoneView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import media.MusicInfo;

import motion.easing.view.animation.PanelInterpolator;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import app.util2.MathUtils;

import services.MusicNotificationListenerService;

import settings.AllSupportAudioAppActivity;

import switchbutton.SwitchViewImageView;

/**
 * Acts as its own click listener for the settings icon, the screen area, the eight tiles and the
 * mini-player buttons, and as the RemoteController client listener that the bound music service
 * calls; the service binding that registers it is guarded by SDK 19 checks, the same level as the
 * TargetApi annotation.
 */
@TargetApi(19)
public class ControlCenterPanel extends FrameLayout implements View.OnClickListener, RemoteController.OnClientUpdateListener {
    /**
     * Static override for the service bound in applyLayoutAndBindMusic; when null the default
     * listener service class is used. Whatever class is set must still hand back a
     * MusicNotificationListenerService.ServiceBinder, because onServiceConnected casts the binder
     * to that type.
     */
    public static Class musicServiceClass = null;
    BrightnessTotalView bar_brightness;
    private SwitchViewImageView control_air;
    private SwitchViewImageView control_bluetooth;
    private CheckBox control_brightness_auto;
    private CheckBox control_dark_mode;
    CheckBox control_eyes;
    CheckBox control_not_disturb;
    private SwitchViewImageView control_rotate;
    private ImageView img_brightness;
    private TextView music_panel_artist;
    private ImageView music_panel_next;
    SeekBar music_panel_seekbar_volume;
    private TextView music_panel_title;
    NormalModeView normal_mode_view;
    private RelativeLayout rl_control_eyes;
    TextView tv_control_eyes_setting;
    View viewControlPanel;
    WindowManager windowManager;
    SidebarXiaomiPanel xiaomi_sidebar_panel;
    /**
     * True when initViews chose the brand-specific sidebar panel; toggleSidebar reads it to decide
     * whether xiaomi_sidebar_panel or normal_mode_view gets hidden, and initViews sets the unused
     * one of the two to null.
     */
    boolean flag;
    ConstraintLayout control_center_music_panel;
    private ImageView img_music_panel_album;
    private TextView music_panel_artist_album;
    SeekBar music_panel_seekbar;
    TextView music_panel_tv_current;
    private TextView music_panel_tv_end;
    private ImageView music_panel_previous;
    private ImageView img_music_panel_play;
    boolean isPlaying;
    private ConstraintLayout control_center_content;
    MusicNotificationListenerService musicService;
    private SwitchViewImageView control_wifi;
    RemoteController mRemoteController;
    /**
     * Created in onAttachedToWindow to post a message with what 0 to mHandler once per second from
     * the timer thread, and cancelled in onDetachedFromWindow; a cancelled Timer cannot be
     * scheduled again, which is why each attach makes a new one.
     */
    private Timer refreshTimer;
    private SwitchViewImageView control_data;
    private Handler mHandler;
    /**
     * Track length from the latest metadata update, in the milliseconds that formatDuration
     * expects; -1 when the client supplied none.
     */
    Long duration;
    ConstraintLayout control_center_total;
    ConstraintLayout control_center_volume;
    ConstraintLayout control_center_brightness;
    private BroadcastReceiver stateReceiver;
    private View control_center_root;
    /**
     * The animator started through startAnimator that is still running, or null; used both to
     * cancel a previous animation and to ignore a second start of the same instance.
     */
    private Animator currentAnimator;
    /**
     * Holds the intent of the last built-in tile action (alarms, calculator or camera); each tap
     * overwrites it, and a failed start is silently ignored.
     */
    private Intent launchIntent;
    private ConstraintLayout group_5;
    private ImageView app_one;
    private ConstraintLayout group_6;
    private ControlBarComponentArea controlBarComponentArea;
    private ImageView app_two;
    VolumeControlView volumeControlBar;
    private ImageView app_three;
    BrightnessControlView brightnessControlBar;
    MusicControlView musicControlView;
    private ImageView app_four;
    private ImageView control_center_setting;
    private ImageView app_five;
    private View control_center_setting_text;
    private ImageView app_six;
    private VolumeRingtoneView volume_ringtone;
    private ImageView app_seven;
    VolumeMediaView volume_media;
    SearchApplication application;
    private VolumeAlarmView volume_alarm;
    private ImageView app_eight;
    ImageView img_ringtone_normal;
    ImageView img_media_normal;
    /**
     * Camera kept open while the torch is on so it can be turned off later; toggleFlashLight opens
     * and releases it, the click handler releases it after a failure, and the background task in
     * refreshControlItems also opens and releases it.
     */
    private Camera mCamera;
    ImageView img_alarm_normal;
    /**
     * Tile views in display order, rebuilt by refreshControlItems so index i matches selectedApps
     * index i; toggleFlashLight writes imageViews[i], so refreshControlItems must have run first,
     * which initViews ensures.
     */
    ImageView[] imageViews;
    /**
     * Raw Y of the last touch down, which onTouchEvent subtracts from later moves to get the drag
     * offset.
     */
    float mTouchStartY;
    /**
     * Set by the constructor: true gives the panel its own full-screen window params, the
     * horizontal slide-and-fade animations, a blurred background and the service-aware close
     * broadcast.
     */
    private boolean isWindowMode = false;
    /**
     * When true the content area gets no tap listener, onTouchEvent handles drags, and closePanel
     * slides the panel up instead of broadcasting.
     */
    public boolean isDraggable = false;
    /**
     * Set to true by showWithAnimation and to false as soon as createHideAnimator is called,
     * before its animator has run.
     */
    private boolean isPanelShown = false;
    private ConstraintLayout control_screen;
    private Intent musicServiceIntent = null;
    /**
     * Non-null from the bind request until onDetachedFromWindow unbinds and clears it;
     * applyLayoutAndBindMusic skips binding while it is set, so repeated attach or reattach calls
     * bind once.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * allApps is the full candidate list, the application's apps plus the built-ins; selectedApps
     * is the saved, ordered subset shown on the tiles.
     */
    private ArrayList<LauncherAppInfo> allApps = new ArrayList<>();
    private ArrayList<LauncherAppInfo> selectedApps = new ArrayList<>();
    /**
     * When set, onDetachedFromWindow broadcasts the package's dark-mode change action once the
     * panel goes away.
     */
    boolean hasChange = false;
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Keeps control_brightness_auto in step with the system brightness mode while attached. Its
     * Handler is created during construction, so callbacks arrive on the constructing thread's
     * looper. Changes are only applied on SDK 23+ with write-settings permission; a missing
     * setting unchecks the box.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean z) {
            try {
                if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(ControlCenterPanel.this.getContext())) {
                    int i = Settings.System.getInt(ControlCenterPanel.this.getContext().getContentResolver(), "screen_brightness_mode");
                    // Mode 1 checks the box and any other value unchecks it, the same rule
                    // initViews applies at start.
                    if (i == 1) {
                        ControlCenterPanel.this.control_brightness_auto.setChecked(true);
                    } else {
                        ControlCenterPanel.this.control_brightness_auto.setChecked(false);
                    }
                }
            } catch (Settings.SettingNotFoundException e2) {
                e2.printStackTrace();
                ControlCenterPanel.this.control_brightness_auto.setChecked(false);
            }
        }
    };

    /**
     * Constructor used without dragging; isDraggable keeps its default false. The layout is
     * inflated into this view before initViews, so every findViewById there resolves against it.
     */
    public ControlCenterPanel(Context context, boolean z) {
        super(context);
        this.isWindowMode = z;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.layoutInflater.inflate(R.layout.control_center_panel, this);
        initViews();
    }

    /**
     * Same as the other constructor but also sets isDraggable before initViews, which reads it to
     * decide whether to install the content tap listener.
     */
    public ControlCenterPanel(Context context, boolean z, boolean z2) {
        super(context);
        this.isDraggable = z2;
        this.isWindowMode = z;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.layoutInflater.inflate(R.layout.control_center_panel, this);
        initViews();
    }

    /**
     * Returns true and sends the user to the write-settings screen only on SDK 23+ when the app
     * cannot yet write system settings; otherwise returns false and does nothing. When it returns
     * true the panel has also been closed, so callers should stop their action.
     */
    static boolean requestWriteSettings(ControlCenterPanel controlCenterPanel) {
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(controlCenterPanel.getContext())) {
            z = true;
            try {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + controlCenterPanel.getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(controlCenterPanel.getContext(), R.string.write_setting_toast, Toast.LENGTH_LONG).show();
                Utils.DeviceUtils.startActivitySafely(controlCenterPanel.getContext(), intent);
            } catch (ActivityNotFoundException e2) {
                if (TextUtils.equals("Meizu", Build.BRAND)) {
                    Intent intent2 = new Intent();
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uriFromParts = Uri.fromParts("package", controlCenterPanel.getContext().getPackageName(), null);
                    intent2.setData(uriFromParts);
                    Utils.DeviceUtils.startActivitySafely(controlCenterPanel.getContext(), intent2);
                }
                e2.printStackTrace();
            }
            // Runs after both the success and the failure path, so the panel closes whenever the
            // permission was missing.
            controlCenterPanel.closePanel();
        }
        return z;
    }

    /**
     * Opens notification-listener settings, closes the panel and shows a hint only when this
     * package is not an enabled listener; that access is what lets applyLayoutAndBindMusic bind
     * the music service.
     */
    static void requestNotificationPermission(ControlCenterPanel controlCenterPanel) {
        if (!controlCenterPanel.isNotificationListenerEnabled(controlCenterPanel.context) && Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.DeviceUtils.startActivitySafely(controlCenterPanel.context, intent);
            controlCenterPanel.closePanel();
            Toast.makeText(controlCenterPanel.context, R.string.notification_permission_toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the overlay op through reflection on AppOpsManager.checkOp with the calling uid; a
     * result of 0 counts as granted. Any reflection or security failure yields false, and below
     * SDK 19 it returns true without checking.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            try {
                // app op 24 is the system alert window (overlay) op
                int intValue = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class).invoke(appOpsManager, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue();
                if (intValue == 0) {
                    return true;
                }
            } catch (Exception e2) {
            }
            return false;
        }
        return true;
    }

    /**
     * Uniform scale with filtering into a new bitmap; for example a 40x40 bitmap with factor 1.5
     * becomes 60x60. The source bitmap is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float f2) {
        Matrix matrix = new Matrix();
        matrix.postScale(f2, f2);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Runs the built-in tile at position i of selectedApps when z is true. The return value says
     * whether the tile is one of the five built-ins regardless of z, so refreshControlItems calls
     * it with false as a pure check, and onClick launches the tile's own intent when it returns
     * false. Built-ins are recognised by comparing component strings with this package plus a
     * fixed class name.
     */
    private boolean handleControlItemClick(int i, boolean z) {
        LauncherAppInfo launcherAppInfo = this.selectedApps.get(i);
        if (launcherAppInfo.intent.getComponent().toString().equals(new ComponentName(getContext().getPackageName(), "controlCenterFlashLight").toString())) {
            // The torch only toggles when the device reports a flash; without one the tap is still
            // consumed and nothing happens.
            if (z && getContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                try {
                    toggleFlashLight(i);
                } catch (Exception e2) {
                    if (this.mCamera != null) {
                        this.mCamera.stopPreview();
                        this.mCamera.release();
                        this.mCamera = null;
                    }
                    Intent intent = new Intent(this.context.getPackageName() + ".request_camera_permisson");
                    this.context.sendBroadcast(intent);
                }
            }
            return true;
        }
        // Alarms, calculator and camera each start an activity and close the panel; a failed start
        // is swallowed but the panel still closes.
        if (launcherAppInfo.intent.getComponent().toString().equals(new ComponentName(getContext().getPackageName(), "controlCenterClock").toString())) {
            if (z) {
                this.launchIntent = new Intent("android.intent.action.SHOW_ALARMS");
                if (this.launchIntent != null) {
                    this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(this.launchIntent);
                    } catch (Exception e3) {
                    }
                }
                closePanel();
            }
            return true;
        }
        if (launcherAppInfo.intent.getComponent().toString().equals(new ComponentName(getContext().getPackageName(), "controlCenterCalculator").toString())) {
            if (z) {
                PackageManager packageManager2 = getContext().getPackageManager();
                Intent intent2 = null;
                // Picks the first installed package, in the order the package manager lists them,
                // whose lower-cased name contains the fragment and has a launch intent; with no
                // match launchIntent becomes null and the panel simply closes.
                for (PackageInfo next : packageManager2.getInstalledPackages(0)) {
                    if (!next.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                        continue;
                    }
                    Intent launchIntentForPackage = packageManager2.getLaunchIntentForPackage(next.packageName.toString());
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                        launchIntentForPackage.setFlags(270532608);
                    }
                    if (launchIntentForPackage != null) {
                        intent2 = launchIntentForPackage;
                        break;
                    }
                }
                this.launchIntent = intent2;
                if (this.launchIntent != null) {
                    // setFlags replaces the flags chosen in the loop, leaving
                    // FLAG_ACTIVITY_NEW_TASK alone.
                    this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(this.launchIntent);
                    } catch (Exception e4) {
                    }
                }
                closePanel();
            }
            return true;
        }
        if (launcherAppInfo.intent.getComponent().toString().equals(new ComponentName(getContext().getPackageName(), "controlCenterCamera").toString())) {
            if (z) {
                this.launchIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
                if (this.launchIntent != null) {
                    this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(this.launchIntent);
                    } catch (Exception e5) {
                    }
                }
                closePanel();
            }
            return true;
        }
        // A component that is none of the five built-ins returns false here with no side effects.
        if (!launcherAppInfo.intent.getComponent().toString().equals(new ComponentName(getContext().getPackageName(), "controlCenterScreenShots").toString())) {
            return false;
        }
        if (z) {
            // The screenshot action is a broadcast limited to this package, and unlike the other
            // built-ins it leaves the panel open.
            getContext().sendBroadcast(new Intent(getContext().getPackageName() + ".open_screen_capture_service").setPackage(getContext().getPackageName()));
        }
        return true;
    }

    /**
     * Decides whether the current time lies in the saved protection window, with start and end
     * stored as hour and minute joined by a colon; a value without a colon or with non-numeric
     * parts throws.
     */
    static boolean isInQuietHours(ControlCenterPanel controlCenterPanel) {
        String strStart = Utils.PrefsUtil.getProtectionStartTime(controlCenterPanel.getContext());
        String strEnd = Utils.PrefsUtil.getProtectionEndTime(controlCenterPanel.getContext());
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 11 and 12 are read as the hour and minute that get compared with the
        // parsed start and end.
        int i = calendar.get(11);
        int i2 = calendar.get(12);
        String[] strArrSplit = strStart.split(":");
        int iIntValue = Integer.valueOf(strArrSplit[0]).intValue();
        int iIntValue2 = Integer.valueOf(strArrSplit[1]).intValue();
        String[] strArrSplit2 = strEnd.split(":");
        int iIntValue3 = Integer.valueOf(strArrSplit2[0]).intValue();
        int iIntValue4 = Integer.valueOf(strArrSplit2[1]).intValue();
        // When the end is later than the start the window is same-day and the result is start <=
        // now < end: 09:00-17:00 gives true at 12:30 and false at 17:00. Otherwise it wraps
        // midnight and the result is now >= start or now < end: 22:00-07:00 gives true at 23:30
        // and 06:59, false at 12:00. Equal start and end give false.
        return controlCenterPanel.isTimeAfter(iIntValue, iIntValue2, iIntValue3, iIntValue4) ? !controlCenterPanel.isTimeAfter(i, i2, iIntValue, iIntValue2) && controlCenterPanel.isTimeAfter(i, i2, iIntValue3, iIntValue4) : (iIntValue != iIntValue3 || iIntValue2 != iIntValue4) && (!controlCenterPanel.isTimeAfter(i, i2, iIntValue, iIntValue2) || controlCenterPanel.isTimeAfter(i, i2, iIntValue3, iIntValue4));
    }

    /**
     * True when time i3:i4 is strictly later than i:i2; isTimeAfter(8, 30, 9, 0) is true and
     * isTimeAfter(9, 0, 9, 0) is false.
     */
    private boolean isTimeAfter(int i, int i2, int i3, int i4) {
        return i3 > i || (i == i3 && i4 > i2);
    }

    /**
     * Looks up and wires every child view, seeds checkbox, icon and slider states from preferences
     * and system settings, then builds the tile grid and background. mHandler must exist before
     * onAttachedToWindow starts the timer that posts to it, and refreshControlItems must run
     * before any flashlight tap uses imageViews.
     */
    private void initViews() {
        int i;
        this.windowManager = (WindowManager) getContext().getSystemService("window");
        // In window mode the view carries full-screen WindowManager params so it can be added
        // directly with getLayoutParams, as reattachToWindow does; the window type chosen differs
        // from SDK 26 on.
        if (this.isWindowMode) {
            WindowManager.LayoutParams layoutParams;
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams = new WindowManager.LayoutParams(-1, -1, 2038, 256, -3);
            } else {
                layoutParams = new WindowManager.LayoutParams(-1, -1, 2002, 256, -3);
            }
            // The cutout mode field only exists from SDK 28, hence the guard.
            if (Build.VERSION.SDK_INT >= 28) {
                layoutParams.layoutInDisplayCutoutMode = 1;
            }
            if (Build.VERSION.SDK_INT >= 16) {
                i = 1024 | 512;
            } else {
                i = 2;
            }
            setSystemUiVisibility(i);
            setLayoutParams(layoutParams);
        }
        ConstraintLayout controlCenterLayout = (ConstraintLayout) findViewById(R.id.control_center);
        this.control_center_content = (ConstraintLayout) findViewById(R.id.control_center_content);
        this.control_center_total = (ConstraintLayout) findViewById(R.id.control_center_total);
        this.control_center_setting = (ImageView) findViewById(R.id.control_center_setting);
        this.control_center_setting_text = findViewById(R.id.control_center_setting_text);
        this.control_center_volume = (ConstraintLayout) findViewById(R.id.control_center_volume);
        this.control_center_brightness = (ConstraintLayout) findViewById(R.id.control_center_brightness);
        this.control_air = (SwitchViewImageView) findViewById(R.id.control_air);
        this.control_data = (SwitchViewImageView) findViewById(R.id.control_data);
        this.control_wifi = (SwitchViewImageView) findViewById(R.id.control_wifi);
        this.control_bluetooth = (SwitchViewImageView) findViewById(R.id.control_bluetooth);
        this.control_rotate = (SwitchViewImageView) findViewById(R.id.control_rotate);
        this.control_center_root = (ConstraintLayout) findViewById(R.id.control_center);
        this.control_not_disturb = (CheckBox) findViewById(R.id.not_disturb);
        this.control_screen = (ConstraintLayout) findViewById(R.id.control_screen);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // z is the global control-center enable preference; z2 is the panel-local flag for showing
        // the settings hint text, which onClick clears once the settings icon is tapped.
        boolean z = defaultSharedPreferences.getBoolean("pref_enable_control_center", false);
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("pref_control_center_prefernce", 0);
        boolean z2 = sharedPreferences.getBoolean("pref_is_show_setting_text", true);
        // In orientation 1 the hint is shown only while the control center is not enabled; when it
        // is enabled the hint flag is cleared instead and the text keeps its layout visibility.
        if (z2) {
            if (getResources().getConfiguration().orientation == 1) {
                if (z) {
                    Utils.ControlCenterPrefs.setShowSettingText(this.context, false);
                } else {
                    this.control_center_setting_text.setVisibility(View.VISIBLE);
                }
            }
        }
        this.group_5 = (ConstraintLayout) findViewById(R.id.group_5);
        this.group_6 = (ConstraintLayout) findViewById(R.id.group_6);
        this.app_one = (ImageView) findViewById(R.id.app_one);
        this.app_two = (ImageView) findViewById(R.id.app_two);
        this.app_three = (ImageView) findViewById(R.id.app_three);
        this.app_four = (ImageView) findViewById(R.id.app_four);
        this.app_five = (ImageView) findViewById(R.id.app_five);
        this.app_six = (ImageView) findViewById(R.id.app_six);
        this.app_seven = (ImageView) findViewById(R.id.app_seven);
        this.app_eight = (ImageView) findViewById(R.id.app_eight);
        this.control_center_setting.setOnClickListener(this);
        this.musicControlView = (MusicControlView) findViewById(R.id.musicPlayComponent);
        this.musicControlView.setMusicControlListener(new MusicControlListener(this));
        ImageButton imageButton = (ImageButton) this.musicControlView.findViewById(R.id.playPauseIb);
        AnimationUtils.loadAnimation(this.context, R.anim.rotate_anim);
        this.control_screen.setOnClickListener(this);
        this.controlBarComponentArea = (ControlBarComponentArea) findViewById(R.id.controlBarComponentArea);
        this.volumeControlBar = (VolumeControlView) this.controlBarComponentArea.findViewById(R.id.volumeControlBar);
        this.volumeControlBar.setOnTrackingListener(new ControlBarHideListener(this));
        this.volumeControlBar.setOnProgressListener(new VolumeBarListener(this));
        this.volumeControlBar.setOnTouchListener(new PanelTouchListener(this));
        this.brightnessControlBar = (BrightnessControlView) this.controlBarComponentArea.findViewById(R.id.brightnessControlBar);
        this.brightnessControlBar.setOnProgressListener(new BrightnessBarListener2(this));
        this.brightnessControlBar.setOnTrackingListener(new ControlBarShowListener(this));
        this.brightnessControlBar.setOnTouchListener(new PanelSwipeTouchListener(this));
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        // Do-not-disturb starts from the panel-local preference only on SDK 24+ with
        // notification-policy access; otherwise it keeps its layout state.
        if (Build.VERSION.SDK_INT >= 24 && notificationManager.isNotificationPolicyAccessGranted()) {
            this.control_not_disturb.setChecked(sharedPreferences.getBoolean("pref_not_disturb_ios", false));
        }
        this.control_not_disturb.setOnCheckedChangeListener(new SilentModeToggleListener(this));
        this.control_air.setOnSwitchListener(new AirplaneModeSwitch(this, this.context));
        this.control_data.setOnSwitchListener(new DataRoamingSwitch(this, this.context));
        this.control_wifi.setOnSwitchListener(new BrandCheckedSwitch(this, this.context));
        this.control_bluetooth.setOnSwitchListener(new BluetoothSwitch(this, this.context));
        this.control_rotate.setOnSwitchListener(new PanelDismissingSwitch(this, this.context));
        // A draggable panel skips the content tap listener; its touches are handled by
        // onTouchEvent instead.
        if (!this.isDraggable) {
            this.control_center_content.setOnTouchListener(new PanelTapTouchListener(this));
        }
        this.volume_ringtone = (VolumeRingtoneView) findViewById(R.id.volume_ringtone);
        this.volume_media = (VolumeMediaView) findViewById(R.id.volume_media);
        this.volume_alarm = (VolumeAlarmView) findViewById(R.id.volume_alarm);
        this.img_ringtone_normal = (ImageView) findViewById(R.id.img_ringtone);
        this.img_media_normal = (ImageView) findViewById(R.id.img_media);
        this.img_alarm_normal = (ImageView) findViewById(R.id.img_alarm);
        // Stream levels are scaled by 100/255 before an icon is chosen; streams 3, 4 and 5 feed
        // the ringtone, media and alarm icons, and the receiver in onAttachedToWindow repeats the
        // same mapping.
        updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(this.context, 3) * 100) / 255, this.img_ringtone_normal);
        updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(this.context, 4) * 100) / 255, this.img_media_normal);
        updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(this.context, 5) * 100) / 255, this.img_alarm_normal);
        this.volume_ringtone.setOnProgressListener(new ColorFilterBarListener(this));
        this.volume_media.setOnProgressListener(new BrightnessBarListener(this));
        this.volume_alarm.setOnProgressListener(new AlphaBarListener(this));
        // Picks the brand-specific sidebar panel only on that brand when the OS version helper
        // returns 8 and SDK is below 25; every other device gets NormalModeView. The other
        // reference is nulled and flag records the choice.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Utils.DeviceUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < 25) {
            this.xiaomi_sidebar_panel = SidebarXiaomiPanel.getInstance(this.context);
            this.normal_mode_view = null;
            this.flag = true;
        } else {
            this.normal_mode_view = NormalModeView.getInstance(this.context);
            this.xiaomi_sidebar_panel = null;
            this.flag = false;
        }
        this.img_brightness = (ImageView) findViewById(R.id.img_brightness);
        this.bar_brightness = (BrightnessTotalView) findViewById(R.id.bar_brightness);
        // Passes the brightness reading unscaled; applyLayoutAndBindMusic refreshes the icon from
        // the reading scaled by 100/255 on each attach.
        updateBrightnessIcon(Utils.VolumeUtils.getScreenBrightness(this.context));
        this.control_dark_mode = (CheckBox) findViewById(R.id.control_dark_mode);
        // Dark mode and eye protection start from default preferences; the eye box is read again
        // on every attach in applyLayoutAndBindMusic.
        this.control_dark_mode.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_night_mode_enable", false));
        this.control_dark_mode.setOnCheckedChangeListener(new SwitchCheckedListener(this));
        this.control_eyes = (CheckBox) findViewById(R.id.control_eyes);
        this.control_eyes.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_eye_protection", false));
        this.control_eyes.setOnCheckedChangeListener(new EyeProtectionListener(this));
        this.control_brightness_auto = (CheckBox) findViewById(R.id.control_brightness_auto);
        // The auto-brightness box starts from the system setting, checked for mode 1; a missing
        // setting leaves it unchecked. The content observer keeps it current while attached.
        try {
            int i2 = Settings.System.getInt(getContext().getContentResolver(), "screen_brightness_mode");
            if (i2 == 1) {
                this.control_brightness_auto.setChecked(true);
            } else {
                this.control_brightness_auto.setChecked(false);
            }
        } catch (Settings.SettingNotFoundException e2) {
            e2.printStackTrace();
            this.control_brightness_auto.setChecked(false);
        }
        this.control_brightness_auto.setOnCheckedChangeListener(new BrightnessModeListener(this));
        this.bar_brightness.setOnProgressListener(new PanelBarListener(this));
        this.rl_control_eyes = (RelativeLayout) findViewById(R.id.control_eyes_setting);
        this.rl_control_eyes.setOnClickListener(new EyeProtectionClickListener(this));
        this.tv_control_eyes_setting = (TextView) findViewById(R.id.control_eyes_setting_text);
        this.viewControlPanel = findViewById(R.id.control_eyes_setting_text_line);
        // Posted to the text view's queue so the runnable runs after the view has been attached
        // and laid out.
        this.tv_control_eyes_setting.post(new MeasureWidthRunnable(this));
        this.control_center_music_panel = (ConstraintLayout) findViewById(R.id.control_center_music_panel);
        this.img_music_panel_album = (ImageView) findViewById(R.id.music_panel_album);
        this.music_panel_artist_album = (TextView) findViewById(R.id.music_panel_phone);
        this.music_panel_title = (TextView) findViewById(R.id.music_panel_title);
        this.music_panel_artist = (TextView) findViewById(R.id.music_panel_artist);
        this.music_panel_seekbar = (SeekBar) findViewById(R.id.music_panel_seekbar_song);
        this.music_panel_seekbar_volume = (SeekBar) findViewById(R.id.music_panel_seekbar_volume);
        this.music_panel_tv_current = (TextView) findViewById(R.id.music_panel_current);
        this.music_panel_tv_end = (TextView) findViewById(R.id.music_panel_end);
        this.music_panel_previous = (ImageView) findViewById(R.id.music_panel_previous);
        this.img_music_panel_play = (ImageView) findViewById(R.id.music_panel_play);
        this.music_panel_next = (ImageView) findViewById(R.id.music_panel_next);
        this.music_panel_artist_album.setText(Build.MODEL);
        // Setting a click listener makes the music panel clickable, so taps on its background are
        // consumed there instead of reaching the views behind it.
        this.control_center_music_panel.setOnClickListener(new NoOpClickListener(this));
        this.img_music_panel_album.setOnClickListener(this);
        this.music_panel_previous.setOnClickListener(this);
        this.img_music_panel_play.setOnClickListener(this);
        this.music_panel_next.setOnClickListener(this);
        // Both seek bars run from 0 to 255; the volume bar starts from getVolumePercent and the
        // song bar is reset to 0 by onClientChange.
        this.music_panel_seekbar_volume.setMax(255);
        // Each bar gets its own thumb drawable, decoded from the same resource and scaled 1.5
        // times.
        Bitmap bitmapScaleBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_bar_thumb), 1.5f);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapScaleBitmap);
        this.music_panel_seekbar_volume.setThumb(bitmapDrawable);
        this.music_panel_seekbar_volume.setProgress(Utils.VolumeUtils.getVolumePercent(this.context));
        this.music_panel_seekbar_volume.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        this.music_panel_seekbar.setMax(255);
        Bitmap bitmapScaleBitmap2 = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_music_bar_thumb), 1.5f);
        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(bitmapScaleBitmap2);
        this.music_panel_seekbar.setThumb(bitmapDrawable2);
        this.music_panel_seekbar.setOnSeekBarChangeListener(new MediaSeekListener(this));
        // Created here, before any attach, because the refresh timer in onAttachedToWindow posts
        // to it every second.
        this.mHandler = new MediaProgressHandler(this);
        // Builds the tile grid and imageViews now so the first attach already shows the saved
        // selection.
        refreshControlItems();
        // Only has an effect in window mode, where the root background becomes a blurred screen
        // capture.
        updateBackgroundBlur();
    }

    /**
     * True when this package is among the enabled notification listeners; gates binding the music
     * service and the permission prompt.
     */
    final boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Hides whichever sidebar initViews chose, following flag.
     */
    static void toggleSidebar(ControlCenterPanel controlCenterPanel) {
        if (controlCenterPanel.flag) {
            controlCenterPanel.xiaomi_sidebar_panel.hideToast();
        } else {
            controlCenterPanel.normal_mode_view.hide();
        }
    }

    /**
     * Back key presses and the package close broadcast use this two-step exit: if the brightness,
     * volume or music detail section is showing, the call returns to the main grid; only a call
     * made from the main grid closes the panel.
     */
    final void collapseOrClose() {
        if (this.control_center_brightness.getVisibility() == 0 || this.control_center_volume.getVisibility() == 0 || this.control_center_music_panel.getVisibility() == 0) {
            this.control_center_total.setVisibility(0);
            this.control_center_volume.setVisibility(8);
            this.control_center_brightness.setVisibility(8);
            this.control_center_music_panel.setVisibility(8);
            return;
        }
        closePanel();
    }

    /**
     * Runs on each attach and after reattachToWindow. It pads the content away from the navigation
     * bar, binds the music service once, restores the chosen player, and resyncs the brightness
     * slider, icon and eye-protection box, which may have changed while detached.
     */
    private void applyLayoutAndBindMusic() {
        int iDimensionPixelSize;
        if (Utils.DeviceUtils.hasNavigationBar(getResources())) {
            Resources resources = getResources();
            try {
                // The bar height comes from the platform's navigation_bar_height dimension; one
                // brand is forced to 0, and a missing identifier or any exception also gives 0.
                if (!TextUtils.equals("Meizu", Build.BRAND)) {
                    int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (identifier <= 0 || !Utils.DeviceUtils.hasNavigationBar(resources)) {
                        iDimensionPixelSize = 0;
                    } else {
                        iDimensionPixelSize = resources.getDimensionPixelSize(identifier);
                    }
                } else {
                    iDimensionPixelSize = 0;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                iDimensionPixelSize = 0;
            }
            // In orientation 2 the bar height becomes right padding, otherwise bottom padding; a
            // 126 px bar in orientation 1 gives padding (0, 0, 0, 126).
            if (getResources().getConfiguration().orientation == 2) {
                this.control_center_content.setPadding(0, 0, iDimensionPixelSize, 0);
            } else {
                this.control_center_content.setPadding(0, 0, 0, iDimensionPixelSize);
            }
        } else {
            this.control_center_content.setPadding(0, 0, 0, 0);
        }
        // Binds only when no connection exists yet, the listener permission is granted and SDK is
        // 19+, so a second attach does not bind twice.
        if (this.serviceConnection == null && isNotificationListenerEnabled(this.context) && Build.VERSION.SDK_INT >= 19) {
            if (musicServiceClass != null) {
                this.musicServiceIntent = new Intent(this.context, (Class<?>) musicServiceClass);
            } else {
                this.musicServiceIntent = new Intent(this.context, (Class<?>) MusicNotificationListenerService.class);
            }
            this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        MusicNotificationListenerService.ServiceBinder serviceBinder = (MusicNotificationListenerService.ServiceBinder) binder;
                        ControlCenterPanel.this.musicService = serviceBinder.getService();
                        // Gets a RemoteController from the service and adds this panel as an
                        // external client update listener, which onDetachedFromWindow removes
                        // again.
                        ControlCenterPanel.this.mRemoteController = ControlCenterPanel.this.musicService.registerRemoteController();
                        ControlCenterPanel.this.musicService.addExternalClientUpdateListener(ControlCenterPanel.this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            this.context.bindService(this.musicServiceIntent, this.serviceConnection, 1);
        }
        // An empty or missing player preference shows the default player; a package that is no
        // longer installed is logged and leaves the player view unchanged.
        String strX = Utils.PrefsUtil.getString(this.context, "control_center_music_player", null);
        if (TextUtils.isEmpty(strX)) {
            this.musicControlView.showDefaultPlayer();
        } else {
            try {
                this.musicControlView.setPlayerApp(this.context.getPackageManager().getApplicationInfo(strX, 0));
            } catch (PackageManager.NameNotFoundException e3) {
                e3.printStackTrace();
            }
        }
        // Slider and icon both use the reading scaled by 100/255; a reading of 204 gives 80.
        this.brightnessControlBar.setProgressValue((Utils.VolumeUtils.getScreenBrightness(getContext()) * 100) / 255);
        updateBrightnessIcon((Utils.VolumeUtils.getScreenBrightness(getContext()) * 100) / 255);
        this.control_eyes.setChecked(PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_eye_protection", false));
    }

    /**
     * Draggable panels slide themselves up. Otherwise the panel broadcasts a package-scoped action
     * and leaves its removal to the receiver: window mode with the control-center preference on
     * sends the service-close action, and every other case sends the remove action.
     */
    final void closePanel() {
        if (this.isDraggable) {
            slidePanel(false);
            return;
        }
        Intent intent = new Intent(this.context.getPackageName() + ".remove_control_center_panel");
        if (!this.isWindowMode) {
            intent = new Intent(this.context.getPackageName() + ".remove_control_center_panel");
        } else if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_enable_control_center", false)) {
            intent = new Intent(this.context.getPackageName() + ".service_close_control_center");
        }
        this.context.sendBroadcast(intent);
    }

    /**
     * Buckets a 0-100 value into four icons: above 75 up to 100, above 50, above 25, and the rest.
     * A value over 100 fails the first test and lands in the second bucket, so 180 shows the same
     * icon as 60.
     */
    final void updateBrightnessIcon(int i) {
        if ((i > 75) & (i <= 100)) {
            this.img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness));
        } else if (i > 50) {
            this.img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_2));
        } else if (i > 25) {
            this.img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_1));
        } else {
            this.img_brightness.setImageDrawable(getResources().getDrawable(R.drawable.ic_brightness_0));
        }
    }

    /**
     * Same buckets as updateBrightnessIcon plus a fifth for 0 or below. A stream level of 128
     * scales to 12800/255 = 50, which is not above 50, so it gets ic_volume_1; a level of 0 gets
     * ic_vibrate.
     */
    final void updateVolumeIcon(int i, ImageView imageView) {
        if ((i > 75) & (i <= 100)) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume));
            return;
        }
        if (i > 50) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_2));
            return;
        }
        if (i > 25) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_1));
        } else if (i > 0) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_0));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_vibrate));
        }
    }

    /**
     * Starts the package's launch activity and closes the panel; any exception shows the
     * not-installed toast and the panel stays open.
     */
    final void launchApp(String str) {
        try {
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(str);
            this.context.startActivity(launchIntentForPackage);
            closePanel();
        } catch (Exception e2) {
            Toast.makeText(this.context, "App not installed, failed to start", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, padding each part whose text is
     * one character long with a leading zero before joining them around a colon. For 185000 ms
     * that is 185 seconds, 3 minutes and 5 seconds, so both parts are padded. Minutes are not
     * capped at 59.
     */
    final String formatDuration(long j) {
        long seconds = j / 1000L;
        String str2 = MathUtils.appendIntAndString(new StringBuilder(), (int) (seconds % 60L), "");
        String strT = MathUtils.appendIntAndString(new StringBuilder(), (int) (seconds / 60L), "");
        if (strT.length() == 1) {
            strT = MathUtils.concatStrings("0", strT);
        }
        if (str2.length() == 1) {
            str2 = MathUtils.concatStrings("0", str2);
        }
        return MathUtils.concatThreeStrings(strT, ":", str2);
    }

    /**
     * Shows a short message in a popup anchored to control_screen and dismisses it 2000 ms later.
     * z selects a 200 dp width and gravity 48; otherwise gravity 80 with the layout's own width,
     * both offset 100 px. Every failure is swallowed.
     */
    final void showToast(int i, boolean z) {
        try {
            final PopupWindow popupWindow = new PopupWindow(this.context);
            TextView textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.control_custom_toast_layout, this.control_screen, false);
            if (z) {
                textView.setWidth(Utils.DeviceUtils.dpToPx(200.0f, getResources().getDisplayMetrics()));
            }
            textView.setText(i);
            textView.setTextColor(-1);
            popupWindow.setContentView(textView);
            if (z) {
                popupWindow.showAtLocation(this.control_screen, 48, 0, 100);
            } else {
                popupWindow.showAtLocation(this.control_screen, 80, 0, 100);
            }
            this.control_screen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e2) {
                    }
                }
            }, 2000L);
        } catch (Exception e2) {
        }
    }

    /**
     * Removes and re-adds the panel to the WindowManager with its current layout params, ignoring
     * either failure. The view is made invisible and, once laid out, moved up by its own height;
     * getHeight is only valid after layout, which is why that step is posted. The posted step also
     * reruns applyLayoutAndBindMusic, whose bind guard keeps one binding.
     */
    public void reattachToWindow() {
        try {
            this.windowManager.removeView(this);
        } catch (Exception e2) {
        }
        setVisibility(View.INVISIBLE);
        try {
            this.windowManager.addView(this, getLayoutParams());
        } catch (Exception e3) {
        }
        post(new Runnable() {
            @Override
            public void run() {
                ControlCenterPanel.this.setTranslationY(-ControlCenterPanel.this.getHeight());
                ControlCenterPanel.this.applyLayoutAndBindMusic();
            }
        });
    }

    /**
     * Starts the open animation through startAnimator, cancelling any running one. Window mode
     * slides the content in from the right by the screen width while the root fades from 0 to 1
     * over 400 ms; otherwise the content rises from one screen height below. Panel alpha is reset
     * to 1 at start because the hide animation leaves it at 0.
     */
    public void showWithAnimation() {
        this.isPanelShown = true;
        if (this.isWindowMode) {
            final int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Layer type 2 is applied only for the animation; the end and cancel callbacks both
            // set it back to 0, so an interrupted show does not leave it behind.
            this.control_center_content.setLayerType(2, null);
            this.control_center_root.setLayerType(2, null);
            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.control_center_content, View.TRANSLATION_X, width, 0.0f);
            objectAnimatorOfFloat.setDuration(400L);
            objectAnimatorOfFloat.setInterpolator(new PanelInterpolator());
            ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.control_center_root, View.ALPHA, 0.0f, 1.0f);
            objectAnimatorOfFloat2.setDuration(400L);
            objectAnimatorOfFloat2.setInterpolator(new PanelInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimatorOfFloat);
            animatorSet.play(objectAnimatorOfFloat2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    ControlCenterPanel.this.control_center_content.setTranslationX(0.0f);
                    ControlCenterPanel.this.control_center_content.setLayerType(0, null);
                    ControlCenterPanel.this.control_center_root.setAlpha(1.0f);
                    ControlCenterPanel.this.control_center_root.setLayerType(0, null);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    ControlCenterPanel.this.setAlpha(1.0f);
                    ControlCenterPanel.this.control_center_content.setTranslationX(width);
                    ControlCenterPanel.this.control_center_root.setAlpha(0.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    ControlCenterPanel.this.control_center_content.setTranslationX(0.0f);
                    ControlCenterPanel.this.control_center_content.setLayerType(0, null);
                    ControlCenterPanel.this.control_center_root.setAlpha(1.0f);
                    ControlCenterPanel.this.control_center_root.setLayerType(0, null);
                }
            });
            startAnimator(animatorSet);
            return;
        }
        final int i = getContext().getResources().getDisplayMetrics().heightPixels;
        this.control_center_content.setLayerType(2, null);
        ObjectAnimator objectAnimatorOfFloat3 = ObjectAnimator.ofFloat(this.control_center_content, View.TRANSLATION_Y, i, 0.0f);
        objectAnimatorOfFloat3.setDuration(400L);
        objectAnimatorOfFloat3.setInterpolator(new PanelInterpolator());
        objectAnimatorOfFloat3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ControlCenterPanel.this.control_center_content.setTranslationY(0.0f);
                ControlCenterPanel.this.control_center_content.setLayerType(0, null);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                ControlCenterPanel.this.control_center_content.setTranslationY(i);
                ControlCenterPanel.this.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ControlCenterPanel.this.control_center_content.setTranslationY(0.0f);
                ControlCenterPanel.this.control_center_content.setLayerType(0, null);
            }
        });
        startAnimator(objectAnimatorOfFloat3);
    }

    /**
     * Key code 4 collapses or closes only on action 0, so a single press acts once; codes 3 and 82
     * call closePanel on every action. All keys are still passed to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case 3:
                closePanel();
                return super.dispatchKeyEvent(keyEvent);
            case 4:
                if (keyEvent.getAction() == 0) {
                    collapseOrClose();
                }
                return super.dispatchKeyEvent(keyEvent);
            case 82:
                closePanel();
                return super.dispatchKeyEvent(keyEvent);
            default:
                return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * Does nothing outside window mode; a failed removal is ignored.
     */
    public void removeFromWindow() {
        if (this.isWindowMode) {
            try {
                this.windowManager.removeView(this);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Opens the camera if none is held, then switches between flash modes "off" and "torch" and
     * updates tile i's background. Turning on sets torch mode, starts a preview on a new
     * SurfaceTexture and keeps the camera in mCamera; turning off stops the preview and releases
     * it. Any other flash mode changes nothing, and exceptions go back to handleControlItemClick.
     */
    public void toggleFlashLight(int i) {
        boolean supportsMarshmallow = IconUtils.SUPPORTS_MARSHMALLOW;
        if (this.mCamera == null) {
            this.mCamera = Camera.open();
        }
        Camera.Parameters parameters = this.mCamera.getParameters();
        if ("off".equals(parameters.getFlashMode())) {
            boolean supportsMarshmallow2 = IconUtils.SUPPORTS_MARSHMALLOW;
            Camera.Parameters parameters2 = this.mCamera.getParameters();
            parameters2.setFlashMode("torch");
            this.mCamera.setParameters(parameters2);
            try {
                this.mCamera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            this.mCamera.startPreview();
            this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_open));
        } else if ("torch".equals(parameters.getFlashMode())) {
            boolean supportsMarshmallow3 = IconUtils.SUPPORTS_MARSHMALLOW;
            Camera.Parameters parameters3 = this.mCamera.getParameters();
            parameters3.setFlashMode("off");
            this.mCamera.stopPreview();
            this.mCamera.release();
            this.mCamera = null;
            this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_close));
        }
    }

    /**
     * Builds, without starting, the reverse of showWithAnimation: window mode slides the content
     * right by the screen width and fades the root out, otherwise the content drops by one screen
     * height, 400 ms each. End and cancel both leave the panel at alpha 0 in the off-screen
     * position, so a later show starts from a known state. isPanelShown turns false here even if
     * the animator never runs.
     */
    public Animator createHideAnimator() {
        this.isPanelShown = false;
        if (this.isWindowMode) {
            final int i = getContext().getResources().getDisplayMetrics().widthPixels;
            this.control_center_content.setLayerType(2, null);
            this.control_center_root.setLayerType(2, null);
            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.control_center_content, View.TRANSLATION_X, 0.0f, i);
            objectAnimatorOfFloat.setDuration(400L);
            objectAnimatorOfFloat.setInterpolator(new PanelInterpolator());
            ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(this.control_center_root, View.ALPHA, 1.0f, 0.0f);
            objectAnimatorOfFloat2.setDuration(400L);
            objectAnimatorOfFloat2.setInterpolator(new PanelInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimatorOfFloat);
            animatorSet.play(objectAnimatorOfFloat2);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ControlCenterPanel.this.setAlpha(0.0f);
                    ControlCenterPanel.this.control_center_root.setAlpha(0.0f);
                    ControlCenterPanel.this.control_center_root.setLayerType(0, null);
                    ControlCenterPanel.this.control_center_content.setTranslationX(i);
                    ControlCenterPanel.this.control_center_content.setLayerType(0, null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    ControlCenterPanel.this.setAlpha(0.0f);
                    ControlCenterPanel.this.control_center_root.setAlpha(0.0f);
                    ControlCenterPanel.this.control_center_root.setLayerType(0, null);
                    ControlCenterPanel.this.control_center_content.setTranslationX(i);
                    ControlCenterPanel.this.control_center_content.setLayerType(0, null);
                }
            });
            return animatorSet;
        }
        final int i2 = getContext().getResources().getDisplayMetrics().heightPixels;
        this.control_center_content.setLayerType(2, null);
        ObjectAnimator objectAnimatorOfFloat3 = ObjectAnimator.ofFloat(this.control_center_content, View.TRANSLATION_Y, 0.0f, i2);
        objectAnimatorOfFloat3.setDuration(400L);
        objectAnimatorOfFloat3.setInterpolator(new PanelInterpolator());
        objectAnimatorOfFloat3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ControlCenterPanel.this.setAlpha(0.0f);
                ControlCenterPanel.this.control_center_content.setTranslationY(i2);
                ControlCenterPanel.this.control_center_content.setLayerType(0, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ControlCenterPanel.this.setAlpha(0.0f);
                ControlCenterPanel.this.control_center_content.setTranslationY(i2);
                ControlCenterPanel.this.control_center_content.setLayerType(0, null);
            }
        });
        return objectAnimatorOfFloat3;
    }

    /**
     * allApps is rebuilt from the application's app list on each call. The five built-in tiles are
     * inserted at fixed low indexes when absent. contains() uses LauncherAppInfo's equality.
     * selectedApps follows the saved order of ';'-separated component strings. A component
     * appearing twice in allApps is added twice.
     */
    public void refreshControlItems() {
        this.selectedApps.clear();
        // Built-ins are only added when the application object is SearchApplication; otherwise
        // allApps keeps what it last held and only the saved selection is resolved against it
        // again.
        if (getContext().getApplicationContext() instanceof SearchApplication) {
            if (!this.allApps.isEmpty()) {
                this.allApps.clear();
            }
            this.application = (SearchApplication) getContext().getApplicationContext();
            // A shallow clone, so inserting built-ins does not change the application's own list.
            this.allApps = (ArrayList) this.application.getAllApps().clone();
            LauncherAppInfo launcherAppInfo = new LauncherAppInfo();
            launcherAppInfo.intent = new Intent();
            launcherAppInfo.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterFlashLight"));
            launcherAppInfo.label = getResources().getString(R.string.controls_setting_flash);
            launcherAppInfo.icon = getResources().getDrawable(R.drawable.ic_flash_close);
            if (!this.allApps.contains(launcherAppInfo)) {
                this.allApps.add(0, launcherAppInfo);
            }
            LauncherAppInfo launcherAppInfo2 = new LauncherAppInfo();
            launcherAppInfo2.intent = new Intent();
            launcherAppInfo2.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCalculator"));
            launcherAppInfo2.label = getResources().getString(R.string.controls_setting_calculator);
            launcherAppInfo2.icon = getResources().getDrawable(R.drawable.ic_calculator);
            if (!this.allApps.contains(launcherAppInfo2)) {
                this.allApps.add(1, launcherAppInfo2);
            }
            LauncherAppInfo launcherAppInfo3 = new LauncherAppInfo();
            launcherAppInfo3.intent = new Intent();
            launcherAppInfo3.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterCamera"));
            launcherAppInfo3.label = getResources().getString(R.string.controls_setting_camera);
            launcherAppInfo3.icon = getResources().getDrawable(R.drawable.ic_camera);
            if (!this.allApps.contains(launcherAppInfo3)) {
                this.allApps.add(2, launcherAppInfo3);
            }
            LauncherAppInfo launcherAppInfo4 = new LauncherAppInfo();
            launcherAppInfo4.intent = new Intent();
            launcherAppInfo4.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterClock"));
            launcherAppInfo4.label = getResources().getString(R.string.controls_setting_clock);
            launcherAppInfo4.icon = getResources().getDrawable(R.drawable.ic_clock);
            if (!this.allApps.contains(launcherAppInfo4)) {
                // Insert positions interact: with no built-in present, flashlight goes to 0,
                // calculator to 1 and camera to 2, then clock at 1 pushes calculator and camera to
                // 2 and 3, and screenshots lands at 4, giving flashlight, clock, calculator,
                // camera, screenshots.
                this.allApps.add(1, launcherAppInfo4);
            }
            LauncherAppInfo launcherAppInfo5 = new LauncherAppInfo();
            launcherAppInfo5.intent = new Intent();
            launcherAppInfo5.intent.setComponent(new ComponentName(getContext().getPackageName(), "controlCenterScreenShots"));
            launcherAppInfo5.label = getResources().getString(R.string.controls_setting_screenshot);
            launcherAppInfo5.icon = getResources().getDrawable(R.drawable.ic_rennebex);
            if (!this.allApps.contains(launcherAppInfo5)) {
                this.allApps.add(4, launcherAppInfo5);
            }
        }
        // Saved strings that match no component in allApps produce no tile.
        for (String str : Utils.ControlCenterPrefs.getSelectedControls(getContext()).split(";")) {
            for (LauncherAppInfo next : this.allApps) {
                if (next.intent.getComponent().toString().equals(str)) {
                    this.selectedApps.add(next);
                }
            }
        }
        // Row visibility follows the count: none hides both rows, 1 to 4 shows group_5 only, and 5
        // or more shows both.
        if (this.selectedApps.size() <= 0) {
            this.group_5.setVisibility(8);
            this.group_6.setVisibility(8);
        } else if (this.selectedApps.size() > 4) {
            this.selectedApps.size();
            this.group_5.setVisibility(View.VISIBLE);
            this.group_6.setVisibility(View.VISIBLE);
        } else {
            this.group_5.setVisibility(View.VISIBLE);
            this.group_6.setVisibility(8);
        }
        this.imageViews = new ImageView[]{this.app_one, this.app_two, this.app_three, this.app_four, this.app_five, this.app_six, this.app_seven, this.app_eight};
        for (int i = 0; i < this.selectedApps.size(); i++) {
            // Only the first eight selections get a tile; any further ones are ignored.
            if (i > 7) {
                return;
            }
            this.imageViews[i].setOnClickListener(this);
            // With false the call performs no action and only reports whether the tile is
            // built-in; built-ins use their icon as the background, while regular apps show their
            // icon over group_bg.
            if (handleControlItemClick(i, false)) {
                if (this.selectedApps.get(i).intent.getComponent() != null && this.selectedApps.get(i).intent.getComponent().equals(new ComponentName(getContext().getPackageName(), "controlCenterFlashLight"))) {
                    // The flashlight tile reflects the real torch state: a held camera is queried
                    // directly, and any read error shows the closed icon.
                    if (this.mCamera != null) {
                        try {
                            String flashMode = this.mCamera.getParameters().getFlashMode();
                            if ("off".equals(flashMode)) {
                                this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_close));
                            } else {
                                this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_open));
                            }
                        } catch (Exception e2) {
                            this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_close));
                        }
                    } else if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == 0) {
                        boolean supportsMarshmallow = IconUtils.SUPPORTS_MARSHMALLOW;
                        final Drawable[] drawableArr = new Drawable[1];
                        this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_close));
                        // read the current flash mode off the main thread, then update the icon
                        TaskRunner.runThenCallback(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ControlCenterPanel.this.mCamera = Camera.open();
                                    Camera.Parameters parameters = ControlCenterPanel.this.mCamera.getParameters();
                                    if ("off".equals(parameters.getFlashMode())) {
                                        drawableArr[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.ic_flash_close);
                                    } else {
                                        drawableArr[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.ic_flash_open);
                                    }
                                    ControlCenterPanel.this.mCamera.release();
                                    ControlCenterPanel.this.mCamera = null;
                                } catch (Exception e3) {
                                    drawableArr[0] = ControlCenterPanel.this.getResources().getDrawable(R.drawable.ic_flash_close);
                                }
                            }
                        }, new DrawableResultCallback(this, i, drawableArr));
                    } else {
                        this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_flash_close));
                    }
                } else {
                    this.imageViews[i].setBackgroundDrawable(this.selectedApps.get(i).icon);
                }
            } else {
                this.imageViews[i].setImageDrawable(this.selectedApps.get(i).icon);
                this.imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.group_bg));
            }
        }
    }

    public boolean isPanelShown() {
        return this.isPanelShown;
    }

    /**
     * Every attach returns to the main grid, starts a fresh refresh timer, reapplies layout and
     * binding, and registers a new receiver and the brightness observer; onDetachedFromWindow must
     * unregister both before the next attach registers them again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.control_center_total.setVisibility(0);
        this.control_center_volume.setVisibility(8);
        this.control_center_brightness.setVisibility(8);
        this.control_center_music_panel.setVisibility(8);
        // The first message is sent at once (delay 0) and then every 1000 ms; sending through
        // mHandler moves the work off the Timer thread onto the handler's looper.
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                ControlCenterPanel.this.mHandler.sendMessage(message);
            }
        }, 0L, 1000L);
        applyLayoutAndBindMusic();
        this.stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String stringExtra = intent.getStringExtra("reason");
                // A volume change refreshes the volume bar, the music volume slider and all three
                // stream sliders with their icons, each scaled by 100/255; level 255 gives 100,
                // and level 0 gives 0, which shows ic_vibrate.
                if (TextUtils.equals(action, "VOLUME_CHANGE")) {
                    NotificationManager notificationManager = (NotificationManager) ControlCenterPanel.this.context.getSystemService("notification");
                    AudioManager audioManager = (AudioManager) ControlCenterPanel.this.context.getSystemService("audio");
                    ControlCenterPanel.this.volumeControlBar.setProgressValue((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 4) * 100) / 255);
                    ControlCenterPanel.this.music_panel_seekbar_volume.setProgress(Utils.VolumeUtils.getVolumePercent(ControlCenterPanel.this.getContext()));
                    ControlCenterPanel.this.volume_media.setProgressValue((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 4) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 4) * 100) / 255, ControlCenterPanel.this.img_media_normal);
                    ControlCenterPanel.this.volume_ringtone.setProgressValue((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 3) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 3) * 100) / 255, ControlCenterPanel.this.img_ringtone_normal);
                    ControlCenterPanel.this.volume_alarm.setProgressValue((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 5) * 100) / 255);
                    ControlCenterPanel.this.updateVolumeIcon((Utils.VolumeUtils.getStreamVolumeLevel(ControlCenterPanel.this.getContext(), 5) * 100) / 255, ControlCenterPanel.this.img_alarm_normal);
                    // On SDK 24+ with policy access, control_not_disturb mirrors the ringer,
                    // checked only when ringer mode is 0; without access it is left alone.
                    if (Build.VERSION.SDK_INT >= 24 && notificationManager.isNotificationPolicyAccessGranted()) {
                        if (audioManager.getRingerMode() != 0) {
                            ControlCenterPanel.this.control_not_disturb.setChecked(false);
                            return;
                        } else {
                            ControlCenterPanel.this.control_not_disturb.setChecked(true);
                            return;
                        }
                    }
                    return;
                }
                if (TextUtils.equals(action, "android.media.RINGER_MODE_CHANGED")) {
                    NotificationManager notificationManager2 = (NotificationManager) ControlCenterPanel.this.context.getSystemService("notification");
                    AudioManager audioManager2 = (AudioManager) ControlCenterPanel.this.context.getSystemService("audio");
                    if (Build.VERSION.SDK_INT >= 24 && notificationManager2.isNotificationPolicyAccessGranted()) {
                        if (audioManager2.getRingerMode() != 0) {
                            ControlCenterPanel.this.control_not_disturb.setChecked(false);
                            return;
                        } else {
                            ControlCenterPanel.this.control_not_disturb.setChecked(true);
                            return;
                        }
                    }
                    return;
                }
                // The package close action goes through the two-step exit, and any exception is
                // dropped.
                if (TextUtils.equals(action, context.getPackageName() + ".close_control_center_panel")) {
                    try {
                        ControlCenterPanel.this.collapseOrClose();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                // System dialog closing closes the panel only when the reason extra is homekey or
                // recentapps; other reasons are ignored.
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action) && ("homekey".equals(stringExtra) || "recentapps".equals(stringExtra))) {
                    ControlCenterPanel.this.closePanel();
                    return;
                }
                // State changes show a top toast: for "lock" a state of 0 picks the On text, while
                // for bluetooth and wifi 0 picks the Off text. A missing state reads as 0, and
                // other types show nothing.
                if (TextUtils.equals(action, context.getPackageName() + ".state_change")) {
                    String stringExtra2 = intent.getStringExtra("type");
                    int intExtra = intent.getIntExtra("state", 0);
                    if (stringExtra2.equals("lock")) {
                        ControlCenterPanel.this.showToast(intExtra == 0 ? R.string.Portrait_Orientation_Lock_On : R.string.Portrait_Orientation_Lock_Off, true);
                        return;
                    } else if (stringExtra2.equals("bluetooth")) {
                        ControlCenterPanel.this.showToast(intExtra == 0 ? R.string.Bluetooth_connection_Off : R.string.Bluetooth_connection_On, true);
                        return;
                    } else {
                        if (stringExtra2.equals("wifi")) {
                            ControlCenterPanel.this.showToast(intExtra == 0 ? R.string.Wifi_connection_Off : R.string.Wifi_connection_On, true);
                            return;
                        }
                        return;
                    }
                }
                // The background action rebuilds the blurred backdrop, which only has an effect in
                // window mode.
                if (TextUtils.equals(action, "action_change_control_center_background")) {
                    ControlCenterPanel.this.updateBackgroundBlur();
                }
            }
        };
        // Registers for exactly the six actions handled above, two of them prefixed with this
        // package name.
        IntentFilter intentFilterD = MathUtils.createActionFilter("VOLUME_CHANGE", "android.media.RINGER_MODE_CHANGED");
        intentFilterD.addAction(this.context.getPackageName() + ".close_control_center_panel");
        intentFilterD.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        intentFilterD.addAction(this.context.getPackageName() + ".state_change");
        intentFilterD.addAction("action_change_control_center_background");
        getContext().registerReceiver(this.stateReceiver, intentFilterD);
        // true also reports changes to URIs below the setting's URI; onDetachedFromWindow removes
        // the observer.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), true, this.mContentObserver);
    }

    /**
     * Handles taps on the settings icon, screen area, eight tiles and four music views. On one
     * brand with an OS version above 10, a reflected app-op check may find background starts
     * blocked; a toast then warns unless this package owns the top task, but the tap still
     * proceeds. Settings, regular tiles and player-list launches end in closePanel; the other
     * cases return early, and any exception aborts silently.
     */
    @Override
    public void onClick(View view) {
        boolean zCheckOp;
        if (TextUtils.equals("Xiaomi", Build.BRAND) && Utils.DeviceUtils.getMiuiVersion() > 10) {
            AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService("appops");
            // MIUI-specific app op, only reachable through reflection
            try {
                // A reflection failure is logged and counted as not allowed.
                zCheckOp = ((Integer) appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class).invoke(appOpsManager, Integer.valueOf(10021), Integer.valueOf(android.os.Process.myUid()), getContext().getPackageName())).intValue() == 0;
            } catch (Exception e2) {
                Log.e("controlCenterPanel", "not support");
                zCheckOp = false;
            }
        } else {
            zCheckOp = true;
        }
        if (!zCheckOp) {
            String packageName = getContext().getPackageName();
            // getRunningTasks(1) yields the top task; an empty package name for its top activity
            // also triggers the toast.
            String packageName2 = ((ActivityManager) getContext().getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getPackageName();
            if (TextUtils.isEmpty(packageName2) || !packageName2.equals(packageName)) {
                Toast.makeText(getContext(), R.string.background_start_permission, Toast.LENGTH_LONG).show();
            }
        }
        int id = view.getId();
        try {
            if (id == R.id.control_center_setting) {
                // The settings screen is addressed by a URI whose scheme is this package name and
                // authority launcher_setting, limited to this package, with extras asking it to
                // open the control-center page; the hint-text flag is then cleared so initViews no
                // longer shows it.
                Intent intent = new Intent();
                Uri.Builder builder = new Uri.Builder();
                builder.authority("launcher_setting").scheme(getContext().getPackageName());
                intent.setData(builder.build());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("extra_goto_key", "pref_control_center");
                intent.putExtra("extra_is_control_setting", true);
                Utils.DeviceUtils.startActivitySafely(getContext(), intent);
                Utils.ControlCenterPrefs.setShowSettingText(this.context, false);
            } else if (id == R.id.control_screen) {
                showToast(R.string.screen_toast, false);
                return;
            } else if (id == R.id.app_one) {
                // Tile ids map to selectedApps indexes 0 to 7; built-ins are handled there and
                // return, anything else starts its stored intent.
                if (handleControlItemClick(0, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(0).intent);
            } else if (id == R.id.app_two) {
                if (handleControlItemClick(1, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(1).intent);
            } else if (id == R.id.app_three) {
                if (handleControlItemClick(2, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(2).intent);
            } else if (id == R.id.app_four) {
                if (handleControlItemClick(3, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(3).intent);
            } else if (id == R.id.app_five) {
                if (handleControlItemClick(4, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(4).intent);
            } else if (id == R.id.app_six) {
                if (handleControlItemClick(5, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(5).intent);
            } else if (id == R.id.app_seven) {
                if (handleControlItemClick(6, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(6).intent);
            } else if (id == R.id.app_eight) {
                if (handleControlItemClick(7, true)) {
                    return;
                }
                Utils.DeviceUtils.startActivitySafely(getContext(), this.selectedApps.get(7).intent);
            } else if (id == R.id.music_panel_previous) {
                // With a player chosen, previous, play and next send media key codes 88, 85 and 87
                // through MusicPlayComponentView and leave the panel open; with none they open the
                // supported-player list marked as opened from the control center, then close the
                // panel.
                if (Utils.PrefsUtil.getString(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.sendMediaKey(88);
                    return;
                }
                Intent intent5 = new Intent(this.context, (Class<?>) AllSupportAudioAppActivity.class);
                intent5.putExtra("isOpenByCenter", true);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent5);
            } else if (id == R.id.music_panel_play) {
                if (Utils.PrefsUtil.getString(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.sendMediaKey(85);
                    return;
                }
                Intent intent4 = new Intent(this.context, (Class<?>) AllSupportAudioAppActivity.class);
                intent4.putExtra("isOpenByCenter", true);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent4);
            } else if (id == R.id.music_panel_next) {
                if (Utils.PrefsUtil.getString(this.context, "control_center_music_player", null) != null) {
                    MusicPlayComponentView.sendMediaKey(87);
                    return;
                }
                Intent intent3 = new Intent(this.context, (Class<?>) AllSupportAudioAppActivity.class);
                intent3.putExtra("isOpenByCenter", true);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent3);
            } else if (id == R.id.music_panel_album) {
                // The album art opens the chosen player app through launchApp, which closes the
                // panel itself.
                String strX2 = Utils.PrefsUtil.getString(this.context, "control_center_music_player", null);
                if (strX2 != null) {
                    launchApp(strX2);
                    return;
                }
                Intent intent2 = new Intent(this.context, (Class<?>) AllSupportAudioAppActivity.class);
                intent2.putExtra("isOpenByCenter", true);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent2);
            } else {
                return;
            }
            // Reached by the settings icon, regular tile launches and player-list launches.
            closePanel();
        } catch (Exception e3) {
        }
    }

    /**
     * With true, when the remote client changes, the player view is reset and bound to the saved
     * player again, and the mini panel returns to placeholder art, text, song position 0 and the
     * play icon. false is ignored.
     */
    @Override
    public void onClientChange(boolean z) {
        if (z) {
            this.musicControlView.resetPlayer();
            String strX = Utils.PrefsUtil.getString(this.context, "control_center_music_player", null);
            if (TextUtils.isEmpty(strX)) {
                this.musicControlView.showDefaultPlayer();
            } else {
                try {
                    this.musicControlView.setPlayerApp(this.context.getPackageManager().getApplicationInfo(strX, 0));
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
            this.img_music_panel_album.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_album));
            this.music_panel_tv_end.setText("--:--");
            this.music_panel_title.setText("Music Title");
            this.music_panel_artist.setText("Artist");
            this.music_panel_seekbar.setProgress(0);
            this.img_music_panel_play.setBackgroundResource(R.mipmap.play);
            this.isPlaying = false;
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Artist comes from key 2, title from key 7 and length in milliseconds from key 9,
        // defaulting to the text "null" and -1; the key 1 read is discarded.
        String string = metadataEditor.getString(2, "null");
        metadataEditor.getString(1, "null");
        String string3 = metadataEditor.getString(7, "null");
        Long lValueOf = Long.valueOf(metadataEditor.getLong(9, -1L));
        this.duration = Long.valueOf(metadataEditor.getLong(9, -1L));
        Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_music);
        MusicInfo bVar = new MusicInfo();
        Bitmap bitmap = null;
        try {
            // Artwork under key 100 falls back to the app's music icon when absent, and to the
            // same icon when reading throws.
            bitmap = metadataEditor.getBitmap(100, bitmapDecodeResource);
            bVar.setBitmap(bitmap);
        } catch (Exception e2) {
            bVar.setBitmap(bitmapDecodeResource);
        }
        bVar.setTitle(string3);
        bVar.setArtist(string);
        this.musicControlView.updateMusicInfo(bVar);
        if (bitmap != null) {
            this.img_music_panel_album.setImageBitmap(bitmap);
        } else {
            this.img_music_panel_album.setImageBitmap(bitmapDecodeResource);
        }
        // A non-positive length shows --:--; 245000 ms is shown as 4 minutes and 5 seconds.
        if (lValueOf.longValue() > 0) {
            this.music_panel_tv_end.setText(formatDuration(lValueOf.longValue()));
        } else {
            this.music_panel_tv_end.setText("--:--");
        }
        this.music_panel_title.setText(string3);
        this.music_panel_artist.setText(string);
    }

    @Override
    public void onClientPlaybackStateUpdate(int i) {
    }

    /**
     * States 2 and 3 set the play or pause icon and isPlaying, and pulse the indicator: it scales
     * to 0.9 over 200 ms, and 180 ms after starting scales back to 1.0 over 100 ms, which cuts the
     * shrink short. Other states only reach the player view.
     */
    @Override
    public void onClientPlaybackStateUpdate(int i, long j, long j2, float f2) {
        this.musicControlView.updatePlaybackState(i);
        switch (i) {
            case 2:
                this.img_music_panel_play.setBackgroundResource(R.mipmap.play);
                this.isPlaying = false;
                this.musicControlView.playbackIndicator.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200L).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenterPanel.this.musicControlView.playbackIndicator.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                    }
                }, 180L);
                break;
            case 3:
                this.img_music_panel_play.setBackgroundResource(R.drawable.ic_music_panel_pause);
                this.isPlaying = true;
                this.musicControlView.playbackIndicator.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200L).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ControlCenterPanel.this.musicControlView.playbackIndicator.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
                    }
                }, 180L);
                break;
        }
    }

    @Override
    public void onClientTransportControlUpdate(int i) {
    }

    @Keep
    public void onClientSessionEvent(String str, Bundle bundle) {
    }

    /**
     * Undoes onAttachedToWindow: removes the client listener, sends the dark-mode broadcast if
     * hasChange is set, unregisters the receiver, unbinds and clears serviceConnection so the next
     * attach binds again, cancels the timer and removes the observer. An exception while
     * unregistering the receiver also skips the unbind.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.musicService != null) {
            this.musicService.removeExternalClientUpdateListener(this);
        }
        if (this.hasChange) {
            this.context.sendBroadcast(new Intent(this.context.getPackageName() + ".control_center_change_dark_mode"));
        }
        try {
            if (this.stateReceiver != null) {
                getContext().unregisterReceiver(this.stateReceiver);
            }
            if (this.serviceConnection != null) {
                this.context.unbindService(this.serviceConnection);
                this.serviceConnection = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        getContext().getContentResolver().unregisterContentObserver(this.mContentObserver);
    }

    /**
     * A draggable panel consumes every touch: action 0 records the start, action 2 moves the panel
     * up with the finger but never below its rest position, and action 1 slides it away however
     * far it was dragged. From a start at 500, a move to 380 gives -120, and a move to 560 gives
     * +60, which is clamped to 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!this.isDraggable) {
            return super.onTouchEvent(motionEvent);
        }
        switch (motionEvent.getAction()) {
            case 0:
                this.mTouchStartY = motionEvent.getRawY();
                break;
            case 1:
                slidePanel(false);
                break;
            case 2: {
                float offsetY = motionEvent.getRawY() - this.mTouchStartY;
                setTranslationY(offsetY > 0.0f ? 0.0f : offsetY);
                break;
            }
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
    }

    /**
     * In window mode the root background becomes a blurred screen bitmap from WallpaperUtils; a
     * failure is logged and the old background stays.
     */
    public void updateBackgroundBlur() {
        if (this.isWindowMode) {
            try {
                this.control_center_root.setBackgroundDrawable(new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(this.context, 0, -1)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Keeps at most one animator running; passing the running instance again is ignored.
     */
    public void startAnimator(Animator animator) {
        if (this.currentAnimator == animator) {
            return;
        }
        // The old animator is cancelled before the field is reassigned: cancelling fires its end
        // listener, which clears currentAnimator and its listeners, and doing that after
        // assignment would clear the new one instead.
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
            this.currentAnimator = null;
        }
        this.currentAnimator = animator;
        // On end the listeners are removed and the field cleared, so passing the same object later
        // starts it again instead of being ignored.
        this.currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator2) {
                ControlCenterPanel.this.currentAnimator.removeAllListeners();
                ControlCenterPanel.this.currentAnimator = null;
            }
        });
        this.currentAnimator.start();
    }

    /**
     * z true logs an analytics event and, only in orientation 1, slides the panel down to rest;
     * other orientations return after the event. z false slides it up by its height and sets it
     * invisible at the end, unless its visibility is already 4.
     */
    public void slidePanel(boolean z) {
        if (z) {
            com.umeng.analytics.MobclickAgent.onEvent(getContext(), "open_control_center_from_status_right");
            getContext();
            if (getContext().getResources().getConfiguration().orientation != 1) {
                return;
            }
            animate().translationY(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                }
            }).start();
            return;
        }
        if (getVisibility() == 4) {
            return;
        }
        // Because the end callback sets the panel invisible, a second close after the slide
        // finishes returns early at the check above.
        animate().translationY(-getHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ControlCenterPanel.this.setVisibility(View.INVISIBLE);
            }
        }).start();
    }
}
