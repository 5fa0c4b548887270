/*
 * Pairs a width and height, packed into a PointF, with a float value.
 */
package com.jallevia.launcher;

import android.graphics.PointF;

class DeviceProfileQuery {
    float value;
    PointF dimens;

    DeviceProfileQuery(float width, float height, float value) {
        this.value = value;
        this.dimens = new PointF(width, height);
    }
}
