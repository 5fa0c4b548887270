/*
 * Provides the settings screen for the dock background: it reads the saved dock settings, shows
 * them in radio buttons and seek bars, and draws a live preview behind a RecyclerView of the
 * current dock icons. Utilities.IS_IOS_LAUNCHER picks one of two modes. In that mode the preview
 * background is a BezierRoundCornerDrawable rebuilt by updateDrawable from the height, corner,
 * color and alpha fields, and updateMargin applies the margins. Otherwise a ShapeDrawable with
 * five shape choices is used, and the height, margin and corner controls are hidden. onClick and
 * the nested listeners write straight into the activity's fields, and only onPause persists them.
 */
package com.jallevia.launcher.setting.dock;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.colorpicker.ColorPickerPreference;
import com.android.colorpicker.ui.ColorSwatchDrawable;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.drawable.BezierRoundCornerDrawable;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.views.DefaultSeekBar;
import common.prefs.store.PreferenceAccessor;

import java.util.Map;
import android.widget.CompoundButton;
import app.util2.MathUtils;
import android.preference.Preference;

/**
 * Acts as its own click, shape-group and alpha seek bar listener. The color radio buttons, the
 * color picker and the other seek bars use the static nested listener classes below, and each of
 * those holds a reference to this activity.
 */
public class DockBgSettingActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Transparency percentage from the alpha seek bar. A higher value means more transparent,
     * because the drawable alpha is computed as (100 - mAlpha) / 100 * 255, so 40 gives 153.
     */
    private int mAlpha;
    /**
     * Shape code: 1 platform, 2 rectangle, 3 round, 4 arc, 5 half round. In onCreate, any saved
     * value outside 2 to 5 checks the platform button.
     */
    private int mShape;
    private Toolbar toolbar;

    private RadioGroup mShapeGroup;
    private RadioButton mPlatform;
    private RadioButton mRect;
    private RadioButton mRound;
    private RadioButton mHalfRound;
    private RadioButton mArc;
    private boolean nightModeEnable;

    /**
     * Base hotseat margins in pixels from the DeviceProfile. They are loaded only in iOS mode and
     * are multiplied by the margin scales in updateMargin.
     */
    private int mDefaultWidthMargin;
    private int mDefaultBottomMargin;
    /**
     * Unscaled dock height in pixels. It comes from the first dock icon's intrinsic height divided
     * by 0.67, or is 100dp when that icon is null. It stays 0 when there are no dock icons.
     */
    int mDockDefaultHeight;
    ImageView mColorIcon;
    ShapeDrawable mDrawable;
    private BezierRoundCornerDrawable mDrawableIOS;
    SeekBar mAlphaSeekBar;
    RadioButton mAutoColor;
    RadioButton mCustomColor;
    DefaultSeekBar mCornerSeekBar;
    RecyclerView mPreviewRecyclerView;
    /**
     * Navigation bar height in pixels, or 0 when the device has none. It is added to the preview
     * height and used as the drawable's bottom offset when the dock may not cover the bar.
     */
    int mNavBarHeight;
    DefaultSeekBar mWidthMarginSeekBar;
    DefaultSeekBar mHeightSeekBar;
    DefaultSeekBar mBottomMarginSeekBar;
    boolean enableAutoColor;
    /**
     * Scale factors loaded from settings in iOS mode only; in the other mode they keep the float
     * default of zero. The height and corner scales feed updateDrawable, and the two margin scales
     * feed updateMargin.
     */
    float dockHeightScale;
    float dockCornerScale;
    float bottomMarginScale;
    float widthMarginScale;
    /**
     * The preview RecyclerView's own layout params. They are changed in place and then passed back
     * to setLayoutParams, so the view lays itself out again with the new size or margins.
     */
    ViewGroup.MarginLayoutParams layoutParams;
    int mColor;

    private TextView mProgress;
    private RadioButton mNavigationEnable;
    private RadioButton mDockBgEnable;
    private View mDisableView;
    private TextView mShapeTitle;
    private View mShapeLine;
    private TextView mColorTitle;
    private TextView mHeightTitle;
    private TextView mWidthMarginTitle;
    private TextView mBottomMarginTitle;
    private TextView mCornerTitle;
    private View mAutoContainer;
    private ImageView mColorBlack;
    private ImageView mColorWidth;
    /**
     * Working copies of the dock background switch and the navigation bar switch. The toggles flip
     * them, and onPause saves them.
     */
    private boolean mDockEnable;
    private boolean mNavEnable;

    TextView mAlphaSeekBatTitle;

    /**
     * Enables or disables the dependent controls together with the dock background switch. The
     * color icon and the alpha controls stay disabled in auto color mode even when enableView is
     * true. When disabled, the shape buttons and the navigation toggle also lose their click
     * listeners, their selector backgrounds and their clickability.
     */
    private void setEnable(boolean enableView){
        mShapeTitle.setEnabled(enableView);
        mColorTitle.setEnabled(enableView);
        mAlphaSeekBatTitle.setEnabled(enableView && !enableAutoColor);
        mNavigationEnable.setEnabled(enableView);
        mShapeGroup.setEnabled(enableView);
        mColorIcon.setEnabled(enableView && !enableAutoColor);
        mAutoColor.setEnabled(enableView);
        mCustomColor.setEnabled(enableView);
        mAlphaSeekBar.setEnabled(enableView && !enableAutoColor);
        mNavigationEnable.setEnabled(enableView);
        mCornerSeekBar.setEnabled(enableView);

        // A RadioGroup does not pass setEnabled on to its children, so each shape button is
        // enabled or disabled on its own.
        for(int i = 0; i < mShapeGroup.getChildCount(); i++){
            mShapeGroup.getChildAt(i).setEnabled(enableView);
        }

        // Listeners are attached again only when enabling, so clicks on the color icon and the
        // navigation toggle reach onClick only while the dock background is on.
        if(enableView){
            mColorIcon.setOnClickListener(this);
            mNavigationEnable.setOnClickListener(this);

            mPlatform.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRect.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mHalfRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mArc.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mNavigationEnable.setBackgroundResource(R.drawable.dock_bg_button_selector);

            mPlatform.setClickable(true);
            mRect.setClickable(true);
            mRound.setClickable(true);
            mHalfRound.setClickable(true);
            mArc.setClickable(true);

        }else{
            mColorIcon.setOnClickListener(null);
            mNavigationEnable.setOnClickListener(null);

            // 设置背景色不显示
            mPlatform.setBackgroundDrawable(null);
            mRect.setBackgroundDrawable(null);
            mRound.setBackgroundDrawable(null);
            mHalfRound.setBackgroundDrawable(null);
            mArc.setBackgroundDrawable(null);
            mNavigationEnable.setBackgroundDrawable(null);

            mPlatform.setClickable(false);
            mRect.setClickable(false);
            mRound.setClickable(false);
            mHalfRound.setClickable(false);
            mArc.setClickable(false);
            mColorIcon.setClickable(false);
            mNavigationEnable.setClickable(false);
        }
    }

    /**
     * Rebuilds the iOS-mode preview background from the current fields, creating the drawable on
     * the first call. The corner radius is the scaled dock height times the corner scale: a 200px
     * default height, height scale 1.0 and corner scale 0.35 give a 70px radius. A disabled dock
     * gets alpha 0. Auto color uses a fixed translucent white, or black in night mode. Custom
     * color keeps the RGB of mColor and takes its alpha from mAlpha.
     */
    final void updateDrawable() {
        if (mDrawableIOS == null) {
            mDrawableIOS = new BezierRoundCornerDrawable();
        }
        float radius = mDockDefaultHeight * dockHeightScale * dockCornerScale;
        mDrawableIOS.setRadius(radius);
        if (!mDockEnable) {
            mDrawableIOS.setAlpha(0);
        } else {
            int argb = 0;
            if (enableAutoColor) {
                argb = 0x40FFFFFF;  //白色
                if (nightModeEnable) {
                    argb = 0x50000000; //黑色
                }
            } else {
                int alpha = (int) ((100 - mAlpha) / 100f * 255);
                argb = ColorUtils.setAlphaComponent(mColor, alpha);
            }
            mDrawableIOS.setColor(argb);
        }
        // The bottom offset equals the navigation bar height when the dock is not allowed to cover
        // the bar, and is zero when it is. The same RectF is reused on every call.
        offset.set(0, 0, 0, mNavEnable ? 0 : mNavBarHeight);
        mDrawableIOS.setOffset(offset);
    }

    private RectF offset = new RectF();

    /**
     * Scales the default hotseat margins and applies them to the preview. For example, a 32px
     * width margin at scale 1.5 gives 48px on each side; the int cast drops any fraction.
     */
    final void updateMargin() {
        int margin = (int) (mDefaultWidthMargin * widthMarginScale);
        int bottomMargin = (int) (mDefaultBottomMargin * bottomMarginScale);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = bottomMargin;
        mPreviewRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Night mode and the theme are settled before setContentView, because a theme must be set
        // before the layout is inflated.
        nightModeEnable = SettingData.getNightModeEnable(this);
        if (Utilities.IS_IOS_LAUNCHER) {
            if (!nightModeEnable) {
                setTheme(R.style.DockSettingStyle_I);
            } else {
                setTheme(R.style.DockSettingNightStyle);
            }
        } else {
            if (nightModeEnable) {
                setTheme(R.style.DockSettingNightStyle);
            }
        }
        setContentView(R.layout.dock_bg_setting);

        //set toolbar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppLauncher.setStatusBarColor(this, ThemeUtil.getColorPrimary(this));
        // The layout flags let content draw behind the status bar and the navigation bar. The
        // toolbar's parent is therefore pushed down by the status bar height so it is not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(0x01000000);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            params.topMargin = AppLauncher.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(params);
        }

        if (Utilities.IS_IOS_LAUNCHER) {
            DeviceProfile deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            enableAutoColor = SettingData.getDockColorAuto(this);
            dockHeightScale = SettingData.getDockHeightScale(this);
            // The corner scale is read directly with a default of 0.35, which maps to 70, the
            // corner seek bar's default progress.
            dockCornerScale = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_dock_corner_scale", 0.35f);
            bottomMarginScale = SettingData.getDockBottomMarginScale(this);
            widthMarginScale = SettingData.getDockWidthMarginScale(this);
            mDefaultBottomMargin = deviceProfile.hotseatBottomMargin;
            // Falls back to the width margin when the profile reports no bottom margin, so the
            // bottom margin scale still has a nonzero base in that case.
            if (mDefaultBottomMargin == 0) {
                mDefaultBottomMargin = deviceProfile.hotseatWidthMargin;
            }
            mDefaultWidthMargin = deviceProfile.hotseatWidthMargin;
        }

        mDockBgEnable = (RadioButton) findViewById(R.id.dock_bg_enable);
        mDockBgEnable.setOnClickListener(this);
        mDisableView = findViewById(R.id.disabled_dock_bg_setting_view);
        mDisableView.setOnClickListener(this);
        mShapeTitle = (TextView) findViewById(R.id.shape_title);
        mShapeGroup = (RadioGroup) findViewById(R.id.dock_shape_group);
        mShapeLine = findViewById(R.id.shape_line);
        mColorTitle = (TextView) findViewById(R.id.color_title);
        mColorIcon = (ImageView) findViewById(R.id.dock_color_icon);
        mHeightTitle = (TextView) findViewById(R.id.height_title);

        mWidthMarginTitle = (TextView) findViewById(R.id.width_margin_title);
        mBottomMarginTitle = (TextView) findViewById(R.id.bottom_margin_title);

        mCornerTitle = (TextView) findViewById(R.id.corner_title);
        mAutoContainer = findViewById(R.id.auto_container);
        mAutoColor = (RadioButton) findViewById(R.id.auto);
        mCustomColor = (RadioButton) findViewById(R.id.custom);

        // Shrinks the left compound drawable of both color radio buttons to a 20dp square.
        // setCompoundDrawables keeps the bounds set here, rather than the drawable's intrinsic
        // size.
        int width = Utilities.pxFromDp(20f, getResources().getDisplayMetrics());
        Drawable[] drawables = mAutoColor.getCompoundDrawables();
        Drawable drawable = drawables[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, width, width);
            mAutoColor.setCompoundDrawables(drawable, null, null, null);
        }
        drawables = mCustomColor.getCompoundDrawables();
        drawable = drawables[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, width, width);
            mCustomColor.setCompoundDrawables(drawable, null, null, null);
        }

        mColorBlack = (ImageView) findViewById(R.id.auto_black);
        mColorWidth = (ImageView) findViewById(R.id.auto_white);

        mHeightSeekBar = (DefaultSeekBar) findViewById(R.id.height_seekBar);

        mBottomMarginSeekBar = (DefaultSeekBar) findViewById(R.id.bottom_margin_seekBar);
        mWidthMarginSeekBar = (DefaultSeekBar) findViewById(R.id.width_margin_seekBar);

        mCornerSeekBar = (DefaultSeekBar) findViewById(R.id.corner_seekBar);

        if (Utilities.IS_IOS_LAUNCHER) {
            // In iOS mode the shape choice is hidden, because that preview uses the rounded
            // drawable.
            mShapeTitle.setVisibility(View.GONE);
            mShapeGroup.setVisibility(View.GONE);
            mShapeLine.setVisibility(View.GONE);

            mColorBlack.setImageDrawable(new ColorSwatchDrawable(getResources(), 0xFF000000));
            mColorWidth.setImageDrawable(new ColorSwatchDrawable(getResources(), 0xFFFFFFFF));
            mAutoColor.setChecked(enableAutoColor);
            mCustomColor.setChecked(!enableAutoColor);
            mColorIcon.setEnabled(!enableAutoColor);
            // Both color listeners keep the auto and custom buttons mutually exclusive and update
            // the color controls to match.
            mAutoColor.setOnCheckedChangeListener(new AutoColorListener(this));
            mCustomColor.setOnCheckedChangeListener(new CustomColorListener(this));

            // The height bar maps scales from 0.67 to 1.5 onto 0 to 100. A scale of 1.0 gives (1.0
            // - 0.67) / 0.83 = 0.397, which is progress 39, and that is also the default.
            float initHeightProgress = (dockHeightScale - 0.67f) / 0.83f;
            mHeightSeekBar.setMax(100); //底栏高度的最大值
            mHeightSeekBar.setProgress((int) (initHeightProgress * 100));
            mHeightSeekBar.setDefaultProgress((int) ((1.0f - 0.67f) / 0.83f * 100));
            mHeightSeekBar.setOnSeekBarChangeListener(new HeightSeekBarListener(this));
            // The corner bar maps scales from 0 to 0.5 onto 0 to 100. The stored default of 0.35
            // lands on 70, which matches the default progress.
            float initCornerProgress = (dockCornerScale - 0.0f) / 0.5f;
            mCornerSeekBar.setMax(100);
            mCornerSeekBar.setProgress((int) (initCornerProgress * 100));
            mCornerSeekBar.setDefaultProgress((int) (0.7f * 100));
            mCornerSeekBar.setOnSeekBarChangeListener(new CornerSeekBarListener(this));

            // The margin bars run from 0 to 300, a scale of 0 to 3.0, with 100 (scale 1.0) as the
            // default.
            mBottomMarginSeekBar.setMax(300);
            mBottomMarginSeekBar.setProgress((int) (bottomMarginScale * 100));
            mBottomMarginSeekBar.setDefaultProgress(100);
            mBottomMarginSeekBar.setOnSeekBarChangeListener(new BottomMarginSeekBarListener(this));
            mWidthMarginSeekBar.setMax(300);
            mWidthMarginSeekBar.setProgress((int) (widthMarginScale * 100));
            mWidthMarginSeekBar.setDefaultProgress(100);
            mWidthMarginSeekBar.setOnSeekBarChangeListener(new WidthMarginSeekBarListener(this));

        } else {
            // Outside iOS mode only the shape, color and alpha controls stay visible.
            mAutoContainer.setVisibility(View.GONE);
            mCustomColor.setVisibility(View.GONE);
            mHeightTitle.setVisibility(View.GONE);
            mBottomMarginTitle.setVisibility(View.GONE);
            mWidthMarginTitle.setVisibility(View.GONE);
            mCornerTitle.setVisibility(View.GONE);
            mHeightSeekBar.setVisibility(View.GONE);
            mBottomMarginSeekBar.setVisibility(View.GONE);
            mWidthMarginSeekBar.setVisibility(View.GONE);
            mCornerSeekBar.setVisibility(View.GONE);
        }
        mShapeGroup.setOnCheckedChangeListener(this);
        mPlatform = (RadioButton) findViewById(R.id.shape_platform);
        mRect = (RadioButton) findViewById(R.id.shape_rectangle);
        mRound = (RadioButton) findViewById(R.id.shape_round);
        mHalfRound = (RadioButton) findViewById(R.id.shape_half_round);
        mArc = (RadioButton) findViewById(R.id.shape_arc);

        mAlphaSeekBatTitle = (TextView) findViewById(R.id.alpha_seekBar_title);
        mAlphaSeekBar = (SeekBar) findViewById(R.id.dock_alpha_seekBar);
        mAlphaSeekBar.setOnSeekBarChangeListener(this);
        mProgress = (TextView) findViewById(R.id.seekbar_progress);

        FrameLayout previewContent = (FrameLayout) findViewById(R.id.preview_content);
        mPreviewRecyclerView = (RecyclerView) findViewById(R.id.dock_preview_recyclerView);
        mNavigationEnable = (RadioButton) findViewById(R.id.dock_navigation_bar);

        // 如果没有导航栏，则隐藏开启导航栏的设置项
        if (!Utilities.isHasNavigationBar(this)) {
            mNavigationEnable.setVisibility(View.GONE);
        } else {
            mNavBarHeight = Utilities.getNavBarHeight(getResources());
            mPreviewRecyclerView.setPadding(0, 0, 0, mNavBarHeight);
        }
        layoutParams = (ViewGroup.MarginLayoutParams) mPreviewRecyclerView.getLayoutParams();
        LauncherApplication application = (LauncherApplication) getApplication();
        // The preview mirrors the dock, with one grid column per dock icon. With an empty map no
        // layout manager or height is set, and mDockDefaultHeight stays 0.
        Map<Integer, Drawable> dockIcons = application.getDockIcons();
        DockPreviewAdapter adapter = new DockPreviewAdapter(this, dockIcons);
        adapter.setHasFolder(application.getHasDockFolder());
        if (dockIcons.size() > 0) {
            mPreviewRecyclerView.setLayoutManager(new GridLayoutManager(this, dockIcons.size()));
            // The icon at key 0 sets the base height: an icon 134px tall gives 134 / 0.67 = 200px.
            Drawable firstIcon = dockIcons.get(0);
            if (firstIcon != null) {
                mDockDefaultHeight = (int) (firstIcon.getIntrinsicHeight() / 0.67f);
            } else {
                int height = Utilities.pxFromDp(100f, getResources().getDisplayMetrics());
                mDockDefaultHeight = height;
            }
            if (Utilities.IS_IOS_LAUNCHER) {
                // For example, 200px at scale 1.0 plus a 48px navigation bar makes the preview
                // 248px tall.
                layoutParams.height = (int) (mDockDefaultHeight * dockHeightScale) + mNavBarHeight;
            } else {
                layoutParams.height = mDockDefaultHeight + mNavBarHeight;
            }
            mPreviewRecyclerView.setLayoutParams(layoutParams);
        }
        mPreviewRecyclerView.setAdapter(adapter);

        mShape = SettingData.getDockBgShape(this);
        mColor = SettingData.getDockBgColor(this);
        mAlpha = SettingData.getDockBgAlpha(this);
        mDockEnable = SettingData.getDockBgEnable(this);
        mNavEnable = SettingData.getNavigationEnable(this);

        // ShapeDrawable takes an alpha from 0 to 255, so the percentage is converted: 25 percent
        // transparency gives 191.
        int alpha = (int) ((100 - mAlpha) / 100f * 255);
        mDrawable = new ShapeDrawable(this, mShape, mColor, alpha, mNavEnable);
        mDockBgEnable.setChecked(mDockEnable);
        // setEnable reads the shape buttons and mNavigationEnable, all assigned above, so it
        // cannot run earlier in this method.
        setEnable(mDockEnable);
        // check() fires onCheckedChanged, which calls mDrawable.setShape, so mDrawable must
        // already exist at this point.
        switch (mShape){
            case 2:
                mShapeGroup.check(R.id.shape_rectangle);
                break;
            case 3:
                mShapeGroup.check(R.id.shape_round);
                break;
            case 4:
                mShapeGroup.check(R.id.shape_arc);
                break;
            case 5:
                mShapeGroup.check(R.id.shape_half_round);
                break;
            default:
                mShapeGroup.check(R.id.shape_platform);
                break;
        }

        mColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(), mColor));
        mAlphaSeekBar.setProgress(mAlpha);
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));

        // Both update calls need mDockDefaultHeight, the scales and layoutParams, which are all
        // set above.
        updateDrawable();
        updateMargin();
        // The ShapeDrawable's alpha is set again: to zero when the dock is off, and in iOS mode on
        // a 0 to 173 range instead of 0 to 255, so 40 percent gives 103.
        if (!mDockEnable) {
            mDrawable.setAlpha(0);
        } else if (Utilities.IS_IOS_LAUNCHER) {
            mAlpha = SettingData.getDockBgAlpha(this);
            int drawerAlpha = (int) ((100 - mAlpha) / 100f * 173);
            mDrawable.setAlpha(drawerAlpha);
        }
        // Only one drawable becomes the preview background, chosen by the mode.
        if (Utilities.IS_IOS_LAUNCHER) {
            mPreviewRecyclerView.setBackgroundDrawable(mDrawableIOS);
        } else {
            mPreviewRecyclerView.setBackgroundDrawable(mDrawable);
        }

        mNavigationEnable.setChecked(mNavEnable);

        mDrawable.setIsSetting(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mNavigationEnable.setEnabled(true);
        switch(checkedId){
            case R.id.shape_platform:
                mShape = 1;
                mDrawable.setShape(1);
                mNavigationEnable.setEnabled(false);
                break;
            case R.id.shape_rectangle:
                mShape = 2;
                mDrawable.setShape(2);
                break;
            case R.id.shape_round:
                mShape = 3;
                mDrawable.setShape(3);
                break;
            case R.id.shape_half_round:
                mShape = 5;
                mDrawable.setShape(5);
                break;
            case R.id.shape_arc:
                mShape = 4;
                mDrawable.setShape(4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dock_bg_enable:
                // Flips the switch itself instead of relying on the RadioButton's checked state,
                // then sets the ShapeDrawable's alpha and rebuilds the iOS drawable, so both
                // previews follow the new state.
                mDockEnable = !mDockEnable;
                mDockBgEnable.setChecked(mDockEnable);
                setEnable(mDockEnable);
                if(mDockEnable){
                    int alpha = (int) ((100 - mAlpha) / 100f * 255);
                    mDrawable.setAlpha(alpha);
                }else{
                    mDrawable.setAlpha(0);
                }
                updateDrawable();
                break;
            case R.id.disabled_dock_bg_setting_view:
                // This view takes clicks over the disabled controls; it only shows a toast saying
                // the dock background must be enabled first.
                if(!mDockEnable){
                    Toast.makeText(getApplicationContext(), R.string.enable_dock_bg_first, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dock_color_icon:
                //显示颜色选择窗口
                ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this);
                colorPickerPreference.setKey("pref_dock_background_color");
                colorPickerPreference.setHexValueEnabled(true);
                colorPickerPreference.setAlphaSliderEnabled(false);
                colorPickerPreference.setColor(SettingData.getDockBgColor(this));
                colorPickerPreference.showDialog();
                colorPickerPreference.setOnPreferenceChangeListener(new ColorPickedListener(this));
                break;
            case R.id.dock_navigation_bar:
                // 状态切换
                mNavEnable = !mNavEnable;
                mNavigationEnable.setChecked(mNavEnable);
                mDrawable.setNavEnable(mNavEnable);
                if (Utilities.IS_IOS_LAUNCHER) {
                    updateDrawable();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mAlpha = progress;
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));
        int alpha = (int) ((100 - mAlpha) / 100f * 255);
        if (!Utilities.IS_IOS_LAUNCHER) {
            mDrawable.setAlpha(alpha);
        } else {
            updateDrawable();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The home button closes the screen; the settings are still saved by onPause.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingData.setDockBgEnable(this, mDockEnable);

        PreferenceAccessor.getInstance(this).putInt( PreferenceAccessor.getDefaultPrefName(this), "pref_dock_background_shape", mShape);
        SettingData.setDockBgColor(this, mColor);
        PreferenceAccessor.getInstance(this).putInt( PreferenceAccessor.getDefaultPrefName(this), "pref_dock_background_alpha", mAlpha);
        PreferenceAccessor.getInstance(this).putBoolean( PreferenceAccessor.getDefaultPrefName(this), "pref_dock_navigation_bar_enable", mNavEnable);

        if (Utilities.IS_IOS_LAUNCHER) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putBoolean("pref_dock_color_auto", enableAutoColor).apply();
            preferences.edit().putFloat("pref_dock_height_scale", dockHeightScale).apply();
            preferences.edit().putFloat("pref_dock_bottom_margin_scale", bottomMarginScale).apply();
            preferences.edit().putFloat("pref_dock_width_margin_scale", widthMarginScale).apply();
            preferences.edit().putFloat("pref_dock_corner_scale", dockCornerScale).apply();
        }
    }

    /**
     * Syncs the auto color choice with the custom button and the color and alpha controls.
     */
    static class AutoColorListener implements CompoundButton.OnCheckedChangeListener {
        final DockBgSettingActivity activity;
        AutoColorListener(DockBgSettingActivity dockBgSettingActivity) {
            activity=dockBgSettingActivity;
        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // isPressed() is true only while the user is touching the button, so the setChecked
            // calls from onCreate and from CustomColorListener do not re-enter this listener.
            if (compoundButton.isPressed()) {
                activity.enableAutoColor = isChecked;
                activity.mCustomColor.setChecked(!activity.enableAutoColor);
                activity.mColorIcon.setEnabled(!activity.enableAutoColor);
                activity.mAlphaSeekBatTitle.setEnabled(!activity.enableAutoColor);
                activity.mAlphaSeekBar.setEnabled(!activity.enableAutoColor);
                activity.updateDrawable();
            }
        }
    }

    /**
     * Checking custom means auto is off, so isChecked is inverted before it is stored as
     * enableAutoColor.
     */
    static class CustomColorListener implements CompoundButton.OnCheckedChangeListener {
        final DockBgSettingActivity activity;
        CustomColorListener(DockBgSettingActivity dockBgSettingActivity){
            activity=dockBgSettingActivity;
        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton.isPressed()) {
                isChecked = !isChecked;
                activity.enableAutoColor = isChecked;
                activity.mAutoColor.setChecked(activity.enableAutoColor);
                activity.mColorIcon.setEnabled(!activity.enableAutoColor);
                activity.mAlphaSeekBatTitle.setEnabled(!activity.enableAutoColor);
                activity.mAlphaSeekBar.setEnabled(!activity.enableAutoColor);
                activity.updateDrawable();
            }
        }
    }

    /**
     * Converts the height progress into dockHeightScale, then rebuilds the drawable (its corner
     * radius depends on the height) and resizes the preview.
     */
    static class HeightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final DockBgSettingActivity activity;
        HeightSeekBarListener(DockBgSettingActivity dockBgSettingActivity) {
            activity=dockBgSettingActivity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snap to the default value when close to it
            if (Math.abs(progress - activity.mHeightSeekBar.getDefaultProgress()) < 5) {
                progress = activity.mHeightSeekBar.getDefaultProgress();
                activity.mHeightSeekBar.setProgress(progress);
            }
            // Uses the same 0.83 span, 100 range and 0.67 offset that onCreate used to turn the
            // saved scale into progress.
            activity.dockHeightScale = MathUtils.scaleDivideOffset(progress, 0.83f, 100.0f, 0.67f);
            activity.updateDrawable();
            // Same height rule as in onCreate: the scaled base height plus the navigation bar
            // height.
            activity.layoutParams.height = (int) (activity.mDockDefaultHeight * activity.dockHeightScale) + activity.mNavBarHeight;
            activity.mPreviewRecyclerView.setLayoutParams(activity.layoutParams);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Only the drawable's corner radius changes here; the preview layout stays the same.
     */
    static class CornerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final DockBgSettingActivity activity;
        CornerSeekBarListener(DockBgSettingActivity dockBgSettingActivity){
            activity=dockBgSettingActivity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snap to the default value when close to it
            if (Math.abs(progress - activity.mCornerSeekBar.getDefaultProgress()) < 5) {
                progress = activity.mCornerSeekBar.getDefaultProgress();
                activity.mCornerSeekBar.setProgress(progress);
            }
            // A 0.5 span with no offset, matching the setup in onCreate, so progress 70 gives a
            // corner scale of 0.35.
            activity.dockCornerScale = MathUtils.scaleDivideOffset(progress, 0.5f, 100.0f, 0.0f);
            activity.updateDrawable();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Turns the progress into the bottom margin scale; for example, 150 gives 1.5 times the
     * default bottom margin.
     */
    static class BottomMarginSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final DockBgSettingActivity activity;
        BottomMarginSeekBarListener(DockBgSettingActivity dockBgSettingActivity){
            activity=dockBgSettingActivity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snap to the default value when close to it
            if (Math.abs(progress - activity.mBottomMarginSeekBar.getDefaultProgress()) < 5) {
                progress = activity.mBottomMarginSeekBar.getDefaultProgress();
                activity.mBottomMarginSeekBar.setProgress(progress);
            }
            activity.bottomMarginScale = ((float) progress) / 100.0f;
            activity.updateMargin();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Same scheme as the bottom margin bar, but sets the left and right margins through
     * widthMarginScale.
     */
    static class WidthMarginSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        final DockBgSettingActivity activity;
        WidthMarginSeekBarListener(DockBgSettingActivity dockBgSettingActivity){
            activity=dockBgSettingActivity;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Snap to the default value when close to it
            if (Math.abs(progress - activity.mWidthMarginSeekBar.getDefaultProgress()) < 5) {
                progress = activity.mWidthMarginSeekBar.getDefaultProgress();
                activity.mWidthMarginSeekBar.setProgress(progress);
            }
            activity.widthMarginScale = ((float) progress) / 100.0f;
            activity.updateMargin();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Takes the color chosen in the picker dialog as an Integer and applies it to the swatch and
     * the active preview. It returns true on every path.
     */
    static class ColorPickedListener implements Preference.OnPreferenceChangeListener {

        final DockBgSettingActivity activity;
        ColorPickedListener(DockBgSettingActivity dockBgSettingActivity){
            activity=dockBgSettingActivity;
        }
        @Override
        public boolean onPreferenceChange(Preference preference, Object obj) {
               // A color equal to the one stored in settings is treated as no change, and nothing
               // on screen is updated.
               if (SettingData.getDockBgColor(activity) == ((Integer) obj).intValue()) {
                   return true;
               }
               activity.mColor = (Integer) obj;
               activity.mColorIcon.setImageDrawable(new ColorSwatchDrawable(activity.getResources(), (Integer) obj));
               // iOS mode rebuilds the whole drawable, since the color and alpha are combined in
               // updateDrawable; the ShapeDrawable receives the color directly.
               if (Utilities.IS_IOS_LAUNCHER) {
                   activity.updateDrawable();
               } else {
                   activity.mDrawable.setColor(activity.mColor);
               }
               return true;
           }
    }
}
