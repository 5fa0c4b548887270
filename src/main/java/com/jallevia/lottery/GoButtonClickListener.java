/*
 * Handles a tap on the go button. It first returns early if a spin is running, the network is down
 * or no spins are left. Otherwise it uses one spin, saves the count, draws a sector and an
 * outcome, and lets LotteryActivity.showSpinResult prepare the result dialog. A short squash
 * animation on the button then starts the wheel, whose listener later opens the dialog. Prize
 * flags are reset before showSpinResult so they describe only this spin.
 */
package com.jallevia.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Utilities;

class GoButtonClickListener implements View.OnClickListener {

    private final LotteryActivity activity;

    GoButtonClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap is logged before any check, so blocked taps are counted too.
        MobclickAgent.onEvent(activity.getApplicationContext(),"jackpot_click_go");
        if (activity.spinning) {
            return;
        }
        if (!Utilities.isNetworkConnected(activity)) {
            Toast.makeText(activity,R.string.no_network_text,Toast.LENGTH_SHORT).show();
            return;
        }
        if(activity.spinsLeft != 0) {
            activity.wallpaperPrize = false;
            activity.themePrize = false;
            activity.prizeReady = true;
            activity.spinsLeft = activity.spinsLeft -1;
            activity.prefs.edit().putInt("spin_num",activity.spinsLeft).apply();
            // Example: a random value of 0.6 gives prizeIndex 2 and a target of 2*90+1080 = 1260
            // degrees, which is three full turns plus half a turn.
            activity.prizeIndex = (int) (Math.random() * 4);
            // With configLoaded true the code is 2 to 5, otherwise 1 to 5; 5 has no case in
            // showSpinResult and means no prize.
            activity.spinType = (int) (Math.random() * (activity.configLoaded? 4 : 5) + (activity.configLoaded? 2 : 1));
            activity.targetRotation = activity.prizeIndex * 90 + 1080;
            LotteryActivity.showSpinResult(activity);
            AnimatorSet set1 = new AnimatorSet();
            set1.playTogether(
                    ObjectAnimator.ofFloat(activity.goButton,View.SCALE_X,1.0f, 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(activity.goButton,View.SCALE_Y,1.0f,1.5f,1.0f));
            set1.setDuration(200);
            set1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (activity.turntableAnimator != null) {
                        activity.turntableAnimator.setFloatValues(0.0f, activity.targetRotation);
                        activity.turntableAnimator.setDuration(2000);
                        // While a theme or wallpaper image loads, the wheel spins at constant
                        // speed and can repeat up to three more times; TurntableAnimatorListener
                        // cancels it on a repeat once prizeReady is true. Any other outcome gets
                        // one decelerating spin.
                        if (activity.themePrize || activity.wallpaperPrize){
                            activity.turntableAnimator.setInterpolator(new LinearInterpolator());
                            activity.turntableAnimator.setRepeatCount(3);
                        }else {
                            activity.turntableAnimator.setInterpolator(new DecelerateInterpolator());
                            activity.turntableAnimator.setRepeatCount(0);
                        }
                        activity.turntableAnimator.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    activity.goButton.setScaleY(1.0f);
                    activity.goButton.setScaleX(1.0f);
                }
            });
            set1.start();
        }else{
            Toast.makeText(activity,activity.getResources().getString(R.string.no_spin_today),Toast.LENGTH_SHORT).show();
        }
    }
}
