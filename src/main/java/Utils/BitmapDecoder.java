/*
 * Decodes an image from an app resource or a content URI in two passes. A bounds-only pass fills
 * in the picture's width and height, and sampleSize turns those and the wanted size into a
 * power-of-two step. A second pass then decodes at that step. Both entry points catch running out
 * of memory and runtime failures and return null instead of throwing.
 */
package Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes pictures at about a wanted size: the bounds are read first, then the picture is decoded
 * with the power-of-two sample size that keeps it at least as large as the wanted size. A picture
 * that can't be read or is too large for memory gives null.
 */
public class BitmapDecoder {

    /**
     * Doubles the step while halving once more would still leave both sides at or above the wanted
     * size. For a 1920 by 1080 picture wanted at 500 by 500, step 2 gives 960 by 540, both large
     * enough; step 4 would give 480 wide, so 2 is returned. A zero or negative wanted side, or
     * bounds the first pass couldn't read, leave the step at 1.
     */
    static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            // Must run after the bounds pass, which is what sets outWidth and outHeight.
            // inJustDecodeBounds has to be cleared before the second decode, or that decode would
            // again return no pixels.
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap decodeSampledUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            // The URI is opened a second time because the bounds pass has already read through the
            // first stream, and each stream is closed by its own try block. A URI that can't be
            // opened throws and ends in null.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
