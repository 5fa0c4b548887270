/*
 * Result record for one icon: a scale, horizontal and vertical int offsets, an AdaptiveIconShape
 * and a CornerColors. The values are set only by the constructors, and since there are no setters,
 * they do not change afterwards. Reading AdaptiveIconShape.sNone in the static block initializes
 * that class before any result is built.
 */
package com.jallevia.launcher.icon;

public class IconNormalizationResult {
    private AdaptiveIconShape mIconShape;
    private final float mScale;
    private CornerColors cornerColors;
    private final int mHorizontalOffset;
    private final int mVerticalOffset;

    static {
        // Loads AdaptiveIconShape along with this class.
        AdaptiveIconShape none = AdaptiveIconShape.sNone;
        int mask = 0x10 & 0x10;
    }

    public IconNormalizationResult(float mScale,
                                   int mHorizontalOffset,
                                   int mVerticalOffset,
                                   AdaptiveIconShape mIconShape,
                                   CornerColors cornerColors,
                                   int mask ) {
        // Only bit 0x10 of mask is tested. When it is set, the supplied cornerColors is discarded
        // and replaced with all-zero corners. For example, mask 0x10 stores (0,0,0,0) and mask 0
        // stores the argument.
        this.cornerColors = (mask & 0x10) != 0 ? new CornerColors(0, 0, 0, 0) : cornerColors;
        this.mScale = mScale;
        this.mHorizontalOffset = mHorizontalOffset;
        this.mVerticalOffset = mVerticalOffset;
        this.mIconShape = mIconShape;
    }

    public IconNormalizationResult(float mScale,
                                   int mHorizontalOffset,
                                   int mVerticalOffset,
                                   AdaptiveIconShape mIconShape,
                                   CornerColors cornerColors
                                  ) {
        this.mScale = mScale;
        this.mHorizontalOffset = mHorizontalOffset;
        this.mVerticalOffset = mVerticalOffset;
        this.mIconShape = mIconShape;
        // This constructor stores cornerColors as given, so it can be null.
        this.cornerColors = cornerColors;
    }
    public CornerColors getCornerColors() {
        return this.cornerColors;
    }
    public AdaptiveIconShape getIconShape() {
        return this.mIconShape;
    }

    public float getScale() {
        return this.mScale;
    }

    public int getmHorizontalOffset() {
        return this.mHorizontalOffset;
    }

    public int getmVerticalOffset() {
        return this.mVerticalOffset;
    }
}
