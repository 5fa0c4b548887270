/*
 * Shows a fading popup with the character chosen on the ruler, placed in the DragLayer beside a
 * given point. show stops any running fade, sets the text (or the recent-history icon for "1"),
 * adds or repositions mText1 and restarts mAnim1. After 200 ms, mAnim1 fades the popup over 500 ms
 * and removes it from the layer when it ends or is cancelled while remove is true. cancel removes
 * it at once. A second, larger white label mText2 has its own fade (1000 ms delay, 1000 ms
 * duration) that always removes it from the layer when it finishes or is cancelled.
 */
package com.jallevia.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.model.x.launcher.R;
import com.jallevia.launcher.DragLayer;
import com.jallevia.launcher.LauncherAnimUtils;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * RulerView 取消或者选择文字时会显示在RulerView上的Toast
 */
public class RulerViewTextToast {

    //word弹出窗口
    private TextView mText1;
    /**
     * Fade for mText1; its listener removes the popup only when remove is true.
     */
    private AnimatorSet mAnim1;
    /**
     * show sets this to false just before cancelling mAnim1, so the cancel callback leaves mText1
     * attached while it is repositioned, then sets it back to true so the new fade can remove it.
     */
    private boolean remove = true;
    /**
     * Popup width and height in pixels, from a dimension resource.
     */
    private int mTextBgSize;

    private TextView mText2;
    private AnimatorSet mAnim2;
    private DragLayer mDragLayer;
    private Drawable mRecentDrawable;

    public RulerViewTextToast(Context context, DragLayer dragLayer) {
        this.mDragLayer = dragLayer;

        /** Fast scroller popup */
        mText1 = new TextView(context);
        mText1.setTextSize(42f);
        mTextBgSize = (int) context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
        mText1.setTypeface(Typeface.DEFAULT_BOLD);
        int textColorId;
        // Black text when drawer pages are shown as cards, otherwise a fixed color; the background
        // is tinted white in both cases.
        if (SettingData.getDrawerShowPagesAsCards(context)) {
            textColorId = context.getResources().getColor(android.R.color.black);
        } else {
            textColorId = Color.parseColor("#42bd56");
        }
        mText1.setTextColor(textColorId);
        mText1.setFocusable(false);
        mText1.setGravity(Gravity.CENTER);
        Drawable normalDrawable = context.getResources().getDrawable(
                R.drawable.container_fastscroll_popup_bg);
        DrawableCompat.setTint(normalDrawable, Color.parseColor("#ffffff"));
        mText1.setBackgroundDrawable(normalDrawable);

        mAnim1 = LauncherAnimUtils.createAnimatorSet();
        // Draws through a hardware layer during the fade; both end and cancel callbacks drop the
        // layer.
        mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(mText1, "alpha", 1f, 0f);
        // The popup stays fully visible for 200 ms, then fades out over 500 ms.
        mAnim1.setStartDelay(200);
        anim1.setDuration(500);
        mAnim1.play(anim1);
        mAnim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                if (remove) {
                    mDragLayer.removeView(mText1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                if (remove) {
                    mDragLayer.removeView(mText1);
                }
            }
        });

        mText2 = new TextView(context);
        mText2.setTextSize(64f);
        mText2.setTypeface(Typeface.DEFAULT_BOLD);
        mText2.setTextColor(context.getResources().getColor(android.R.color.white));
        mText2.setFocusable(false);
        mText2.setGravity(Gravity.CENTER);

        mAnim2 = LauncherAnimUtils.createAnimatorSet();
        mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(mText2, "alpha", 1f, 0f);
        // The large label stays for 1000 ms, then fades out over 1000 ms.
        mAnim2.setStartDelay(1000);
        anim2.setDuration(1000);
        mAnim2.play(anim2);
        mAnim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }
        });

        //初始化最近历史图标
        mRecentDrawable = context.getResources().getDrawable(R.drawable.ic_menu_recent_history);
        // White SRC_IN tint, used when show is given the "1" history marker.
        mRecentDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets remove before cancelling so the cancel callback also detaches the view; the explicit
     * removeView and alpha 0 cover the case where no fade is running.
     */
    public void cancel() {
        remove = true;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mDragLayer.removeView(mText1);
        mText1.setAlpha(0f);
    }

    /**
     * location is {right edge x, center y} in DragLayer coordinates, as RulerView.getPosition
     * returns it. state is a single character or "1" for the history icon.
     */
    public void show(int[] location, String state) {
        remove = false;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mText1.setAlpha(0f);
        remove = true;
        if (TextUtils.equals("1", state)) {
            mText1.setText("");
            //画历史搜索词图标
            int h = mText1.getHeight();
            mRecentDrawable.setBounds(0, h/4, h/2, h/4*3);
            mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
        } else {
            mText1.setText(state);
            mText1.setCompoundDrawables(null, null, null, null);
        }

        DragLayer.LayoutParams lp = null;
        // The first show, or a show after the fade removed the view, adds it with new params;
        // otherwise the attached view's params are reused.
        if (mText1.getParent() == null) {
            mDragLayer.addView(mText1);
            lp = new DragLayer.LayoutParams(0, 0);
        } else {
            lp = (DragLayer.LayoutParams) mText1.getLayoutParams();
        }
        lp.width = mTextBgSize;
        lp.height = mTextBgSize;
        // Right edge at location[0], vertically centered on location[1]: with a 150px size and
        // {1000, 400}, the popup goes to x 850, y 325.
        lp.x = location[0] - lp.width;
        lp.y = location[1] - (lp.height / 2);
        lp.customPosition = true;
        mText1.setLayoutParams(lp);
        mText1.setAlpha(1f);
        // Restarts the fade, which removes the popup once it ends.
        mAnim1.start();
    }
}
