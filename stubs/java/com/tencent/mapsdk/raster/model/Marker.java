// Stands in for the Tencent map SDK's marker on the map (map model; the stand-in map draws nothing and keeps what it is given).
package com.tencent.mapsdk.raster.model;

import android.view.animation.Animation;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private boolean infoWindowShown;
    private Animation showAnimation;
    private Animation hideAnimation;

    /** owner: the map's list of markers, which remove() takes this marker out of. */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setInfoWindowShowAnimation(Animation animation) {
        this.showAnimation = animation;
    }

    public void setInfoWindowHideAnimation(Animation animation) {
        this.hideAnimation = animation;
    }

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }
}
