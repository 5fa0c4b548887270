package com.jallevia.launcher.notificationbadge;

import android.content.Context;
import android.widget.Toast;

import com.model.x.launcher.R;

/**
 * The short guide shown over the system's notification access settings when the animated guide
 * is off: which switch to turn on.
 */
public class CustomToast {
    private final Context mContext;

    public CustomToast(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startAddGuideView() {
        Toast.makeText(mContext, mContext.getString(R.string.notification_access_guide,
                mContext.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
    }
}
