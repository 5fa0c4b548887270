/*
 * Leaves every page untouched while the pager scrolls.
 */
package app.transform;

import com.jallevia.launcher.PagedView;

/**
 * 预设的空界面切换动画<br />
 */
public class NoneTransformer implements PageTransformer {

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {

    }

}
