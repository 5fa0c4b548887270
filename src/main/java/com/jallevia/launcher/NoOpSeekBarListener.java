/*
 * Seek bar listener whose callbacks all do nothing.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Listener with no behavior; the seek bar it is attached to reacts to nothing here.
 */
class NoOpSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  /**
   * The setting argument is ignored and not kept.
   */
  NoOpSeekBarListener(LauncherSetting setting) {}
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
