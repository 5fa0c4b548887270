/*
 * Keeps the desktop icon size seek bar on whole steps. Each progress change is rounded to the
 * nearest of mIconPart equal steps and capped by a step count taken from the desktop grid's rows
 * and columns. Values near either end are pulled to 0 or to the maximum. The result is stored in
 * the setting's mDesktopIconSize and written back to the bar, which calls this listener once more
 * with an equal value.
 */
package com.jallevia.launcher;

import android.widget.SeekBar;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Seek bar listener that snaps desktop icon size progress to whole steps and caps the step count
 * by the grid shape.
 */
class IconScaleSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final LauncherSetting setting;

  IconScaleSeekBarListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Skipping equal values stops the setProgress call below from running the snap again on its
    // own change.
    if (this.setting.mDesktopIconSize != progress)
    {
      // Snap the progress to the nearest icon size step, capped by the grid shape
      LauncherSetting launcherSetting = this.setting;
      int partCount = launcherSetting.mIconPart;
      // Integer division; with max 200 and 8 parts the step is 25, and a part count of zero would
      // throw.
      int step = seekBar.getMax() / partCount;
      int current = seekBar.getProgress();
      int part = current / step;
      int remainder = current % step;
      int halfStep = step / 2;
      // Rounds to the nearest part: progress 63 with step 25 gives part 2, remainder 13 at least
      // 12, so part 3.
      if (remainder >= halfStep) {
        part++;
      }
      int rows = SettingData.getDesktopGridRow(launcherSetting.getApplicationContext());
      // A row count above 5 lowers the cap to 5 when rows exceed columns by exactly 1 and to 4
      // when by 0 or less; otherwise it is 8.
      int maxPart = 5;
      if (rows > 5)
      {
        int diff = rows - SettingData.getDesktopGridColumn(launcherSetting.getApplicationContext());
        if (diff < 2)
        {
          if (diff != 1) {
            maxPart = 4;
          }
        }
        else
        {
          maxPart = 8;
        }
      }
      else
      {
        maxPart = 8;
      }
      // Example: with step 25, rounded part 7, and a grid of 6 rows and 6 columns, maxPart is 4,
      // so size = 4 * 25 = 100.
      int size = (part > maxPart ? maxPart : part) * step;
      // Values within half a step of either end snap to 0 or to the maximum.
      if (size <= halfStep) {
        size = 0;
      } else if (size > seekBar.getMax() - halfStep) {
        size = seekBar.getMax();
      }
      launcherSetting.mDesktopIconSize = size;
      seekBar.setProgress(this.setting.mDesktopIconSize);
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}
}
