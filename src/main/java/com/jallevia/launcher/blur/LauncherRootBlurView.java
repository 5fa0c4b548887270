/*
 * Fades in a background whenever one is set, and after drawing its children repaints a registered
 * drag view plus a guide drawable on top of it. setDragView stores the view weakly along with two
 * flags, draw reads them on every frame, and setting a null background clears the registration so
 * that drawing stops.
 */
package com.jallevia.launcher.blur;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.model.x.launcher.R;
import com.jallevia.launcher.Insettable;
import com.jallevia.launcher.Utilities;

import java.lang.ref.WeakReference;

public class LauncherRootBlurView extends FrameLayout implements Insettable {

    /**
     * Held weakly so this view never keeps a dragged view alive; while null, draw paints only the
     * children.
     */
    public WeakReference<View> mDragViewWeak;

    boolean onTop = true;

    /**
     * Chooses the guide's size and offset in draw.
     */
    boolean isShortcutInfo = true;

    public LauncherRootBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null); //开启硬件加速
    }

    public LauncherRootBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null); //开启硬件加速
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        if (mDragViewWeak != null) {
            View mDragView = mDragViewWeak.get();
            boolean drawAtTop = onTop;
            Drawable oval = getResources().getDrawable(R.drawable.ic_blur_guide);
            try {
                canvas.save();
                // Shifts by the drag view's own translation so its copy lands where the drag has
                // moved it.
                canvas.translate(mDragView.getTranslationX(), mDragView.getTranslationY());
                mDragView.draw(canvas);


                if (!isShortcutInfo) {
                    // Square as wide as the view, raised by a tenth of its width: a 100 px view
                    // gets a 100×100 guide drawn 10 px higher.
                    oval.setBounds(0, 0, mDragView.getWidth(), mDragView.getWidth());
                    canvas.translate(0, -mDragView.getWidth() * 0.1f);

                } else {
                    // For a 100 px view the bounds are 180×180, shifted by −40 on both axes, which
                    // centres the guide on the view.
                    oval.setBounds(0, 0, (int) (mDragView.getWidth() * 1.8), (int) (mDragView.getWidth() * 1.8));
                    canvas.translate(-mDragView.getWidth() * 0.4f, -mDragView.getWidth() * 0.4f);
                }

                // 超过最大值禁止绘制高斯
                int maxValue = Utilities.pxFromDp(120, getResources().getDisplayMetrics());

                // Views over 120 dp on either side get no guide.
                if (mDragView.getWidth() > maxValue || mDragView.getHeight() > maxValue) {

                    return;
                }

                oval.draw(canvas);

                canvas.restore();


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }


    // 补充动画效果
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Starting at zero alpha means each non-null background fades from invisible to opaque
        // over 268 ms; a null background leaves the view at zero alpha.
        this.setAlpha(0f);
        super.setBackgroundDrawable(background);
        if (background != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1f).setDuration(268);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();
        }
        if (background==null){
            mDragViewWeak = null;
        }
    }

    // 无动画设置背景，背景模糊保持不显示
    public void setBackgroundDrawableNoAnimator(Drawable background) {

        super.setBackgroundDrawable(background);
        // No animator runs, so the view stays invisible until its alpha is changed elsewhere.
        this.setAlpha(0f);
    }

    /**
     * Insets are ignored, so the layout does not shift for system bars.
     */
    @Override
    public void setInsets(Rect insets) {

    }

    /**
     * Each call replaces any earlier drag view and both flags.
     */
    public void setDragView(View dragView, boolean drawAtTop, boolean shortcutInfo) {

        mDragViewWeak = new WeakReference<>(dragView);

        onTop = drawAtTop;

        isShortcutInfo = shortcutInfo;
    }
}
