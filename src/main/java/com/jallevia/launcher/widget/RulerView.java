/*
 * Draws a vertical index strip of single characters (an optional "1" slot drawn as a
 * recent-history icon, then "@", "#" and the letters of the device language) and maps touches on
 * it to one of those characters. The constructor picks the colors and the default alphabet.
 * changeValue and onSizeChanged both recompute the gap mGap so the characters fill the padded
 * height, and onTouchEvent divides by the same mFontSize+mGap slot size to find the touched index.
 * Callers highlight a range with lightRuler, which onDraw reads through mLightStart/mLightEnd, and
 * they receive touched characters through OnRulerChangeListener, ending with "cancel_ruler".
 */
package com.jallevia.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.theme.ThemeUtil;

import java.util.Locale;

public class RulerView extends View {
    private float mFontSize;
    private String mValues;
    private int mOffsetX;
    /**
     * Total content height in pixels. Once spacing is applied it equals mUsableHeight when the
     * characters fit, otherwise length*mFontSize. onTouchEvent uses mUsableHeight minus this value
     * as the lowest scroll offset.
     */
    private float mValuesHeight;
    /**
     * Vertical scroll offset applied in onDraw. onTouchEvent keeps it within [mUsableHeight -
     * mValuesHeight, 0], so the content only scrolls when it overflows.
     */
    private float mTranslateY = 0;
    /**
     * Last touch position in content coordinates (top padding removed, scroll added back),
     * returned by getPosition.
     */
    private float mPositionY = 0;
    private float mStartY = 0;
    private float mEndY = 0;
    /**
     * Extra space after each character so the strip fills the usable height; it is 0 when the
     * characters are as tall as that height or taller.
     */
    private float mGap = 0;

