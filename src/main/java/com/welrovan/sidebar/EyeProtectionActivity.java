/*
 * Settings screen for an eye-protection overlay: a main switch, a timing switch, start and end
 * time rows, and seek bars for the overlay's colour alpha and dim amount. onCreate picks one
 * overlay object to drive the effect, a Xiaomi panel on MIUI 8 below SDK 25 or the normal mode
 * view elsewhere, then fills every control from stored preferences. Seek bar changes are written
 * to preferences and pushed straight to that overlay. Switch changes first check overlay
 * permission, showing a notice dialog and unchecking the switch when it is missing.
 * isInScheduledTime compares the clock with the stored HH:MM start and end to decide whether the
 * timed window is open.
 */
package com.welrovan.sidebar;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.utils.SidebarUtils;
import com.welrovan.sidebar.view.NormalModeView;
import com.welrovan.sidebar.view.NoticeDialog;
import com.welrovan.sidebar.view.SidebarXiaomiPanel;
import com.welrovan.sidebar.view.SwitchView;
import com.midelor.util.IconUtils;
import com.model.x.launcher.R;

import common.prefs.store.PreferenceAccessor;

import java.util.Calendar;

public class EyeProtectionActivity extends Activity implements SwitchView.OnSwitchChangeListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * The four switch rows each report to onSwitchChanged, which tells them apart by the view id
     * handed to setCallback in onCreate.
     */
    SwitchView eyeProtectionSwitch;
    SwitchView timingSwitch;
    SwitchView turnOnTimeSwitch;
    SwitchView endTimeSwitch;
    /**
     * mSeekBar sets the overlay colour alpha, stored as 0 to 255, and mSeekBar1 sets the dim
     * amount at 0.009 per progress step.
     */
    private SeekBar mSeekBar;
    private SeekBar mSeekBar1;
    /**
     * Exactly one of normalModeView and sidebarXiaomiPanel is non-null after onCreate, and
     * isSpecialModel says which; every overlay call in this class branches on that flag.
     */
    private NormalModeView normalModeView;
    private SidebarXiaomiPanel sidebarXiaomiPanel;
    private boolean isSpecialModel;
    /**
     * Last state read from the main switch; onSwitchChanged and the Xiaomi dismiss handler refresh
     * it from the switch before acting on it.
     */
    private boolean eyeProtectionSwitchValue = false;
    protected void onResume() {
        super.onResume();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_protection_mode);
        eyeProtectionSwitch = findViewById(R.id.eye_protection_switch);
        // Each row registers this activity together with its own view id, which onSwitchChanged
        // later matches against the R.id constants.
        eyeProtectionSwitch.setCallback(this, eyeProtectionSwitch.getId());
        timingSwitch = findViewById(R.id.eye_protection_timing_switch);
        timingSwitch.setCallback(this, timingSwitch.getId());
        turnOnTimeSwitch = findViewById(R.id.eye_turn_on_time);
        turnOnTimeSwitch.setCallback(this, turnOnTimeSwitch.getId());
        endTimeSwitch = findViewById(R.id.eye_end_time);
        endTimeSwitch.setCallback(this, endTimeSwitch.getId());
        mSeekBar = (SeekBar) findViewById(R.id.eye_protection_seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar1 = (SeekBar) findViewById(R.id.eye_protection_brightness_seekBar);
        mSeekBar1.setOnSeekBarChangeListener(this);

        // The overlay must be chosen before the seek bars get their progress below, because
        // setProgress can call onProgressChanged, which uses whichever overlay isSpecialModel
        // names.
        if (TextUtils.equals("Xiaomi", Build.BRAND) && SidebarUtils.getMiuiVersion() == 8
                && Build.VERSION.SDK_INT < 25) {
            sidebarXiaomiPanel = SidebarXiaomiPanel.getInstance(this);
            normalModeView = null;
            isSpecialModel = true;
        } else {
            normalModeView = NormalModeView.getInstance(this);
            sidebarXiaomiPanel = null;
            isSpecialModel = false;
        }
        timingSwitch.setDividerVisible(false);
        turnOnTimeSwitch.setDividerVisible(false);

        // Stored colour runs 0 to 255 and the bar 0 to 100, so integer scaling applies: 255 gives
        // 100, and 200 gives 78 (20000 / 255 = 78.4, truncated).
        int value = Utils.PrefsUtil.getEyeProtectionColor(this);
        value = value * 100 / 255;
        mSeekBar.setProgress(value);

        Float brightness = Utils.PrefsUtil.getEyeProtectionBrightness(this);
        // Inverse of the 0.009-per-step mapping in onProgressChanged: the stored dim amount is
        // divided by the step size and the int cast truncates the quotient.
        int value1 = (int) (brightness / 0.009f);
        mSeekBar1.setProgress(value1);
        boolean on = Utils.PrefsUtil.isEyeProtectionEnabled(this);
        eyeProtectionSwitch.setChecked(on);
        // Seeded with the stored flag so the field matches the switch before any switch callback
        // runs.
        eyeProtectionSwitchValue = on;
        boolean timingSwitchOn = Utils.PrefsUtil.isTimingProtectionEnabled(this);
        timingSwitch.setChecked(timingSwitchOn);
        String turnOnTime = Utils.PrefsUtil.getProtectionStartTime(this);
        turnOnTimeSwitch.setTime(turnOnTime);

        String endTime = Utils.PrefsUtil.getProtectionEndTime(this);
        endTimeSwitch.setTime(endTime);

        android.app.ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, in which case the title, up
        // button and status-bar tint below are all skipped.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.eye_protection_mode_settings));
            actionBar.setHomeButtonEnabled(true);
            // Home-as-up makes the up control deliver android.R.id.home, which
            // onOptionsItemSelected turns into finish().
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            // Swap the action bar's up indicator for the app's back icon
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat the up icon is found by walking the system action_bar view: it is
                // either the first child of that view's first child, or the first child of a
                // LinearLayout in the second slot; every step is checked, so an unexpected layout
                // just keeps the default icon.
                int decorId = Resources.getSystem().getIdentifier(
                        "action_bar", "id", "android");
                // getIdentifier returns 0 when the system has no id of that name, which skips the
                // whole lookup.
                if (decorId > 0) {
                    ViewGroup v = (ViewGroup) getWindow().findViewById(decorId);
                    if (v != null) {
                        if (v.getChildCount() != 0 && v.getChildAt(0) != null) {
                            ViewGroup viewGroup = (ViewGroup) v.getChildAt(0);
                            if (viewGroup != null && viewGroup.getChildAt(0) != null &&
                                    viewGroup.getChildAt(0) instanceof ImageView) {
                                ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                                imageView.setImageResource(R.drawable.back);
                                imageView.setPadding(SidebarUtils.dipToPx(17, getResources().getDisplayMetrics()), 0,
                                        SidebarUtils.dipToPx(15, getResources().getDisplayMetrics()), 0);
                            } else if (viewGroup != null && viewGroup.getChildAt(1) != null &&
                                    viewGroup.getChildAt(1) instanceof LinearLayout) {
                                viewGroup = (ViewGroup) viewGroup.getChildAt(1);
                                if (viewGroup.getChildAt(0) != null && viewGroup.getChildAt(0) instanceof ImageView) {
                                    ImageView imageView = (ImageView) viewGroup.getChildAt(0);
                                    imageView.setImageResource(R.drawable.back);
                                    imageView.setPadding(SidebarUtils.dipToPx(17, getResources().getDisplayMetrics()), 0,
                                            SidebarUtils.dipToPx(15, getResources().getDisplayMetrics()), 0);
                                }
                            }
                        }
                    }
                }

            } else {
                // From KitKat on the icon is looked up by the system up id; the cast and calls sit
                // in a try, so a missing view or a view that is not an ImageView is ignored.
                int decorId = Resources.getSystem().getIdentifier("up", "id", "android");
                if (decorId > 0) {
                    try {
                        ImageView imageView = (ImageView) getWindow().findViewById(decorId);
                        imageView.setImageResource(R.drawable.back);
                        imageView.setPadding(SidebarUtils.dipToPx(17, getResources().getDisplayMetrics()), 0,
                                SidebarUtils.dipToPx(17, getResources().getDisplayMetrics()), 0);
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        android.app.ActionBar bar = getActionBar();
        if (bar != null) {
            // The status bar is tinted with the screen's background colour, and the action bar's
            // current height is passed along with it.
            SidebarUtils.setWindowStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.eye_protection_bg_color),
                    bar.getHeight());
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up button closes the screen, yet the item still goes to super, whose answer becomes
        // the result.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mSeekBar) {
            float value = (progress / (100f)) * 255f;
            int result = (int) value;
            // The stored colour is kept while the bar still shows it, so opening the screen does
            // not save it back truncated (a stored 128 shows as 50, which gives 127).
            if (progress != Utils.PrefsUtil.getEyeProtectionColor(this) * 100 / 255) {
                PreferenceAccessor.getInstance(this).putInt(PreferenceAccessor.getDefaultPrefName(this),
                        "pref_eye_protection_color", result);
            }
            // A new colour is persisted first; every change is then pushed straight to whichever
            // overlay is active, so the preview follows the drag.
            if (isSpecialModel) {
                sidebarXiaomiPanel.setOverlayAlpha(result);
            } else {
                normalModeView.setOverlayAlpha(result);
            }
        } else if (seekBar == mSeekBar1) {
            // Dim amount is progress times 0.009, so progress 50 gives 0.45 and 100 gives about
            // 0.9; unlike the colour, it is saved on every change, including one fired by
            // setProgress in onCreate.
            float value = progress * 0.009f;
            PreferenceAccessor.getInstance(this).putFloat(PreferenceAccessor.getDefaultPrefName(this),
                    "pref_eye_protection_brightness", value);
            if (isSpecialModel) {
                sidebarXiaomiPanel.setDimAmount(value);
            } else {
                normalModeView.setDimAmount(value);
            }
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; all the work happens in onProgressChanged, so
     * the start and end of a drag need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Generic permission notice: its single button opens the system overlay-permission page for
     * this package and closes the dialog, and no dismiss listener is set, so closing it another
     * way changes nothing.
     */
    private void showOverlayPermissionDialog() {
        NoticeDialog noticeDialog = new NoticeDialog(EyeProtectionActivity.this);
        noticeDialog.setTitle(R.string.notice);
        noticeDialog.setMessage(R.string.request_draw_over_app);
        noticeDialog.addButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                noticeDialog.dismiss();
            }
        });
        noticeDialog.show();
    }

    private void showXiaomiPermissionDialog() {
        // A single-element array lets the anonymous click and dismiss listeners share and change
        // one flag, which records whether the button was pressed.
        final boolean[] isCallToPermission = {false};
        NoticeDialog mIosDialog = new NoticeDialog(EyeProtectionActivity.this);
        mIosDialog.setTitle(R.string.notice);
        mIosDialog.setMessage(R.string.set_popup_window_perm_on_xiaomi_text);
        mIosDialog.addButton(R.string.got_it,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A settings intent that fails shows a toast instead of crashing; the flag
                        // is set either way, so the dismiss that follows leaves the switch alone.
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } catch (Exception ignored) {
                            Toast.makeText(EyeProtectionActivity.this, R.string.go_to_overlay_permission_fail, Toast.LENGTH_LONG).show();
                        }
                        isCallToPermission[0] = true;
                        mIosDialog.dismiss();
                    }
                });
        mIosDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a dismissal without the button press reaches here; if the main switch is
                // still checked it is turned off and saved, the timing rows and colour bar are
                // disabled, and the overlay is hidden.
                if (!isCallToPermission[0]) {
                    eyeProtectionSwitchValue = eyeProtectionSwitch.isChecked();
                    if (eyeProtectionSwitchValue) {
                        eyeProtectionSwitchValue = !eyeProtectionSwitchValue;
                        eyeProtectionSwitch.setChecked(eyeProtectionSwitchValue);
                        Utils.PrefsUtil.setEyeProtection(EyeProtectionActivity.this, eyeProtectionSwitchValue);
                        setTimingSwitchesEnabled(EyeProtectionActivity.this, eyeProtectionSwitchValue);
                        applyModeOff(EyeProtectionActivity.this);
                    }
                }
            }
        });
        mIosDialog.show();
    }

    @Override
    public void onSwitchChanged(View view, int id) {
        if (id == R.id.eye_protection_switch) {
            eyeProtectionSwitchValue = eyeProtectionSwitch.isChecked();
            // Enabling is blocked when overlay permission is missing: Xiaomi devices on MIUI above
            // 8 or on Nougat and later are checked with SidebarUtils and get the Xiaomi notice,
            // other Nougat-and-later devices are checked with IconUtils and get the generic
            // notice, and either way the switch is unchecked again.
            if (eyeProtectionSwitchValue && TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SidebarUtils.getMiuiVersion() > 8 || SidebarUtils.isNougatOrLater)
                    && !SidebarUtils.canDrawOverlays(this)) {
                showXiaomiPermissionDialog();
                eyeProtectionSwitch.setChecked(false);
            } else if (eyeProtectionSwitchValue && SidebarUtils.isNougatOrLater
                    && !IconUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                eyeProtectionSwitch.setChecked(false);
            } else {
                // With permission in place, or when turning off, the new state is saved and
                // pref_desktop_color_layer is reset to 0 in the same step.
                Utils.PrefsUtil.setEyeProtection(this, eyeProtectionSwitchValue);
                PreferenceAccessor.getInstance(this).putInt(PreferenceAccessor.getDefaultPrefName(this),
                        "pref_desktop_color_layer", 0);
                // Turning on reschedules the Xiaomi panel or asks the normal view to show itself
                // if allowed; turning off hides the active overlay.
                if (eyeProtectionSwitchValue) {
                    if (isSpecialModel) {
                        sidebarXiaomiPanel.updateSchedule();
                    } else {
                        normalModeView.showIfAllowed();
                    }
                } else {
                    applyModeOff(this);
                    // Switching off inside an open timed window records today's day of month under
                    // the regular tag, and the toast says the mode returns at the next available
                    // time.
                    if (Utils.PrefsUtil.isTimingProtectionEnabled(this) && isInScheduledTime()) {
                        Calendar calendar = Calendar.getInstance();
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        PreferenceAccessor.getInstance(this).putInt(PreferenceAccessor.getDefaultPrefName(this),
                                "pref_eye_protection_mode_regular_tag", currentDay);
                        Toast.makeText(this, "Eye protection mode will turn on at the next available time.", Toast.LENGTH_LONG).show();
                    }
                }
                // The broadcast is limited to this package by setPackage and carries the new
                // on/off value under the eyeProtection extra.
                Intent intent = new Intent();
                intent.setAction("action_update_tools_view_eye_protection");
                intent.putExtra("eyeProtection", eyeProtectionSwitchValue);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        } else if (id == R.id.eye_protection_timing_switch) {
            // Timing switch: the same two permission gates as the main switch, then the flag is
            // committed synchronously to the default SharedPreferences.
            boolean isOn = timingSwitch.isChecked();
            if (isOn && TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SidebarUtils.getMiuiVersion() > 8 || SidebarUtils.isNougatOrLater)
                    && !SidebarUtils.canDrawOverlays(this)) {
                showXiaomiPermissionDialog();
                timingSwitch.setChecked(false);
            } else if (isOn && SidebarUtils.isNougatOrLater && !IconUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
                timingSwitch.setChecked(false);
            } else {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_protection_timing", isOn).commit();
                // Turning timing on reschedules the active overlay and, when the window is already
                // open, also checks the main switch; turning it off only saves the flag.
                if (isOn) {
                    if (isSpecialModel) {
                        sidebarXiaomiPanel.updateSchedule();
                    } else {
                        normalModeView.overridden = true;
                        normalModeView.updateSchedule();
                    }
                }
                if (isOn && isInScheduledTime()) {
                    eyeProtectionSwitch.setChecked(true);
                }
            }
        } else if (id == R.id.eye_turn_on_time) {
            // Time rows have no checked state, so the permission gate runs on every tap; with
            // permission, the stored HH:MM is split and a 24-hour picker opens at that time.
            if (TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SidebarUtils.getMiuiVersion() > 8 || SidebarUtils.isNougatOrLater)
                    && !SidebarUtils.canDrawOverlays(this)) {
                showXiaomiPermissionDialog();
            } else if (SidebarUtils.isNougatOrLater && !IconUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            } else {
                // Integer.valueOf throws NumberFormatException on a non-numeric part, and a value
                // without a colon has no times[1], so the stored string must keep the HH:MM shape.
                String startTime = Utils.PrefsUtil.getProtectionStartTime(this);
                String[] times = startTime.split(":");
                int hour = Integer.valueOf(times[0]);
                int minute = Integer.valueOf(times[1]);
                new TimePickerDialog(this, new StartTimeListener(this), hour, minute, true).show();
            }
        } else if (id == R.id.eye_end_time) {
            if (TextUtils.equals("Xiaomi", Build.BRAND)
                    && (SidebarUtils.getMiuiVersion() > 8 || SidebarUtils.isNougatOrLater)
                    && !SidebarUtils.canDrawOverlays(this)) {
                showXiaomiPermissionDialog();
            } else if (SidebarUtils.isNougatOrLater && !IconUtils.canDrawOverlays(this)) {
                showOverlayPermissionDialog();
            } else {
                // Same parsing and picker as the start time, feeding EndTimeListener instead.
                String endTime = Utils.PrefsUtil.getProtectionEndTime(this);
                String[] times1 = endTime.split(":");
                int hour1 = Integer.valueOf(times1[0]);
                int minute1 = Integer.valueOf(times1[1]);
                new TimePickerDialog(this, new EndTimeListener(this), hour1, minute1, true).show();
            }
        }
    }

    /**
     * Enables or greys out the three timing row titles and the colour seek bar together; the
     * brightness bar keeps its state.
     */
    static void setTimingSwitchesEnabled(EyeProtectionActivity activity, boolean enabled) {
        activity.timingSwitch.setTitleEnabled(enabled);
        activity.turnOnTimeSwitch.setTitleEnabled(enabled);
        activity.endTimeSwitch.setTitleEnabled(enabled);
        activity.mSeekBar.setEnabled(enabled);
    }

    /**
     * On the normal view, overridden is set before updateSchedule(), as in the timing-switch path.
     */
    static void applyModeOn(EyeProtectionActivity context) {
        // Unlike the main switch's enable path, which calls showIfAllowed on the normal view, this
        // goes through updateSchedule on either overlay.
        if (context.isSpecialModel) {
            context.sidebarXiaomiPanel.updateSchedule();
        } else {
            NormalModeView view = context.normalModeView;
            view.overridden = true;
            view.updateSchedule();
        }
    }

    static void applyModeOff(EyeProtectionActivity context) {
        // The Xiaomi panel is hidden through hideToast and the normal view through hide; no
        // preference is written here.
        if (context.isSpecialModel) {
            context.sidebarXiaomiPanel.hideToast();
        } else {
            context.normalModeView.hide();
        }
    }

    /**
     * Reads both stored times on each call and answers whether the current minute lies in the
     * window, start inclusive and end exclusive; identical start and end mean no window at all.
     */
    final boolean isInScheduledTime() {
        String startString = Utils.PrefsUtil.getProtectionStartTime(this);
        String endString = Utils.PrefsUtil.getProtectionEndTime(this);

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        String[] startTime = startString.split(":");
        int startHour = Integer.valueOf(startTime[0]);
        int startMinute = Integer.valueOf(startTime[1]);

        String[] endTime = endString.split(":");
        int endHour = Integer.valueOf(endTime[0]);
        int endMinute = Integer.valueOf(endTime[1]);

        // Same-day window, e.g. 08:00 to 20:00: 07:59 is before the start and 20:00 is not before
        // the end, so both return false, while 12:30 returns true.
        if (isTimeAfter(startHour, startMinute, endHour, endMinute)) {
            if (isTimeAfter(currentHour, currentMinute, startHour, startMinute)) {
                return false;
            }
            if (!isTimeAfter(currentHour, currentMinute, endHour, endMinute)) {
                return false;
            }
            return true;
        } else if (startHour == endHour && startMinute == endMinute) {
            return false;
        } else if (isTimeAfter(currentHour, currentMinute, startHour, startMinute)
                && !isTimeAfter(currentHour, currentMinute, endHour, endMinute)) {
            return false;
        } else {
            return true;
        }
    }

    // True when the second time of day is later than the first one
    private boolean isTimeAfter(int startHour, int startMinute, int endHour, int endMinute) {

        // A later hour decides at once, e.g. (8, 30, 9, 0) is true; within the same hour the
        // minutes decide, and equal times give false.
        if (endHour > startHour) {
            return true;
        }
        return startHour == endHour && endMinute > startMinute;
    }
}
