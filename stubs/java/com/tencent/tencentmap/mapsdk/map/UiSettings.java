// Stands in for the Tencent map SDK's UI settings: keeps the switches the app sets.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    private boolean scaleControls = true;
    private boolean scrollGestures = true;
    private boolean zoomGestures = true;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
