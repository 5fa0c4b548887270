/*
 * Builds adaptive-style launcher icons from plain bitmaps in two ways: by filling a shape mask
 * with corner colors and a scaled copy of the source, or by sampling the source's colors along a
 * shape outline into a sweep-gradient backdrop behind the clipped source. Both methods borrow
 * per-thread Paint, Canvas, Matrix, Path and Rect scratch objects and reset them before returning,
 * so two calls on one thread must not overlap. The static initializer reads the system icon mask
 * string once. A lazily created shadow bitmap and its remembered shape are shared static state for
 * the clip path.
 */
package com.jallevia.launcher.icon;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.util.Pair;
import android.util.SparseIntArray;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.DeviceProfile;
import com.jallevia.launcher.DynamicGrid;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.bitmapUtils.ThreadLocalCanvas;
import com.jallevia.launcher.bitmapUtils.ThreadLocalMatrix;
import com.jallevia.launcher.bitmapUtils.ThreadLocalPaint;
import com.jallevia.launcher.bitmapUtils.ThreadLocalPath;
import com.jallevia.launcher.bitmapUtils.ThreadLocalRect;
import com.jallevia.launcher.setting.data.SettingData;
import androidx.core.graphics.ColorUtils;

import java.util.regex.Pattern;

/**
 * Static helpers only; all mutable scratch state lives in thread-locals, except the shadow bitmap
 * and its shape key.
 */
public class AdaptiveIconUtil {

    /**
     * Thread-local scratch objects keep threads from sharing Paint or Canvas state; within one
     * thread both public builders reuse the same instances.
     */
    private static final ThreadLocalPaint sPaintThreadLocal = new ThreadLocalPaint();
    private static final ThreadLocalCanvas sCanvasThreadLocal = new ThreadLocalCanvas();
    /**
     * Holds the running background color as a LAB triple; it is not cleared between calls on the
     * same thread.
     */
    private static final AdaptiveIconUtil.ReferenceLabCache sReferenceLab = new AdaptiveIconUtil.ReferenceLabCache();
    /**
     * Receives each newly sampled color's LAB triple before it is compared with the reference.
     */
    private static final AdaptiveIconUtil.ScratchLabCache sScratchLab = new AdaptiveIconUtil.ScratchLabCache();
    private static final ThreadLocalMatrix sMatrixThreadLocal = new ThreadLocalMatrix();

    /**
     * When true, iconpackExtendBitmap allocates a bitmap that marks each sampled pixel, and any
     * transparent sample or too many large color jumps mark the result as failed.
     */
    public static boolean sDebugBitmapEnabled = false;
    /**
     * Index 0 supplies the shadow's source and destination rects.
     */
    private static final ThreadLocalRect[] sRectThreadLocal = {new ThreadLocalRect(), new ThreadLocalRect()};

    /**
     * Index 0 holds the transformed outline in both builders; index 1 holds the shrunken inner
     * outline.
     */
    private static final ThreadLocalPath[] sPathThreadLocal = {new ThreadLocalPath(), new ThreadLocalPath()};

    /**
     * The icon shape the shadow bitmap was created for; it starts at sNone.
     */
    private static AdaptiveIconShape sAdaptiveIconShape;

    /**
     * Created at most once, when still null and the configured shape differs from the remembered
     * one, then stretched under every clip bitmap.
     */
    private static Bitmap sAdaptiveShadow;

