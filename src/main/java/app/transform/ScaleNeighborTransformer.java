/*
 * Shrinks selected pages by one minus their absolute progress. The selection is every page
 * overlapping the viewport, plus the last page when scrolled before the start and the first page
 * when scrolled past the end.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 缩小动画<br />
 * 翻页的时候缩小<br />
 * 只修改可见页面及首尾页面的缩放
 */
public class ScaleNeighborTransformer implements PageTransformer{
    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        int viewport = pagedView.getViewportWidth();
        int scrollX = pagedView.getScrollX();
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            // Page i spans i*viewport to (i+1)*viewport. For example, viewport 1080 and scrollX
            // 1500 select pages 1 and 2.
            if ((i * viewport) <= (scrollX + viewport) && (i * viewport + viewport) >= scrollX
                    || (scrollX < 0 && i == pagedView.getChildCount() - 1)
                    || (scrollX > (pagedView.getChildCount() - 1) * viewport && i == 0)) {
                View page = pagedView.getPageAt(i);
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);
                float scale = 1 - Math.abs(progress);
                page.setScaleX(Math.abs(scale));
                page.setScaleY(Math.abs(scale));
            }
        }
    }
}
