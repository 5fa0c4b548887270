/*
 * Full-screen popup view that shows a cleaning result, either in a compact form or with a progress
 * circle and a message. The constructor inflates the content, wires the body and the close button
 * to dismiss, and sets up the view for the chosen mode. onAttachedToWindow then starts the circle
 * and the scale-in animation, and dismiss detaches the view. Constructor values are only read once
 * the view is attached, so all state must be passed in up front.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Launcher;
import com.jallevia.widget.ClearAdCircle;

public class ResultToast extends LinearLayout implements Insettable {

    private ViewGroup rootLayout;
    private ViewGroup container;
    private ClearAdCircle clearCircle;
    private View guideView;
    private TextView messageView;
    private String message;
    private View closeButton;
    private float circleProgress;
    private boolean compactMode;

    /**
     * circleProgress is the value the circle animates to on attach; a value of 0.0 skips the
     * startAnimation call made on attach.
     */
    public ResultToast(Activity activity, boolean compactMode,
                       boolean joggleAnimationEnabled, float circleProgress, String message) {
        super(activity);
        this.compactMode = compactMode;
        this.circleProgress = circleProgress;
        this.message = message;
        setGravity(Gravity.CENTER);
        setId(R.id.popup_ad_view);
        final View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.enter_launcher_popup_ad, this, false);
        addView(contentView);
        contentView.setOnClickListener(new PopupDismissListener(this));
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        container = (ViewGroup) rootLayout.findViewById(R.id.container);
        final View chayeAdView = findViewById(R.id.chaye_ad_loading);
        guideView = findViewById(R.id.ad_guide);

        // Compact mode hides the guide and pulls the container to the top; messageView and
        // clearCircle stay null here, which the later null checks allow for.
        if (compactMode) {
            if (this.guideView != null)
                this.guideView.setVisibility(GONE);
            final ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) this.container.getLayoutParams();
            containerLayoutParams.topMargin = 0;
        } else {
            this.messageView = (TextView) findViewById(R.id.clean_circle_message);
            if (this.messageView != null) {
                // A null or empty message falls back to the charging_boosting string.
                if (TextUtils.isEmpty(message))
                    this.messageView.setText(getContext().getResources().getString(R.string.charging_boosting));
                else
                    this.messageView.setText(message);
            }
            this.clearCircle = (ClearAdCircle) this.findViewById(R.id.clear_circle_icon);
            if (this.clearCircle != null) {
                this.clearCircle.setTextColor(getContext().getResources().getColor(R.color.text_gary_color));
            }
        }
        final long beginTime = System.currentTimeMillis();

        closeButton = findViewById(R.id.close);
        if (closeButton != null)
            closeButton.setOnClickListener(new PopupCloseListener(this));
    }

    @Override
    public void setInsets(Rect insets) {
    }

    /**
     * Clears the Launcher's mPopupBoostView reference at once but removes the view from its parent
     * only after 500 ms; a view with no parent is never removed.
     */
    public void dismiss() {
        if (getContext() instanceof Launcher) {
            ((Launcher) getContext()).mPopupBoostView = null;
        }

        final ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(ResultToast.this);
                }
            }, 500);
    }

    @Override
    public void onAttachedToWindow() {
        if (this.clearCircle != null) {
            this.clearCircle.animateTo(this.circleProgress);
        }

        // Zero is fully transparent ARGB, so only this view's own 0xde000000 background, a mostly
        // opaque black, shows behind the content.
        this.container.setBackgroundColor(0);

        if (this.clearCircle != null && this.circleProgress != 0.0f)
            this.clearCircle.startAnimation();
        setBackgroundColor(0xde000000);

        // Animates rootLayout toward full size over 450 ms, starting from whatever scale the
        // layout gives it.
        rootLayout.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(450)
                .start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Restarts the circle's animation on every visibility change, including when the window
        // becomes hidden.
        if (this.clearCircle != null)
            this.clearCircle.startAnimation();
    }
}
