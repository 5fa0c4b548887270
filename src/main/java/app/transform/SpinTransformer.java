/*
 * Spins each page in the screen plane by 180 degrees per unit of progress.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 扭曲动画<br />
 * 翻页的时候旋转180度<br />
 */
public class SpinTransformer implements PageTransformer{
    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if(page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                page.setRotation(180 * progress);
                // In a pager taller than it is wide, the page is also shifted by half the
                // height-width difference times -progress. For example, 1920 by 1080 at progress
                // 0.5 gives -210.
                if (pagedView.getMeasuredHeight() > pagedView.getMeasuredWidth()) {
                    page.setTranslationX((pagedView.getMeasuredHeight() - pagedView.getMeasuredWidth()) / 2.0f * -progress);
                }
            }
        }
    }


}
