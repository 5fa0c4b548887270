/*
 * Wraps a single bitmap so it can be handed wherever a TileSource is expected; the bitmap is kept
 * and returned as given.
 */
package app.tile.source;

import android.graphics.Bitmap;

/**
 * A tile source that is one decoded bitmap, such as a downsampled preview.
 */
public class BitmapTileSource implements TileSource {

    private final Bitmap bitmap;

    public BitmapTileSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
