/*
 * Callback run after BigResourceDownloadTask finishes: it looks up the cached large media on the
 * worker thread, then switches to the UI thread to hand it to the activity's mediaView, choosing
 * image, GIF or video by extension the same way onCreate does.
 */
package com.da.config.activity;

import android.content.Context;

import com.da.config.net.ResultCallback;
import com.da.config.service.AppRecommendIntentService;

import java.io.File;

class ResourceLoadedCallback implements ResultCallback {
    final AppRecommendActivity activity;
    final Context context;

    ResourceLoadedCallback(AppRecommendActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void back(String result, int code) {
        // result and code are ignored; success is judged only by whether the cached file exists
        // now.
        Context context = this.context;
        AppRecommendActivity appRecommendActivity = this.activity;
        File bigResourceFile = AppRecommendIntentService.getBigResourceFile(context, appRecommendActivity.item.pkgName);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppRecommendActivity appRecommendActivity = ResourceLoadedCallback.this.activity;
                // A finishing activity is skipped, so media is not loaded into a screen that is
                // closing.
                if (!appRecommendActivity.isFinishing()) {
                    File file = bigResourceFile;
                    // If the download failed and no file exists, the media area is left as it was.
                    if (file != null && file.exists()) {
                        String name = bigResourceFile.getName();
                        if (name.endsWith(".png")) {
                            ResourceLoadedCallback.this.activity.mediaView.loadImage("", bigResourceFile);
                        } else if (name.endsWith(".gif")) {
                            ResourceLoadedCallback.this.activity.mediaView.showWebGif(bigResourceFile);
                        } else {
                            ResourceLoadedCallback.this.activity.mediaView.playVideo(bigResourceFile);
                        }
                    }
                }
            }
        });
    }
}
