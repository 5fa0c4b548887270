package com.jallevia.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvetec.battery.BatteryActivity;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.util.BatteryObserved;
import com.welrovan.sidebar.view.BatteryManageView;

/**
 * The battery widget (8096): the sidebar's battery card, the level and its clipped battery image,
 * kept up to date from the battery broadcasts while on the page. A tap opens the battery saver,
 * as the card does in the sidebar.
 */
public class BatteryWidgetView extends LauncherKKWidgetHostView implements BatteryObserved.BatteryObserver {
    private final BatteryManageView batteryView;

    public BatteryWidgetView(final Context context) {
        super(context, null);
        batteryView = new BatteryManageView(context, null);
        addView(batteryView);
        batteryView.refreshBattery();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BatteryActivity.start(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    context.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                }
            }
        });
    }

    @Override
    public void onBatteryChange(int levelBattery, int status) {
        batteryView.updateBatteryIfChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        BatteryObserved.getBatteryObserved(getContext()).registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BatteryObserved.getBatteryObserved(getContext()).removeListener(this);
    }
}
