// Stands in for the Tencent map SDK's map controller: moves the stand-in map's centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint center) {
        mapView.center = center;
    }

    public void animateTo(GeoPoint center) {
        mapView.center = center;
    }

    public int setZoom(int zoom) {
        mapView.zoom = zoom;
        return zoom;
    }
}
