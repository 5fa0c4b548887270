/*
 * Holds a badge colour and a colour filter that multiplies each channel by that colour while
 * keeping alpha.
 */
package com.jallevia.launcher.graphics;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.model.x.launcher.R;

/**
 * The colours a badge is drawn in. The badge renderer draws a white pill with a grey shadow and
 * tints it through backgroundColorMatrixFilter, which scales each channel by the badge colour: the
 * white becomes that colour and the shadow keeps its darkness.
 */
public class IconPalette {

    public final int backgroundColor;
    public final ColorMatrixColorFilter backgroundColorMatrixFilter;

    private IconPalette(int color) {
        backgroundColor = color;
        ColorMatrix matrix = new ColorMatrix();
        // Colour (255, 128, 0) gives scales of 1, about 0.5 and 0. White then turns into (255,
        // 128, 0), and a mid grey of 128 turns into about (128, 64, 0).
        matrix.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        backgroundColorMatrixFilter = new ColorMatrixColorFilter(matrix);
    }

    /** A palette of the given colour, e.g. one taken from an icon. */
    public static IconPalette fromDominantColor(int dominantColor) {
        // The colour is used exactly as given.
        return new IconPalette(dominantColor);
    }

    /** The palette of the badge colour the resources give; null when they give none (transparent). */
    public static IconPalette getBadgePalette(Resources resources) {
        int color = resources.getColor(R.color.badge_color);
        // A fully transparent badge colour yields null, so callers must handle having no palette.
        if (Color.alpha(color) == 0) {
            return null;
        }
        return new IconPalette(color);
    }
}
