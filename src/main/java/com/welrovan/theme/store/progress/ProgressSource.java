/*
 * Okio source wrapper that counts the bytes read from a download response. After each read it
 * posts the percentage for task.key to DownloadManager.handler as a ProgressUpdater, so the bar
 * changes on the handler's thread. Updates are posted only while a bar is registered in
 * DownloadManager.bars for that key.
 */
package com.welrovan.theme.store.progress;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

  final ProgressDownloader.DownloadTask task;

  /**
   * Running total across reads; the -1 returned at end of stream adds nothing.
   */
  long bytesRead = 0;

  ProgressSource(ProgressDownloader.DownloadTask task, Source delegate) {
    super(delegate);
    this.task = task;
  }

  @Override
  public long read(Buffer sink, long byteCount) throws IOException {
    long read = super.read(sink, byteCount);
    // read() returns the number of bytes read, or -1 if this source is exhausted.
    bytesRead += read != -1 ? read : 0;

    if (task.listener != null) {
      // 30,000 of 120,000 bytes gives 25. Values outside 0..100, such as the negative ones
      // produced when contentLength is -1, are dropped below.
      int percent = (int) (bytesRead * 100 / task.responseBody.contentLength());
      String key = task.key;
      DefaultProgressListener listener = (DefaultProgressListener) task.listener;
      Thread.currentThread().getName();
      if (percent <= 100 && percent >= 0) {
        MyProgressBar bar = DownloadManager.bars.get(key);
        if (bar != null) {
          // The stored percent is passed along so that ProgressUpdater can tell whether this
          // update lags behind what was already recorded.
          int currentProgress = DownloadManager.progressMap.get(key);
          DownloadManager.handler.post(new ProgressUpdater(listener, percent, key, bar, currentProgress));
        }
      }
    }

    return read;
  }
}
