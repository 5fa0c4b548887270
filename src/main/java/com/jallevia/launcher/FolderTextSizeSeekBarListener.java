/*
 * Keeps the folder title size seek bar on snapped values. Each progress change goes through
 * LauncherSetting._access$5000 with mTitlePart, and the result is written both to mFolderTitleSize
 * and back to the bar.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

/**
 * Seek bar listener for folder title size that snaps progress by the title part count.
 */
class FolderTextSizeSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final LauncherSetting setting;

  FolderTextSizeSeekBarListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // The equality check prevents the setProgress below from snapping again endlessly.
    if (this.setting.mFolderTitleSize != progress)
    {
      LauncherSetting launcherSetting = this.setting;
      // The snapped value is kept on the setting so later callbacks can compare against it.
      launcherSetting.mFolderTitleSize = LauncherSetting._access$5000(launcherSetting, seekBar, launcherSetting.mTitlePart);
      // When the snapped value lies inside the bar's range, setProgress calls this listener again
      // with a progress equal to mFolderTitleSize, so that nested call does nothing.
      seekBar.setProgress(this.setting.mFolderTitleSize);
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
