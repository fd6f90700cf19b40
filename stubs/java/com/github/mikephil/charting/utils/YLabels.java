// Stands in for com.github.mikephil.charting.utils.YLabels (y axis label settings of the old 1.x
// chart library API), which is not served. Keeps the settings; only what the app calls.
package com.github.mikephil.charting.utils;

public class YLabels {

    private int mLabelCount = 6;
    private ValueFormatter mFormatter;

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }
}
