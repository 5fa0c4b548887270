/*
 * Classifies a bitmap icon's outline and, depending on the icon shape chosen in SettingData, may
 * return an extended copy of it. extendBitmap scans the top-left square from all four edges for
 * the first pixel with alpha above 160, feeding each hit into one of four IconResultCheck objects.
 * It then lowers thresholds from 1.0 in 0.01 steps over their arc, declared, corner and side
 * profiles, each search accepting only thresholds above the scale the previous one settled on, to
 * pick a scale and a shape. That result decides whether AdaptiveIconUtil clips or extends the
 * bitmap, or whether null is returned.
 */
package com.jallevia.launcher.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallevia.launcher.setting.data.SettingData;

import java.util.Arrays;
import java.util.WeakHashMap;

public class IconShapeHelper {

    private int mIconBitmapSize;

    /**
     * The icon bitmap size kept here is the target size later passed when clipping square icons.
     */
    public IconShapeHelper(Context context, int reserved, int iconBitmapSize) {
        this.mIconBitmapSize = iconBitmapSize;
    }

    static {
        Arrays.asList("com.android.chrome", "com.chrome.beta", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary");
    }
    private static WeakHashMap<Bitmap, Boolean> mWeakHashMap = new WeakHashMap<>();

    /**
     * Inclusive, so value 0.93 against 0.9 with tolerance 0.04 is true.
     */
    private static boolean isWithin(float value, float target, float tolerance) {
        return Math.abs(value - target) <= tolerance;
    }

    public Bitmap extendBitmap(Bitmap bitmap) {
        IconNormalizationResult[] results = new IconNormalizationResult[1];

        // WeakHashMap.get returns null for an unseen bitmap, so any bitmap not mapped to TRUE is
        // analyzed.
        if (mWeakHashMap.get(bitmap) != Boolean.TRUE) {
            AdaptiveIconShape iconShape = AdaptiveIconShape.sNone;
            // Only the top-left square whose side is the shorter dimension is scanned; on a
            // 200x160 bitmap size is 160 and columns 160 to 199 are ignored.
            int edgeLimit = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            IconResultCheck leftCheck = new IconResultCheck(size);
            IconResultCheck topCheck = new IconResultCheck(size);
            IconResultCheck rightCheck = new IconResultCheck(size);
            IconResultCheck bottomCheck = new IconResultCheck(size);
            // For size 192 these are 48, 96 and 144, the sample rows compared in the symmetry
            // tests below.
            int quarter = size / 4;
            int half = size / 2;
            int threeQuarters = size - quarter;

            // Scan each row from the left and right edges for the first opaque pixel.
            for (int y = 0; y < size; y++) {
                // Preset before the scan, so a row with no pixel above alpha 160 in its half keeps
                // 1.0; columns below are preset to 1.3 instead.
                leftCheck.cornerCheck.positions[y] = 1.0f;
                leftCheck.sideCheck.positions[y] = 1.0f;
                for (int x = 0; x < half; x++) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) > 160) {
                        // The first qualifying pixel ends the scan, so each row gives at most one
                        // checkpoint per side; row scans pass true, column scans false.
                        leftCheck.addCheckpoint(pixel, x, y, true);
                        break;
                    }
                }
                rightCheck.cornerCheck.positions[y] = 1.0f;
                rightCheck.sideCheck.positions[y] = 1.0f;
                for (int x = size - 1; x > half; x--) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) > 160) {
                        rightCheck.addCheckpoint(pixel, x, y, true);
                        break;
                    }
                }
            }

            // Scan each column from the top and bottom edges for the first opaque pixel.
            for (int x = 0; x < size; x++) {
                topCheck.cornerCheck.positions[x] = 1.3f;
                topCheck.sideCheck.positions[x] = 1.3f;
                for (int y = 0; y < half; y++) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) > 160) {
                        topCheck.addCheckpoint(pixel, x, y, false);
                        break;
                    }
                }
                bottomCheck.cornerCheck.positions[x] = 1.3f;
                bottomCheck.sideCheck.positions[x] = 1.3f;
                for (int y = edgeLimit - 1; y > half; y--) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) > 160) {
                        bottomCheck.addCheckpoint(pixel, x, y, false);
                        break;
                    }
                }
            }

            int mid = leftCheck.checkpoints.length / 2;
            int last = size - 1;
            // Offsets use only the middle checkpoint of each opposing pair, subtracted from the
            // last pixel index.
            int offsetX = last - rightCheck.checkpoints[mid] - leftCheck.checkpoints[mid];
            int offsetY = last - bottomCheck.checkpoints[mid] - topCheck.checkpoints[mid];
            // Integer arithmetic gives 121 for size 192 and 63 for size 100.
            int minCount = size * 121 / 192;

            float arcScale = 1.0f;
            // Stops at the first threshold where left and top each have minCount entries reaching
            // it and each opposing pair together reaches twice that, so right or bottom alone may
            // fall short when its partner has extra.
            while (arcScale > 0.5f) {
                int leftCount = leftCheck.arcCheck.countAtLeast(arcScale);
                int topCount = topCheck.arcCheck.countAtLeast(arcScale);
                int rightCount = rightCheck.arcCheck.countAtLeast(arcScale);
                int bottomCount = bottomCheck.arcCheck.countAtLeast(arcScale);
                if (leftCount >= minCount && topCount >= minCount && rightCount + leftCount >= minCount * 2
                        && bottomCount + topCount >= minCount * 2) {
                    break;
                }
                arcScale -= 0.01f;
            }
            // Float steps can end a hair below 0.5, so the result is clamped.
            arcScale = Math.max(0.5f, arcScale);

            float declaredScale = 1.0f;
            while (declaredScale > arcScale) {
                int leftCount = leftCheck.declared.countAtLeast(declaredScale);
                int topCount = topCheck.declared.countAtLeast(declaredScale);
                int rightCount = rightCheck.declared.countAtLeast(declaredScale);
                int bottomCount = bottomCheck.declared.countAtLeast(declaredScale);
                if (leftCount >= minCount && topCount >= minCount && rightCount + leftCount >= minCount * 2
                        && bottomCount + topCount >= minCount * 2) {
                    break;
                }
                declaredScale -= 0.01f;
            }
            // With no passing threshold above arcScale, declaredScale drops to 0.5 and the max
            // yields arcScale, so scale is never below 0.5.
            if (declaredScale <= arcScale) {
                declaredScale = 0.5f;
            }
            float scale = Math.max(declaredScale, arcScale);

            float cornerScale = 1.0f;
            boolean isCircle = false;
            boolean isSquircle = false;
            // The first corner threshold that passes the count test fixes cornerScale, and the
            // shape flags are judged once there before breaking.
            while (cornerScale > scale) {
                int leftCount = leftCheck.cornerCheck.countAtLeast(cornerScale);
                int topCount = topCheck.cornerCheck.countAtLeast(cornerScale);
                int rightCount = rightCheck.cornerCheck.countAtLeast(cornerScale);
                int bottomCount = bottomCheck.cornerCheck.countAtLeast(cornerScale);
                if (!(leftCount >= minCount && topCount >= minCount && rightCount + leftCount >= minCount * 2
                        && bottomCount + topCount >= minCount * 2)) {
                    cornerScale -= 0.01f;
                    continue;
                }
                float[] leftCorners = leftCheck.cornerCheck.positions;
                float[] rightCorners = rightCheck.cornerCheck.positions;
                // Needs each side to pass isMonotonic, quarter and three-quarter samples to agree
                // within 0.04 on each side and across sides, and the middle sample to exceed the
                // quarter one.
                boolean isSymmetric = IconResultCheck.isMonotonic(leftCheck, true)
                        && IconResultCheck.isMonotonic(topCheck, true)
                        && IconResultCheck.isMonotonic(rightCheck, false)
                        && IconResultCheck.isMonotonic(bottomCheck, false)
                        && isWithin(leftCorners[quarter], leftCorners[threeQuarters], 0.04f)
                        && isWithin(rightCorners[quarter], rightCorners[threeQuarters], 0.04f)
                        && isWithin(leftCorners[quarter], rightCorners[quarter], 0.04f)
                        && isWithin(leftCorners[threeQuarters], rightCorners[threeQuarters], 0.04f)
                        && !(leftCorners[half] <= leftCorners[quarter])
                        && !(rightCorners[half] <= rightCorners[quarter])
                        && isWithin(leftCorners[half], rightCorners[half], 0.04f);
                // A circle also needs every corner span below 0.05.
                isCircle = isSymmetric && !(leftCheck.cornerCheck.getSpan() >= 0.05f)
                        && !(rightCheck.cornerCheck.getSpan() >= 0.05f)
                        && !(topCheck.cornerCheck.getSpan() >= 0.05f)
                        && !(bottomCheck.cornerCheck.getSpan() >= 0.05f);
                float tolerance = size / 72.0f;
                int[] leftPoints = leftCheck.checkpoints;
                int[] topPoints = topCheck.checkpoints;
                // A squircle also needs cornerScale below 0.91, first and last left and top
                // checkpoints about twice their neighbours within size / 72 (2.0 for size 144,
                // with integer halving so 9 becomes 4), and every corner span between 0.017 and
                // 0.177.
                isSquircle = isSymmetric && cornerScale < 0.91f
                        && isWithin(leftPoints[0] / 2, leftPoints[1], tolerance)
                        && isWithin(leftPoints[leftPoints.length - 1] / 2, leftPoints[leftPoints.length - 2], tolerance)
                        && isWithin(topPoints[0] / 2, topPoints[1], tolerance)
                        && isWithin(topPoints[topPoints.length - 1] / 2, topPoints[topPoints.length - 2], tolerance)
                        && isWithin(leftCheck.cornerCheck.getSpan(), 0.097f, 0.08f)
                        && isWithin(topCheck.cornerCheck.getSpan(), 0.097f, 0.08f)
                        && isWithin(rightCheck.cornerCheck.getSpan(), 0.097f, 0.08f)
                        && isWithin(bottomCheck.cornerCheck.getSpan(), 0.097f, 0.08f);
                break;
            }
            if (cornerScale <= scale) {
                cornerScale = 0.5f;
                isCircle = false;
                isSquircle = false;
            }

            AdaptiveIconShape shape;
            // Scale is at least 0.5, so sNone survives a failed corner search only when scale is
            // above 0.5; at exactly 0.5 the else branch picks ROUNDED_SQUARE.
            if (cornerScale < scale) {
                shape = iconShape;
            } else {
                // Circle is tested first, so an icon matching both tests is a circle.
                shape = isCircle ? AdaptiveIconShape.CIRCLE
                        : isSquircle ? AdaptiveIconShape.SAMSUNG_SQUIRCLE : AdaptiveIconShape.ROUNDED_SQUARE;
                scale = cornerScale;
            }

            float sideScale = 1.0f;
            boolean isSquare = false;
            while (sideScale > scale) {
                int leftCount = leftCheck.sideCheck.countAtLeast(sideScale);
                int topCount = topCheck.sideCheck.countAtLeast(sideScale);
                int rightCount = rightCheck.sideCheck.countAtLeast(sideScale);
                int bottomCount = bottomCheck.sideCheck.countAtLeast(sideScale);
                if (!(leftCount >= minCount && topCount >= minCount && rightCount + leftCount >= minCount * 2
                        && bottomCount + topCount >= minCount * 2)) {
                    sideScale -= 0.01f;
                    continue;
                }
                float[] leftSides = leftCheck.sideCheck.positions;
                float[] rightSides = rightCheck.sideCheck.positions;
                // A square needs all side spans below 0.05, isFlat on each side and the same
                // quarter, three-quarter and middle agreement as the corner test, without the
                // middle-above-quarter rule.
                isSquare = leftCheck.sideCheck.getSpan() < 0.05f && rightCheck.sideCheck.getSpan() < 0.05f
                        && topCheck.sideCheck.getSpan() < 0.05f && bottomCheck.sideCheck.getSpan() < 0.05f
                        && IconResultCheck.isFlat(leftCheck) && IconResultCheck.isFlat(topCheck)
                        && IconResultCheck.isFlat(rightCheck) && IconResultCheck.isFlat(bottomCheck)
                        && isWithin(leftSides[quarter], leftSides[threeQuarters], 0.04f)
                        && isWithin(rightSides[quarter], rightSides[threeQuarters], 0.04f)
                        && isWithin(leftSides[quarter], rightSides[quarter], 0.04f)
                        && isWithin(leftSides[threeQuarters], rightSides[threeQuarters], 0.04f)
                        && isWithin(leftSides[half], rightSides[half], 0.04f);
                break;
            }
            // Only a passing side threshold overrides the shape and scale; otherwise the corner
            // result stands.
            if (sideScale > scale) {
                shape = isSquare ? AdaptiveIconShape.SQUARE : AdaptiveIconShape.ROUNDED_SQUARE;
                scale = sideScale;
            }
            // Values such as 0.985 snap to 1.0.
            if (scale >= 0.98f) {
                scale = 1.0f;
            }

            IconNormalizationResult iconNormalizationResult;
            // Only square results carry corner colours, from the left and right checks; other
            // shapes pass null and 16.
            if (shape == AdaptiveIconShape.SQUARE) {
                iconNormalizationResult = new IconNormalizationResult(scale, offsetX, offsetY, shape, new CornerColors(leftCheck.maxAlphaColor, leftCheck.opaqueColor, rightCheck.maxAlphaColor, rightCheck.opaqueColor));
            } else {
                iconNormalizationResult = new IconNormalizationResult(scale, offsetX, offsetY, shape, null, 16);
            }
            results[0] = iconNormalizationResult;
        }

        IconNormalizationResult metadata = results[0];
        AdaptiveIconShape maskShape = SettingData.getIconShape();

        // A centre alpha below 0xf9 (249) leaves both branches below false, so the method returns
        // null.
        boolean isTransparent = Color.alpha(bitmap.getPixel(
                bitmap.getWidth() / 2, bitmap.getHeight() / 2)) < 0xf9;

        // A circle icon under a circle mask returns null before any other check.
        if (maskShape.isCircleShape() && AdaptiveIconUtil.sameEquals(metadata.getIconShape(), AdaptiveIconShape.CIRCLE)) {
            return null;
        }

        Bitmap extended = null;
        if (!isTransparent && AdaptiveIconUtil.sameEquals(metadata.getIconShape(), AdaptiveIconShape.SQUARE)) {
            // Opaque-centred squares are clipped at the detected scale to the icon bitmap size
            // using the detected corner colours.
            extended = AdaptiveIconUtil.getClipAdaptiveBitmap(maskShape, bitmap, metadata.getScale(), this.mIconBitmapSize, metadata.getCornerColors());
        } else if (!isTransparent && !AdaptiveIconUtil.sameEquals(metadata.getIconShape(), AdaptiveIconShape.sNone)) {
            // An sNone result skips both branches and null is returned.
            extended = AdaptiveIconUtil.iconpackExtendBitmap(maskShape, bitmap, metadata, "");
        }

        return extended;
    }
}
