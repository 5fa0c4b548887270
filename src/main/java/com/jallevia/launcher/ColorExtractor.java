/*
 * Reads an icon bitmap's pixels in two ways: by checking whether its four corners share one opaque
 * colour, or by building a per-degree hue histogram over a grid of sampled pixels and returning
 * one stored pixel of the heaviest hue.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Finds the colour an icon is painted in, to tint icon-pack backgrounds with it. */
public class ColorExtractor {
    /** getCornerSameColor's answer when the corners differ. */
    public static final int NOT_SAME_COLOR = 0xFF123456;

    /** The colour of the four corner pixels when they are all the same and opaque. */
    public static int getCornerSameColor(Bitmap bitmap) {
        // w and h are the last column and row; in a 1 x 1 bitmap all four corners are the same
        // pixel.
        int w = bitmap.getWidth() - 1;
        int h = bitmap.getHeight() - 1;
        int color = bitmap.getPixel(0, 0);
        if (Color.alpha(color) == 255 && color == bitmap.getPixel(w, 0)
                && color == bitmap.getPixel(0, h) && color == bitmap.getPixel(w, h)) {
            return color;
        }
        return NOT_SAME_COLOR;
    }

    /** As below, on a 20 x 20 sample, with -1 for an icon without colour. */
    public static int findDominantColorByHue(Bitmap bitmap) {
        return findDominantColorByHue(bitmap, 20, -1);
    }

    /**
     * The colour of the hue that covers most of the icon, counting each sampled pixel by its
     * saturation and value; transparent and grey pixels don't count. An icon without colour
     * gives defaultColor.
     */
    public static int findDominantColorByHue(Bitmap bitmap, int samples, int defaultColor) {
        // The steps give about samples points per axis: a 96-wide icon with 20 samples steps by 4
        // and reads 24 columns, while an icon narrower than samples steps by 1 and reads every
        // pixel.
        int stepX = Math.max(1, bitmap.getWidth() / samples);
        int stepY = Math.max(1, bitmap.getHeight() / samples);
        float[] hueScore = new float[360];
        int[] hueColor = new int[360];
        float[] hsv = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                int color = bitmap.getPixel(x, y);
                if (Color.alpha(color) < 128) {
                    continue;
                }
                Color.colorToHSV(color, hsv);
                if (hsv[1] < 0.2f || hsv[2] < 0.2f) {
                    continue;
                }
                int hue = (int) hsv[0] % 360;
                float score = hsv[1] * hsv[2];
                // A hue's stored colour is replaced when the new score exceeds half that hue's
                // running total, or when no colour is stored yet. For example, with a total of
                // 0.8, a score of 0.5 replaces it and 0.3 does not.
                if (score > hueScore[hue] - hueScore[hue] / 2 || hueColor[hue] == 0) {
                    hueColor[hue] = color;
                }
                hueScore[hue] += score;
            }
        }
        int best = -1;
        for (int hue = 0; hue < 360; hue++) {
            // On a tie the lower hue is kept, since only a strictly greater score moves best.
            if (hueScore[hue] > 0 && (best < 0 || hueScore[hue] > hueScore[best])) {
                best = hue;
            }
        }
        return best < 0 ? defaultColor : hueColor[best];
    }
}
