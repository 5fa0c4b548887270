/*
 * Shows and cycles screen brightness through four positions, each indexing icons: low (0), middle
 * (1), high (2) and automatic (3). getPosition reads the brightness mode and level from system
 * settings and maps them to a position. setPosition writes them back and may also override the
 * current window's brightness. bindView registers one observer on both the level and the mode
 * settings, and release unregisters it. A press moves to the next position, but only when
 * write-settings permission is held.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class BrightnessSwitch extends SwitchWidgetItem {

    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto
    };

    public BrightnessSwitch(Activity activity) {
        super(activity);

        label = activity.getResources().getString(R.string.switch_brightnessswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        try {
            int mode = Settings.System.getInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // In automatic mode the level is not read and brightness becomes -1, so the first test
            // below returns 3.
            int brightness = mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ?
                    Settings.System.getInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) : -1;
            // Bands on the 0 to 255 level: zero or less is automatic (3), up to 96 is low, up to
            // 160 is middle, and above 160 is high. The levels setPosition writes fall back into
            // their own bands: 64 gives 0, 128 gives 1 and 192 gives 2.
            if (brightness <= 0) {
                return 3;
            } else if (brightness <= 96) {
                return 0;
            } else if (brightness <= 160) {
                return 1;
            } else if (brightness > 160) {
                return 2;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when a setting is missing, because the bands above cover every integer; the
        // base class position is used.
        return super.getPosition();
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);
        ContentResolver contentResolver = getActivity().getContentResolver();
        contentResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, observer);
        contentResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, observer);
    }

    @Override
    public void release() {
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        if (!requestWriteSettingsPermission()) {
            return;
        }

        int state = getPosition();
        // Cycles low, middle, high, automatic, then back to low.
        switch (state) {
            case 0:
                setPosition(1);
                break;
            case 1:
                setPosition(2);
                break;
            case 2:
                setPosition(3);
                break;
            case 3:
                setPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPosition(int position) {
        int brightness = 128;
        // Only positions 0 and 3 write the mode. When onPress drives the cycle, 1 and 2 are always
        // reached through 0, which has already set manual mode, so they change only the level. The
        // 1 written for automatic is never read back, because getPosition skips the level in
        // automatic mode.
        switch (position) {
            case 0: {
                Settings.System.putInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                brightness = 64;
                break;
            }
            case 1:
                brightness = 128;
                break;
            case 2:
                brightness = 192;
                break;
            case 3: {
                Settings.System.putInt(getActivity().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                brightness = 1;
                break;
            }
            default:
                brightness = 1;
                break;
        }

        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness);

        // Notifying the level URI makes this item's observer redraw the icon.
        Uri uri = Settings.System.getUriFor(
                Settings.System.SCREEN_BRIGHTNESS);
        getActivity().getContentResolver().
                notifyChange(uri, null);

        // On samsung devices from KitKat on, the window override is skipped. Elsewhere the current
        // window gets brightness/255, for example 192 gives about 0.75, and auto clears the override.
        boolean hasSystemBrightness = false;
        if (TextUtils.equals(Build.BRAND, "samsung")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hasSystemBrightness = true;
        }
        if (!hasSystemBrightness) {
            WindowManager.LayoutParams lp = ((Activity)getActivity()).getWindow().getAttributes();
            lp.screenBrightness = position == 3
                    ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    : (float)brightness / 255f;
            ((Activity)getActivity()).getWindow().setAttributes(lp);
        }

        // The base position is recorded last, after the settings and the window have been updated.
        super.setPosition(position);
    }

    /**
     * The Handler ties onChange to the thread that constructs this item, so that thread needs a
     * Looper. Each case passes the position before it in the press cycle as prevPosition.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {

            int state = getPosition();
            switch (state) {
                case 0:
                    updateIcon(3, 0);
                    break;
                case 1:
                    updateIcon(0, 1);
                    break;
                case 2:
                    updateIcon(1, 2);
                    break;
                case 3:
                    updateIcon(2, 3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * bindView must have set icon first.
     */
    public void updateIcon(int prevPosition, int newPosition) {
        icon.setImageResource(icons[newPosition]);
    }
}
