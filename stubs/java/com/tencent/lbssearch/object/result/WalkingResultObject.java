// Stands in for the Tencent route search SDK's walking result (the app keeps a list of its routes).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class WalkingResultObject extends RoutePlanningObject {
    public static class Route {
        public float distance;
        public List<Location> polyline = new ArrayList<Location>();
    }
}
