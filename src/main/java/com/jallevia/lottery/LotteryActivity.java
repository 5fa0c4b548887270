/*
 * Runs a wheel-of-prizes screen whose spin count is restored to ten when the day of the month
 * changes, kept in private preferences. Each spin ends in nothing, a theme, a wallpaper or one to
 * three extra spins. onCreate loads the counters, builds the result dialog, prepares the pulse and
 * wheel animators and parses the theme and wallpaper catalogs into the themes and wallpapers
 * lists. GoButtonClickListener picks the outcome, calls showSpinResult to fill the dialog, then
 * starts the wheel, and TurntableAnimatorListener calls showDialog when it stops. The listener and
 * callback classes share state through the package-private fields here, mainly spinning,
 * themePrize, wallpaperPrize and prizeReady.
 */
package com.jallevia.lottery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.config.ThemeConfigService;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.theme.store.beans.ThemeDataBeans;
import com.jallevia.launcher.theme.store.beans.WallpaperDataBeans;
import com.jallevia.launcher.theme.store.util.WallpaperUtil;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;

import app.util3.SizeFormatter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LotteryActivity extends Activity {


    private ImageView turntableView;
    private TextView spinLeftText;

    /**
     * Sector the spin lands on, 0 to 3; it sets targetRotation and picks the gift box image for an
     * extra-spin prize.
     */
    int prizeIndex;
    /**
     * Spins still available today, persisted under "spin_num"; at zero the go button refuses to
     * spin and the idle pulse stops re-posting.
     */
    int spinsLeft;
    /**
     * Count of extra-spin prizes won today and the spins they added, persisted under "get_spin"
     * and "extra_spin_num".
     */
    int spinsWon=0;
    int extraSpinNum=0;
    /**
     * Indexed by prizeIndex, so it must keep exactly four entries.
     */
    private int[] giftBoxDrawables = {
            R.drawable.ic_red_box,R.drawable.ic_blue_box,R.drawable.ic_purple_box,R.drawable.ic_green_box};

    ImageView goButton;

    ObjectAnimator turntableAnimator;
    AnimatorSet goAnimator;

    /**
     * Outcome code set by GoButtonClickListener and read by showSpinResult: 1 nothing, 2 theme, 3
     * wallpaper, 4 extra spins, anything else nothing.
     */
    int spinType;
    /**
     * True while the wheel animation runs, set and cleared by TurntableAnimatorListener; taps on
     * go are ignored meanwhile.
     */
    boolean spinning = false;

    Handler handler = new Handler();
    /**
     * Plays the go-button pulse unless the wheel is spinning, then re-posts itself every 10
     * seconds only while spins remain and the result dialog is hidden; DialogDismissListener and
     * onResume restart the cycle.
     */
    Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            if (goAnimator != null && !spinning) {
                goAnimator.start();
            }
            if(spinsLeft != 0 && !resultDialog.isShowing()){
                handler.postDelayed(idleRunnable, 10 * 1000);
            }
        }
    };

    List<ThemeDataBeans> themes = new ArrayList<>();
    List<WallpaperDataBeans> wallpapers = new ArrayList<>();

    SharedPreferences prefs;
    MaterialDialog resultDialog;
    ViewGroup dialogContainer;
    View resultContainer;
    View spinsOrNothingContainer;
    View themeOrWallpaperContainer;
    ImageView giftBoxView;
    TextView bonusText;
    TextView messageText;
    Button dismissButton;
    Button openPrizeButton;

    ImageView wallpaperPreview;
    ImageView themePreview;
    TextView themeNameText;
    TextView prizeMsgText;

    /**
     * -1 means no theme or wallpaper has been picked yet; OpenPrizeClickListener does nothing
     * while the matching index is -1.
     */
    int selectedThemeIndex = -1;
    int selectedWallpaperIndex = -1;
    /**
     * Set by showSpinResult to the prize kind of the current spin; both are cleared on every
     * accepted go tap.
     */
    boolean themePrize = false;
    boolean wallpaperPrize = false;
    /**
     * False while a theme or wallpaper prize image is still loading. The load callbacks set it
     * true, which lets the wheel stop early, and showDialog falls back to no prize if it is still
     * false.
     */
    boolean prizeReady = true;
    /**
     * Degrees the wheel turns on the next spin: three full turns plus 90 per sector.
     */
    float targetRotation;

    /**
     * Set at the end of onCreate; once true, the outcome draw in GoButtonClickListener skips code
     * 1.
     */
    boolean configLoaded = false;

    /**
     * Called when the wheel stops. A theme or wallpaper prize whose image never finished loading
     * is replaced by the no-prize content, and the pending Picasso request for wallpaperPreview is
     * cancelled. Ready prizes log an analytics event with their type before the dialog opens. The
     * spins-left label is refreshed in every case.
     */
    static void showDialog(LotteryActivity activity){
        if (activity.resultDialog != null) {
            if (activity.resultDialog.getDialog()!=null)
                activity.resultDialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if ((activity.themePrize || activity.wallpaperPrize)&& !activity.prizeReady){
                activity.showNoPrize();
                Picasso.with(activity).cancelRequest(activity.wallpaperPreview);
            }
            if (activity.themePrize && activity.prizeReady){
                SizeFormatter.trackEventWithType(activity.getApplicationContext(),"jackpot_click_go_show_para","theme");
            }else if (activity.wallpaperPrize && activity.prizeReady){
                SizeFormatter.trackEventWithType(activity.getApplicationContext(),"jackpot_click_go_show_para","wallpaper");
            }
            activity.resultDialog.show();
        }
        String spinLeftStr =
                String.format(activity.getResources().getString(R.string.text_lottery_spin_left),activity.spinsLeft);
        SpannableStringBuilder ssb = new SpannableStringBuilder(spinLeftStr);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ffeb3b"));
        // The highlight covers characters from index 8 up to ten before the end of the formatted
        // text, so the format string must stay long enough for that range; onCreate applies the
        // same span.
        ssb.setSpan(fcs, 8, spinLeftStr.length()-10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.spinLeftText.setText(ssb);
    }

    /**
     * Fills the result dialog for the outcome in spinType before the wheel starts, so later steps
     * can read themePrize, wallpaperPrize and prizeReady. Theme and wallpaper prizes pick a random
     * list entry and start an image load whose callback marks the prize ready. Cases with nothing
     * to show use showNoPrize.
     */
    static void showSpinResult(final LotteryActivity activity){

        // If something other than the result layout sits first in the container, it is removed so
        // the result layout is what the dialog shows.
        if(activity.dialogContainer.getChildCount() > 0 && !activity.dialogContainer.getChildAt(0).equals(activity.resultContainer)) {
            activity.dialogContainer.removeViewAt(0);
        }

        activity.resultContainer.setVisibility(View.VISIBLE);

        switch (activity.spinType){
            case 1:
                activity.themeOrWallpaperContainer.setVisibility(View.GONE);
                activity.showNoPrize();
                break;
            case 2:
                activity.spinsOrNothingContainer.setVisibility(View.GONE);
                activity.themeOrWallpaperContainer.setVisibility(View.VISIBLE);
                activity.themePrize = true;
                activity.wallpaperPrize = false;
                activity.prizeReady = false;
                // Example: with five themes, a random value of 0.7 gives index 3.
                if (!activity.themes.isEmpty()) {
                    activity.selectedThemeIndex = (int) (activity.themes.size() * Math.random());
                    ThemeDataBeans theme = activity.themes.get(activity.selectedThemeIndex);
                    // The preview loads into themePreview; wallpaperPreview is cleared and hidden
                    // here and becomes the blurred backdrop once ThemeLoadCallback runs.
                    if (!theme.mImgUrl.isEmpty()) {
                        activity.themeNameText.setVisibility(View.VISIBLE);
                        activity.themePreview.setVisibility(View.VISIBLE);
                        activity.themeNameText.setText(theme.mThemeName);
                        activity.prizeMsgText.setText(R.string.get_theme);
                        activity.wallpaperPreview.setImageDrawable(null);
                        activity.wallpaperPreview.setVisibility(View.INVISIBLE);
                        RequestCreator request = Picasso.with(activity).load(theme.mImgUrl);
                        request.placeholder(R.drawable.theme_default_background);
                        request.into(activity.themePreview, new ThemeLoadCallback(activity));
                        break;
                    }else {
                        // A theme without a preview URL shows no prize now; themePrize stays set
                        // and prizeReady false, so showDialog repeats the fallback.
                        activity.showNoPrize();
                    }
                } else {
                    activity.showNoPrize();
                }
                break;
            case 3:
                activity.spinsOrNothingContainer.setVisibility(View.GONE);
                activity.themeOrWallpaperContainer.setVisibility(View.VISIBLE);
                activity.themePrize = false;
                activity.wallpaperPrize = true;
                activity.prizeReady = false;
                if (!activity.wallpapers.isEmpty()) {
                    activity.selectedWallpaperIndex = (int) (activity.wallpapers.size() * Math.random());
                    WallpaperDataBeans wallpaper = activity.wallpapers.get(activity.selectedWallpaperIndex);
                    if (!wallpaper.WallpaperThumbUri.isEmpty()) {
                        activity.themeNameText.setVisibility(View.GONE);
                        activity.themePreview.setVisibility(View.INVISIBLE);
                        activity.wallpaperPreview.setVisibility(View.VISIBLE);
                        String prizeMsgStr = activity.getResources().getString(R.string.get_wallpaper);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(prizeMsgStr);
                        ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#ff5151"));
                        // Colors and enlarges characters from index 25 up to two before the end,
                        // so the string resource must be long enough for that range; the size is
                        // 15 dp converted to pixels.
                        ssb.setSpan(sp, 25, prizeMsgStr.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        AbsoluteSizeSpan ss = new AbsoluteSizeSpan(
                                Utilities.pxFromDp(15, activity.getResources().getDisplayMetrics()));
                        ssb.setSpan(ss,25, prizeMsgStr.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.prizeMsgText.setText(ssb);
                        // The full wallpaper URL, not the thumbnail, is loaded into the preview,
                        // and WallpaperLoadCallback marks the prize ready on success.
                        RequestCreator request = Picasso.with(activity).load(wallpaper.WallpaperUri);
                        request.placeholder(R.drawable.ic_images);
                        request.into(activity.wallpaperPreview, new WallpaperLoadCallback(activity));
                        break;
                    }
                    // A wallpaper without a thumbnail URL shows no prize now, and showDialog shows
                    // it again because prizeReady stays false.
                    activity.showNoPrize();
                }
                else {
                    // no wallpapers: the dialog falls back to "no prize" when it is shown
                    return;
                }
                break;
            case 4:
                activity.spinsWon ++;
                // Extra spins range from 1 to 3: a random value of 0.5 gives (int) 2.5 = 2, which
                // is added to both the spins left and the running extra total.
                int spinNum = (int) (Math.random()*3+1);
                activity.extraSpinNum += spinNum;
                activity.spinsLeft += spinNum;
                // prizeIndex from the go listener picks one of the four box colors.
                activity.giftBoxView.setImageResource(activity.giftBoxDrawables[activity.prizeIndex]);
                activity.bonusText.setText(String.format(activity.getResources().getString(R.string.get_spin_num),spinNum));
                activity.messageText.setText(String.format(
                        activity.getResources().getString(R.string.spin_num_text),spinNum,activity.spinsLeft));
                // All three counters are stored, so reopening the screen later the same day keeps
                // them.
                activity.prefs.edit().putInt("extra_spin_num",activity.extraSpinNum).apply();
                activity.prefs.edit().putInt("get_spin",activity.spinsWon).apply();
                activity.prefs.edit().putInt("spin_num",activity.spinsLeft).apply();
                activity.spinsOrNothingContainer.setVisibility(View.VISIBLE);
                activity.themeOrWallpaperContainer.setVisibility(View.GONE);
                break;
            default:
                activity.showNoPrize();
                break;
        }
    }

    /**
     * Puts the dialog into its no-prize state and logs a "none" analytics event. It is called both
     * while filling the result and from showDialog when a prize image did not load in time.
     */
    private void showNoPrize(){
        String prizeType = "none";
        SizeFormatter.trackEventWithType(getApplicationContext(),"jackpot_click_go_show_para",prizeType);
        spinsOrNothingContainer.setVisibility(View.VISIBLE);
        themeOrWallpaperContainer.setVisibility(View.GONE);
        giftBoxView.setImageResource(R.drawable.ic_luck_next_time);
        bonusText.setText(R.string.no_spin);
        messageText.setText(R.string.luck_next_time);
    }

    /**
     * Logs the entry analytics event, then opens this screen from any context.
     */
    public static void launch(Context context) {
        MobclickAgent.onEvent(context, "jackpot_click_from_drawer_icon");
        context.startActivity(new Intent(context, LotteryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lottery);

        prefs = getSharedPreferences("lottery_spin", MODE_PRIVATE);

        // Defaults apply when nothing is stored yet: 10 spins and zero counters.
        spinsLeft = prefs.getInt("spin_num",10);
        spinsWon = prefs.getInt("get_spin",0);
        extraSpinNum = prefs.getInt("extra_spin_num",0);

        // A count of 10 means no spin has been used since the last reset, so the stamp is moved to
        // now.
        if (spinsLeft==10){
            prefs.edit().putLong("spin_time",System.currentTimeMillis()).apply();
        }

        // Resets when the stored stamp's day of the month differs from today's: a stamp on the 3rd
        // and a launch on the 4th write 10 spins and zero counters to preferences. Only the
        // day-of-month field is compared, and only spinsLeft is updated in memory.
        if (spinsLeft!=10){
            long time = prefs.getLong("spin_time",0L);
            Calendar calendar = Calendar.getInstance();
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(time);
            if (d != calendar.get(Calendar.DAY_OF_MONTH)) {
                prefs.edit().putLong("spin_time",System.currentTimeMillis()).apply();
                prefs.edit().putInt("spin_num",10).apply();
                prefs.edit().putInt("get_spin",0).apply();
                prefs.edit().putInt("extra_spin_num",0).apply();
                spinsLeft = 10;
            }

        }

        turntableView = (ImageView) findViewById(R.id.iv_lottery_turntable);
        goButton = (ImageView) findViewById(R.id.iv_lottery_go_btn);
        spinLeftText = (TextView) findViewById(R.id.tv_spin_left);
        // This builds the same highlighted label that showDialog rebuilds after each spin.
        String str = String.format(getResources().getString(R.string.text_lottery_spin_left),spinsLeft);
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ffeb3b"));
        ssb.setSpan(fcs, 8, str.length()-10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spinLeftText.setText(ssb);

        goButton.setOnClickListener(new GoButtonClickListener(this));

        LayoutInflater dialogInflater = getLayoutInflater();
        // The dialog layout is inflated without a parent, and its views are kept in fields so
        // showSpinResult can fill them before each display.
        View dialogView = dialogInflater.inflate(R.layout.lottery_result_dialog, null);
        dialogContainer = (ViewGroup)dialogView.findViewById(R.id.dialog_container);

        resultContainer = dialogView.findViewById(R.id.turntable_result_container);
        spinsOrNothingContainer = dialogView.findViewById(R.id.spins_or_nothing_container);
        themeOrWallpaperContainer = dialogView.findViewById(R.id.theme_or_wallpaper_container);
        dialogView.findViewById(R.id.button_container);

        giftBoxView = (ImageView) dialogView.findViewById(R.id.iv_gift_box_color);
        bonusText = (TextView) dialogView.findViewById(R.id.tv_spin_bonus);
        messageText = (TextView) dialogView.findViewById(R.id.tv_spin_message);

        dismissButton = (Button) dialogView.findViewById(R.id.btn_dismiss_dialog);
        openPrizeButton = (Button)  dialogView.findViewById(R.id.btn_open_theme_or_wallpaper);

        wallpaperPreview = (ImageView) dialogView.findViewById(R.id.iv_wallpaper_preview_or_blur_theme);
        themePreview = (ImageView) dialogView.findViewById(R.id.iv_theme_preview);
        themeNameText = (TextView) dialogView.findViewById(R.id.tv_theme_name);
        prizeMsgText = (TextView)dialogView.findViewById(R.id.tv_theme_or_wallpaper_msg);

        dismissButton.setOnClickListener(new DismissClickListener(this));

        // The dialog gets a transparent background and the inflated layout; dismissing it restarts
        // the idle pulse through DialogDismissListener.
        resultDialog = new MaterialDialog(this);
        resultDialog.setOnDismissListener(new DialogDismissListener(this));
        resultDialog.setBackground(new ColorDrawable(0));
        resultDialog.setView(dialogView);
        openPrizeButton.setOnClickListener(new OpenPrizeClickListener(this));

        // In the pulse, set2 squeezes X and stretches Y and set1 does the reverse, played one
        // after the other. setDuration on the outer set applies to its children, so each half runs
        // 200 ms rather than the 100 ms given here.
        if (goButton != null) {
            if (goAnimator != null) {
                goAnimator.cancel();
                goAnimator = null;
            }
            goAnimator = new AnimatorSet();
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(
                    ObjectAnimator.ofFloat(goButton,View.SCALE_Y,1.0f, 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(goButton,View.SCALE_X,1.0f,1.5f,1.0f));
            set1.setDuration(100);
            AnimatorSet set2 = new AnimatorSet();
            set2.playTogether(
                    ObjectAnimator.ofFloat(goButton,View.SCALE_X,1.0f, 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(goButton,View.SCALE_Y,1.0f,1.5f,1.0f));
            set2.setDuration(100);
            goAnimator.playSequentially(set2,set1);
            goAnimator.setDuration(200);
            goAnimator.addListener(new GoAnimatorListener(this));
        }

        if (turntableView != null) {
            if (turntableAnimator != null) {
                turntableAnimator.cancel();
                turntableAnimator = null;
            }
            // The 0 to 1080 degree range is only initial; GoButtonClickListener replaces the end
            // value, duration, interpolator and repeat count before each start.
            turntableAnimator = ObjectAnimator.ofFloat(turntableView,View.ROTATION, 0.0f, 360 * 3.0f);
            turntableAnimator.addListener(new TurntableAnimatorListener(this));
        }

        // Any failure reading the theme config leaves cf null, so no themes are loaded.
        String cf = null;
        try {
            cf = ThemeConfigService.readThemeConfig();
        }catch (Exception e){}

        if (cf!=null){
            List<ThemeDataBeans> themeDataList = new ArrayList<ThemeDataBeans>();
            try {
                JSONObject jsonObject = new JSONObject(cf);
                int versionCode = AppUtil.getVersionCode(this);
                JSONArray themes = jsonObject.getJSONArray("themes");
                // Entries whose min_version exceeds the installed version code are skipped; a
                // missing min_version reads as 0 and is kept.
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject themeData = themes.getJSONObject(i);
                    int currentVersion = themeData.optInt("min_version");
                    if (currentVersion > versionCode) {
                        continue;
                    }
                    ThemeDataBeans theme = new ThemeDataBeans();
                    theme.mThemePackageName = "com.welrovan.theme." + themeData.optString("theme_name");
                    theme.mThemeName = themeData.optString("theme_name");
                    theme.mImgFilePath = FileUtil.getThemePath();
                    // getJSONArray throws if theme_preview is absent, which aborts the whole theme
                    // parse; an empty array yields an empty URL, which showSpinResult treats as no
                    // prize.
                    theme.mImgUrl = themeData.getJSONArray("theme_preview").optString(0);
                    themeData.optInt("new_hot_tag");
                    themeData.optString("apk_url");
                    // The substring drops the 19-character "com.welrovan.theme." prefix, leaving
                    // the theme name. Themes whose preview file already exists under the theme
                    // path are left out.
                    String suffix = theme.mThemePackageName.substring(19);
                    File file = new File(theme.mImgFilePath + suffix);
                    if (!file.exists()) {
                        themeDataList.add(theme);
                    }
                }
                // Themes are added only after the whole array parses, so any exception leaves the
                // list empty.
                for (ThemeDataBeans theme : themeDataList)
                    this.themes.add(theme);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String jsonStr = WallpaperUtil.getOnLineWallpaperConfig(this);
        if (jsonStr != null && jsonStr.length() != 0) {
            List<WallpaperDataBeans> wallpaperDataList = new ArrayList<WallpaperDataBeans>();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray array = jsonObject.getJSONArray("wallpapers");
                // getString throws on a missing key and ends the loop. Because the list is
                // assigned after the catch, wallpapers parsed before the bad entry are still kept.
                for (int i = 0; i < array.length(); i++) {
                    WallpaperDataBeans wallpaperData = new WallpaperDataBeans();
                    JSONObject wallpaperObject = array.getJSONObject(i);
                    wallpaperData.WallpaperUri = wallpaperObject.getString("wallpaper_url");
                    wallpaperData.WallpaperThumbUri = wallpaperObject
                            .getString("wallpaper_preview_url");
                    wallpaperData.WallpaperName = wallpaperObject
                            .getString("wallpaper_name");
                    int index = wallpaperData.WallpaperThumbUri.lastIndexOf("/");
                    int last = wallpaperData.WallpaperThumbUri.lastIndexOf(".");
                    if (last > index) {
                        wallpaperData.WallpaperThumbUri.substring(index+1,last);
                    }
                    // Wallpapers already saved as their name plus ".jpg" under WallpaperUtil.Path
                    // are excluded.
                    boolean isExist = FileUtil.isExistsFile(WallpaperUtil.Path + wallpaperData.WallpaperName + ".jpg");
                    if (!isExist) {
                        wallpaperDataList.add(wallpaperData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.wallpapers = wallpaperDataList;
        }

        // Set even when either catalog is empty or failed to parse.
        configLoaded = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animators are cancelled and the idle runnable removed, so pulses and the idle loop
        // stop with the activity.
        if (goAnimator != null) {
            goAnimator.cancel();
            goAnimator = null;
        }
        if (turntableAnimator != null) {
            turntableAnimator.cancel();
            turntableAnimator = null;
        }
        handler.removeCallbacks(idleRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the idle pulse one second after the screen returns, unless the wheel is spinning
        // or no spins are left.
        if (!spinning && spinsLeft != 0) {
            handler.postDelayed(idleRunnable, 1000);
        }
    }
}
