/*
 * Runnable that downloads the promoted app's large media into the local cache on a worker thread,
 * keyed by package name under the "big_resource" tag so getBigResourceFile can find it afterwards.
 */
package com.da.config.activity;

import android.content.Context;
import android.net.Uri;

import com.da.config.service.AppRecommendIntentService;

class BigResourceDownloadTask implements Runnable {
    final AppRecommendActivity activity;
    final Context context;

    BigResourceDownloadTask(AppRecommendActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        Context context = this.context;
        AppRecommendActivity appRecommendActivity = this.activity;
        // Reads the activity's item, which onCreate sets before this task is started.
        AppRecommendIntentService.RecommendApp app = appRecommendActivity.item;
        AppRecommendIntentService.cacheResource(context, app.pkgName, Uri.parse(app.bigResource), "big_resource");
    }
}
