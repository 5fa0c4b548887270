/*
 * Decodes each source to a bitmap, drops any that fail to decode, and shrinks the rest so the long
 * side is at most maxSize.
 */
package com.tortadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an effect's images: built-in drawables or, for saved and user effects, files. Images
 * larger than maxSize on their long side are scaled down.
 */
public class EffectImages {
    public static List<Bitmap> load(Context context, int[] resourceIds, String[] paths, int maxSize) {
        List<Bitmap> images = new ArrayList<>();
        // Any file paths win over the resource ids, which are used only when there are no paths
        // and the context isn't null.
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                add(images, BitmapFactory.decodeFile(path), maxSize);
            }
        } else if (resourceIds != null && context != null) {
            for (int id : resourceIds) {
                add(images, BitmapFactory.decodeResource(context.getResources(), id), maxSize);
            }
        }
        return images;
    }

    private static void add(List<Bitmap> images, Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longSide > maxSize) {
            // Example: a 4000×3000 image with maxSize 2048 gives s 0.512 and 2048×1536.
            // Math.max(1, …) keeps a very thin image from scaling to 0 px, and maxSize 0 or below
            // turns scaling off.
            float s = (float) maxSize / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                    Math.max(1, (int) (bitmap.getHeight() * s)), true);
        }
        images.add(bitmap);
    }
}
