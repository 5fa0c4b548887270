/*
 * Supplies square tiles to a tiled image renderer, decoding them on demand through one
 * BitmapRegionDecoder opened on a file path, a content Uri or a raw resource, and can also build a
 * downsampled preview wrapped as a TileSource. The private constructor opens the decoder, records
 * the full image size, then decodes and shrinks the preview. getTile then reads regions for a zoom
 * level through the shared decode options and rects, so each call overwrites what the previous one
 * set. release recycles the preview bitmap and drops the scratch canvas.
 */
package app.tile;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import app.tile.source.BitmapTileSource;
import app.tile.source.TileSource;
import app.util.CoreUtils;

import com.android.photos.views.TiledImageRenderer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(15)
public class RegionBitmapSource implements TiledImageRenderer.TileProvider {
    // from API 16 on, tiles are decoded into a reusable bitmap through inBitmap
    private static final boolean supportsBitmapReuse = (Build.VERSION.SDK_INT >= 16);
    /**
     * Every tile is read through this decoder; it stays null if opening the image failed.
     */
    BitmapRegionDecoder decoder;
    private Rect fullRect;
    int height;
    private final int rotation;
    /**
     * regionRect and fullRect are reused scratch rectangles; getTile sets them again on every
     * call.
     */
    private Rect regionRect;
    private Canvas scratchCanvas;
    private TileSource source;
    int tileSize;
    /**
     * Shared by the preview decode and every getTile call; inSampleSize and inBitmap are changed
     * in place each time.
     */
    private BitmapFactory.Options decodeOptions;
    int width;

    /**
     * Each public constructor hands the private one exactly one image origin and leaves the others
     * null or 0.
     */
    public RegionBitmapSource(Context context, Uri uri, int previewSize, int rotation) {
        this(null, context, null, uri, 0, previewSize, rotation);
    }

    public RegionBitmapSource(Context context, String path, int previewSize, int rotation) {
        this(null, context, path, null, 0, previewSize, rotation);
    }

    public RegionBitmapSource(Resources res, Context context, int resId, int previewSize, int rotation) {
        this(res, context, null, null, resId, previewSize, rotation);
    }

    /**
     * The origin is chosen in this order: a non-null path is used first, then a non-null uri,
     * otherwise the raw resource resId from res.
     */
    private RegionBitmapSource(Resources res, Context context, String path, Uri uri, int resId, int previewSize, int rotation) {
        Bitmap preview = null;
        this.tileSize = TiledImageRenderer.suggestedTileSize(context);
        this.regionRect = new Rect();
        this.fullRect = new Rect();
        this.rotation = rotation;
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        try {
            // A path is opened by the decoder itself; the other two origins are read through a
            // buffered stream that is closed in the finally block.
            if (path != null) {
                this.decoder = BitmapRegionDecoder.newInstance(path, true);
            } else {
                if (uri != null) {
                    inputStream = context.getContentResolver().openInputStream(uri);
                } else {
                    inputStream = res.openRawResource(resId);
                }
                bis = new BufferedInputStream(inputStream);
                this.decoder = BitmapRegionDecoder.newInstance(bis, true);
            }
            this.width = this.decoder.getWidth();
            this.height = this.decoder.getHeight();
        } catch (IOException e) {
            // the size stays 0; the preview below is still attempted
        } finally {
            // Any exception from closing is ignored, so a failed close never aborts construction.
            try {
                inputStream.close();
                bis.close();
            } catch (Exception e) {
            }
        }
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inPreferredConfig = Config.ARGB_8888;
        this.decodeOptions.inPreferQualityOverSpeed = true;
        // A 16 KB scratch buffer is given to the decoder so it is not allocated per decode.
        this.decodeOptions.inTempStorage = new byte[16384];
        // A previewSize of 0 skips the preview entirely, and source then stays null.
        if (previewSize != 0) {
            Bitmap bitmap = null;
            // The preview target is capped at 1024 pixels on its long side.
            int size = Math.min(previewSize, 1024);
            // The sample size is the long side divided by the target and floored. If width and
            // height stayed 0, the division gives infinity, its reciprocal gives 0, and the check
            // below turns it into 1.
            int sampleSize = (int) Math.floor((double) (1.0f / (((float) size) / ((float) Math.max(this.width, this.height)))));
            if (sampleSize <= 1) {
                sampleSize = 1;
            } else if (sampleSize <= 8) {
                // Values from 2 to 8 are passed through CoreUtils.highestOneBit.
                sampleSize = CoreUtils.highestOneBit(sampleSize);
            } else {
                // Larger values are rounded down to a multiple of 8; a quotient of 20 becomes 16.
                sampleSize = (sampleSize / 8) * 8;
            }
            this.decodeOptions.inSampleSize = sampleSize;
            // The preview is decoded from the same origin again with these options, because the
            // decoder above only reads regions.
            this.decodeOptions.inJustDecodeBounds = false;
            if (path != null) {
                bitmap = BitmapFactory.decodeFile(path, this.decodeOptions);
            } else if (uri != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(new BufferedInputStream(context.getContentResolver().openInputStream(uri)), null, this.decodeOptions);
                } catch (IOException e) {
                }
            } else {
                try {
                    bitmap = BitmapFactory.decodeResource(res, resId, this.decodeOptions);
                } catch (OutOfMemoryError e) {
                }
            }
            if (bitmap != null) {
                // Sampling only reduces by whole steps, so the result can still be too big. With a
                // target of 1024 and a decoded long side of 4096, the scale is 0.25 and the bitmap
                // is redrawn at 1024.
                float scale = ((float) size) / ((float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                if (((double) scale) <= 0.5d) {
                    int newWidth = Math.round(((float) bitmap.getWidth()) * scale);
                    int newHeight = Math.round(((float) bitmap.getHeight()) * scale);
                    // No new bitmap is made when rounding leaves the size unchanged.
                    if (!(newWidth == bitmap.getWidth() && newHeight == bitmap.getHeight())) {
                        Config config = bitmap.getConfig();
                        // getConfig can be null, so ARGB_8888 is used as the fallback for the new
                        // bitmap.
                        Bitmap tempBitmap = Bitmap.createBitmap(newWidth, newHeight, config == null ? Config.ARGB_8888 : config);
                        Canvas canvas = new Canvas(tempBitmap);
                        canvas.scale(scale, scale);
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint(6));
                        bitmap.recycle();
                        bitmap = tempBitmap;
                    }
                }
                // A bitmap whose config is null is copied into ARGB_8888 and the original is
                // recycled, so the preview always has a known config.
                if (bitmap == null || bitmap.getConfig() != null) {
                    preview = bitmap;
                } else {
                    preview = bitmap.copy(Config.ARGB_8888, false);
                    bitmap.recycle();
                }
            }
            if (preview != null) {
                // A preview over 2048 pixels on either side is not used, and source stays null.
                if (preview.getWidth() > 2048 || preview.getHeight() > 2048) {
                    String.format("Failed to create preview of apropriate size!  in: %dx%d, out: %dx%d", Integer.valueOf(this.width),
                            Integer.valueOf(this.height), Integer.valueOf(preview.getWidth()), Integer.valueOf(preview.getHeight()));
                } else {
                    this.source = new BitmapTileSource(preview);
                }
            }
        }
    }

