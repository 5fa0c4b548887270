/*
 * Applies one progress update to a bar on the handler's thread, and does nothing if the bar's tag
 * now belongs to another URL. The stored value captured when the update was posted decides the
 * case. If it exceeds the new percent, 100 shows the bar at 99 and 101 hides it. Otherwise the new
 * percent is stored and shown, and reaching 100 hides the bar.
 */
package com.welrovan.theme.store.progress;

import android.view.View;

import com.model.x.launcher.R;

class ProgressUpdater implements Runnable {

  final int percent;
  final String key;
  final MyProgressBar bar;
  final int currentProgress;

  ProgressUpdater(DefaultProgressListener defaultProgressListener, int percent, String key, MyProgressBar bar, int currentProgress) {
    this.percent = percent;
    this.key = key;
    this.bar = bar;
    this.currentProgress = currentProgress;
  }

  @Override
  public void run() {
    if (key.equals(bar.getTag(R.id.progressBar1))) {
      // For example, with 101 stored and a fresh download reporting 5, the bar is hidden because
      // the image was already displayed.
      if (currentProgress > percent) {
        if (currentProgress == 100) {
          if (bar.getVisibility() == View.GONE) {
            bar.setVisibility(View.VISIBLE);
          }
          bar.setProgress(99);
        } else if (currentProgress == 101) {
          bar.setVisibility(View.GONE);
        }
      } else {
        if (bar.getVisibility() == View.GONE) {
          bar.setVisibility(View.VISIBLE);
        }
        DownloadManager.progressMap.put(key, percent);
        // A finished download stores 100 and hides the bar; DownloadManager replaces 100 with 101
        // once the bitmap is set.
        if (percent == 100) {
          DownloadManager.progressMap.put(key, 100);
          bar.setProgress(99);
          bar.setVisibility(View.GONE);
        } else {
          Thread.currentThread().getName();
          bar.setProgress(percent);
        }
      }
    }
  }
}
