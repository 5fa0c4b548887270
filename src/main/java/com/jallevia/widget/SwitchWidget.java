/*
 * Shows four square toggle icons over a blur background: Wi-Fi, a SoundSwitch, a BrightnessSwitch,
 * and a more button that opens SettingSwitchActivity. Wi-Fi taps go to WifiObserved, and the
 * widget listens to it while attached so the Wi-Fi icon follows state changes. The two switch
 * objects are bound to their icons in initViews and receive each press. onMeasure makes the
 * content square and sizes every icon to half of it, less the top padding.
 */
package com.jallevia.widget;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.launcher.util.WifiObserved;
import com.jallevia.switchwidget.SettingSwitchActivity;
import com.jallevia.switchwidget.toggle.BrightnessSwitch;
import com.jallevia.switchwidget.toggle.SoundSwitch;

public class SwitchWidget extends BasicWidgetHostView implements WifiObserved.WifiObserver {

    private ViewGroup container4;
    private ImageView wifiIcon;
    private ImageView vibrateIcon;
    private ImageView brightnessIcon;
    private ImageView moreIcon;
    private BlurDrawable blurBackground;

    public SwitchWidget(Context context) {
        super(context);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.switch_widget);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(launcher).inflate(R.layout.switch_ios_widget, container, true);
        container4 = (ViewGroup) findViewById(R.id.switch_container);
        wifiIcon = (ImageView) findViewById(R.id.switch_wifi);
        vibrateIcon = (ImageView) findViewById(R.id.switch_vibrate);
        brightnessIcon = (ImageView) findViewById(R.id.switch_brightness);
        moreIcon = (ImageView) findViewById(R.id.switch_more);

        blurBackground = new BlurDrawable(launcher.mBlurWallpaperProvider,
                getResources().getDimensionPixelSize(R.dimen.widget_background_corner),
                3);
        container.setBackgroundDrawable(blurBackground);

        moreIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(launcher, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", 15);
                launcher.startActivity(intent);
            }
        });
        wifiIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiObserved.getWifiObserved(launcher).tap();
            }
        });
        // Each switch object is bound to its icon here and handles every press on it; the fields
        // are declared after initViews.
        vibrateSwitch = new SoundSwitch(launcher);
        vibrateSwitch.bindView(vibrateIcon);
        vibrateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrateSwitch.onPress();
            }
        });
        brightnessSwitch = new BrightnessSwitch(launcher);
        brightnessSwitch.bindView(brightnessIcon);
        brightnessIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessSwitch.onPress();
            }
        });
    }

    SoundSwitch vibrateSwitch;
    BrightnessSwitch brightnessSwitch;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The icon is set from the current status right away instead of waiting for the next
        // onWifiChange call.
        WifiObserved.getWifiObserved(launcher).addListener(this);
        if (WifiObserved.getWifiObserved(launcher).getWifiStatus() == WifiManager.WIFI_STATE_ENABLED) {
            wifiIcon.setImageResource(R.drawable.switch_wifi_on);
        } else {
            wifiIcon.setImageResource(R.drawable.switch_wifi_off);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the addListener call in onAttachedToWindow.
        WifiObserved.getWifiObserved(launcher).removeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (blurBackground != null) {
            blurBackground.setPositionX(getX());
            blurBackground.setPositionY(getY());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams cLp = container.getLayoutParams();
        // Requires CellLayout.LayoutParams; any other params type throws ClassCastException here.
        CellLayout.LayoutParams wLp = (CellLayout.LayoutParams) getLayoutParams();
        // Square of a 2x2 footprint, as in the clock widget: a 400x300 container on 4x2 cells
        // gives min(300, 200) = 200.
        int min = Math.min(cLp.height / wLp.cellVSpan * 2, cLp.width / wLp.cellHSpan * 2);
        cLp.height = min;
        cLp.width = min;
        container.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));

        container4.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));

        // Each icon gets half the square less the grid's top padding; min 200 with 12 px padding
        // gives 100 - 12 = 88 px.
        int innerSize = (int) ((float) min / 2F) - container4.getPaddingTop();
        int spec = MeasureSpec.makeMeasureSpec(innerSize, MeasureSpec.EXACTLY);
        wifiIcon.measure(spec, spec);
        vibrateIcon.measure(spec, spec);
        brightnessIcon.measure(spec, spec);
        moreIcon.measure(spec, spec);
        // The icons' layout params are set to the same size they were just measured at.
        ViewGroup.LayoutParams lp = wifiIcon.getLayoutParams();
        lp.height = innerSize;
        lp.width = innerSize;
        lp = vibrateIcon.getLayoutParams();
        lp.height = innerSize;
        lp.width = innerSize;
        lp = brightnessIcon.getLayoutParams();
        lp.height = innerSize;
        lp.width = innerSize;
        lp = moreIcon.getLayoutParams();
        lp.height = innerSize;
        lp.width = innerSize;
    }

    @Override
    public void onWifiChange(int state) {
        // The null check covers calls before initViews. Only WIFI_STATE_ENABLED shows the on icon;
        // every other state shows off.
        if (wifiIcon != null) {
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                wifiIcon.setImageResource(R.drawable.switch_wifi_on);
            } else {
                wifiIcon.setImageResource(R.drawable.switch_wifi_off);
            }
        }
    }
}
