/*
 * Swings each page about the Y axis by 90 degrees per unit of progress, like a ping-pong paddle.
 * The hinge is the left edge for negative progress and the right edge otherwise.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 乒乓球动画<br />
 * 翻页的时候绕Y轴旋转90度<br />
 */
public class RotateTransformer implements PageTransformer{

    private boolean mReverse = false;

    public RotateTransformer(boolean reverse) {
        mReverse = reverse;
    }

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if(page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                float rotation = (mReverse ? 90f : -90f) * progress;
                // Only the reversed variant sets the shared camera distance. The other variant
                // keeps the view's current distance.
                if(mReverse) {
                    page.setCameraDistance(pagedView.getDensity() * TransformerManager.getInstance().getCameraDistance());
                }

                page.setPivotX(progress < 0 ? 0 : page.getMeasuredWidth());
                page.setPivotY(page.getMeasuredHeight() * 0.5f);
                page.setRotationY(rotation);

            }
        }
    }
}
