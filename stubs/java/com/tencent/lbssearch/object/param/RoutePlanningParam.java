// Stands in for the Tencent route search SDK's route request: its two points.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public abstract class RoutePlanningParam {
    public enum DrivingPolicy {
        LEAST_TIME, LEAST_DISTANCE, AVOID_HIGHWAY
    }

    protected Location from;
    protected Location to;

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
