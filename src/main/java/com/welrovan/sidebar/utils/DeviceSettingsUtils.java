/*
 * Reads screen brightness and ringer mode from system settings and services, and triggers short
 * vibrations that are throttled through one shared timestamp.
 */
package com.welrovan.sidebar.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

public class DeviceSettingsUtils {

	public static int getScreenBrightness(Context context) {
		int screenBrightness = 0;

		try {
			int bright = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// Scales the 0–255 setting to a percentage with integer division. For example, 128
			// gives 12800 / 255 = 50. A failed read returns 0.
			screenBrightness = (bright * 100 / 255);
		} catch (Exception ex) {
			ex.printStackTrace();
			return screenBrightness;
		}

		return screenBrightness;
	}

	public static boolean isRingerAudible(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode counts as audible, and only silent mode returns false.
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
	}

	/**
	 * Shared by every caller. The starting value of -1 lets the first call through.
	 */
	private static long lastVibrateTime = -1;

	public static void vibrate(Context context, long milliseconds) {

		long currentTime = System.currentTimeMillis();

		// Ignore requests that come within 50 ms of the previous one
		if (currentTime - lastVibrateTime < 50)
			return;

		lastVibrateTime = currentTime;

		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

			if (Build.VERSION.SDK_INT >= 26) {
				// From API 26 a one-shot effect with a fixed amplitude is used, and older levels
				// use the duration-only call.
				v.vibrate(VibrationEffect.createOneShot(milliseconds, 96));
			} else {
				v.vibrate(milliseconds);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
