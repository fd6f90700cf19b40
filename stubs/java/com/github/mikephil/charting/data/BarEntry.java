// Stands in for com.github.mikephil.charting.data.BarEntry (one bar value of the old 1.x chart
// library API), which is not served. Only what the app calls.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
