// Stands in for the Tencent route/place search SDK (a map service). A driving route is computed
// from its two points: the straight way from start to end, cut into 10 legs, with its length;
// a place search has no place data here and answers with no places. Answers come through the
// app's listener on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class TencentSearch {
    private static final int LEGS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /**
     * The DrivingParam policy is never read, so every policy gives the same straight line; the SDK
     * passes it to the service to choose the road route.
     */
    public void getDirection(RoutePlanningParam param, HttpResponseListener listener) {
        Location from = param.getFrom();
        Location to = param.getTo();
        if (from == null || to == null) {
            fail(listener, "起点或终点为空");
            return;
        }
        DrivingResultObject result = new DrivingResultObject();
        DrivingResultObject.Route route = new DrivingResultObject.Route();
        for (int i = 0; i <= LEGS; i++) {
            float t = (float) i / LEGS;
            route.polyline.add(new Location(from.lat + (to.lat - from.lat) * t,
                    from.lng + (to.lng - from.lng) * t));
        }
        route.distance = (float) distance(from, to);
        result.result.routes.add(route);
        answer(listener, result);
    }

    /**
     * Keyword and boundary are ignored: every search succeeds with no places.
     */
    public void search(SearchParam param, HttpResponseListener listener) {
        answer(listener, new SearchResultObject());
    }

    /** Great-circle distance in metres. */
    static double distance(Location a, Location b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private void answer(final HttpResponseListener listener, final BaseObject result) {
        result.status = 0;
        result.message = "query ok";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, result);
            }
        });
    }

    private void fail(final HttpResponseListener listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(400, message, null);
            }
        });
    }
}
