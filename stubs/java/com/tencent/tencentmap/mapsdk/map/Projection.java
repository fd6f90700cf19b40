// Stands in for the Tencent map SDK's projection: turns a point into pixels of the stand-in
// map (Web Mercator around the map's centre at its zoom, 256-pixel tiles).
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = 256 * Math.pow(2, mapView.zoom);
        GeoPoint c = mapView.center != null ? mapView.center : new GeoPoint(0, 0);
        double dx = (worldX(point) - worldX(c)) * scale;
        double dy = (worldY(point) - worldY(c)) * scale;
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + dx);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 + dy);
        return out;
    }

    private static double worldX(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180) / 360;
    }

    private static double worldY(GeoPoint p) {
        double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
