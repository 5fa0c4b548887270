/*
 * Opens the camera from the sidebar after freeing the flashlight's hold on the camera hardware. It
 * clears the stored torch flag, releases the adapter's shared Camera, and then asks BubbleTextView
 * to open the camera. Any exception is printed and swallowed, so the user sees nothing when the
 * launch fails.
 */
package com.welrovan.sidebar.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.welrovan.sidebar.BubbleTextView;
import com.umeng.analytics.MobclickAgent;

class CameraToolListener implements View.OnClickListener {
    final ToolsAdapter adapter;

    CameraToolListener(ToolsAdapter toolsAdapter) {
        this.adapter = toolsAdapter;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.adapter.context, "sidebar_click_tools");

        try {
            SharedPreferences prefs = this.adapter.context.getSharedPreferences("SharedPreTools", 0);
            BubbleTextView.flashlightOn = prefs.getBoolean("light_on_off", false);
            // When the torch is recorded as on, the flag is turned off in both the static field
            // and SharedPreTools. The list is then rebound so the flashlight row redraws.
            if (BubbleTextView.flashlightOn) {
                SharedPreferences.Editor editor = prefs.edit();
                BubbleTextView.flashlightOn = false;
                editor.putBoolean("light_on_off", false);
                editor.commit();
                this.adapter.notifyDataSetChanged();
            }

            // The shared Camera is released and the field is set to null before the camera is
            // opened, so that the field no longer refers to the released object.
            if (this.adapter.camera != null) {
                this.adapter.camera.setPreviewCallback(null);
                this.adapter.camera.stopPreview();
                this.adapter.camera.release();
                this.adapter.camera = null;
            }

            BubbleTextView.openCamera(this.adapter.context);
            app.util3.SizeFormatter.trackEventWithType(this.adapter.context, "new_click_sidebar_tools_bar_para", "camera");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