    static {
        // Any configured shape other than sNone will trigger shadow creation on first use.
        sAdaptiveIconShape = AdaptiveIconShape.sNone;

        // Probes whether AssetManager has an 18-parameter setConfiguration, or a 17-parameter one
        // below O. The result is discarded, and only NoSuchMethodException is swallowed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                AssetManager.class.getMethod("setConfiguration", new Class[]{Integer.TYPE, Integer.TYPE, String.class,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
            } catch (NoSuchMethodException ignored) {
                // only probes for the method
            }
        } else {
            try {
                AssetManager.class.getMethod("setConfiguration", new Class[]{Integer.TYPE, Integer.TYPE, String.class,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
            } catch (NoSuchMethodException ignored) {
                // only probes for the method
            }
        }

        new Pair<>(0, 0);

        String config = "";
        // On O and later, the mask comes from the framework string resource config_icon_mask,
        // looked up by name. If the name were unknown, getIdentifier would return 0 and getString
        // would throw, failing class initialization.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources res = Resources.getSystem();
            int resourceId = res.getIdentifier("config_icon_mask", "string", "android");
            config = Resources.getSystem().getString(resourceId);
            // Collapses each run of CR, LF or whitespace to one space, so "M50 0\n  A50" becomes
            // "M50 0 A50".
            config = Pattern.compile("[\\r\\n\\s]+").matcher(config).replaceAll(" ");
        } else {
            // Below O, a fixed path string in the 100-unit coordinate space is the default.
            config = "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0";
        }

        // This is the only assignment of the final field declared further down; Java allows an
        // assignment, but not a read, before the declaration.
        sConfigMask = config;
    }
    /**
     * Euclidean distance between two triples. Callers pass LAB values, so the result is a LAB
     * color difference; for example, (50,0,0) and (53,4,0) give sqrt(9+16) = 5.
     */
    private static final double colorDistance(double[] first, double[] second) {
        double redDiff = first[0] - second[0];
        double greenDiff = first[1] - second[1];
        double blueDiff = first[2] - second[2];
        return Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff);
    }

    /**
     * The output and mask are cornerColors pixels square. A non-positive size makes createBitmap
     * throw, and the result is returned with the canvas detached.
     */
    public static final Bitmap getClipAdaptiveBitmap(AdaptiveIconShape shape, Bitmap index, float dimen, int cornerColors, CornerColors colors) {

        Bitmap mClipBitmap = Bitmap.createBitmap(cornerColors, cornerColors, Bitmap.Config.ARGB_8888);
        // The ALPHA_8 mask records only the shape's coverage, which later draws tint with the
        // paint color or shader.
        Bitmap mask = Bitmap.createBitmap(cornerColors, cornerColors, Bitmap.Config.ALPHA_8);
        Paint paint = sPaintThreadLocal.get();
        Canvas canvas = sCanvasThreadLocal.get();
        Matrix matrix = (Matrix) sMatrixThreadLocal.get();

        // Matches the source density, so the canvas does not rescale bitmaps drawn at that
        // density.
        canvas.setDensity(index.getDensity());
        canvas.setBitmap(mask);
        // The save lets the finally block undo the shape scale before the corner fills reuse the
        // canvas.
        int layerId = canvas.save();

        try {
            Path path = sPathThreadLocal[0].get();
            // shape paths are defined on a 100x100 surface
            float unitSize = cornerColors / 100.0F;
            // For example, cornerColors 192 gives unitSize 1.92, so the shape point (100,100) maps
            // to (192,192).
            matrix.setScale(unitSize, unitSize);
            shape.getPath().transform(matrix, path);
            float pivot = (float)cornerColors / 2.0F;
            // Shrinks or grows the shape about the center; a factor of 0.9 on 192 px leaves a
            // 172.8 px shape with equal margins.
            canvas.scale(shape.getScaleNoZore(), shape.getScaleNoZore(), pivot, pivot);
            canvas.drawPath(path, paint);
            // Clears the shared scratch path and matrix so the next user on this thread starts
            // from identity.
            path.reset();
            matrix.reset();
        } finally {
            canvas.restoreToCount(layerId);
        }

        // Detaching the mask before attaching the output keeps the mask intact for the color and
        // shader draws below.
        canvas.setBitmap(null);
        canvas.setBitmap(mClipBitmap);
        if (sAdaptiveShadow == null) {
            AdaptiveIconShape iconShape = SettingData.getIconShape();
            if (sAdaptiveIconShape != iconShape) {
                // The shadow size is resolved from the device profile's icon size, then the
                // texture height, then the app_icon_size dimension, and finally 144. Each step
                // runs only while the size is still 0.
                int defaultIconSize = 0;
                DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
                if (dynamicGrid != null) {
                    DeviceProfile dp = dynamicGrid.getDeviceProfile();
                    if (dp != null) {
                        defaultIconSize = dp.iconSizePx;
                    }
                }

                if (defaultIconSize == 0) {
                    defaultIconSize = Utilities.sIconTextureHeight;
                }

                if (defaultIconSize == 0 && LauncherApplication.getContext() != null) {
                    defaultIconSize = (int) LauncherApplication.getContext().getResources().getDimension(R.dimen.app_icon_size);
                }

                if (defaultIconSize == 0) {
                    defaultIconSize = 144;
                }

                sAdaptiveShadow = Bitmap.createBitmap(defaultIconSize, defaultIconSize, Bitmap.Config.ARGB_8888);
                sAdaptiveIconShape = iconShape;
            }
        }

        if (sAdaptiveShadow != null) {
            // The whole shadow is stretched over the whole canvas, so a 144 px shadow fills a 192
            // px output.
            canvas.drawBitmap(sAdaptiveShadow,
                    sRectThreadLocal[0].newRect(0, 0, sAdaptiveShadow.getWidth(), sAdaptiveShadow.getHeight()),
                    sRectThreadLocal[0].newRect(0, 0, canvas.getWidth(), canvas.getHeight()), sPaintThreadLocal.get());
        }

        // 设置四角背景颜色
        boolean cornerColorSame = colors.mTopLeft == colors.mTopRight && colors.mTopLeft == colors.mBottomLeft && colors.mTopLeft == colors.mBottomRight;
        // Drawing the ALPHA_8 mask paints the paint's color wherever the mask has coverage. Each
        // nonzero corner color is clipped to its quadrant, and zero corners are skipped. Integer
        // halving splits an odd size unevenly: at 191 the left and top quadrants get 95 px and the
        // others get 96 px.
        if (!cornerColorSame) {
            if (colors.mTopLeft != 0) {
                layerId = canvas.save();
                try {
                    canvas.clipRect(0, 0, cornerColors / 2, cornerColors / 2);
                    paint.setColor(colors.mTopLeft);
                    canvas.drawBitmap(mask, 0F, 0F, paint);
                    // The paint is shared, so its color is put back after every fill.
                    paint.setColor(0xffffffff);
                } finally {
                    canvas.restoreToCount(layerId);
                }
            }

            if (colors.mTopRight != 0) {
                layerId = canvas.save();
                try {
                    canvas.clipRect(cornerColors / 2, 0, cornerColors, cornerColors / 2);
                    paint.setColor(colors.mTopRight);
                    canvas.drawBitmap(mask, 0F, 0F, paint);
                    paint.setColor(0xffffffff);
                } finally {
                    canvas.restoreToCount(layerId);
                }
            }

            if (colors.mBottomLeft != 0) {
                layerId = canvas.save();
                try {
                    canvas.clipRect(0, cornerColors / 2, cornerColors / 2, cornerColors);
                    paint.setColor(colors.mBottomLeft);
                    canvas.drawBitmap(mask, 0F, 0F, paint);
                    paint.setColor(0xffffffff);
                } finally {
                    canvas.restoreToCount(layerId);
                }
            }

            if (colors.mBottomRight != 0) {
                layerId = canvas.save();
                try {
                    canvas.clipRect(cornerColors / 2, cornerColors / 2, cornerColors, cornerColors);
                    paint.setColor(colors.mBottomRight);
                    canvas.drawBitmap(mask, 0F, 0F, paint);
                    paint.setColor(0xffffffff);
                } finally {
                    canvas.restoreToCount(layerId);
                }
            }
            canvas.restoreToCount(layerId);
        } else if (colors.mTopLeft != 0) {
            paint.setColor(colors.mTopLeft);
            canvas.drawBitmap(mask, 0F, 0F, paint);
            paint.setColor(0xffffffff);
        }

        // CLAMP repeats the edge pixels wherever the scaled source does not cover the mask.
        BitmapShader shader = new BitmapShader(index, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        // Maps the source onto the full output; a 96 px source in a 192 px output scales by 2.
        float scaleX = (float) mClipBitmap.getWidth() / (float) index.getWidth();
        float scaleY = (float) mClipBitmap.getHeight() / (float) index.getHeight();
        matrix.setScale(scaleX, scaleY);

        // 这里的dimen是底图和FillBitmap的比例系数
        float resizeSizeX = (float) mClipBitmap.getWidth() / 2.0F;
        float resizeSizeY = (float) mClipBitmap.getHeight() / 2.0F;
        // Then scales by dimen about the output center. With dimen 1.5 and a 192 px output, the
        // image becomes 288 px wide and starts at -48.
        matrix.postScale(dimen, dimen, resizeSizeX, resizeSizeY);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float dsrLeft = (float) (mClipBitmap.getWidth() / 2);
        float dsrTop = (float) (mClipBitmap.getHeight() / 2);
        // Builds a centered square of side size times dimen as the clip. For 192 px and 1.5, the
        // side is 288, left = 96 - 144 = -48 and right = 240, so the canvas bounds limit the draw.
        float dsrRight = mClipBitmap.getWidth() * dimen;
        float dsrBottom = mClipBitmap.getHeight() * dimen;
        float dsrLeft1 = dsrLeft - dsrRight / 2;
        float dsrTop1 = dsrTop - dsrBottom / 2;
        float dsrRight1 = dsrLeft1 + dsrRight;
        float dsrBottom1 = dsrTop1 + dsrRight;
        layerId = canvas.save();
        try {
            canvas.clipRect(dsrLeft1, dsrTop1, dsrRight1, dsrBottom1);
            // The mask is drawn with the shader paint, so the source shows only through the
            // shape's coverage.
            canvas.drawBitmap(mask, 0F, 0F, paint);
        } finally {
            canvas.restoreToCount(layerId);
        }
        // Detaching the output and clearing the shader returns the shared canvas and paint to a
        // neutral state.
        canvas.setBitmap(null);
        matrix.reset();
        paint.setShader(null);

        return mClipBitmap;
    }

    private static final String sConfigMask;

    /**
     * Null-safe equality: two nulls are equal, and a null compared with a non-null is not.
     */
    public static boolean sameEquals(Object other, Object first) {
        return other != null?other.equals(first):first == null;
    }

    /**
     * Returns the whitespace-normalized mask string fixed at class load.
     */
    public static String getDefaultConfigMask() {
        return sConfigMask;
    }

    /**
     * Wraps the size in a CornerConfig of type ROUND.
     */
    public static CornerConfig getRoundCorner(int size) {
        return new CornerConfig(size, CornerType.ROUND);
    }


    /**
     * Samples 360 opaque pixels of the source along the chosen outline and tracks how their LAB
     * color drifts. It returns null when the sampling fails, or else a new bitmap of the source's
     * size with a banded sweep gradient behind the source clipped to the outline.
     */
    public static Bitmap iconpackExtendBitmap(AdaptiveIconShape shape, Bitmap index, IconNormalizationResult dimen, String extra) {
        double[] referenceLab = (double[])AdaptiveIconUtil.sReferenceLab.get();
        double[] scratchLab = (double[])AdaptiveIconUtil.sScratchLab.get();
        // Keyed by polar angle 0 to 359, so at most 360 entries; SparseIntArray keeps keys sorted.
        SparseIntArray colorByHuePolar = new SparseIntArray(360);
        Bitmap debugBitmap = AdaptiveIconUtil.sDebugBitmapEnabled?Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888):null;
        Matrix pathMatrix = (Matrix) sMatrixThreadLocal.get();
        // The outline is scaled from 100 units to the shorter side; a 192x180 bitmap gives 1.8.
        // Only the top-left square of that side is ever sampled.
        int bitmapSize = Math.min(index.getWidth(), index.getHeight());
        float unitSize = (float)bitmapSize / 100.0F;
        pathMatrix.setScale(unitSize, unitSize);
        // Offsets are halved and negated, and a negative vertical offset moves one more pixel up:
        // an offset of 4 gives -2 and then -3.
        float xOffset = -dimen.getmHorizontalOffset() / 2.0F;
        float yOffset = -dimen.getmVerticalOffset() / 2.0F;
        if(yOffset < 0.0F) {
            --yOffset;
        }

        pathMatrix.postTranslate(xOffset, yOffset);
        float pivot = (float)bitmapSize / 2.0F;
        // Dividing by getScale here cancels the canvas scale applied before clipping. A shape
        // factor of 0.92 over a scale of 0.8 makes the path 1.15 times larger, and the later 0.8
        // canvas scale brings it back to 0.92.
        pathMatrix.postScale(dimen.getIconShape().getScaleNoZore() / dimen.getScale(), dimen.getIconShape().getScaleNoZore() / dimen.getScale(), pivot, pivot);
        pathMatrix.postScale(dimen.getIconShape().secondScale(), dimen.getIconShape().secondScale(), pivot, pivot);
        // A SQUARE normalization samples along the ROUNDED_SQUARE outline instead.
        AdaptiveIconShape shape2 = sameEquals(dimen.getIconShape(), AdaptiveIconShape.SQUARE)?AdaptiveIconShape.ROUNDED_SQUARE:dimen.getIconShape();
        Path framePath = shape2.getPath();
        Path fullFramePath = (AdaptiveIconUtil.sPathThreadLocal[0]).get();
        framePath.transform(pathMatrix, fullFramePath);
        // forceClosed is false, and the measure covers the path's first contour.
        PathMeasure pathMeasure = new PathMeasure(fullFramePath, false);
        float[] position = new float[2];
        Path innerPath = null;
        PathMeasure innerMeasure = null;
        // LAB threshold for the inner-outline comparison: 65 for SAMSUNG_SQUIRCLE, 17 otherwise.
        int maxEdgeBackgroundRatio = sameEquals(dimen.getIconShape(), AdaptiveIconShape.SAMSUNG_SQUIRCLE)?65:17;
        // Only a circle normalization drawn into a shape that is neither a circle nor TEARDROP
        // gets an inner outline.
        boolean circularIcon = dimen.getIconShape().isCircleShape() && !shape.isCircleShape() && !sameEquals(shape, AdaptiveIconShape.TEARDROP);
        if(circularIcon) {
            innerPath = AdaptiveIconUtil.sPathThreadLocal[1].get();
            pathMatrix.reset();
            // The 0.85 scale has no pivot, so points move toward the origin: (100,100) becomes
            // (85,85).
            pathMatrix.setScale(0.85F, 0.85F);
            fullFramePath.transform(pathMatrix, innerPath);
            innerMeasure = new PathMeasure(innerPath, false);
        }

        int lastPeak = 0;
        int lastBackgroundColor = 0;
        int backgroundColor = 0;
        int innerMismatch = 0;
        int huge = 0;
        boolean failed = false;

        // Dividing by 359 puts i = 0 at the start and i = 359 at the full length, so both ends of
        // a closed outline are sampled. With length 400, i = 180 falls at about 200.56.
        for(int i = 0; i < 360; ++i) {
            float currentAngle = (float)i;
            pathMeasure.getPosTan(pathMeasure.getLength() * currentAngle / 359.0F, position, (float[])null);
            // Rounds and clamps each sample into the bitmap, so outlines that reach past the edge
            // read edge pixels.
            int posX = NotificationListenerUtil.clamp(NotificationListenerUtil.roundHalfAway(position[0]), 0, bitmapSize - 1);
            int posY = NotificationListenerUtil.clamp(NotificationListenerUtil.roundHalfAway(position[1]), 0, bitmapSize - 1);
            // dy is flipped, so atan2(dx, dy) measures 0 upward and increases clockwise. Adding
            // ±0.5 rounds away from zero before the int cast, and adding 270 rotates 0 to the
            // right. The points right, below, left and above the center map to 0, 90, 180 and 270,
            // and every result lies in 0..359.
            double dx = (double)posX - (double)(bitmapSize / 2);
            double dy = (double)(bitmapSize / 2) - (double)posY;
            double rawAngle = Math.toDegrees(Math.atan2(dx, dy));
            if(rawAngle < 0.0D) {
                rawAngle = rawAngle - 0.5D;
            } else {
                rawAngle = rawAngle + 0.5D;
            }

            int huePolar = (270 + (int)rawAngle) % 360;
            int color = index.getPixel(posX, posY);
            if(AdaptiveIconUtil.sDebugBitmapEnabled && debugBitmap != null) {
                debugBitmap.setPixel(posX, posY, Color.alpha(color) == 0?-16777216:color);
            }

            // An alpha below 249 counts as transparent: outside debug mode the sample is skipped,
            // and only its y is kept in lastPeak.
            if(Color.alpha(color) < 249) {
                lastPeak = posY;
                if(AdaptiveIconUtil.sDebugBitmapEnabled) {
                    failed = true;
                }
            } else if(i != 0) {
                int previousPeak = lastPeak;
                boolean newBackgroundColor = false;
                // A color more than 17 LAB units from the reference counts as a jump. More than 45
                // jumps fail the call, breaking out early unless debug mode is on.
                if(color != backgroundColor) {
                    ColorUtils.colorToLAB(color, scratchLab);
                    double distance = colorDistance(referenceLab, scratchLab);
                    if(distance > 17.0D) {
                        ++huge;
                        if(huge > 45) {
                            if(!AdaptiveIconUtil.sDebugBitmapEnabled) {
                                failed = true;
                                break;
                            }
                            huge = previousPeak;
                            newBackgroundColor = true;
                            failed = true;
                        }
                    } else if(distance > 0.5D) {
                        colorByHuePolar.put(huePolar, color);
                        // Key 0 is overwritten as well, so the gradient's first band takes this
                        // color.
                        if(huePolar >= previousPeak) {
                            colorByHuePolar.put(0, color);
                            lastPeak = huePolar;
                        }

                        System.arraycopy(scratchLab, 0, referenceLab, 0, scratchLab.length);
                        backgroundColor = color;
                        newBackgroundColor = true;
                    }
                }

                // Without a recorded change, lastPeak reverts to the sample's y coordinate.
                if(!newBackgroundColor) {
                    lastPeak = posY;
                } else if(innerPath == null && innerMeasure != null) {
                    innerMeasure.getPosTan(innerMeasure.getLength() * currentAngle / 359.0F, position, (float[])null);
                    int innerColor = index.getPixel(NotificationListenerUtil.clamp(NotificationListenerUtil.roundHalfAway(position[0]), 0, bitmapSize - 1), NotificationListenerUtil.clamp(NotificationListenerUtil.roundHalfAway(position[1]), 0, bitmapSize - 1));
                    double innerDistance;
                    if(innerColor != lastBackgroundColor && innerColor != backgroundColor) {
                        ColorUtils.colorToLAB(innerColor, scratchLab);
                        innerDistance = colorDistance(referenceLab, scratchLab);
                    } else {
                        innerDistance = 0.0D;
                    }

                    if(innerDistance <= (double)maxEdgeBackgroundRatio) {
                        innerMismatch = lastPeak;
                    } else if(innerMismatch + 1 > 180 && AdaptiveIconUtil.sDebugBitmapEnabled) {
                        ++innerMismatch;
                        failed = true;
                    }
                }
            } else {
                // The first sample seeds the reference LAB and background color; if it is
                // transparent, the reference keeps this thread's previous value.
                ColorUtils.colorToLAB(color, referenceLab);
                colorByHuePolar.put(huePolar, color);
                if(huePolar >= lastPeak) {
                    colorByHuePolar.put(0, color);
                }
                backgroundColor = color;
                lastPeak = posY;
            }
        }

        // Empties the shared inner path for the next user on this thread.
        if(innerPath != null) {
            innerPath.reset();
        }

        if(AdaptiveIconUtil.sDebugBitmapEnabled && debugBitmap != null) {
            debugBitmap.setPixel(0, 0, -16777216);
            debugBitmap.setPixel(0, debugBitmap.getHeight() - 1, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, 0, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, debugBitmap.getHeight() - 1, -16777216);
        }

        // The frame path is cleared even on failure, because it lives in the thread's shared
        // scratch slot.
        if(failed) {
            fullFramePath.reset();
            return null;
        } else {
            Paint paint = sPaintThreadLocal.get();
            Canvas canvas = sCanvasThreadLocal.get();
            Bitmap output = Bitmap.createBitmap(index.getWidth(), index.getHeight(), Bitmap.Config.ARGB_8888);
            // The erase sets every pixel before the gradient is drawn over the whole canvas.
            output.eraseColor(lastBackgroundColor);
            int[] gradientColors = new int[colorByHuePolar.size() * 2];
            float[] gradientPositions = new float[colorByHuePolar.size() * 2];
            int layer = 0;

            try {
                canvas.setBitmap(output);

                int color;
                // Each recorded key becomes two stops of the same color, running from its angle to
                // the next key, or to 360 for the last one. This gives hard-edged bands: keys {0:
                // A, 90: B} yield colors [A,A,B,B] at positions [0, .25, .25, 1]. Because
                // SweepGradient starts at the positive x-axis and turns clockwise on screen, the
                // bands line up with the sampled angles.
                for(int length = colorByHuePolar.size(); layer < length; ++layer) {
                    color = colorByHuePolar.valueAt(layer);
                    gradientColors[2 * layer] = color;
                    gradientColors[2 * layer + 1] = color;
                    int start = colorByHuePolar.keyAt(layer);
                    int end = layer + 1 < colorByHuePolar.size()?colorByHuePolar.keyAt(layer + 1):360;
                    gradientPositions[2 * layer] = (float)start / 360.0F;
                    gradientPositions[2 * layer + 1] = (float)end / 360.0F;
                }

                // With no recorded color, a fixed two-stop sweep fills the backdrop.
                if(gradientColors.length == 0) {
                    paint.setShader(new SweepGradient((float)canvas.getWidth() / 2.0F, (float)canvas.getHeight() / 2.0F, new int[]{-15043608, -15043608}, new float[]{0.5F, 1.0F}));
                    canvas.drawRect(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), paint);
                    paint.setShader((Shader)null);
                } else if(gradientColors.length == 4 && gradientColors[0] == gradientColors[1]) {
                    if(gradientColors[1] != gradientColors[2]) {
                        paint.setShader(new SweepGradient((float)canvas.getWidth() / 2.0F, (float)canvas.getHeight() / 2.0F, gradientColors, gradientPositions));
                        canvas.drawRect(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), paint);
                        paint.setShader((Shader)null);
                    } else if(gradientColors[2] == gradientColors[3]) {
                        canvas.drawColor(gradientColors[0]);
                    } else {
                        paint.setShader(new SweepGradient((float)canvas.getWidth() / 2.0F, (float)canvas.getHeight() / 2.0F, gradientColors, gradientPositions));
                        canvas.drawRect(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), paint);
                        paint.setShader((Shader)null);
                    }
                } else {
                    paint.setShader(new SweepGradient((float)canvas.getWidth() / 2.0F, (float)canvas.getHeight() / 2.0F, gradientColors, gradientPositions));
                    canvas.drawRect(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), paint);
                    paint.setShader((Shader)null);
                }

                // The save lets the scale, clip and source draw be undone together.
                layer = canvas.save();
            } catch (Throwable e) {
                fullFramePath.reset();
                throw e;
            }

            try {
                pivot = (float)index.getWidth() / 2.0F;
                float pivotY = (float)index.getHeight() / 2.0F;
                // The canvas scale about the center applies to both the outline and the source; a
                // scale of 0.8 on 192 px leaves a centered 153.6 px region.
                canvas.scale(dimen.getScale(), dimen.getScale(), pivot, pivotY);
            } catch (Throwable e) {
                canvas.restoreToCount(layer);
                throw e;
            }

            try {
                // For a CIRCLE normalization, the clipped area is filled with one solid color
                // before the source is drawn on top.
                canvas.clipPath(fullFramePath);
                if(sameEquals(dimen.getIconShape(), AdaptiveIconShape.CIRCLE)) {
                    canvas.drawColor(-1);
                }

                canvas.setDensity(index.getDensity());
                // The source is drawn at the origin with the shared paint, whose shader was
                // cleared above.
                canvas.drawBitmap(index, 0.0F, 0.0F, paint);
                canvas.restoreToCount(layer);
            } catch (Throwable ignored) {
                // a failed draw leaves only the gradient background
            }

            // Detaching the canvas and clearing the frame path returns the scratch objects before
            // the bitmap is handed back.
            canvas.setBitmap(null);
            fullFramePath.reset();
            return output;
        }
    }


    /**
     * Each thread lazily gets its own three-element array on its first get; the array then
     * persists for that thread.
     */
    static class ReferenceLabCache extends ThreadLocal<double[]> {
        ReferenceLabCache() {
        }

        @Override
        protected double[] initialValue() {
            return new double[3];
        }
    }

    /**
     * Same per-thread allocation as the reference cache, used as the scratch slot for the color
     * under test.
     */
    static class ScratchLabCache extends ThreadLocal<double[]> {
        ScratchLabCache() {
        }

        @Override
        protected double[] initialValue() {
            return new double[3];
        }
    }
}
