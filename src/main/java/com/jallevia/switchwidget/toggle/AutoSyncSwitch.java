/*
 * Shows and toggles the device-wide automatic sync flag as a two-state switch item. getPosition
 * reads the flag as 1 (on) or 0 (off), and that value indexes icons. No listener is registered, so
 * the icon changes only in bindView and onPress, and release has nothing to undo.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.ContentResolver;
import android.widget.ImageView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.switchwidget.SwitchWidgetItem;

import common.prefs.store.PreferenceAccessor;

public class AutoSyncSwitch extends SwitchWidgetItem {

    private ImageView icon;
    private int[] icons = {
            R.drawable.switch_sync_off,
            R.drawable.switch_sync_on
    };

    public AutoSyncSwitch(Activity activity) {
        super(activity);

        label = activity.getResources().getString(R.string.switch_autosyncswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        int position = getPosition();
        icon.setImageResource(icons[position]);
    }

    @Override
    public void release() {

    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onPress() {
        // On the first press only, a hint toast is shown. The first-press preference is then set
        // to false so the toast does not appear again.
        if (SettingData.getFirstAutosync(getActivity())) {
            Toast.makeText(getActivity(), "Auto sync data to your phone's cloud account", Toast.LENGTH_LONG).show();
            PreferenceAccessor.getInstance(getActivity()).putBoolean(PreferenceAccessor.getDefaultPrefName(getActivity()), "pref_first_AUTOSYNC", false);
        }

        int state = getPosition();
        state = state == 1 ? 0 : 1;
        ContentResolver.setMasterSyncAutomatically(state == 1);

        // The icon is set here directly because no receiver or observer reports the change.
        // bindView must have run first so that icon is set.
        icon.setImageResource(icons[state]);
        super.setPosition(state);
    }
}
