/*
 * Fans pages like an accordion. Each page rotates in the screen plane by 12.5 degrees per unit of
 * progress around a pivot far above or below it. It is also shifted sideways by its width times
 * progress.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;
import com.jallevia.launcher.Workspace;

/**
 * 折纸手风琴动画<br />
 * 可以指定旋转中心在页面上方还是下方<br />
 */
public class FlipTransformer implements PageTransformer {

    private boolean mReverse = false;

    public FlipTransformer(boolean reverse) {
        mReverse = reverse;
    }

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        TransformerManager.getInstance().checkSwipeLeftEnabled(pagedView instanceof Workspace);
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                float rotation = (mReverse ? 12.5f : -12.5f) * progress;
                float translate = page.getMeasuredWidth() * progress;
                // This is the pivot distance at which half the page width subtends 6.25 degrees,
                // half of 12.5, using (w/2)/tan(6.25°). For width 1000 it is about 4565.
                float distance = (page.getMeasuredWidth() * 0.5f / (float) Math.tan(Math.toRadians(6.25)));
                float pivotX = page.getMeasuredWidth() * 0.5f;
                // Reverse puts the pivot above the top edge; otherwise it sits below the bottom
                // edge, so the fan bends the other way.
                float pivotY = mReverse ? -distance : page.getMeasuredHeight() + distance;


                page.setPivotX(pivotX);
                page.setPivotY(pivotY);
                page.setRotation(rotation);
                page.setTranslationX(translate);
            }
        }
    }

}
