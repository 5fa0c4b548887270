/*
 * Contract for effects applied to a pager's pages on each scroll step.
 */
package app.transform;

import com.jallevia.launcher.PagedView;

/**
 * Pagerview动画
 */
public interface PageTransformer {

    void transformPage(PagedView pagedView, int scrollProgress);

}
