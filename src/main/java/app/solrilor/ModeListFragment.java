/*
 * Lists the four power modes in a RecyclerView and keeps the checked mark in step with the stored
 * selection. loadModes runs on every resume and on each local apply broadcast. It rebuilds the
 * adapter's list through update and reads the selected id from preferences before redrawing. Three
 * modes are fixed presets; the custom mode, id -1004, is seeded from the current system settings
 * on first entry and rebuilt from stored preferences afterwards. Card clicks open
 * ModeDetailDialog, and the custom card's edit button opens the editor, with suppressClick
 * coordinating the two.
 */
package app.solrilor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import Utils.PrefsUtil;
import app.model.Mode;
import app.model.ModeSetting;
import com.calvetec.activities.ModeEditActivity;
import com.calvetec.util.ToastHelper;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModeListFragment extends Fragment {

	private List<Mode> modes;
	private RecyclerView recyclerView;
	private ModeAdapter adapter;

	// Set after the edit button of the custom mode opened the editor,
	// so that the following click on the custom mode card is skipped.
	boolean suppressClick = false;

	/**
	 * Receives the broadcast sent by ApplyClickListener. It reloads the list so the newly applied
	 * mode is checked, then toasts the applied mode's name.
	 */
	private BroadcastReceiver applyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction() == "apply_mode_broadcast") {
				loadModes();
				ToastCompat.makeToast(context,
						ModeDetailDialog.modeNameFrom(intent) + " " + context.getString(R.string.mode_already_applied),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

		// The adapter must exist before onResume calls loadModes, which uses it directly.
		adapter = new ModeAdapter();
		recyclerView.setAdapter(adapter);

		// Registered here and unregistered in onDestroyView, so the receiver only listens while
		// the view exists.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(applyReceiver, new IntentFilter("apply_mode_broadcast"));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(applyReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadModes();
	}

	/**
	 * Rebuilds all four modes and the checked id, then redraws every row; when no selection is
	 * stored, the custom mode id -1004 is checked.
	 */
	private void loadModes() {
		Context context = getActivity();

		SharedPreferences prefs = PrefsUtil.getBatteryPrefs(getActivity());

		// Stays true until update seeds the custom mode from system settings, which writes false
		// back.
		boolean firstEnter = prefs.getBoolean("is_first_enter_mode", true);

		// update may store a selected mode on first entry, so the selected id is read after it.
		adapter.update(context, firstEnter);

		adapter.selectedId = prefs.getInt("selected_mode_id", -1004);

		// Refresh the UI according to latest changes about modes and settings
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts the mode editor for the given mode with request code 1111, so the result returns to
	 * this fragment.
	 */
	static void openEditor(ModeListFragment fragment, Mode mode) {
		fragment.startActivityForResult(ModeEditActivity.createIntent(fragment.getActivity(), mode), 1111);
	}

	/**
	 * Adapter over the list built by update; selectedId decides which row's checkbox is ticked.
	 */
	class ModeAdapter extends RecyclerView.Adapter {

		/**
		 * Gives the listeners access to the fragment for the dialog, the editor and the
		 * suppressClick flag.
		 */
		final ModeListFragment owner = ModeListFragment.this;

		int selectedId;

		List<Mode> modes = new ArrayList<>();

		@Override
		public int getItemCount() {
			return modes.size();
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			ModeViewHolder viewHolder = (ModeViewHolder) holder;
			// When the list is empty the row is left unbound instead of reading a missing
			// position.
			if (modes.size() > 0) {
				final Mode mode = modes.get(position);

				viewHolder.imageView.setImageResource(mode.getImageResId());
				viewHolder.nameView.setText(mode.getModeName());
				viewHolder.descView.setText(mode.getModeDescription());
				// The checkbox only shows the selection; clicks reach the mode through the ripple
				// view.
				viewHolder.checkBox.setChecked(selectedId == mode.getId());
				viewHolder.checkBox.setClickable(false);

				// Only the custom mode gets an edit button. Other rows hide it explicitly because
				// a recycled holder may still show it from an earlier bind.
				if (mode.getId() == -1004) {
					viewHolder.editButton.setVisibility(View.VISIBLE);
					viewHolder.editButton.setOnClickListener(new EditClickListener(this, mode));
				} else {
					viewHolder.editButton.setVisibility(View.GONE);
				}

				// A fresh listener on each bind ties the ripple to the mode now at this position.
				viewHolder.rippleView.setOnRippleCompleteListener(new ModeItemClickListener(this, mode));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mode_item_layout, parent, false);
			return new ModeViewHolder(mView);
		}

		/**
		 * Replaces the list with four modes in a fixed order, prolong, general, sleep and custom,
		 * with ids -1001 to -1004.
		 */
		private void update(Context context, boolean firstEnter) {

			ModeSetting.ScreenBrightness defaultLevel = ModeSetting.ScreenBrightness.AUTO;
			// Indices used below: 0 is 5%, 1 is 50%, 2 is 80% and 3 is 100%; the 10% level is not
			// in the array and is named directly.
			ModeSetting.ScreenBrightness[] brightnessLevels = new ModeSetting.ScreenBrightness[] {
					ModeSetting.ScreenBrightness.PERCENT_5,
					ModeSetting.ScreenBrightness.PERCENT_50,
					ModeSetting.ScreenBrightness.PERCENT_80,
					ModeSetting.ScreenBrightness.PERCENT_100 };

			// Not in ascending order: index 0 is 30 seconds and index 1 is 15 seconds, and the
			// presets below pick by index.
			ModeSetting.ScreenTimeout[] timeoutLevels = new ModeSetting.ScreenTimeout[] {
					ModeSetting.ScreenTimeout.SEC_30,
					ModeSetting.ScreenTimeout.SEC_15,
					ModeSetting.ScreenTimeout.MIN_01,
					ModeSetting.ScreenTimeout.MIN_02,
					ModeSetting.ScreenTimeout.MIN_05,
					ModeSetting.ScreenTimeout.MIN_10,
					ModeSetting.ScreenTimeout.MIN_30
			};

			modes = new ArrayList<>();

			// prolong mode
			{
				String modeName = context.getString(R.string.mode_prolong);
				String modeDesc = context.getString(R.string.mode_prolong_description);

				Mode mode = new Mode(-1001, R.drawable.icon_prolong, modeName, modeDesc);
				ModeSetting content = new ModeSetting();
				// default level: 5%
				content.setScreenBrightness(brightnessLevels[0]);
				// timeoutLevels[1] is 15 seconds.
				content.setScreenTimeout(timeoutLevels[1]);
				content.setVibrate(false);
				content.setWifi(false);
				content.setBluetooth(false);
				content.setSync(false);
				content.setHapticFeedback(false);
				mode.setContent(content);

				modes.add(mode);
			}

			// general mode
			{
				String modeName = context.getString(R.string.mode_general);
				String modeDesc = context.getString(R.string.mode_general_description);

				Mode mode = new Mode(-1002, R.drawable.icon_charging, modeName, modeDesc);

				ModeSetting content = new ModeSetting();
				// Automatic brightness and a 30 second timeout, from timeoutLevels[0], with
				// vibration on.
				content.setScreenBrightness(defaultLevel);
				content.setScreenTimeout(timeoutLevels[0]);
				content.setVibrate(true);
				content.setWifi(false);
				content.setBluetooth(false);
				content.setSync(false);
				content.setHapticFeedback(false);

				mode.setContent(content);

				modes.add(mode);
			}

			// sleep mode
			{
				String modeName = context.getString(R.string.mode_sleep);
				String modeDesc = context.getString(R.string.mode_sleep_description);

				Mode mode = new Mode(-1003, R.drawable.icon_sleepmode, modeName, modeDesc);

				ModeSetting content = new ModeSetting();

				// sleep mode modifies brightness to low level: default level: 10%
				content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_10);

				// use 15s off period for sleep mode
				content.setScreenTimeout(timeoutLevels[1]);
				content.setVibrate(false);
				content.setWifi(false);
				content.setBluetooth(false);
				content.setSync(false);
				content.setHapticFeedback(false);

				mode.setContent(content);

				modes.add(mode);
			}

			// customer mode
			{
				String modeName;
				String modeDesc = context.getString(R.string.mode_custom_description);

				// Opens the private preferences file battery_pref; on later loads the custom
				// mode's stored values are read back from it.
				SharedPreferences prefs = context.getSharedPreferences(
						"battery_pref", Context.MODE_PRIVATE);

				// Stays false on every load after the first, so the stored-preferences branch
				// builds the custom mode instead.
				boolean success = false;
				if (firstEnter) {
					modeName = context.getString(R.string.mode_mymode);
					Mode mode = new Mode(-1004, R.drawable.icon_my_mode, modeName, modeDesc);

					ModeSetting content = new ModeSetting();

					// first time, set current system setting
					// 1. brightness
					boolean brightnessAuto = false;
					// A failed read leaves brightnessAuto false, so a manual level is chosen.
					try {
						int brightnessMode = Settings.System.getInt(context.getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS_MODE);
						brightnessAuto = (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					if (brightnessAuto) {
						content.setScreenBrightness(defaultLevel);
					} else {
						int brightness = 0;
						try {
							int b = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
							// System brightness runs from 0 to 255, and integer arithmetic turns
							// it into a percent; for example, 180 * 100 / 255 gives 70, which
							// picks the 80% level.
							brightness = b * 100 / 255; // make percent
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Buckets: 100 maps to 100%, 70 to 99 to 80%, 20 to 69 to 50%, and 10 to
						// 19 to 10%. Anything lower, including a failed read that leaves 0, maps
						// to 5%.
						if (brightness == 100) {
							content.setScreenBrightness(brightnessLevels[3]);
						} else if (brightness < 100 && brightness >= 70) {
							content.setScreenBrightness(brightnessLevels[2]);
						} else if (brightness < 70 && brightness >= 20) {
							content.setScreenBrightness(brightnessLevels[1]);
						} else if (brightness < 20 && brightness >= 10) {
							content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_10);
						} else {
							content.setScreenBrightness(brightnessLevels[0]);
						}
					}

					// 2. timeout
					long timeout = 0;
					try {
						// The timeout is in milliseconds; a failed read leaves 0, which matches no
						// preset.
						timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Only exact matches map to a level; any other value, such as 45000 ms, falls
					// back to 30 seconds.
					if (timeout == TimeUnit.SECONDS.toMillis(15)) {
						content.setScreenTimeout(timeoutLevels[1]);
					} else if (timeout == TimeUnit.SECONDS.toMillis(30)) {
						content.setScreenTimeout(timeoutLevels[0]);
					} else if (timeout == TimeUnit.MINUTES.toMillis(1)) {
						content.setScreenTimeout(timeoutLevels[2]);
					} else if (timeout == TimeUnit.MINUTES.toMillis(2)) {
						content.setScreenTimeout(timeoutLevels[3]);
					} else if (timeout == TimeUnit.MINUTES.toMillis(5)) {
						content.setScreenTimeout(timeoutLevels[4]);
					} else if (timeout == TimeUnit.MINUTES.toMillis(10)) {
						content.setScreenTimeout(timeoutLevels[5]);
					} else if (timeout == TimeUnit.MINUTES.toMillis(30)) {
						content.setScreenTimeout(timeoutLevels[6]);
					} else {
						content.setScreenTimeout(timeoutLevels[0]);
					}

					// 3. vibrate
					AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					int ringerMode = audioManager.getRingerMode();
					// Only the vibrate ringer mode counts as on; silent and normal both store
					// false.
					content.setVibrate(ringerMode == AudioManager.RINGER_MODE_VIBRATE);

					// 4. wifi
					WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					boolean isWifiEnabled = false;
					if (wifiManager != null) {
						isWifiEnabled = wifiManager.isWifiEnabled();
					}
					content.setWifi(isWifiEnabled);

					// 5. bluetooth
					BluetoothAdapter bluetoothAdapter;
					// Before API 18 the default adapter is used, and from 18 on it comes from
					// BluetoothManager; a null adapter counts as off.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					} else {
						BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
						bluetoothAdapter = bluetoothManager.getAdapter();
					}
					boolean isBluetoothEnabled = false;
					if (bluetoothAdapter != null) {
						isBluetoothEnabled = bluetoothAdapter.isEnabled();
					}
					content.setBluetooth(isBluetoothEnabled);

					// 6. sync
					boolean isSyncEnabled = ContentResolver.getMasterSyncAutomatically();
					content.setSync(isSyncEnabled);

					// 7. haptic feedback
					boolean isHapticEnabled = false;
					try {
						int hapticFeedbackEnabled = Settings.System.getInt(
								context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
						// Any non-zero value means enabled; a failed read counts as disabled.
						isHapticEnabled = (hapticFeedbackEnabled != 0);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					content.setHapticFeedback(isHapticEnabled);

					mode.setContent(content);

					modes.add(mode);

					// save currently retrieved System settings
					ToastHelper.saveModeSetting(content, prefs.edit());
					// Clearing the flag sends every later load down the stored-preferences branch,
					// and the custom mode is also stored as the selected one.
					prefs.edit().putBoolean("is_first_enter_mode", false).commit();

					PrefsUtil.saveSelectedMode(prefs.edit(), -1004);
					success = true;
				}

				if (!success) {
					Mode mode;

					// When a key was never written, the defaults are the name "My mode", automatic
					// brightness, 30 seconds and every switch off.
					modeName = prefs.getString("custom_mode_name", "My mode");
					mode = new Mode(-1004, R.drawable.icon_my_mode, modeName, modeDesc);

					ModeSetting content = new ModeSetting();
					final int defaultScreenBrightness = ModeSetting.ScreenBrightness.AUTO.getPercent();
					int screenBrightness = prefs.getInt("screen_brightness", defaultScreenBrightness);
					// The stored percent is matched against each level's getPercent; an unknown
					// value falls back to automatic.
					if (screenBrightness == ModeSetting.ScreenBrightness.AUTO.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.AUTO);
					} else if (screenBrightness == ModeSetting.ScreenBrightness.PERCENT_5.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_5);
					} else if (screenBrightness == ModeSetting.ScreenBrightness.PERCENT_10.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_10);
					} else if (screenBrightness == ModeSetting.ScreenBrightness.PERCENT_50.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_50);
					} else if (screenBrightness == ModeSetting.ScreenBrightness.PERCENT_80.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_80);
					} else if (screenBrightness == ModeSetting.ScreenBrightness.PERCENT_100.getPercent()) {
						content.setScreenBrightness(ModeSetting.ScreenBrightness.PERCENT_100);
					} else { // case by default
						content.setScreenBrightness(ModeSetting.ScreenBrightness.AUTO);
					}

					long DefaultScreenTimeOut = ModeSetting.ScreenTimeout.SEC_30.getMillis();
					long screenTimeout = prefs.getLong("screen_timeout", DefaultScreenTimeOut);
					// The stored milliseconds must equal a level's getMillis exactly; anything
					// else becomes 30 seconds.
					if (screenTimeout == ModeSetting.ScreenTimeout.SEC_15.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.SEC_15);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.SEC_30.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.SEC_30);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.MIN_01.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.MIN_01);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.MIN_02.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.MIN_02);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.MIN_05.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.MIN_05);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.MIN_10.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.MIN_10);
					} else if (screenTimeout == ModeSetting.ScreenTimeout.MIN_30.getMillis()) {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.MIN_30);
					} else {
						content.setScreenTimeout(ModeSetting.ScreenTimeout.SEC_30);
					}

					content.setVibrate(prefs.getBoolean("is_vibrate", false));
					content.setWifi(prefs.getBoolean("is_wifi_on", false));
					content.setBluetooth(prefs.getBoolean("is_bluetooth_on", false));
					content.setSync(prefs.getBoolean("is_sync_on", false));
					content.setHapticFeedback(prefs.getBoolean("is_haptic_feedback_on", false));

					mode.setContent(content);

					modes.add(mode);
				}
			}
		}
	}

	/**
	 * Holds each row's views, looked up once when the holder is created.
	 */
	class ModeViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView descView;
		CheckBox checkBox;
		ImageView editButton;

		RippleView rippleView;

		public ModeViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.mode_img);
			nameView = (TextView) view.findViewById(R.id.mode_name);
			descView = (TextView) view.findViewById(R.id.mode_description);
			checkBox = (CheckBox) view.findViewById(R.id.mode_checkbox);
			editButton = (ImageView) view.findViewById(R.id.iv_edit_mode);
			// The ripple view around the card reports the tap to ModeItemClickListener once its
			// ripple completes.
			rippleView = (RippleView) view.findViewById(R.id.mode_content);
		}
	}
}
