/*
 * Maps an overlay kind number to a new overlay object of the matching class. Each overlay is given
 * the Context stored at construction.
 */
package rennebex;

import android.content.Context;

/**
 * Makes the screenshot service's overlay windows by kind: 0 the first-run tips, 1 the capture
 * toolbar, 2 the touch watcher, 3 the toolbar of a capture in progress, 4 the preview.
 */
public class OverlayFactory {
    private final Context context;

    public OverlayFactory(Context context) {
        this.context = context;
    }

    public ScrollOverlay createOverlay(int type) {
        switch (type) {
            case 0:
                return new TipsOverlay(context);
            case 1:
                return new ToolbarOverlay(context);
            case 2:
                return new TouchOverlay(context);
            case 3:
                return new ShotToolbarOverlay(context);
            // Kind 4 and every number outside 0 to 3 give a PreviewOverlay, so no kind ever yields
            // null.
            default:
                return new PreviewOverlay(context);
        }
    }
}
