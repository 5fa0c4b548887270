/*
 * Flips pages like a card. Each page turns about its centre on the Y axis by 180 degrees per unit
 * of progress, using a camera distance scaled by screen density. Pages within half a page of the
 * centre are shifted into place and made visible; all other pages are pushed far to the side.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;
import com.jallevia.launcher.Workspace;

/**
 * 绕Y轴旋转180度<br />
 * 翻页的时候绕Y轴旋转180度<br />
 */
public class CameraTransformer implements PageTransformer {

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        TransformerManager.getInstance().checkSwipeLeftEnabled(pagedView instanceof Workspace);
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                page.setCameraDistance(pagedView.getDensity() * TransformerManager.getInstance().getCameraDistance());

                page.setPivotX(page.getMeasuredWidth() * 0.5f);
                page.setPivotY(page.getMeasuredHeight() * 0.5f);
                page.setRotationY(-180 * progress);

                // Within ±0.5 a page has turned at most 90 degrees. It is shifted by its width
                // times progress, so progress 0.25 rotates it -45 degrees and moves it a quarter
                // width.
                if (progress >= -0.5f && progress <= 0.5f) {
                    page.setTranslationX(page.getMeasuredWidth() * progress);
                    if (page.getVisibility() != View.VISIBLE) {
                        page.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Past half a turn the page is moved thirty widths to the left, and its
                    // visibility is left as it is.
                    page.setTranslationX(page.getMeasuredWidth() * -30.0f);
                }
            }
        }
    }
}
