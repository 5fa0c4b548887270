/*
 * Gives a cube-like turn. Each page rotates about Y by 12.5 degrees per unit of progress, with the
 * sign set by the reverse flag. The pivot slides across the page as progress changes.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 立方体动画<br />
 * 翻页的时候绕Y轴旋转12.5度<br />
 */
public class CubeTransformer implements PageTransformer{

    private boolean mReverse = false;

    public CubeTransformer(boolean reverse) {
        mReverse = reverse;
    }

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if(page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                float rotation = (mReverse ? 12.5f : -12.5f) * progress;
                // The pivot runs from the left edge at progress -1 to the right edge at +1. For
                // example, width 1000 and progress 0.5 give 750.
                float pivotX = (progress + 1.0f) * page.getMeasuredWidth() * 0.5f;
                float pivotY = page.getMeasuredHeight() * 0.5f;


                page.setPivotX(pivotX);
                page.setPivotY(pivotY);
                page.setRotationY(rotation);
            }
        }
    }

}
