/*
 * Lookup tables that turn a CornerType ordinal into the switch case number used in
 * CornerCustomShapePath.getPath: 1 for squircle, 2 for round and 3 for crop. There is one table
 * per corner, and all four hold the same mapping. The tables are sized from CornerType.values(),
 * so a new constant gets 0, matches no case, and its corner is drawn as a straight diagonal.
 */
package com.jallevia.launcher.icon;

public final class CornerTypeUtil {
    public static final int[] topLeftCodes;
    public static final int[] topRightCodes;
    public static final int[] bottomLeftCodes;
    public static final int[] bottomRightCodes;

    static {
        topLeftCodes = new int[CornerType.values().length];
        topRightCodes = new int[CornerType.values().length];
        bottomLeftCodes = new int[CornerType.values().length];
        bottomRightCodes = new int[CornerType.values().length];


        topLeftCodes[CornerType.SQUIRCLE.ordinal()] = 1;
        topLeftCodes[CornerType.ROUND.ordinal()] = 2;
        topLeftCodes[CornerType.CROP.ordinal()] = 3;
        topRightCodes[CornerType.SQUIRCLE.ordinal()] = 1;
        topRightCodes[CornerType.ROUND.ordinal()] = 2;
        topRightCodes[CornerType.CROP.ordinal()] = 3;
        bottomRightCodes[CornerType.SQUIRCLE.ordinal()] = 1;
        bottomRightCodes[CornerType.ROUND.ordinal()] = 2;
        bottomRightCodes[CornerType.CROP.ordinal()] = 3;
        bottomLeftCodes[CornerType.SQUIRCLE.ordinal()] = 1;
        bottomLeftCodes[CornerType.ROUND.ordinal()] = 2;
        bottomLeftCodes[CornerType.CROP.ordinal()] = 3;
    }
}
