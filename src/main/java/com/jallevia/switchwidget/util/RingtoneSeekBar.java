package com.jallevia.switchwidget.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;

/**
 * Slider bound to the ringtone volume, kept in sync with volume and ringer-mode changes made
 * elsewhere (silent and vibrate show as 0).
 */
public class RingtoneSeekBar extends FrameLayout
{
	private AudioManager audioManager;
	private SeekBar seekBar;

	public RingtoneSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RingtoneSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.audioManager = (AudioManager) this.getContext().getSystemService(
				Context.AUDIO_SERVICE);
		LayoutInflater factory = LayoutInflater.from(this.getContext());
		factory.inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
		ImageView iconLowl = (ImageView) this.findViewById(R.id.icon_lowl);
		iconLowl.setImageResource(R.drawable.switcher_volumn_ringtone_min);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(R.string.switch_seekbar_ringtone);

		Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
		// A custom typeface from preferences is applied only when one is set; otherwise the
		// layout's font stays.
		if (typeface != null) {
			int style = UserFonts
					.getTypefaceStyleFromPref(getContext());
			title.setTypeface(typeface, style);
		}

		title.setTextColor(this.getContext().getResources()
				.getColor(android.R.color.white));

		this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		final int maxVolume = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		// The slider range is 0 up to the stream's maximum volume, so progress maps one to one
		// onto volume steps.
		seekBar.setMax(maxVolume);
		int currentVolume = this.audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		seekBar.setProgress(currentVolume);
		seekBar.setOnSeekBarChangeListener(seekListener);
		// The observer is registered on every construction and stays registered until
		// unregisterListeners is called.
		this.getContext()
				.getContentResolver()
				.registerContentObserver(
						Settings.System
								.getUriFor(Settings.System.VOLUME_RING), true,
						this.volumeObserver);
		this.getContext().registerReceiver(ringerModeReceiver,
				new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	private BroadcastReceiver ringerModeReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent) {
			seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
		}
	};

	private ContentObserver volumeObserver = new ContentObserver(new Handler())
	{
		public void onChange(boolean selfChange) {
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			// Updating progress here triggers the seek listener, which writes the same volume back
			// to the stream.
			seekBar.setProgress(currentVolume);
		}
	};

	public void unregisterListeners() {
		this.getContext()
				.getContentResolver()
				.unregisterContentObserver(this.volumeObserver);
		this.getContext().unregisterReceiver(ringerModeReceiver);
	}

	public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			// Flag 0 changes the volume without showing the system volume UI or playing a sound.
			audioManager.setStreamVolume(AudioManager.STREAM_RING, arg1, 0);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			// Snaps the slider to the value the system actually accepted, in case the requested
			// level was adjusted.
			seekBar.setProgress(currentVolume);
		}

		public void onStartTrackingTouch(SeekBar arg0) {
		}

		public void onStopTrackingTouch(SeekBar arg0) {
		}
	};
}
