/*
 * Turns the outcome of background work into screen updates for MainActivity. Message 100 means the
 * submit thread got HTTP 200, 200 means the post failed, and 300 adds history from
 * activity.historyJson to the list. The no-argument Handler constructor binds to the looper of the
 * thread that creates it, which is the main thread in onCreate. That is why it may touch the
 * activity's views and lists directly. It reads and writes the activity's package-private fields,
 * so it relies on onCreate having set them all up first.
 */
package com.example.feedback_client;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import feedback.common.model.FeedbackItem;
import com.lanbetec.imageselector.toast.ToastCompat;

class FeedbackResultHandler extends Handler {
    final MainActivity activity;

    FeedbackResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On success the form is reset and the sent text appears at the top of the list. The
            // cached draft is also cleared, so onCreate does not restore it next time.
            case 100:
                activity.progressDialog.cancel();
                activity.typeGroup.clearCheck();
                ToastCompat.makeToast(activity,
                        activity.getResources().getString(R.string.feedback_succeed),
                        Toast.LENGTH_SHORT).show();
                // The pattern gives 24-hour local time in the device's default time zone, down to
                // seconds.
                SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The item is built locally from the text that was just sent, not from a server
                // reply. It is marked as the user's own, with status 0.
                activity.newItem = new FeedbackItem();
                activity.newItem.date = ss.format(new Date());
                activity.newItem.content = activity.content;
                activity.newItem.status = 0;
                activity.newItem.isMine = true;

                // Index 0 puts the new item ahead of history, which case 300 appends at the end.
                activity.feedbackItems.add(0, activity.newItem);
                // commit() writes to storage synchronously, so the empty draft is saved before the
                // next step runs.
                activity.cacheEditor.putString("content_cache", "");
                activity.cacheEditor.commit();
                activity.messageInput.setText("");
                activity.addImageText
                        .setText(activity.getResources().getString(R.string.feedback_add_image));
                activity.deleteImageView.setVisibility(View.GONE);
                activity.imageView.setVisibility(View.VISIBLE);
                activity.addImageLayout.setClickable(true);
                activity.feedbackAdapter.notifyDataSetChanged();
                break;
            // On failure the typed text stays in "content_cache", so onCreate refills the input
            // box the next time the screen opens.
            case 200:
                activity.progressDialog.cancel();
                ToastCompat.makeToast(activity,
                        activity.getResources().getString(R.string.feedback_fail),
                        Toast.LENGTH_SHORT).show();
                activity.cacheEditor.putString("content_cache", activity.content);
                activity.cacheEditor.commit();
                break;
            case 300:
                // Null or empty history is skipped, but the adapter is still notified so the list
                // redraws.
                if (activity.historyJson != null && !activity.historyJson.equals("")) {
                    activity.feedbackItems.addAll(Utils.PrefsUtil.parseChatHistory(activity.historyJson));
                }
                activity.feedbackAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
