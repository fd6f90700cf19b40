// Stands in for the Tencent map SDK's MapView (a map renderer): a FrameLayout that draws no
// map but keeps the overlays it is given, its centre and zoom, and the views laid on it.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mapsdk.raster.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    /** Lays a view on the map at a point, offset by x/y pixels. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height, Gravity.TOP | Gravity.LEFT);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }

    GeoPoint center;
    int zoom = 10;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private final MapController controller = new MapController(this);
    private final TencentMap map = new TencentMap(this);
    private final Projection projection = new Projection(this);
    private int logoPosition;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapController getController() {
        return controller;
    }

    public TencentMap getMap() {
        return map;
    }

    public Projection getProjection() {
        return projection;
    }

    public void addOverlay(Overlay overlay) {
        overlays.add(overlay);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clearAllOverlays() {
        overlays.clear();
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    /**
     * These three lifecycle calls do nothing here; the Tencent MapView uses them to resume, pause
     * and release its map rendering, so they still need to be forwarded from the activity.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
