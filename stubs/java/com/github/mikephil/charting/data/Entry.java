// Stands in for com.github.mikephil.charting.data.Entry (one chart value of the old 1.x chart
// library API), which is not served. Holds the value and its x index; only what the app calls.
package com.github.mikephil.charting.data;

public class Entry {

    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