    public void release() {
        if (this.source != null) {
            // The cast holds because the constructor only ever stores a BitmapTileSource here.
            Bitmap preview = ((BitmapTileSource) this.source).getBitmap();
            if (preview != null) {
                preview.recycle();
            }
        }
        this.scratchCanvas = null;
        // The preview was just recycled and the canvas reference dropped, then a garbage
        // collection is requested.
        System.gc();
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public TileSource getSource() {
        return this.source;
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * A tile at level covers tileSize << level source pixels, and decoding it with inSampleSize 1
     * << level brings it back to tileSize square. With tileSize 256 and level 2, a 1024-pixel
     * region is sampled by 4 down to 256.
     */
    public Bitmap getTile(int level, int x, int y, Bitmap reuse) {
        int tileSize = this.tileSize;
        if (!supportsBitmapReuse) {
            Bitmap result;
            int tileSize2 = tileSize << level;
            this.regionRect.set(x, y, x + tileSize2, y + tileSize2);
            this.fullRect.set(0, 0, this.width, this.height);
            this.decodeOptions.inSampleSize = 1 << level;
            // the whole image is decoded and drawn shifted into a tile-sized bitmap
            Bitmap bitmap = this.decoder.decodeRegion(this.fullRect, this.decodeOptions);
            // If the requested region is the whole image, the decoded bitmap is returned as is.
            if (this.regionRect.equals(this.fullRect)) {
                result = bitmap;
            } else {
                Bitmap result2 = Bitmap.createBitmap(tileSize, tileSize, Config.ARGB_8888);
                if (this.scratchCanvas == null) {
                    this.scratchCanvas = new Canvas();
                }
                this.scratchCanvas.setBitmap(result2);
                // The offset is -x >> level and -y >> level, so the requested region's corner
                // lands at the tile's origin. For x = 512 at level 1, the image is drawn 256
                // pixels to the left.
                this.scratchCanvas.drawBitmap(bitmap, (float) ((this.fullRect.left - this.regionRect.left) >> level), (float) ((this.fullRect.top - this.regionRect.top) >> level), null);
                // Detaching the bitmap keeps the shared canvas from holding on to the returned
                // tile.
                this.scratchCanvas.setBitmap(null);
                result = result2;
            }
            return result;
        }
        int tileSize3 = tileSize << level;
        this.regionRect.set(x, y, x + tileSize3, y + tileSize3);
        // If the caller gives no bitmap to reuse, a fresh tile-sized ARGB_8888 bitmap is the
        // decode target.
        if (reuse == null) {
            reuse = Bitmap.createBitmap(tileSize, tileSize, Config.ARGB_8888);
        }
        this.decodeOptions.inSampleSize = 1 << level;
        this.decodeOptions.inBitmap = reuse;
        try {
            reuse = this.decoder.decodeRegion(this.regionRect, this.decodeOptions);
        } finally {
            // If the decoder returned a different bitmap than the one offered, inBitmap is cleared
            // so the next call does not offer it again. After an exception, reuse still equals
            // inBitmap and the field is kept.
            if (this.decodeOptions.inBitmap != reuse && this.decodeOptions.inBitmap != null) {
                this.decodeOptions.inBitmap = null;
            }
        }
        return reuse;
    }

    public int getTileSize() {
        return this.tileSize;
    }
}
