/*
 * Squeezes each page horizontally by one minus its absolute progress. It is anchored at the left
 * edge for negative progress and the right edge otherwise, and its height is untouched.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 缩小动画<br />
 * 翻页的时候横向缩小<br />
 */
public class ScaleTransformer implements PageTransformer {
    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {

        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);
                // For example, progress -0.3 gives scale 0.7.
                float scale = 1.0f - Math.abs(progress);

                page.setScaleX(scale);

                page.setPivotX(progress < 0.0f ? 0.0f : page.getMeasuredWidth());
                page.setPivotY(page.getMeasuredHeight() / 2.0f);
            }
        }
    }
}
