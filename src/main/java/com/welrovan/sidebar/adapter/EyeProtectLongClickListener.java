/*
 * Long-press handler for the eye-protection row. It opens EyeProtectionActivity inside this app's
 * package and logs an "EyeProtect" event. It returns true even when starting the activity throws,
 * so the long press is always consumed.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

class EyeProtectLongClickListener implements View.OnLongClickListener {
    final ToolsAdapter adapter;

    EyeProtectLongClickListener(ToolsAdapter toolsAdapter) {
        this.adapter = toolsAdapter;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            Intent intent = new Intent(this.adapter.context, EyeProtectionActivity.class);
            intent.setPackage(this.adapter.context.getPackageName());
            this.adapter.context.startActivity(intent);
            app.util3.SizeFormatter.trackEventWithType(this.adapter.context, "new_click_sidebar_tools_bar_para", "EyeProtect");
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
