// Stands in for com.github.mikephil.charting.utils.XLabels (x axis label settings of the old 1.x
// chart library API), which is not served. Keeps the settings; only what the app calls.
package com.github.mikephil.charting.utils;

public class XLabels {

    public enum XLabelPosition {
        BOTTOM
    }

    private XLabelPosition mPosition = XLabelPosition.BOTTOM;

    public void setPosition(XLabelPosition position) {
        mPosition = position;
    }
}
