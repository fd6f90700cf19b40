// Stands in for the Tencent route search SDK's driving result: routes with their point lists.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class DrivingResultObject extends RoutePlanningObject {
    public static class Route {
        /** Metres. */
        public float distance;
        public List<Location> polyline = new ArrayList<Location>();
    }

    public static class Result {
        public List<Route> routes = new ArrayList<Route>();
    }

    public Result result = new Result();
}
