/*
 * Shows a reward prompt that counts down and then runs the caller's action by itself. The
 * constructor wires the buttons and starts a fade-in animator that repeats once per second. When
 * the animator ends, the listener given through setClickListener is called with a null view and
 * the dialog is dismissed. Tapping later dismisses without the action, and tapping go runs the
 * action at once and cancels the countdown. Because the countdown starts in the constructor,
 * setClickListener must be called before it finishes.
 */
package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.welrovan.theme.store.util.SystemUtils;
import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.x.launcher.R;

public class RewardPendingDialog extends Dialog {

    private TextView titleView;
    private TextView summaryView;
    private TextView laterButton;
    private View gotoButton;
    private TextView countdownView;
    private View.OnClickListener clickListener;
    /**
     * Holds the number shown as countdown text; it drops by one at the start and at each repeat,
     * giving 4s, 3s, 2s, 1s.
     */
    private int secondsLeft = 4;
    ObjectAnimator countdownAnimator;

    public RewardPendingDialog(Context context) {
        super(context, R.style.HoloLightAlert);
        setContentView(R.layout.reward_pending_dialog);
        RoundRectImageView roundRectImageView = (RoundRectImageView) findViewById(R.id.reward_top);
        // Rounds only the two top corners of the header image, by 12dp converted to pixels.
        int i = SystemUtils.dp2px(context, 12.0f);
        roundRectImageView.setCornerRadii(i, i, 0, 0);
        roundRectImageView.invalidatePath();
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        laterButton = (TextView) findViewById(R.id.reward_later);
        gotoButton = findViewById(R.id.reward_goto);
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                // Clearing the listener stops the pending animator end from firing the action
                // after the dialog has closed.
                clickListener = null;
            }
        });
        gotoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                    clickListener = null;
                    // Cancelling an Animator also calls onAnimationEnd. The listener is already
                    // null by then, so that end only dismisses the dialog if it is still showing.
                    countdownAnimator.cancel();
                }
            }
        });
        countdownView = (TextView) findViewById(R.id.reward_goto_2);
        countdownAnimator = ObjectAnimator.ofFloat(countdownView, View.ALPHA, new float[]{0.0f, 1.0f});
        countdownAnimator.setDuration(1000).addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Either button sets the listener to null, so after that the automatic end only
                // dismisses and never triggers the action.
                if (clickListener != null) {
                    // Passes null as the view, so the listener must not rely on its argument.
                    clickListener.onClick(null);
                }
                if (isShowing()) {
                    dismiss();
                }
            }

            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                countdownView.setText(secondsLeft + "s");
                secondsLeft--;
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                countdownView.setText(secondsLeft + "s");
                secondsLeft--;
            }
        });
        // Three repeats plus the first run give four one-second passes after a one-second delay,
        // about five seconds before the automatic end.
        countdownAnimator.setRepeatCount(3);
        countdownAnimator.setStartDelay(1000);
        countdownAnimator.setInterpolator(new AccelerateInterpolator());
        countdownAnimator.start();
    }

    public void setTitleAndSummary(String title, String summary) {
        titleView.setText(title);
        summaryView.setText(summary);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
