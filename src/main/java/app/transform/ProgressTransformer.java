/*
 * Walks every non-null page and calls getScrollProgress on it. The result is discarded and no view
 * property is set.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

/**
 * 只计算每页的滚动进度，不改变页面<br />
 */
public class ProgressTransformer implements PageTransformer {

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                pagedView.getScrollProgress(scrollProgress, page, i);
            }
        }
    }
}
