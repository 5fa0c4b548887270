/*
 * Orders size queries by the given DeviceProfile's dist from a fixed point, putting the smallest
 * dist value first.
 */
package com.jallevia.launcher;

import android.graphics.PointF;

import java.util.Comparator;

class DistanceComparator implements Comparator<DeviceProfileQuery> {
    final DeviceProfile deviceProfile;
    final PointF xy;

    DistanceComparator(DeviceProfile dp, PointF pointF) {
        this.deviceProfile = dp;
        this.xy = pointF;
    }

    @Override
    public int compare(DeviceProfileQuery deviceProfileQuery, DeviceProfileQuery deviceProfileQuery2) {
        // The float difference is truncated to int. For example, dist values of 3.7 and 3.2 differ
        // by 0.5, which casts to 0, so the two queries compare as equal.
        return (int) (this.deviceProfile.dist(this.xy, deviceProfileQuery.dimens) - this.deviceProfile.dist(this.xy, deviceProfileQuery2.dimens));
    }
}
