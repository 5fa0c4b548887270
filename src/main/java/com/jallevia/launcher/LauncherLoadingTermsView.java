/*
 * Shows a first-run terms screen whose text links open help pages and whose ripple button
 * dismisses it. After inflation the button and the two links are wired up. When the button's
 * ripple finishes, SDK setup runs in the background and a guide activity may be launched. The
 * screen then hides itself, reveals the sibling view passed to setBrother, clears the first-run
 * flag, and samples the wallpaper to choose light or dark colours for the indicator and labels.
 * setLauncher must be called before the button is used, because the completion handler
 * dereferences mLauncher.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;
import com.umeng.commonsdk.UMConfigure;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AutoChangeColorUtil;
import com.jallevia.launcher.util.HelpActivity;
import com.jallevia.slidingmenu.lib.SlidingMenu;

import app.util3.BackgroundExecutor;

public class LauncherLoadingTermsView extends RelativeLayout {
    private TextView detail;
    private RippleView go;
    /**
     * Sibling view kept hidden while the terms screen shows; setBrother hides it and the delayed
     * dismiss step shows it again.
     */
    View brother;
    Activity mLauncher;
    SlidingMenu mSlidingMenu;


    public LauncherLoadingTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.terms_logo);
        go = (RippleView)findViewById(R.id.terms_go);
        go.setScaleX(0.9f);
        go.setScaleY(0.9f);
        final TextView title = (TextView)findViewById(R.id.terms_title);
        detail = (TextView)findViewById(R.id.terms_detail);

        // Runs after the ripple animation finishes, not on the raw tap.
        go.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                BackgroundExecutor.execute(() -> UMConfigure.init(mLauncher.getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null));
                // The hide delay is 0, or 500 ms when the guide activity is started. In that case
                // mLauncher must be a Launcher, since it is cast to reach the sidebar guide.
                int iosduration = 0;
                if(Utilities.IS_IOS_LAUNCHER) {
                    if(((Launcher)mLauncher).mSidebarGuide != null)
                        ((Launcher)mLauncher).mSidebarGuide.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(mLauncher, IOSGuideActivity.class);
                    mLauncher.startActivityForResult(intent, REQUEST_CODE_SELECT_APPS);
                    // Passing 0 for both animations opens the guide with no transition.
                    mLauncher.overridePendingTransition(0 ,0);
                    iosduration = 500;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                        // The sliding menu is enabled only when a brother view exists; with no
                        // brother it keeps its current state.
                        if(brother != null) {
                            brother.setVisibility(View.VISIBLE);
                            if (mSlidingMenu != null)
                                mSlidingMenu.setSlidingEnabled(true);
                        }
                    }
                }, iosduration);
                // This runs right away on the UI thread, before the delayed hide has run.
                SettingData.setIsFirstRunWelcome(getContext(), false);
                // Adapt indicator and label colours to the wallpaper's brightness
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Colours are adjusted only when automatic colour mode is on and night
                        // mode is off.
                        if(SettingData.getColorModeAuto(getContext()) && !SettingData.getNightModeEnable(getContext())) {
                            Context context = getContext();
                            try {
                                // The cast throws if the wallpaper drawable is not a
                                // BitmapDrawable. The catch only prints the error, so
                                // mWallpaperPalette keeps its earlier value and that value is used
                                // below.
                                Bitmap oldWallpaperBitmap = ((BitmapDrawable) WallpaperManager.getInstance(context).getDrawable()).getBitmap();
                                if (oldWallpaperBitmap != null && !oldWallpaperBitmap.isRecycled()) {
                                    Palette.Builder builder = new Palette.Builder(oldWallpaperBitmap);
                                    // With the filters cleared, the palette also counts the
                                    // near-black and near-white colours that Palette's default
                                    // filter leaves out.
                                    builder.clearFilters();
                                    AutoChangeColorUtil.mWallpaperPalette = builder.generate();
                                } else {
                                    AutoChangeColorUtil.mWallpaperPalette = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Palette p = AutoChangeColorUtil.mWallpaperPalette;
                            if (p != null) {
                                // Only a super light wallpaper gives "true"; super dark and
                                // mid-tone wallpapers both give "false".
                                String wallpaperTone;
                                if (AutoChangeColorUtil.isSuperLight(p)){
                                    wallpaperTone = "true";
                                }else if(AutoChangeColorUtil.isSuperDark(p)){
                                    wallpaperTone = "false";
                                }else{
                                    wallpaperTone = "false";
                                }
                                String is_wallpaper_dark = SettingData.getWallpaperIsLight(getContext());
                                // If the stored tone already matches, nothing is rewritten. For
                                // example, a stored "false" with a super light wallpaper gives
                                // "true", so the light branch writes its colours and stores
                                // "true".
                                if (is_wallpaper_dark != null && is_wallpaper_dark.equals(wallpaperTone)) {
                                    return;
                                } else {
                                    // Both branches set the drawer style to "Dark". They differ
                                    // only in the weather icon flag and in the colour resource
                                    // used for the page indicator and icon labels.
                                    if (wallpaperTone.equals("true")) {
                                        SettingData.setWeatherIcon(LauncherApplication.getContext(), true);
                                        SettingData.setPageIndicatorColor(getContext(), getResources().getColor(R.color.wallpaper_change_light));
                                        SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(R.color.wallpaper_change_light));
                                        SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                                        SettingData.setWallpaperIsLight(getContext(), "true");

                                    } else {
                                        SettingData.setWeatherIcon(LauncherApplication.getContext(), false);
                                        SettingData.setPageIndicatorColor(getContext(), getResources().getColor(R.color.wallpaper_change_dark));
                                        SettingData.setDesktopIconLabelColor(getContext(), getResources().getColor(R.color.wallpaper_change_dark));
                                        SettingData.setDrawerBgColorStyle(getContext(), "Dark");
                                        SettingData.setWallpaperIsLight(getContext(), "false");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        });
        // The string must contain "Terms" and "Privacy", because indexOf returns -1 for a missing
        // word and setSpan throws for a negative start.
        String n = getContext().getResources().getString(R.string.native_show);
        SpannableStringBuilder msp = new SpannableStringBuilder(n);
        ClickableSpan clickTerms = null;
        clickTerms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title",101);
                // Both links open the same help activity and differ only in this selector extra:
                // 206 here, 205 for the privacy link.
                intent.putExtra("switch_webview_select",206);
                getContext().startActivity(intent);
            }
        };
        ClickableSpan clickPrivacy = null;
        int privacyIndex = n.indexOf("Terms");
        // Each link gets three spans over the same range: a click handler, white at half alpha
        // (0x80), and an underline. The lengths 5 and 7 are those of "Terms" and "Privacy"; if
        // "Terms" began at index 10, its spans would cover 10 up to 15, with 15 excluded.
        int privacyLength=5;
        msp.setSpan(clickTerms,privacyIndex,privacyIndex+privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(0x80FFFFFF), privacyIndex, privacyIndex + privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new UnderlineSpan(), privacyIndex, privacyIndex + privacyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HelpActivity.class);
                intent.putExtra("show_or_hide_title",101);
                intent.putExtra("switch_webview_select",205);
                getContext().startActivity(intent);
            }
        };
        int privacyIndex1 = n.indexOf("Privacy");
        int privacyLength1=7;
        msp.setSpan(clickPrivacy,privacyIndex1,privacyIndex1+privacyLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(0x80FFFFFF), privacyIndex1, privacyIndex1 + privacyLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new UnderlineSpan(), privacyIndex1, privacyIndex1 + privacyLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        detail.setText(msp);
    }
    /**
     * Hides the given view at once; v must not be null, since it is dereferenced immediately.
     */
    public void setBrother(View v) {
        brother = v;
        brother.setVisibility(View.GONE);
    }

    public void setLauncher(Activity l) {
        mLauncher = l;
    }
    /**
     * Request code used when launching the guide activity; the result returns to that activity's
     * onActivityResult.
     */
    public static int REQUEST_CODE_SELECT_APPS = 1633;

    /**
     * The menu is enabled when the terms screen is dismissed, but only if a brother view was set.
     */
    public void setSlidingMenuView(SlidingMenu v) {
        mSlidingMenu = v;
    }

}
