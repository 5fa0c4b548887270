/*
 * Builds a depth effect. The page on the leaving side, which is left in LTR and right in RTL, is
 * moved by its width times progress, shrinks and fades. Other pages use a decelerating fade. The
 * first and last pages, when pulled past the ends, tilt about Y instead. Both updateParams
 * overloads write translation, scale, alpha and visibility together.
 */
package app.transform;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.jallevia.launcher.AppsCustomizePagedView;
import com.jallevia.launcher.PagedView;

/**
 * 深度动画<br />
 * 翻页的时候缩小并淡出<br />
 */
public class DepthTransformer implements PageTransformer {

    /**
     * These curves are built once in the constructor and reused on every frame. EaseCurve shapes
     * the shrink amount.
     */
    private EaseCurve mOverlap;
    private AccelerateInterpolator mAccelerate;
    /**
     * The accelerate curve fades the leaving page; the decelerate curve fades every other page.
     */
    private DecelerateInterpolator mDecelerate;

    public DepthTransformer() {
        mOverlap = new EaseCurve(0.5f);
        mAccelerate = new AccelerateInterpolator(0.9f);
        mDecelerate = new DecelerateInterpolator(4.0f);
    }

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        final boolean rtl = pagedView.isLayoutRtl();
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);
                float translation;
                float interpolation;
                float scaleX = 1.0f;
                float scaleY = 1.0f;

                float progResult = 0;
                // Only the leaving side is clamped. For a page on the other side the clamp yields
                // 0, so its translation is 0.
                if (rtl) {
                    progResult = Math.max(0.0f, progress);
                    translation = page.getMeasuredWidth() * progResult;
                    progResult = mOverlap.apply(Math.abs(progResult));
                } else {
                    progResult = Math.min(0.0f, progress);
                    translation = page.getMeasuredWidth() * progResult;
                    progResult = mOverlap.apply(Math.abs(progResult));
                }

                // When the apps view is in edit mode, the resting scale drops to 0.9.
                float shrinkRatio = ((pagedView instanceof AppsCustomizePagedView) && (((AppsCustomizePagedView) pagedView).ismIsEditMode() == true) ? 0.9f: 1.0f);
                // Scale blends from shrinkRatio when progResult is 0 down to shrinkRatio minus
                // 0.26 when it is 1. For example, shrinkRatio 1 and progResult 0.5 give 0.87.
                scaleX = scaleY = progResult * 0.74f + (shrinkRatio - progResult);
                // For the leaving page, alpha is the accelerate curve of 1 - |progress|, which
                // reaches 0 one full page away.
                if (rtl && progress > 0) {
                    interpolation = mAccelerate.getInterpolation(1.0f - Math.abs(Math.max(0.0f, progress)));
                } else if (!rtl && progress < 0) {
                    interpolation = mAccelerate.getInterpolation(1.0f - Math.abs(progress));
                } else {
                    interpolation = mDecelerate.getInterpolation(1.0f - progress);
                }

                page.setCameraDistance(pagedView.getDensity() * 6500);

                int uiw = page.getMeasuredWidth();
                int uih = page.getMeasuredHeight();

                // The pivot sits at 65% of the width in LTR and 35% in RTL, and is mirrored for
                // the last page.
                float origin = rtl ? 1.0f - 0.65f : 0.65f;
                boolean onLeft = rtl ? progress > 0 : progress < 0;
                boolean onRight = rtl ? progress < 0 : progress > 0;

                // When an end page is pulled past its edge, it tilts -22 degrees per unit of
                // progress with no translation or scale and alpha 1. For example, progress -0.5
                // gives 11 degrees.
                if (i == 0 && onLeft) {
                    page.setPivotX(origin * uiw);
                    page.setRotationY(progress * -22.0f);
                    updateParams(page, 0, 1.0f);
                } else if (i == pagedView.getChildCount() - 1 && onRight) {
                    page.setPivotX((1.0f - origin) * uiw);
                    page.setRotationY(progress * -22.0f);
                    updateParams(page, 0, 1.0f);
                } else {
                    page.setPivotY(uih / 2.0f);
                    page.setPivotX(uiw / 2.0f);
                    page.setRotationY(0.0f);
                    updateParams(page, translation, scaleX, scaleY, interpolation);
                }
            }
        }
    }

    private void updateParams(View page, float translation, float interpolation) {
        updateParams(page, translation, 1.0f, 1.0f, interpolation);
    }

    private void updateParams(View page, float translation, float scaleX, float scaleY, float interpolation) {
        page.setTranslationX(translation);
        page.setScaleX(scaleX);
        page.setScaleY(scaleY);
        page.setAlpha(interpolation);
        // Zero alpha hides the page. Any other alpha makes it visible again.
        if (interpolation == 0.0f) {
            page.setVisibility(View.INVISIBLE);
        } else if (page.getVisibility() != View.VISIBLE) {
            page.setVisibility(View.VISIBLE);
        }
    }

}
