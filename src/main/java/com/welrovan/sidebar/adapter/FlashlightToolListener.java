/*
 * Opens a torch from the sidebar's flashlight row. It first copies the stored torch state into
 * BubbleTextView's static flag, then checks whether the device has a camera flash. Without a flash
 * it shows a short toast. With a flash it either redirects to a separate torch app or opens
 * TorchActivity. Exceptions are printed and swallowed.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.FlashlightGuideActivity;
import com.welrovan.sidebar.torch.TorchActivity;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

class FlashlightToolListener implements View.OnClickListener {
    final ToolsAdapter adapter;
    final SharedPreferences prefs;

    FlashlightToolListener(ToolsAdapter toolsAdapter, SharedPreferences sharedPreferences) {
        this.adapter = toolsAdapter;
        this.prefs = sharedPreferences;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");
        try {
            String currentPkgName;
            PackageManager packageManager;
            this.prefs.edit();
            // This static flag is the same one CameraToolListener reads and clears before it opens
            // the camera.
            BubbleTextView.flashlightOn = this.prefs.getBoolean("light_on_off", false);
            packageManager = this.adapter.context.getPackageManager();
            packageManager.getSystemAvailableFeatures();
            if (this.adapter.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                app.util3.SizeFormatter.trackEventWithType(this.adapter.context, "new_click_sidebar_tools_bar_para", "torch");
                // When TorchActivity asks for a redirect, the named torch package is launched if
                // it is installed. A null launch intent means it is absent, so a guide screen
                // opens instead.
                if (TorchActivity.shouldShowRedirect(this.adapter.context)) {
                    currentPkgName = "com.torch.flashlight.flashlight";
                    Intent gotoTorchApp = packageManager.getLaunchIntentForPackage(currentPkgName);
                    if (gotoTorchApp != null) {
                        this.adapter.context.startActivity(gotoTorchApp);
                    } else {
                        FlashlightGuideActivity.start(this.adapter.context);
                    }
                } else {
                    this.adapter.context.startActivity(new Intent(this.adapter.context, TorchActivity.class));
                }
            } else {
                Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.show_disable_open), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
