/*
 * Shows a dialog listing one mode's settings, with Cancel and Apply actions. The mode to show is
 * passed in static fields that the caller fills before showing the shared instance, and the Apply
 * listener reads the same fields. onCreateDialog builds the view and wires the two listeners.
 * onResume fills the labels each time the dialog comes to the front, so a reused instance shows
 * the mode most recently chosen.
 */
package app.solrilor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.model.ModeSetting;
import com.model.x.launcher.R;

public class ModeDetailDialog extends DialogFragment {

	TextView modeNameView;
	TextView brightnessView;
	TextView timeoutView;
	TextView vibrateView;
	TextView wifiView;
	TextView bluetoothView;
	TextView syncView;
	TextView hapticView;
	TextView cancelView;
	TextView applyView;

	/**
	 * ModeItemClickListener writes these before each show and ApplyClickListener reads them; being
	 * static, they keep the last chosen mode between dialogs.
	 */
	static ModeSetting mode;
	static String modeName;
	static int modeId;
	/**
	 * Lazily created by getInstance and reused for every later show.
	 */
	private static ModeDetailDialog instance;

	/**
	 * Reads the mode name that ApplyClickListener put on the apply broadcast; returns null if the
	 * extra is missing.
	 */
	public static String modeNameFrom(Intent intent) {
		return intent.getStringExtra("extra_mode_name");
	}

	/**
	 * Maps a boolean setting to the localized on or off string, which requires the fragment to be
	 * attached to an activity.
	 */
	private String stateLabel(boolean state) {
		return state ? getActivity().getString(R.string.on_str)
				: getActivity().getString(R.string.off_str);
	}

	static ModeDetailDialog getInstance() {
		if (instance == null) {
			instance = new ModeDetailDialog();
		}
		return instance;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		//Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.mode_content_dialog, null);

		// The view fields are assigned here, before onResume writes to them.
		modeNameView = (TextView)view.findViewById(R.id.mode_name);
		brightnessView = (TextView) view.findViewById(R.id.tv_brightness);
		timeoutView = (TextView) view.findViewById(R.id.tv_timeout);
		vibrateView = (TextView) view.findViewById(R.id.tv_vibrate);
		wifiView = (TextView) view.findViewById(R.id.tv_wifi);
		bluetoothView = (TextView) view.findViewById(R.id.tv_bluetooth);
		syncView = (TextView) view.findViewById(R.id.tv_sync);
		hapticView = (TextView) view.findViewById(R.id.tv_haptic_feedback);

		cancelView = (TextView) view.findViewById(R.id.tv_cancel);
		applyView = (TextView) view.findViewById(R.id.tv_apply);

		cancelView.setOnClickListener(new CancelClickListener(this));
		applyView.setOnClickListener(new ApplyClickListener(this));
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(view)
				.setCancelable(true);
		// Create the AlertDialog object and return it
		return builder.create();
	}
	@Override
	public void onResume() {
		super.onResume();

		FragmentActivity context = getActivity();
		// Leaves the labels as they are if no mode has been chosen yet.
		if (mode == null || modeName == null)
			return;
		modeNameView.setText(modeName);
		brightnessView.setText(mode.getScreenBrightness().getLabel(context));
		timeoutView.setText(mode.getScreenTimeout().getLabel(context));
		vibrateView.setText(stateLabel(mode.isVibrate()));
		wifiView.setText(stateLabel(mode.isWifi()));
		bluetoothView.setText(stateLabel(mode.isBluetooth()));
		syncView.setText(stateLabel(mode.isSync()));
		hapticView.setText(stateLabel(mode.isHapticFeedback()));
	}
}
