// Stands in for the Tencent map SDK's polyline on the map (map model; the stand-in map draws nothing and keeps what it is given).
package com.tencent.mapsdk.raster.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
