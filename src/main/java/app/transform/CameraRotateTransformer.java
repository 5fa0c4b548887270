/*
 * Tilts each page about its Y axis by 12.5 degrees per unit of scroll progress, then shifts it
 * sideways by the amount TransformerManager computes for that angle. That amount comes from the
 * manager's shared Camera and Matrix.
 */
package app.transform;

import android.view.View;

import com.jallevia.launcher.PagedView;
import com.jallevia.launcher.Workspace;

/**
 * 绕Y轴旋转12.5度<br />
 * 翻页的时候绕Y轴旋转，并按旋转后的偏移平移<br />
 */
public class CameraRotateTransformer implements PageTransformer {

    @Override
    public void transformPage(PagedView pagedView, int scrollProgress) {
        TransformerManager.getInstance().checkSwipeLeftEnabled(pagedView instanceof Workspace);
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            View page = pagedView.getPageAt(i);

            if (page != null) {
                float progress = pagedView.getScrollProgress(scrollProgress, page, i);

                // For example, progress 0.4 gives a 5 degree tilt. The offset carries the same
                // sign as the angle.
                float rotation = 12.5f * progress;
                float translation = TransformerManager.getInstance().calculateRotatedOffset(
                        rotation, page.getWidth(), page.getHeight());
                page.setTranslationX(translation);
                page.setRotationY(rotation);

            }
        }
    }
}
