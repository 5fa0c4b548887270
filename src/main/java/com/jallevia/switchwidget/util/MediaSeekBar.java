/*
 * Shows a labeled seek bar bound to the media (music) stream volume. init inflates the same
 * ringtone seek bar layout, sets the media icon, the title and the optional user font, and matches
 * the bar's range and position to the stream. Moving the bar writes the volume, and an observer on
 * the music volume setting moves the thumb when the volume changes elsewhere. Whoever owns the
 * view must call unregisterObserver when discarding it, or the content resolver keeps the observer
 * registered.
 */
package com.jallevia.switchwidget.util;

import android.content.Context;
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

public class MediaSeekBar extends FrameLayout
{
	private AudioManager audioManager;
	private SeekBar seekBar;

	public MediaSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MediaSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The observer and listener fields are initialized before the constructor body calls this, so
	 * both can be used here.
	 */
	private void init() {
		this.audioManager = (AudioManager) this.getContext().getSystemService(
				Context.AUDIO_SERVICE);
		LayoutInflater factory = LayoutInflater.from(this.getContext());
		factory.inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
		ImageView iconLowl = (ImageView) this.findViewById(R.id.icon_lowl);
		iconLowl.setImageResource(R.drawable.switcher_volumn_media_min);
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(R.string.switch_seekbar_media);

		Typeface typeface = UserFonts.getTypefaceFromPref(getContext());
		// Without a stored user font, the layout's default typeface is kept.
		if (typeface != null) {
			int style = UserFonts
					.getTypefaceStyleFromPref(getContext());
			title.setTypeface(typeface, style);
		}

		title.setTextColor(this.getContext().getResources()
				.getColor(android.R.color.white));

		this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
		final int maxVolume = this.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar runs from 0 to the stream maximum, one step per volume level; for example, a
		// maximum of 15 gives sixteen positions.
		seekBar.setMax(maxVolume);
		int currentVolume = this.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar.setProgress(currentVolume);
		seekBar.setOnSeekBarChangeListener(seekListener);
		this.getContext()
				.getContentResolver()
				.registerContentObserver(
						Settings.System
								.getUriFor(Settings.System.VOLUME_MUSIC), true,
						this.volumeObserver);
	}

	/**
	 * Created with a Handler on the constructing thread, so onChange runs there and can update
	 * seekBar.
	 */
	private ContentObserver volumeObserver = new ContentObserver(new Handler())
	{
		public void onChange(boolean selfChange) {
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			seekBar.setProgress(currentVolume);
		}
	};

	public void unregisterObserver() {
		this.getContext()
				.getContentResolver()
				.unregisterContentObserver(this.volumeObserver);
	}

	public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			// Flags 0 set the level without showing the system volume panel or playing a sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Snaps the thumb to the level the stream actually accepted. An unchanged progress
			// does not call onProgressChanged again, so there is no loop.
			seekBar.setProgress(currentVolume);
		}

		public void onStartTrackingTouch(SeekBar arg0) {
		}

		public void onStopTrackingTouch(SeekBar arg0) {
		}
	};
}
