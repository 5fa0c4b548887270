/*
 * Shows the battery charge both as a percentage text and as a battery image that fills from the
 * bottom to match the charge. The constructor inflates the layout and checks whether the screen
 * diagonal is at most 4 inches. It then sets text colors, sizes, images and margins according to
 * the background style from SiderBarConfigActivity. refreshBattery and updateBatteryIfChanged both
 * read the sticky battery broadcast and store the result in batteryPercent. Both return early when
 * the percent has not changed. The second method only swaps the image when the charge moves into
 * another band, and both read styleMode, which the constructor sets.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallevia.slidingmenu.BaseContainer;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import app.util2.MathUtils;
import com.model.x.launcher.R;

public class BatteryManageView extends BaseContainer {

    private ImageView batteryImage;
    private TextView availedPowerText;
    public TextView batteryTips;
    public LinearLayout batteryLayout;
    private Context context;
    public FrameLayout batteryImageLayout;
    public LinearLayout availedPowerTextLayout;
    /**
     * Raw EXTRA_LEVEL value from the battery broadcast; batteryPercent is derived from it together
     * with batteryScale.
     */
    int batteryLevel;
    /**
     * Integer percent computed as level * 100 / scale. It starts at 0, and each update compares
     * against it as the previous value.
     */
    int batteryPercent;
    /**
     * True when the diagonal computed in the constructor is 4 inches or less. It is only read for
     * the style 1 text margin.
     */
    public boolean isSmallScreen;
    /**
     * Raw EXTRA_SCALE value, which is the level that counts as full; a fallback sets it to 100.
     */
    int batteryScale;
    /**
     * Background style read once in the constructor. Values other than 1, 3 and 4 get the default
     * look, and the two update methods pick their text format from it.
     */
    public int styleMode = 0;

    public BatteryManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.battery_iamge_layout, this);
        batteryImage = (ImageView) findViewById(R.id.battery_image);
        availedPowerText = (TextView) findViewById(R.id.availed_power);
        batteryTips = (TextView) findViewById(R.id.battery_tips);
        batteryImageLayout = findViewById(R.id.battery_image_layout);
        batteryLayout = findViewById(R.id.battery_layout);
        availedPowerTextLayout = findViewById(R.id.availed_power_text_layout);
        // Diagonal in inches is the pixel diagonal divided by densityDpi. For example, 1080x1920
        // at 480 dpi gives sqrt(1166400 + 3686400) ≈ 2203 px, which is ≈ 4.59 inches, so the
        // screen is not small.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double x = Math.pow(width,2);
        double y = Math.pow(height,2);
        float inch = (float)(Math.sqrt(x+y)/densityDpi);
        if (inch <= 4) {
            isSmallScreen = true;
        } else {
            isSmallScreen = false;
        }
        // Each branch sets text colors, the image background and margins for one style. Style 4
        // also sets text sizes and makes the tips visible.
        styleMode = SiderBarConfigActivity.getBackgroundStyle(context);
        if (styleMode == 1) {
            availedPowerText.setTextColor(Color.WHITE);
            availedPowerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            batteryTips.setTextColor(Color.WHITE);
            batteryImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_power_image_blur));
            // Padding and the margins below are raw pixel values, not dp.
            batteryImageLayout.setPadding(0,20,20,20);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)availedPowerTextLayout.getLayoutParams();
            if (isSmallScreen) {
                // The text sits 3 px from the image on small screens and 12 px otherwise.
                layoutParams.setMargins(3,0,0,0);
            } else {
                layoutParams.setMargins(12,0,0,0);
            }
        } else if (styleMode == 3) {
            availedPowerText.setTextColor(context.getResources().getColor(R.color.sidebar_card_text_color));
            MathUtils.setTextColorRes(context, R.color.sidebar_card_text_color, batteryTips);
            batteryImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_power_image));
            ViewGroup.MarginLayoutParams battery = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
            battery.setMargins(0,20,0,0);
        } else if (styleMode == 4) {
            // A result of -1 means no theme color. In that case the power text falls back to white
            // and the tips fall back to the card2 text color resource.
            int color = AppLauncher.getThemeColor(context,3);
            if(color != -1) {
                availedPowerText.setTextColor(color);
            } else {
                availedPowerText.setTextColor(Color.WHITE);
            }
            availedPowerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            batteryTips.setVisibility(VISIBLE);
            batteryTips.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            if (color != -1) {
              // The tips color comes from AppLauncher.colorWithAlpha applied to the theme color
              // and the card2 text color.
              int tempColor = AppLauncher.colorWithAlpha(color,context.getResources().getColor(R.color.sidebar_card2_text_color));
                batteryTips.setTextColor(tempColor);
            } else {
                MathUtils.setTextColorRes(context, R.color.sidebar_card2_text_color, batteryTips);
            }
            batteryImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_power_image_card2));
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Inside this block the name availedPowerText refers to the text layout's LinearLayout
            // params, not to the TextView field.
            LinearLayout.LayoutParams availedPowerText = (LinearLayout.LayoutParams)availedPowerTextLayout.getLayoutParams();
            availedPowerText.leftMargin = AppLauncher.dipToPx(13,displayMetrics);
            ViewGroup.MarginLayoutParams linearLayout = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
            // Margins are converted from dp: top 24, right 50, bottom 23. setMarginEnd repeats the
            // 50 dp for the end side.
            linearLayout.setMargins(0,AppLauncher.dipToPx(24,displayMetrics),AppLauncher.dipToPx(50,displayMetrics),AppLauncher.dipToPx(23,displayMetrics));
            linearLayout.setMarginEnd(AppLauncher.dipToPx(50,displayMetrics));
        } else {
            availedPowerText.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
            MathUtils.setTextColorRes(context, R.color.search_home_text_color, batteryTips);
            batteryImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.battery_power_image));
            ViewGroup.MarginLayoutParams battery = (ViewGroup.MarginLayoutParams)batteryLayout.getLayoutParams();
            battery.setMargins(0,20,0,0);
        }
    }

    /**
     * Unconditionally rebuilds the battery image after each changed reading, unlike
     * updateBatteryIfChanged, which keeps the image within a band.
     */
    public void refreshBattery()
    {
        // The previous percent is saved before the fields are overwritten, so the early return can
        // detect an unchanged reading.
        int oldPercent = batteryPercent;
        // 获取电池电量信息
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null && batteryStatus.getExtras() != null) {
            Bundle extras = batteryStatus.getExtras();
            batteryLevel = extras.getInt(BatteryManager.EXTRA_LEVEL);
            batteryScale = extras.getInt(BatteryManager.EXTRA_SCALE);
            // Integer division truncates. For example, level 57 with scale 100 gives 57, and level
            // 199 with scale 200 gives 99.
            batteryPercent = batteryLevel * 100 / batteryScale;
            // An unchanged percent leaves both the text and the image untouched.
            if (batteryPercent == oldPercent) {
                return;
            }
            if (styleMode == 4) {
                // The resource is formatted with the number and a "%" string as arguments, then
                // parsed as HTML. Styles 1 and default append the click_to_manage text after it.
                availedPowerText.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.remain_power_card2),
                        batteryPercent, "%")));
            } else if (styleMode == 1) {
                availedPowerText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_power_white),
                        batteryPercent,"%") + getResources().getString(R.string.click_to_manage)));
            } else {
                availedPowerText.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.remain_power), batteryPercent, "%") + getResources().getString(R.string.click_to_manage)));
            }

        } else {
            // Without a reading the charge counts as full (100 / 100 gives 100) and a fixed label
            // is shown. This branch has no early return, so the image is redrawn on every call.
            batteryLevel = 100;
            batteryScale = 100;
            batteryPercent = batteryLevel * 100 / batteryScale;
            availedPowerText.setText(context.getResources().getString(R.string.battery_manage));
        }

        Drawable batteryDrawable;
        // Bands: below 30 uses battery_min, 30 to 69 uses battery_mid, and 70 or more uses
        // battery_max. For example, 45 selects mid.
        if (batteryPercent < 30) {
            batteryDrawable = ContextCompat.getDrawable(context,
                    R.drawable.battery_min);
        } else if (30 <= batteryPercent && batteryPercent < 70) {
            batteryDrawable = ContextCompat.getDrawable(context,
                    R.drawable.battery_mid);
        } else {
            batteryDrawable = ContextCompat.getDrawable(context,
                    R.drawable.battery_max);
        }

        // The wrapper clips the band image vertically from the bottom, so only the lower part is
        // drawn in proportion to the drawable's level (0 to 10000).
        ClipDrawable clipDrawable = new ClipDrawable(batteryDrawable,
                Gravity.BOTTOM, ClipDrawable.VERTICAL);
        // imageview设置clipdrawable，必须要设置上面的level
        batteryImage.setImageDrawable(clipDrawable);
        // 这里设置值是为了保持和电池的电量同步
        ((ClipDrawable) batteryImage.getDrawable())
                .setLevel(batteryPercent * 100);

    }

    /**
     * Does the same reading and text update as refreshBattery. The only other differences are that
     * it keeps the existing image while the charge stays in the same band, and that the fallback
     * branch also sets the text size.
     */
    public void updateBatteryIfChanged() {
        // 获取电池电量信息
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        // Saved before the reading so it can be used for both the early return and the band
        // comparison below.
        int oldPercent = batteryPercent;

        if (batteryStatus != null && batteryStatus.getExtras() != null) {
            Bundle extras = batteryStatus.getExtras();
            batteryLevel = extras.getInt(BatteryManager.EXTRA_LEVEL);
            batteryScale = extras.getInt(BatteryManager.EXTRA_SCALE);
            batteryPercent = batteryLevel * 100 / batteryScale;
            if (batteryPercent == oldPercent) {
                return;
            }
            if (styleMode == 4) {
                availedPowerText.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.remain_power_card2),
                        batteryPercent, "%")));
            } else if (styleMode == 1) {
                availedPowerText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_power_white),
                        batteryPercent,"%") + getResources().getString(R.string.click_to_manage)));
            } else {
                availedPowerText.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.remain_power), batteryPercent, "%") + getResources().getString(R.string.click_to_manage)));
            }

        } else {
            batteryLevel = 100;
            batteryScale = 100;
            batteryPercent = batteryLevel * 100 / batteryScale;
            availedPowerText.setText(context.getResources().getString(R.string.battery_manage));
            // The single-argument setTextSize uses sp. This size is only applied when no battery
            // reading is available.
            availedPowerText.setTextSize(55);

        }

        // the image is only replaced on the first update or when the level band changes
        if ((oldPercent == 0)
                || !((oldPercent < 30 && batteryPercent < 30)
                || (oldPercent >= 30 && oldPercent < 70 && batteryPercent >= 30 && batteryPercent < 70)
                || (batteryPercent >= 70 && oldPercent >= 70))) {
            // For example, 45 to 68 stays in the mid band and only updates the level, while 69 to
            // 70 crosses into max and installs a new image. An oldPercent of 0 always installs an
            // image, so the first successful reading sets one.
            Drawable batteryDrawable;
            if (batteryPercent < 30) {
                batteryDrawable = ContextCompat.getDrawable(context,
                        R.drawable.battery_min);
            } else if (30 <= batteryPercent && batteryPercent < 70) {
                batteryDrawable = ContextCompat.getDrawable(context,
                        R.drawable.battery_mid);
            } else {
                batteryDrawable = ContextCompat.getDrawable(context,
                        R.drawable.battery_max);
            }

            // Built the same way as in refreshBattery; the level is applied below.
            ClipDrawable clipDrawable = new ClipDrawable(batteryDrawable,
                    Gravity.BOTTOM, ClipDrawable.VERTICAL);
            // imageview设置clipdrawable，必须要设置上面的level
            batteryImage.setImageDrawable(clipDrawable);
        }

        // 这里设置值是为了保持和电池的电量同步
        ClipDrawable drawable = (ClipDrawable) batteryImage.getDrawable();
        // getDrawable can be null if no image has been set on the view yet. The cast expects any
        // existing image to be the ClipDrawable installed here or by refreshBattery.
        if (drawable != null) {
            drawable.setLevel(batteryPercent * 100);
        }

    }
}
