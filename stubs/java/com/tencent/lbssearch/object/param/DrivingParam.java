// Stands in for the Tencent route search SDK's driving route request.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

/**
 * Holds two points and a policy (LEAST_TIME unless set); setters return this.
 */
public class DrivingParam extends RoutePlanningParam {
    private DrivingPolicy policy = DrivingPolicy.LEAST_TIME;

    public DrivingParam from(Location from) {
        this.from = from;
        return this;
    }

    public DrivingParam to(Location to) {
        this.to = to;
        return this;
    }

    public DrivingParam policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingPolicy getPolicy() {
        return policy;
    }
}
