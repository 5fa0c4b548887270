/*
 * Prompt screen for making this launcher the default. The OK button calls
 * LauncherSetting.makeDefaultLauncherPre and closes, while a tap elsewhere on the root view just
 * closes. A ripple animation runs while the screen is shown.
 */
package com.jallevia.launcher.guide;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.RippleAnimView;

public class SetDefaultLauncherActivity extends Activity {
    private TextView goButton;
    private RippleAnimView rippleAnimView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_launcher);
        findViewById(R.id.root_view).setOnClickListener(v -> finish());
        goButton = (TextView) findViewById(R.id.ok_button);
        rippleAnimView = (RippleAnimView) findViewById(R.id.ripple_anim_view);
        goButton.setOnClickListener(view -> {
            LauncherSetting.makeDefaultLauncherPre(SetDefaultLauncherActivity.this);
            finish();
        });
        // Below KitKat the ripple is never started, but onDestroy still calls destroy on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rippleAnimView.startAnim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rippleAnimView.destroy();
    }
}
