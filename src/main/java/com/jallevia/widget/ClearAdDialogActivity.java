package com.jallevia.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import com.model.x.launcher.R;

/**
 * The boost result as a dialog: the memory ring grown to the free share ("sweepAngle", in
 * degrees) and the message ("message"). Opened from the boost icon, with no extras, it boosts
 * first and tells how much that freed.
 */
public class ClearAdDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_launcher_popup_ad);
        findViewById(R.id.ad_guide).setVisibility(View.GONE);

        String message = getIntent().getStringExtra("message");
        float sweepAngle = getIntent().getFloatExtra("sweepAngle", -1f);
        if (message == null) {
            long total = CleanupWidgetUtil.getTotalMemory();
            long freeBefore = CleanupWidgetUtil.getAvailableMemory(this);
            CleanupWidgetUtil.killBackgroundApps(this);
            long freeAfter = CleanupWidgetUtil.getAvailableMemory(this);
            int freedMb = (int) ((freeAfter - freeBefore) >> 20);
            message = freedMb > 0 ? getString(R.string.cleaner_widget_toast_have_release, freedMb)
                    : getString(R.string.cleaner_widget_toast_have_nothing_to_release);
            if (total > 0) {
                sweepAngle = (float) freeAfter / total * 360f;
            }
        }
        TextView messageView = (TextView) findViewById(R.id.clean_circle_message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        ClearAdCircle circle = (ClearAdCircle) findViewById(R.id.clear_circle_icon);
        if (sweepAngle > 0) {
            circle.animateTo(sweepAngle);
            circle.startAnimation();
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.close).setOnClickListener(close);
        findViewById(R.id.root_layout).setOnClickListener(close);
    }
}
