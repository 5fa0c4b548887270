/*
 * An activity that shows a one-time tip about the everywhere handle and closes as soon as it
 * leaves the foreground. Tapping the got-it text clears the first-time setting and finishes;
 * leaving any other way finishes without clearing it. The static flag is true only between
 * onCreate and the next onPause or onDestroy.
 */
package com.jallevia.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.setting.data.SettingData;

public class SidebarEverywhereHandleOnclickDialog extends Activity {

    /**
     * Public and static, so it can be checked without a reference to the activity.
     */
    public static boolean shown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sidebar_everywhere_handle_onclick);

        final TextView gotItView = (TextView) findViewById(R.id.everywhere_handle_onclick_got_it);
        gotItView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingData.setSidebarEverywhereHandleOnclickFirst(SidebarEverywhereHandleOnclickDialog.this, false);
                finish();
            }
        });

        shown = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shown = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        shown = false;
        // Finishing on pause means the tip never waits in the background. Its first-time setting
        // stays set unless got-it was tapped.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
