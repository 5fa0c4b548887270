/*
 * Shows and cycles the ringer mode through three positions, each indexing icons: silent (0),
 * normal ringing (1) and vibrate (2). getPosition maps the AudioManager ringer mode to a position,
 * and a press moves to the next position and writes it. bindView registers receiver for
 * ringer-mode broadcasts, which redraw the icon from the new mode; release unregisters it. From
 * Android N on, a press first requires Do Not Disturb access.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class SoundSwitch extends SwitchWidgetItem {

    private AudioManager audioManager;
    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_on_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on
    };

    public SoundSwitch(Activity activity) {
        super(activity);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        label = activity.getResources().getString(R.string.switch_soundswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            return 1;
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return 2;
        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return 0;
        } else {
            // Any other ringer mode falls back to the base position.
            return super.getPosition();
        }
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);

        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void release() {
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        int position = getPosition();
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android N, ringer changes that touch Do Not Disturb need notification policy
        // access. Without that access, its settings screen opens, a toast explains why, and the
        // press changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(Settings
                        .ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                getActivity().startActivity(intent);
                Toast.makeText(getActivity(), "Please allow Do Not Disturb Access permission for this Launcher!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Cycles silent, normal, vibrate, then silent again. For example, vibrate (2) becomes (2 +
        // 1) % 3 = 0, which is silent.
        int shift = (position + 1) % 3;
        switch (shift) {
            case 0:
                // Silent turns the ringer vibrate setting off and vibrate (case 2) turns it on, so
                // each mode matches its icon's vibrate state.
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                break;
            case 1:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case 2:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                break;
            default:
                break;
        }

        // Only the base position is recorded here. The icon is redrawn by receiver when the
        // ringer-mode broadcast arrives.
        super.setPosition(shift);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int state = getPosition();
            updateIcon(0, state);
        }
    };

    /**
     * bindView must have set icon first.
     */
    public void updateIcon(int prevPosition, int newPosition) {
        icon.setImageResource(icons[newPosition]);
    }
}
