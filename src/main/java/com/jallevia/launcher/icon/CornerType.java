/*
 * Three corner styles, each drawn differently by CornerCustomShapePath.getPath.
 */
package com.jallevia.launcher.icon;

public enum CornerType {
    CROP,
    ROUND,
    SQUIRCLE;
    CornerType() { }
}
