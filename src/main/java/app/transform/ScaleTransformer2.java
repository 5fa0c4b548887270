/*
 * Shrinks each page near the viewport by its absolute scroll progress, while the current page
 * stays at full size.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

// Transformer for scale page effect
public class ScaleTransformer2 implements PageTransformer {
    @Override
    public void transformPage(PagedView view, int position) {
        int pageWidth = view.getViewportWidth();
        int screenCenter = view.getScrollX();
        int currentPage = view.getCurrentPage();
        for (int i = 0; i < view.getChildCount(); i++) {
            int offset = i * pageWidth;
            // Besides pages overlapping the viewport, this takes the last page when scrolled
            // before the start and the first page when scrolled past the end.
            if ((offset <= screenCenter + pageWidth && offset + pageWidth >= screenCenter)
                    || (screenCenter < 0 && i == view.getChildCount() - 1)
                    || (screenCenter > (view.getChildCount() - 1) * pageWidth && i == 0)) {
                View v = view.getPageAt(i);
                float sx = 1.0f;
                float sy = 1.0f;
                if (i != currentPage) {
                    // A progress of 0.25 gives a scale of 0.75; the abs below keeps the scale
                    // positive once progress passes 1.
                    sx = 1.0f - Math.abs(view.getScrollProgress(position, v, i));
                    sy = sx;
                }
                v.setScaleX(Math.abs(sx));
                v.setScaleY(Math.abs(sy));
            }
        }
    }
}
