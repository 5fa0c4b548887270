/*
 * Shows and cycles the screen-off timeout through six positions, each indexing icons: 10 s, 30 s,
 * 1 min, 5 min, 10 min and never. getPosition maps the stored timeout in milliseconds into those
 * bands, and a press writes the value for the next position. bindView registers observer on the
 * timeout setting so the icon is redrawn on every change, and release unregisters it. Presses need
 * write-settings permission and do nothing without it.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class ScreenTimeoutSwitch extends SwitchWidgetItem {

    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_screentimeout_10s,
            R.drawable.switch_screentimeout_30s,
            R.drawable.switch_screentimeout_1m,
            R.drawable.switch_screentimeout_5m,
            R.drawable.switch_screentimeout_10m,
            R.drawable.switch_screentimeout_infinity
    };

    public ScreenTimeoutSwitch(Activity activity) {
        super(activity);

        label = activity.getResources().getString(R.string.switch_screentimeoutswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        // A missing setting leaves -1, which the bands below read as never (5).
        int duration = -1;
        try {
            duration = Settings.System.getInt(getActivity().getContentResolver(),
                    "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Milliseconds are truncated to seconds. Zero or less (never) gives 5; otherwise the bands
        // are: up to 10 gives 0, up to 30 gives 1, up to 60 gives 2, up to 300 gives 3, anything
        // longer gives 4. For example, 120000 ms is 120 s, which gives 3.
        int sec = duration / 1000;
        int ret = 5;
        if (duration <= 0) {
            ret = 5;
        } else if (sec <= 10) {
            ret = 0;
        } else if (sec <= 30) {
            ret = 1;
        } else if (sec <= 60) {
            ret = 2;
        } else if (sec <= 300) {
            ret = 3;
        } else {
            ret = 4;
        }

        return ret;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);

        ContentResolver resolver = getActivity().getContentResolver();
        // Registration failures are swallowed, and the icon then changes only on a press.
        try {
            resolver.registerContentObserver(Settings.System.getUriFor(
                    Settings.System.SCREEN_OFF_TIMEOUT), true, observer);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        if (observer != null) {
            try {
                ContentResolver resolver = getActivity().getContentResolver();
                resolver.unregisterContentObserver(observer);
                // Cleared so that a second release skips unregistering.
                observer = null;
            } catch (Exception e) {
            }
        }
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
        // Wraps from never (5) back to 10 s (0). For example, from 1 min (2) the next position is
        // 3, written as 300 × 1000 = 300000 ms, which getPosition reads back as 3.
        int shift = (state + 1) % icons.length;
        int durationSec = -1;
        switch (shift) {
            case 0:
                durationSec = 10;
                break;
            case 1:
                durationSec = 30;
                break;
            case 2:
                durationSec = 60;
                break;
            case 3:
                durationSec = 300;
                break;
            case 4:
                durationSec = 600;
                break;
            default:
                durationSec = -1;
                break;
        }

        // Never is written as 0 on API 23 and up, and as -1000 ms on older versions. Both read
        // back as position 5.
        if (durationSec < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.putInt(getActivity().getContentResolver(),
                    "screen_off_timeout", 0);
        } else {
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, durationSec * 1000);
        }
        if (shift >= 0 && shift < icons.length) {
            // The icon is set at once; observer redraws it again when the write is reported.
            icon.setImageResource(icons[shift]);
        }
        super.setPosition(shift);
    }

    /**
     * The Handler ties onChange to the thread that constructs this item, so that thread needs a
     * Looper.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            int state = getPosition();
            if (icon != null) {
                icon.setImageResource(icons[state]);
            }
        }
    };
}
