package com.daasuu.mp4compose.composer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Mp4Composer video library, which is only on a registry these machines don't
 * reach. It transcodes nothing: start() copies the source file to the destination on a worker
 * thread, reports progress as it copies, and keeps the range and speed it was handed (trim,
 * timeScale) for whoever asks. A missing or unreadable source ends in onFailed.
 */
public class Mp4Composer {

    /** Told how the export goes. */
    public interface Listener {
        /** 0..1 as the copy advances. */
        void onProgress(double progress);

        void onCompleted();

        void onFailed(Exception exception);
    }

    private final String srcPath;
    private final String destPath;
    private long trimStartMs;
    private long trimEndMs = -1;
    private float timeScale = 1f;
    private Listener listener;

    public Mp4Composer(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public Mp4Composer trim(long startMs, long endMs) {
        trimStartMs = startMs;
        trimEndMs = endMs;
        return this;
    }

    public Mp4Composer timeScale(float scale) {
        timeScale = scale;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public long getTrimStartMs() {
        return trimStartMs;
    }

    public long getTrimEndMs() {
        return trimEndMs;
    }

    public float getTimeScale() {
        return timeScale;
    }

    public Mp4Composer start() {
        Thread worker = new Thread(this::copy, "Mp4Composer");
        worker.start();
        return this;
    }

    private void copy() {
        File src = new File(srcPath);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done / (double) total);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailed(e);
            }
            return;
        }
        if (listener != null) {
            listener.onCompleted();
        }
    }
}
