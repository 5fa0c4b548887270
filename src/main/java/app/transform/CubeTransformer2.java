/*
 * Gives launcher pages a cube-like turn while scrolling. Pages overlapping the viewport are
 * rotated about their vertical axis in proportion to their distance from the scroll position, and
 * their background alpha follows that angle. Once scrolling rests on a page boundary, every page
 * is set flat again, and its background alpha is either cleared or animated.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.PagedView;

// Transformer for cube page effect
public class CubeTransformer2 implements PageTransformer {
    /**
     * Static, so every instance shares it; each call that passes the guard recomputes it as eight
     * ninths of the viewport width.
     */
    private static float pageScale = 480.0f;
    private int lastPage;

    @Override
    public void transformPage(PagedView view, int index) {
        CellLayout cellLayout;
        int pageOffset;
        int childWidth = view.getViewportWidth();
        if (childWidth != 0) {
            // Work runs only when index differs from the last value seen. A zero viewport width or
            // a repeated index returns at once, and since lastPage starts at 0, a first call with
            // index 0 also returns.
            if (this.lastPage != index) {
                this.lastPage = index;
                pageScale = (float) (((double) (childWidth * 8)) / 9.0d);
                pageOffset = view.getScrollX();
                for (int i = 0; i < view.getChildCount(); i++) {
                    int pageStart = i * childWidth;
                    if (pageStart <= pageOffset + childWidth && pageStart + childWidth >= pageOffset) {
                        View v = view.getChildAt(i);
                        // Ten degrees per pageScale of distance: with width 900, pageScale is 800,
                        // so at scrollX 900 page 0 gets -11.25 and turns to 11.25 degrees.
                        float rotation = -(((float) (pageOffset - pageStart)) / pageScale) * 10.0f;
                        if (!(rotation > 90.0f || rotation < -90.0f)) {
                            v.setRotationY(-rotation);
                            try {
                                float scale = Math.abs(rotation) / 10.0f;
                                if (scale > 1.0f) {
                                    scale = (float) (((double) scale) - 1.0d);
                                }
                                // For that page, 1.125 drops to 0.125 and its square root, 0.354,
                                // is kept; the alpha never goes below 0.3.
                                scale = Math.max((float) Math.sqrt((double) scale), 0.3f);
                                // A child that is not a CellLayout throws here, and the catch
                                // skips only its alpha; its rotation is already set.
                                cellLayout = (CellLayout) v;
                                try {
                                    cellLayout.setBackgroundAlpha(scale);
                                } catch (Exception e) {
                                }
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }
        boolean setBackgroundAlpha = true;
        boolean viewNeedsReset = false;
        // Only reset the pages once scrolling has settled on a page boundary
        if (pageOffset % childWidth == 0) {
            if (((double) index) - (((double) childWidth) / 2.0d) <= 0.0d) {
                if (view.getCurrentPage() == 0 || view.getCurrentPage() == 1) {
                    setBackgroundAlpha = false;
                }
            }
            int maxScrollX = view.getChildCount() * childWidth;
            if (((double) index) - (((double) maxScrollX) - (((double) childWidth) / 2.0d)) >= 0.0d && (view.getCurrentPage() == view.getChildCount() - 1 || view.getCurrentPage() == view.getChildCount() - 2)) {
                setBackgroundAlpha = false;
            }
            viewNeedsReset = setBackgroundAlpha;
            for (int i = 0; i < view.getChildCount(); i++) {
                View v = view.getChildAt(i);
                v.setRotationY(0.0f);
                try {
                    // Only the current page and its two neighbours get the animated alpha, and
                    // every other page is cleared to 0.
                    if (viewNeedsReset && (i == view.getCurrentPage() || i == view.getCurrentPage() - 1 || i == view.getCurrentPage() + 1)) {
                        ((CellLayout) v).setBackgroundAlphaWithAnim(0.3f, 0.0f, -0.025f);
                    } else {
                        ((CellLayout) v).setBackgroundAlpha(0.0f);
                    }
                } catch (Exception e3) {
                }
            }
        }
    }
}
