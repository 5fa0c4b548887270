/*
 * Scales every page by its scroll progress: in normal mode pages grow and shift against the
 * scroll, and in reverse mode they shrink in place.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;

// Transformer for stack page effect
public class StackTransformer implements PageTransformer {
    private boolean reverse;
    public StackTransformer(boolean reverse) {
        this.reverse = reverse;
    }
    @Override
    public void transformPage(PagedView view, int position) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View page = view.getPageAt(i);
            if (page != null) {
                float progress = view.getScrollProgress(position, page, i);
                // At progress 0.5, the scale is 1.05 in normal mode and 0.9 in reverse.
                float scale = ((this.reverse ? -0.2f : 0.1f) * Math.abs(progress)) + 1.0f;
                if (!this.reverse) {
                    // A 1000-pixel-wide page at progress 0.5 shifts by -50.
                    page.setTranslationX(((float) page.getMeasuredWidth()) * 0.1f * (-progress));
                }
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
