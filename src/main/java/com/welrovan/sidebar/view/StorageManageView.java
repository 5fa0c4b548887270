/*
 * Shows free space on the data partition as text plus a pie slice of the used share. The
 * constructor inflates the layout, decides whether the screen is small, and styles text colours,
 * backgrounds and margins by the background style read once from the config activity. refresh and
 * refreshIfChanged both sample storage through readStorageStats, format the free size, fill the
 * text with the style's string template and pass used/total times 360 to the image;
 * refreshIfChanged stops early when the formatted size equals the cached text from the last
 * update.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevia.slidingmenu.BaseContainer;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

import app.util2.MathUtils;

public class StorageManageView extends BaseContainer {

    private Context context;

    private StorageCustomImageView storageImage;

    private TextView availText;

    private FrameLayout  imageLayout;

    private LinearLayout bodyLayout, availTextLayout;

    public TextView tipsText;

    public int styleType;

    public boolean isSmallScreen;

    // 缓存上一次刷新的存储大小
    private String lastSizeText;

    /**
     * These hold used and total block counts, not bytes, as set by readStorageStats; only their
     * ratio is used, so the block size cancels out.
     */
    private long usedBytes;
    private long totalBytes;


    public StorageManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.storage_image_layout, this);

        storageImage = (StorageCustomImageView)findViewById(R.id.storage_image);
        availText = (TextView)findViewById(R.id.availed_storage);
        tipsText = (TextView)findViewById(R.id.storage_tips);
        imageLayout = (FrameLayout)findViewById(R.id.storage_image_layout);
        bodyLayout = (LinearLayout)findViewById(R.id.storage_body);
        availTextLayout = (LinearLayout)findViewById(R.id.availed_storage_text_layout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dens = dm.densityDpi;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The diagonal in inches is sqrt(w²+h²)/densityDpi; for example, 720x1280 at 320 dpi gives
        // about 1469/320 ≈ 4.6, so the screen is not small. Screens of 4 inches or less get a
        // narrower margin in style 1.
        int xdpi = height * height + width * width;
        float size = (float)Math.sqrt(xdpi) / dens;
        if (size <= 4) {
            isSmallScreen = true;
        } else {
            isSmallScreen = false;
        }

        // The style is read only here, so the colours and margins below stay as set at
        // construction; refresh and refreshIfChanged pick their string template from this same
        // public field.
        styleType = SiderBarConfigActivity.getBackgroundStyle(context);

        if(styleType == 1) {
            availText.setTextColor(Color.WHITE);
            availText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tipsText.setTextColor(Color.WHITE);
            storageImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storage_reveal_image_blur));
            // Padding and margins in this branch and the default branch are raw pixels, unlike the
            // dp-converted margins of style 4.
            imageLayout.setPadding(0, 20, 20, 20);
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams)availTextLayout.getLayoutParams();
            layoutParam.setMargins(isSmallScreen ? 5 : 12, 0, 0, 0);
        } else if (styleType == 3) {
            availText.setTextColor(context.getResources().getColor(R.color.sidebar_card_text_color));
            MathUtils.setTextColorRes(context, R.color.sidebar_card_text_color, tipsText);
            storageImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storage_reveal_image));

            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams)bodyLayout.getLayoutParams();
            layoutParam.setMargins(0, 20, 0, 0);
        } else if (styleType == 4) {

            int color = AppLauncher.getThemeColor(context, 3);
            // A value of -1 from getThemeColor is treated as no theme colour, which falls back to
            // white text here and to the card2 colour resource for the tips.
            if (color != -1) {
              availText.setTextColor(color);
            } else {
                availText.setTextColor(Color.WHITE);
            }


            availText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20); // 卡片二显示大字
            tipsText.setVisibility(VISIBLE); // 显示提示文字
            tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            if (color != -1) {
                int alpha = context.getResources().getColor(R.color.sidebar_card2_text_color);

                // The card2 resource colour is combined with the theme colour through
                // colorWithAlpha to tint the tips text.
                alpha = AppLauncher.colorWithAlpha(color, alpha);

                tipsText.setTextColor(alpha);
            } else {
                MathUtils.setTextColorRes(context,R.color.sidebar_card2_text_color,tipsText);
            }
            storageImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storage_reveal_image_card2));

            // 设置左边距
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int dp40 = AppLauncher.dipToPx(14,metrics);

            // Layout params are changed in place; this works without requestLayout because it runs
            // in the constructor, before the first layout pass.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) availTextLayout.getLayoutParams();
            marginLayoutParams.leftMargin = dp40;

            int dp5 = AppLauncher.dipToPx(5,metrics);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) storageImage.getLayoutParams();
            marginLayoutParams.leftMargin = dp5;


            // 设置右边距
            int right = AppLauncher.dipToPx(51, metrics);

            // 设置顶部边距
            int marginTop = AppLauncher.dipToPx(25, metrics);

            // 设置底部边距
            int bottomMargin = AppLauncher.dipToPx(24, metrics);

            marginLayoutParams = (ViewGroup.MarginLayoutParams) bodyLayout.getLayoutParams();
            marginLayoutParams.setMargins(0, marginTop, right, bottomMargin);
            // setMarginEnd repeats the right margin so right-to-left layouts also get it.
            marginLayoutParams.setMarginEnd(right);

        } else {
            availText.setTextColor(context.getResources().getColor(R.color.search_home_text_color));
            MathUtils.setTextColorRes(context,R.color.search_home_text_color,tipsText);
            storageImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.storage_reveal_image));

            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams)bodyLayout.getLayoutParams();
            layoutParam.setMargins(0, 20, 0, 0);
        }
    }

    private long readStorageStats(final String location) {
        final StatFs stats = new StatFs(location);
        final long freeBlocks = stats.getAvailableBlocks();
        // getBlockCountLong exists only from API 18 (JELLY_BEAN_MR2); older releases fall back to
        // the int count.
        final long totalBlocks = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) ? stats
                .getBlockCountLong() : stats.getBlockCount();
        // As a side effect, total and used are stored as block counts on the fields, and callers
        // read them right after this call; only the free amount is converted to bytes.
        totalBytes = totalBlocks;
        final long usedBlocks = totalBlocks - freeBlocks;
        usedBytes = usedBlocks;
        final long freeBytes = freeBlocks * stats.getBlockSize();
        return freeBytes;
    }

    public void refresh(){
        final long freeBytes = readStorageStats(Environment.getDataDirectory().getAbsolutePath());
        String fetchSize = app.util3.SizeFormatter.formatSize(freeBytes);
        // The text is cached so refreshIfChanged can compare against the text last shown.
        lastSizeText = fetchSize;

        // Style 4 shows only the size template, while style 1 and the others append the
        // click-to-manage string; the result is parsed as HTML.
        if(styleType == 4) {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage_card2), fetchSize) ));
        } else if(styleType == 1) {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage_white), fetchSize)+ getResources().getString(R.string.click_to_manage)));
        } else {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage), fetchSize)+ getResources().getString(R.string.click_to_manage)));
        }

        // The used share times 360 gives the sweep: 75 used blocks of 100 give 0.75, which is 270
        // degrees, and the image colours that with its middle colour.
        float anagle = (float)usedBytes / totalBytes;
        int progress = (int) (anagle*360);

        // 传递进度
        storageImage.setProgress(progress);
    }

    /**
     * 仅当存储可用量变化时刷新。
     */
    public void refreshIfChanged() {
        long freeBytes = readStorageStats(Environment.getDataDirectory().getAbsolutePath());
        String fetchSize = app.util3.SizeFormatter.formatSize(freeBytes);
        // The comparison is on formatted text, so a change too small to alter the formatted size
        // skips the whole update, including the pie; TextUtils.equals handles the initial null, so
        // the first call always draws.
        if (TextUtils.equals(fetchSize, lastSizeText)) {
            return; // 无变化
        }
        lastSizeText = fetchSize;

        if (styleType == 4) {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage_card2), fetchSize)));
        } else if (styleType == 1) {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage_white), fetchSize) + getResources().getString(R.string.click_to_manage)));
        } else {
            availText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.remain_storage), fetchSize) + getResources().getString(R.string.click_to_manage)));
        }

        float angle = (float)usedBytes / totalBytes;
        int progress = (int) (angle * 360);
        storageImage.setProgress(progress);
    }


}
