/*
 * Guide screen about a flashlight app: one button closes it, the other opens that app's store page
 * through AppLauncher and then closes it.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

public class FlashlightGuideActivity extends Activity {
    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so the caller should pass an Activity; Android
     * refuses such a start from most other contexts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlashlightGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flashlight_guide_layout);
        // Both views must exist in flashlight_guide_layout, or setting their click listeners below
        // throws.
        View laterButton = findViewById(R.id.flashlight_later);
        View flashlightGoto = findViewById(R.id.flashlight_goto);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashlightGuideActivity.this.finish();
            }
        });
        flashlightGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the flashlight app's store page through AppLauncher, then closes this
                // guide in either case.
                AppLauncher.openAppStore(FlashlightGuideActivity.this, "com.torch.flashlight.flashlight");
                FlashlightGuideActivity.this.finish();
            }
        });
    }
}