    /**
     * Inclusive index range drawn highlighted. -1 for both ends highlights nothing, because no
     * index of 0 or more is at most -1.
     */
    private int mLightStart = -1;
    private int mLightEnd = -1;
    int mDefaultColor = 0;
    int mLightColor = 0;
    private Paint mTextPaint;
    private float mUsableHeight;
    private OnRulerChangeListener mListener;
    /**
     * Last touched index, kept only to skip redundant invalidate calls.
     */
    private int mLastIndex = -1;
    private Bitmap mSuggestHistroyBitmap;
    private PorterDuffColorFilter mBitmapFilter;
    private PorterDuffColorFilter mDefalutBitmapFilter;
    private boolean recentEnable = true;
    /**
     * Applied only while drawing the scaled icon: it clears DITHER_FLAG and sets
     * FILTER_BITMAP_FLAG so the 0.8 scale is drawn smoothly.
     */
    DrawFilter mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);
    /**
     * Static, so it is shared by every RulerView. When it is true, a lightRuler call with
     * only=true shrinks the highlight to the start character.
     */
    public static boolean sSingleLetter = true;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_menu_recent_history);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mLightColor = ThemeUtil.getColorPrimary(context);
        mDefaultColor = SettingData.getDrawerIconLabelColor(context);
        // In night drawer mode the highlight starts as black, and the check below then turns it
        // into the label color.
        if (Launcher.DRAWER_NIGHT_MODE) {
            mLightColor = Color.BLACK;
        } else {
            //指示器颜色跟随主题颜色
            String drawerBgColorStyle = SettingData.getDrawerBgColorStyle(getContext());
            if (TextUtils.equals("Light", drawerBgColorStyle)) { //浅色背景下指示器颜色为主题颜色
                if (mLightColor == Color.WHITE) {  //主题颜色如果为白色会看不清，用该主题下的对应的深色代替
                    int[] themeAttrs = {R.attr.all_icon_color_primary};  //该主题下的深色
                    TypedArray ta = context.getTheme().obtainStyledAttributes(themeAttrs);
                    mLightColor = ta.getColor(0, context.getResources().getColor(R.color.colorPrimary));
                }
            } else {  //深色背景下指示器颜色为白色
                mLightColor = Color.WHITE;
            }
        }

        // A black highlight is replaced by the label color, so only the alpha (255 against 100)
        // sets it apart from unhighlighted characters.
        if (mLightColor == Color.BLACK) {
            mLightColor = mDefaultColor;
        }

        // SRC_IN recolors the opaque pixels of the history icon to the highlight color.
        mBitmapFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);

        // Unhighlighted text and icon use alpha 100 of 255. onDraw raises highlighted entries to
        // 255 and drops back to 100 afterwards.
        int defaultPaintAlpha = 100;
        int defaultBitmapColor = Color.argb(defaultPaintAlpha,
                Color.red(mDefaultColor), Color.green(mDefaultColor), Color.blue(mDefaultColor));
        mDefalutBitmapFilter = new PorterDuffColorFilter(defaultBitmapColor, PorterDuff.Mode.SRC_IN);

        mTextPaint.setColor(mDefaultColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAlpha(defaultPaintAlpha);

        // Default alphabet chosen by language; changeValue replaces it with the caller's
        // characters.
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if(language.equals("ru")){
            mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }

        mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        // Height before spacing; mGap stays 0 until onSizeChanged or changeValue computes it from
        // the real height.
        mValuesHeight = mValues.length() * mFontSize;

        mTextPaint.setTextSize(mFontSize);
        // onDraw centers characters at (width + mOffsetX) / 2, which is the middle of the area
        // right of the left padding.
        mOffsetX = getPaddingLeft();
    }

    /**
     * Replaces the characters, clears the highlight, and puts a "1" history slot first when both
     * the setting and recentEnable allow it. It then recomputes spacing: with "1@#A..Z" (29
     * chars), 20px font and 870px usable height, content is 580px, so mGap = 290/29 = 10 and each
     * slot is 30px.
     */
    public void changeValue(String values) {
        mValues = values;
        mTextPaint.setAlpha(100);
        mLightStart = -1;
        mLightEnd = -1;

        StringBuilder sb = new StringBuilder();
        if (SettingData.getDrawerRecentHistoryEnable(getContext()) && recentEnable) {
            sb.append("1");
        }
        sb.append(mValues);
        mValues = new String(sb);

        // getHeight is 0 before layout, so the gap computed then is 0 until onSizeChanged runs.
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize;
        // The length check keeps an empty string from dividing by zero.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * Returns {right edge x, last touch y in content coordinates}, the location shape
     * RulerViewTextToast.show takes.
     */
    public int[] getPosition () {
        return new int[]{getWidth(), (int) mPositionY};
    }

    /**
     * Looks up the upper-cased start and end characters in mValues. An unfound character maps to
     * index 0, and a start after the end resets the start to 0. With "@#ABC…", start "c" and end
     * "a" give 4 and 2, so the start becomes 0 and "@#A" (0..2) is highlighted.
     */
    public void lightRuler(String start, String end, boolean only) {
        int startIndex = mValues.indexOf(start.toUpperCase());
        int endIndex = mValues.indexOf(end.toUpperCase());

        if (startIndex != mLightStart || endIndex != mLightEnd) {
            mLightStart = startIndex == -1 ? 0 : startIndex;
            mLightEnd = endIndex == -1 ? 0 : endIndex;

            if (mLightStart > mLightEnd) {
                mLightStart = 0;
            }

            if (sSingleLetter && only) {
                mLightEnd = mLightStart;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Horizontal center of the area right of the left padding; drawText is center-aligned on
        // it.
        final float offsetX = (getWidth() + mOffsetX) / 2;
        final int paddingTop = getPaddingTop();
        final int width = getWidth();
        final int height = getHeight();
        final int paddingBottom = getPaddingBottom();
        canvas.save();
        // Clips to the padded area so scrolled characters never draw into the padding.
        canvas.clipRect(0, paddingTop, width, height - paddingBottom);
        canvas.translate(0, mTranslateY);
        // ascent() is negative, so the first baseline puts the top of the first glyph at
        // paddingTop.
        float offsetY = paddingTop + (-mTextPaint.ascent());

        for (int i = 0; i < mValues.length(); i ++) {
            final String text = mValues.substring(i, i + 1);
            float drawHeight;
            // The "1" slot that changeValue inserts is drawn as the recent-history icon, not as
            // text.
            if (TextUtils.equals("1", text)) {
                //画搜索历史图标
                final int sc = canvas.save();
                float sx = 0.8f;
                float sy = 0.8f;
                // Shrinks to 80%, pivoting at the horizontal center and the translated top (y =
                // 0), so the drawBitmap coordinates below are scaled as well.
                canvas.scale(sx, sy, width/2, 0);
                // Keeps the canvas's current draw filter so it can be put back after the icon is
                // drawn.
                final DrawFilter filter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                if (i >= mLightStart && i <= mLightEnd) {
                    //画高亮的搜索历史图标
                    mTextPaint.setColorFilter(mBitmapFilter);
                    // With a color filter set, the paint alpha still scales the bitmap, so the
                    // highlighted icon is drawn fully opaque.
                    mTextPaint.setAlpha(255);
                    //将图标放置在width的中间
                    canvas.drawBitmap(mSuggestHistroyBitmap,
                            (width - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2,
                            (offsetY - mSuggestHistroyBitmap.getHeight() / 2),
                            mTextPaint);
                    // setColor also resets the alpha, so alpha 100 must be set again after it for
                    // the characters that follow.
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                } else {
                    //画默认颜色的搜索历史图标
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap,
                            (width - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2,
                            (offsetY - mSuggestHistroyBitmap.getHeight() / 2),
                            mTextPaint);
                }
                // Clears the filter so later drawText calls use the plain paint color.
                mTextPaint.setColorFilter(null);
                canvas.setDrawFilter(filter);
                // Undoes only the scale and draw filter state, leaving the outer clip and
                // translate in place.
                canvas.restoreToCount(sc);
                // The icon slot advances by mFontSize like every other slot, matching the
                // mFontSize+mGap slot size that onTouchEvent assumes.
                drawHeight = mGap + mFontSize;
            } else {
                //绘制文字
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColor(mLightColor);
                    mTextPaint.setAlpha(255);
                    canvas.drawText(text, offsetX, offsetY, mTextPaint);
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                } else {
                    canvas.drawText(text, offsetX, offsetY, mTextPaint);
                }
                drawHeight = mGap + mFontSize;
            }
            // Moves the baseline down one slot of mFontSize + mGap, the size onTouchEvent divides
            // by.
            offsetY = offsetY + drawHeight;
        }
        try {
            // Pairs with the save before clipRect.
            canvas.restore();
        } catch (Exception e) {

        }
    }

    /**
     * Recomputes spacing for the new height in the same way as changeValue. With a 600px usable
     * height, 20 characters and a 24px font, the content is 480px, so mGap = 120/20 = 6 and each
     * slot is 30px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mUsableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mValuesHeight = mValues.length() * mFontSize;
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / mValues.length();
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * A disabled view still consumes touches. Each DOWN or MOVE subtracts the distance from the
     * down point (not from the previous event) from mTranslateY, then maps the clamped touch y to
     * a slot index and reports that slot's character.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mEndY = event.getY();
                setPressed(true);
                // Makes a fully transparent strip visible again as soon as it is touched.
                if (getAlpha() == 0) {
                    setAlpha(1);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                mEndY = event.getY();
                setPressed(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The gesture end calls removeRulerChange and then sends "cancel_ruler", and it
                // returns before any scrolling or index mapping.
                if (mListener != null) {
                    mListener.removeRulerChange();
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
            }

            // Any other action (for example a second pointer) clears the drag points, unpresses
            // the view and sends "cancel_ruler".
            default:
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
        }

        float translate = mEndY - mStartY;
        mTranslateY -= translate;
        // Above 0 would leave empty space at the top. The lower bound is 0 when the characters
        // fit, because mValuesHeight then equals mUsableHeight.
        if (mTranslateY > 0) {
            mTranslateY = 0;
        } else if (mTranslateY < (mUsableHeight - mValuesHeight)) {
            mTranslateY = mUsableHeight - mValuesHeight;
        }
        // Clamps the touch to the usable band, so dragging past either end keeps selecting the
        // first or last visible slot.
        float dragPosition = event.getY() - getPaddingTop();
        if (dragPosition <= 0) {
            dragPosition = 0;
        } else if (dragPosition >= mUsableHeight) {
            dragPosition = mUsableHeight;
        }

        mPositionY = dragPosition - mTranslateY;
        // Slot index in content coordinates: with 30px slots, mPositionY 95 gives 3. An empty
        // mValues clamps it to -1.
        int index = (int) (mPositionY / (mFontSize + mGap));
        if (index < 0) {
            index = 0;
        } else if (index >= mValues.length()) {
            index = mValues.length() - 1;
        }

        // Redraws only when the index changes, although the listener below is called on every DOWN
        // and MOVE.
        if (index != mLastIndex) {
            mLastIndex = index;
            invalidate();
        }
        if (mListener != null) {
            int textIndex = index + 1;
            // Sends "" when the index is out of range, which happens only for an empty mValues.
            String text = index >= 0 && textIndex <= mValues.length() ? mValues.substring(index, textIndex) : "";
            mListener.onRulerChange(text);

        }
        return true;
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    /**
     * Takes effect at the next changeValue, which decides whether to insert the "1" slot.
     */
    public void setRecentEnable(boolean enable) {
        recentEnable = enable;
    }

    /**
     * Changes the unhighlighted text color from the next redraw. setColor also replaces the paint
     * alpha with the color's own alpha, and the dimmed icon filter keeps the constructor color.
     */
    public void setRulerTextColor(int color) {
        mDefaultColor = color;
        mTextPaint.setColor(mDefaultColor);
    }

    /**
     * onRulerChange receives one character, "" or "cancel_ruler". removeRulerChange is called only
     * when the gesture ends, just before the final "cancel_ruler".
     */
    public interface OnRulerChangeListener {
        void onRulerChange(String word);

        void removeRulerChange();
    }
}
