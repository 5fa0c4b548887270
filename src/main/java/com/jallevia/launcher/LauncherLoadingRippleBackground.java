/*
 * Drives a pulsing ripple behind a central image: three wave images each run an endless
 * grow-and-fade set, started one after another, and tapping the central image turns the waves off
 * and on. init must run after the child views exist and before any other method, because it looks
 * up the four images and builds the three sets that the wave methods use. Wave 1 starts directly,
 * while waves 2 and 3 are started later by the Handler, keyed by message code.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.model.x.launcher.R;

public class LauncherLoadingRippleBackground extends RelativeLayout {
    private ImageView mNormal,mWave1,mWave2,mWave3;
    private AnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3;
    /**
     * Starts true, so the first tap on the central image clears the waves and the next tap
     * restarts them.
     */
    private boolean animationStatus = true;

    public LauncherLoadingRippleBackground(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);

    }

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void clearWaveAnimation() {
        mWave1.clearAnimation();

        mWave2.clearAnimation();

        mWave3.clearAnimation();
    }

    public void init() {
        mNormal = (ImageView) findViewById(R.id.normal);
        mWave1 = (ImageView) findViewById(R.id.wave1);
        mWave2 = (ImageView) findViewById(R.id.wave2);
        mWave3 = (ImageView) findViewById(R.id.wave3);
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();
        mNormal.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {


                    if (animationStatus) {
                        clearWaveAnimation();
                        animationStatus = false;
                    } else {
                        showWaveAnimation();
                        animationStatus = true;
                    }
            }
        });
    }

    /**
     * Each wave gets its own set so that each can be started and cleared on its own. Over 4000 ms
     * a wave grows from 1.0 to 1.9 times its size about its centre while fading from opaque to
     * transparent, then repeats without end. The true argument makes both child animations share
     * the set's interpolator.
     */
    public AnimationSet initAnimationSet() {
        AnimationSet animationSet = new AnimationSet(true);
        float factor = 1.9f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, factor, 1.0f, factor,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(4000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        localAlphaAnimation.setDuration(4000);
        localAlphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(localAlphaAnimation);
        return animationSet;
    }

    /**
     * Created with no arguments, so it runs on the thread that builds this view. Code 2 starts
     * wave 2, code 3 starts wave 3, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case 3:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts wave 1 now and queues waves 2 and 3 for 2000 and 4000 ms later, which offsets their
     * cycles from wave 1.
     */
    public void showWaveAnimation() {
        mWave1.startAnimation(mAnimationSet1);
        mHandler.sendEmptyMessageDelayed(2, 2000);
        mHandler.sendEmptyMessageDelayed(3, 4000);
    }
}
