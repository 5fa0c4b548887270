// Stand-in for the TiledImageRenderer of the Android open-source photo viewer library (com.android.photos.views),
// which no registry serves: only the members app/tile calls (the TileProvider interface and the tile size).
package com.android.photos.views;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws a large image as square tiles, asking a TileProvider for each one.
 */
public class TiledImageRenderer {

    public interface TileProvider {
        int getTileSize();

        int getWidth();

        int getHeight();

        Bitmap getTile(int level, int x, int y, Bitmap reuse);
    }

    /**
     * 512-pixel tiles on screens wider than 2048 pixels, else 256.
     */
    public static int suggestedTileSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels > 2048 ? 512 : 256;
    }
}
