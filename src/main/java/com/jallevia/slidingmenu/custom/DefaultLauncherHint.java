/*
 * Shows a sidebar card that prompts the user to make this launcher the default, styled for night
 * or day mode. The constructor inflates the layout, tints the text, close icon and button, and
 * registers itself as the listener for both buttons. In onClick, the set button starts the
 * default-launcher flow and logs two analytics events before hiding the card, while the close
 * button only hides it.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util3.SizeFormatter;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

/**
 * 设置桌面Hint桌面小部件
 */

public class DefaultLauncherHint extends BlurConstraintLayoutWidget implements View.OnClickListener {
    /**
     * The context is cast to Launcher, so the constructor needs a Launcher as its context.
     */
    private Launcher launcher2;
    private TextView messageView;
    private TextView goToSetView;
    private ImageView closeView;

    public DefaultLauncherHint(Context context) {
        super(context, null);
        this.launcher2 = (Launcher) context;
        LayoutInflater.from(context).inflate(R.layout.sidebar_default_launcher, this, true);
        messageView = (TextView) findViewById(R.id.set_default_launcher_msg);
        goToSetView = (TextView) findViewById(R.id.go_to_set);
        closeView = (ImageView) findViewById(R.id.close);
        messageView.setTextColor(getTintColor());
        goToSetView.setTextColor(getTintColor());
        Drawable image = getResources().getDrawable(R.drawable.sidebar_default_close);
        // Night mode uses a white close icon and a button background multiplied with black; day
        // mode uses the reverse.
        if (SettingData.getNightModeEnable(context)) {
            image.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            closeView.setImageDrawable(image);
            goToSetView.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        } else {
            image.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            closeView.setImageDrawable(image);
            goToSetView.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        // Icon alpha is 255 scaled by getTitleAlpha(), so a value of 0.5 gives 127. It is set on
        // the drawable already given to closeView.
        image.setAlpha((int) (255 * getTitleAlpha()));

        closeView.setOnClickListener(this);
        goToSetView.setOnClickListener(this);
        // Adds 10 dp of bottom padding, converted with the current display metrics.
        setPadding(0, 0, 0, Utilities.pxFromDp(10, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_to_set:
                // Starts the default-launcher setup, then records the click under two event names.
                LauncherSetting.makeDefaultLauncherPre(launcher2);
                SizeFormatter.trackEventWithType(launcher2, "202006_side_bar_click", "set_default");
                SizeFormatter.trackEventWithType(launcher2, "sidebar_click_items_p", "setdefault");
                // falls through: the hint is hidden after either button
            case R.id.close:
                this.setVisibility(View.GONE);
                break;
        }
    }
}
