// Stands in for the Tencent map SDK's overlay base: something a MapView keeps and would draw.
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView) {
    }
}
