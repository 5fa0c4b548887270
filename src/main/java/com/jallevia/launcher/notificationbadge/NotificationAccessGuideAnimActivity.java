package com.jallevia.launcher.notificationbadge;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Shown over the system's notification access settings: tells the user to switch the launcher
 * on there, with the hint pulsing; a tap closes it.
 */
public class NotificationAccessGuideAnimActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setText(getString(R.string.notification_access_guide, getString(R.string.app_name)));
        guide.setGravity(Gravity.CENTER);
        guide.setTextSize(18);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        guide.setPadding(pad, pad, pad, pad);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(guide);
        ObjectAnimator pulse = ObjectAnimator.ofFloat(guide, "alpha", 1f, 0.4f);
        pulse.setDuration(800);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }
}
