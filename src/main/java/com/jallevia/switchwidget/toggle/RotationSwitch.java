/*
 * Toggles the system auto-rotate setting from a switch widget item and keeps its icon in step with
 * that setting. bindView draws the icon for the current ACCELEROMETER_ROTATION value and registers
 * a content observer. Changes from any source, including this item's own setState, then reach
 * updateIcon, and release unregisters the observer. State is 0 for off and 1 for on, and the same
 * number indexes iconIds.
 */
package com.jallevia.switchwidget.toggle;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.WindowManager;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.switchwidget.SwitchWidgetItem;

public class RotationSwitch extends SwitchWidgetItem
{

	/**
	 * Indexed by state: slot 0 holds the off icon and slot 1 the on icon.
	 */
	private int[] iconIds = new int[] {  R.drawable.switch_auto_rotate_off,
										 R.drawable.switch_auto_rotate_on };
	private ImageView icon;

	private ContentObserver observer = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			int state = getState();
			switch (state) {
			case 0:
				updateIcon(1, 0);
				break;
			case 1:
				updateIcon(0, 1);
				break;
			
			}
		}
	};

	public RotationSwitch(Activity c) {
		super(c);
		this.label = c.getResources().getString(
				R.string.switch_tiltlockswitch);
	}

	@Override
	public String getTitle() {
		return label;
	}

	public int getState() {
		// When the setting is missing, the stack trace is printed and the state falls back to 1,
		// so the icon shows on.
		int state = 1;
		try {
			state = Settings.System.getInt(this.getActivity().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION);
		} catch (SettingNotFoundException sne) {
			sne.printStackTrace();
		}
		return state;
	}

	@Override
	public void bindView(ImageView icon) {
		this.icon = icon;
		int state = getState();
		icon.setImageResource(this.iconIds[state]);
		this.getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, observer);
	}

	@Override
	public void release() {
		if (this.observer != null) {
			this.getActivity().getContentResolver().unregisterContentObserver(
					this.observer);
			// Nulling the field makes a second release call a no-op.
			this.observer = null;
		}
	}

	public void refresh() {
	}

	@Override
	public void onLongPress() {
	}

	@Override
	public void onPress() {
        // requestWriteSettingsPermission comes from the superclass; a false result returns without
        // touching any setting.
        if(!requestWriteSettingsPermission()){
            return;
        }
		int state = getState();
		switch (state) {
		case 0:
			setState(1);
			break;
		case 1:
			setState(0);
			break;
		}
	}

	public void setState(int state) {
		// When enabling, the current display rotation is copied into USER_ROTATION before
		// auto-rotate is switched on.
		if (state == 1) {
			int rotation = ((WindowManager) this.getActivity().getSystemService(
					Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			Settings.System.putInt(this.getActivity().getContentResolver(),
					Settings.System.USER_ROTATION, rotation);
		}
		if (state == 1)
			Settings.System.putInt(this.getActivity().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		else
			Settings.System.putInt(this.getActivity().getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		super.setPosition(state);
	}

	/**
	 * Only state picks the drawable. icon is assigned in bindView, so this must not run before
	 * bindView.
	 */
	public void updateIcon(int prestate, int state) {
		icon.setImageResource(this.iconIds[state]);
	}
}
