/*
 * Shows a location switch that opens the system location settings instead of toggling anything.
 * getPosition always returns 0, so the off drawable is the only one shown. bindView registers
 * observer on the allowed-location-providers setting, and release unregisters it. Each change
 * posts a GpsIconUpdater to the main looper, which redraws the off icon.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class GpsSwitch extends SwitchWidgetItem {

    /**
     * Package-private so that GpsIconUpdater can reach icon and icons.
     */
    ImageView icon;
    int[] icons = {
            R.drawable.switch_gps_off,
            R.drawable.switch_gps_on
    };

    public GpsSwitch(Activity activity) {
        super(activity);
        LocationManager locationManager = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));

        label = activity.getResources().getString(R.string.switch_gpsswitch);
    }

    @Override
    public String getTitle() {
        return label;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void bindView(ImageView icon) {
        this.icon = icon;
        icon.setImageResource(icons[0]);
        getActivity().getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false,
                observer);
    }

    @Override
    public void release() {
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public void onLongPress() {
    }

    @Override
    public void onPress() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The settings screen starts in a new task; the switch itself changes no state.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(i);
    }

    /**
     * With a null Handler, onChange runs on whatever thread delivers the notification. The icon
     * update is therefore posted to the main looper, where views must be changed.
     */
    private ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Looper mainLooper = getActivity().getMainLooper();
            new Handler(mainLooper).post(new GpsIconUpdater(GpsSwitch.this, 0));
        }
    };
}
