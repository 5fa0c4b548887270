/*
 * Receives the results of an Mp4Composer export for the clip activity. Each result is posted to
 * the activity's UI thread because the handlers touch views, show toasts or finish the activity.
 * Failure and success both call onClipEnded and show a toast. Success also returns RESULT_OK with
 * the video speed under the extra video_speed, then closes the activity.
 */
package com.ixralor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.daasuu.mp4compose.composer.Mp4Composer;
import com.model.x.launcher.R;
import com.lanbetec.imageselector.toast.ToastCompat;

import kotlin.jvm.internal.Intrinsics;

public final class ClipExportCallback implements Mp4Composer.Listener {

    ClipExportCallback(VideoClipActivity videoClipActivity) {
        this.activity = videoClipActivity;
    }

    final VideoClipActivity activity;

    @Override
    public void onFailed(Exception e) {
        Intrinsics.checkNotNullParameter(e, "exception");
        activity.runOnUiThread(() -> showFailure(activity));
    }

    private static void showFailure(VideoClipActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        VideoClipActivity.onClipEnded(this$0);
        String string = this$0.getString(R.string.toast_clip_fail);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.toast_clip_fail)");
        ToastCompat.makeToast(this$0, string, 0).show();
    }

    @Override
    public void onProgress(double v) {
        Intrinsics.stringPlus("onProgress = ", Double.valueOf(v));
        activity.runOnUiThread(() -> updateProgress(activity, v));
    }

    /**
     * Progress v is scaled by 95 and truncated, so 0.5 gives 47 and full completion gives 95.
     */
    private static void updateProgress(VideoClipActivity this$0, double v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((ProgressBar) this$0.findViewById(R.id.pb_progress)).setProgress((int) (95.0d * v));
    }

    @Override
    public void onCompleted() {
        activity.runOnUiThread(() -> showSuccess(activity));
    }

    private static void showSuccess(VideoClipActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        VideoClipActivity.onClipEnded(this$0);
        String string = this$0.getString(R.string.toast_clip_success);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.toast_clip_success)");
        ToastCompat.makeToast(this$0, string, 0).show();
        // The caller gets the chosen speed back through this result intent; setResult comes before
        // finish so the result is delivered.
        Intent intent = new Intent();
        intent.putExtra("video_speed", this$0.getVideoSpeed());
        this$0.setResult(Activity.RESULT_OK, intent);
        this$0.finish();
    }
}
