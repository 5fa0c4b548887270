/*
 * Holds a fixed catalogue of adaptive icon mask shapes, each pairing a CustomShapePath that builds
 * the drawable Path with extra path strings that count as the same shape, a scale and an optional
 * name. matchesPath and isCircleShape recognise a shape from its path string, so a shape built
 * elsewhere can still be identified as CIRCLE. getScaleNoZore resolves a scale of 0 through
 * ALL_SHAPE and otherwise falls back to 1.0f. secondScale gives a per-shape factor chosen by
 * instance.
 */
package com.jallevia.launcher.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdaptiveIconShape {
    public static final AdaptiveIconShape sNone = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14), Collections.emptyList(), 1, "NONE");

    /**
     * A scale of 0 makes getScaleNoZore search for a real value, which for DEFAULT ends in 1.0f.
     */
    public static final AdaptiveIconShape DEFAULT = new AdaptiveIconShape(
            new PathParserCustomShapePath(AdaptiveIconUtil.getDefaultConfigMask()), Collections.emptyList(), 0, "DEFAULT");

    /**
     * Both strings draw the same circle, one with arcs and one with cubic curves; matchesPath
     * accepts either because the list check is exact string equality.
     */
    public static final AdaptiveIconShape CIRCLE = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(50), null, null, null, 14),
            Arrays.asList("M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0",
                    "M50 0C77.6 0 100 22.4 100 50C100 77.6 77.6 100 50 100C22.4 100 0 77.6 0 50C0 22.4 22.4 0 50 0Z"), 0.91f, "CIRCLE");

    public static final AdaptiveIconShape SQUIRCLE = new AdaptiveIconShape(
            new CornerCustomShapePath(new CornerConfig(50, CornerType.SQUIRCLE), null, null, null, 14),
            Collections.singletonList("M50,0 C10,0 0,10 0,50 0,90 10,100 50,100 90,100 100,90 100,50 100,10 90,0 50,0 Z"), 0.83f, "SQUIRCLE");

    public static final AdaptiveIconShape ROUNDED_SQUARE = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(30), null, null, null, 14),
            Collections.singletonList("M50 0h20a30 30 0 0 1 30 30v40a30 30 0 0 1 -30 30H30A30 30 0 0 1 0 70V30A30 30 0 0 1 30 0z"), 0.79f, "ROUNDED_SQUARE");

    public static final AdaptiveIconShape SQUARE = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14),
            Collections.singletonList("M50,0L100,0 100,100 0,100 0,0z"), 0.79f, "SQUARE");

    public static final AdaptiveIconShape TEARDROP = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(50), null, null, AdaptiveIconUtil.getRoundCorner(20), 6),
            Collections.singletonList("M50,0 a50,50,0,0,1,50,50 v30 a20,20,0,0,1 -20 20 H50 A50,50,0,0,1,50,0 z"), 0.91f, "TEARDROP");

    public static final AdaptiveIconShape SAMSUNG_SQUIRCLE = new AdaptiveIconShape(
            new PathParserCustomShapePath("M59 0c25 0 41 16 41 41v18c0 25 -16 41 -41 41H41C16 100 0 84 0 59V41C0 16 16 0 41 0h18z"),
            Collections.emptyList(), 0.84f, "SAMSUNG_SQUIRCLE");

    private CustomShapePath path;
    /**
     * Alternative path strings matched by exact String equality in matchesPath, so differences in
     * spacing or commas stop a match.
     */
    private List list;
    /**
     * 0 means the shape has no scale of its own; read it through getScaleNoZore.
     */
    private float scale;
    /**
     * Null for S_SQUIRCLE, SS_SQUIRCLE and every shape made by the mask constructor; toString then
     * prints "null".
     */
    private String name;

    public static final AdaptiveIconShape S_SQUIRCLE = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(10), null, null, null, 14),
            Collections.singletonList("M50,0L92,0C96.42,0 100,4.58 100 8L100,92C100, 96.42 96.42 100 92 100L8 100C4.58, 100 0 96.42 0 92L0 8 C 0 4.42 4.42 0 8 0L50 0Z"), 0.79f, null);

    public static final AdaptiveIconShape FOLDER_PLATFORM = new AdaptiveIconShape(
            new PathParserCustomShapePath("M16.8 47h66.4c.4 0 .8.3 1 .7L100 95H0l15.9 -47.3a1 1 0 0 1 1 -.7z"),
            Collections.emptyList(), 1.00f, "FOLDER_PLATFORM");

    public static final AdaptiveIconShape SS_SQUIRCLE = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(25), null, null, null, 14),
            Collections.singletonList("M 22.58, 1.76 C 34.27, 0.76 65.73, 0.76 77.42, 1.76 89.11, 2.76 97.24, 10.89 98.24, 22.58 99.24, 34.27 99.24, 65.73 98.24, 77.42 97.24, 89.11 89.11, 97.24 77.42, 98.24 65.73, 99.24 34.27, 99.24 22.58, 98.24 10.89, 97.24, 2.76, 89.11 1.76, 77.42 0.76, 65.73 0.76, 34.27 1.76, 22.58 2.76, 10.89 10.89, 2.76 22.58, 1.76 Z"), 0.81f, null);

    public static final AdaptiveIconShape CUSTOM = new AdaptiveIconShape(
            new CornerCustomShapePath(AdaptiveIconUtil.getRoundCorner(0), null, null, null, 14),
            Collections.emptyList(), 1.0f, "CUSTOM");

    /**
     * Declared after every constant it lists, since static fields initialise in order and a
     * constant declared later would be null in this list.
     */
    public static final List<AdaptiveIconShape> ALL_SHAPE = Arrays.asList(
            sNone, DEFAULT, CIRCLE, SQUIRCLE, ROUNDED_SQUARE,
            SQUARE, TEARDROP, SAMSUNG_SQUIRCLE, S_SQUIRCLE, SS_SQUIRCLE, FOLDER_PLATFORM, CUSTOM);

    private AdaptiveIconShape(CustomShapePath path, List paths, float scale, String name) {
        this.path = path;
        this.list = paths;
        this.scale = scale;
        this.name = name;
    }

    // Bits of mask mark arguments that fall back to their defaults; the name always ends up null.
    AdaptiveIconShape(CustomShapePath path, List paths, float scale, String name, int mask) {
        // Bit 2 swaps the given paths for an empty list; path and scale are always kept as passed.
        List shapePaths = (mask & 2) != 0 ? Collections.emptyList() : paths;
        int nameMask = mask & 8;
        this.path = path;
        this.list = shapePaths;
        this.scale = scale;
        this.name = null;
    }

    public final boolean matchesPath(String path) {
        // True when the primary path string passes sameEquals with the argument or the argument is
        // one of the alternative strings.
        return AdaptiveIconUtil.sameEquals(this.path.asPathString(), path) || list.contains(path);
    }

    public Path getPath() {
        return path.getPath();
    }

    public final float getScaleNoZore() {
        float result = scale;
        if (result == 0) {
            // equals is not overridden here, so only this same instance matches; for DEFAULT that
            // entry's scale is also 0 and the loop ends without returning.
            Iterator it = ALL_SHAPE.iterator();

            while (it.hasNext()) {
                AdaptiveIconShape shapeDrawable = (AdaptiveIconShape) it.next();
                if (shapeDrawable.equals(this)) {
                    result = shapeDrawable.scale;
                    if (result != 0.0f)
                        return result;
                }
            }

            Bitmap createBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint(1);
            paint.setColor(-65536);
            canvas.drawPath(getPath(), paint);
            // A zero-scale shape with no non-zero entry in ALL_SHAPE reports 1.0f, whatever the
            // drawing above produces.
            return 1.0f;
        }

        return result;
    }

    public final boolean isCircleShape() {
        boolean matched = this.equals(CIRCLE);
        if (!matched) {
            AdaptiveIconShape shape = CIRCLE;
            // Checked in turn against CIRCLE: the util's comparison of the shapes, then of their
            // path objects, then either side's path string against the other's accepted strings.
            // For example, a shape whose path string is the arc form listed in CIRCLE can match
            // through the third test.
            matched = AdaptiveIconUtil.sameEquals(this, shape)
                        || AdaptiveIconUtil.sameEquals(this.path, shape.path)
                        || shape.matchesPath(this.path.asPathString())
                        || this.matchesPath(shape.path.asPathString());
        }

        return matched;
    }

    public final float secondScale() {
        // Compared by identity: SAMSUNG_SQUIRCLE gives 0.93f, ROUNDED_SQUARE 0.94f, and any other
        // shape, including copies with equal paths, 0.95f.
        if (this.equals(SAMSUNG_SQUIRCLE)) {
            return 0.93f;
        } else if (equals(ROUNDED_SQUARE)) {
            return 0.94f;
        } else {
            return 0.95f;
        }
    }

    @Override
    public String toString() {
        // For S_SQUIRCLE this yields AdaptiveIconShape{null `...`} with its path string between
        // the backticks.
        return new StringBuilder("AdaptiveIconShape{")
                .append(name)
                .append(" `")
                .append(path.asPathString())
                .append("`}").toString();
    }


}
