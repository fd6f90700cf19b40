// Stands in for com.github.mikephil.charting.data.BarData (bar chart data of the old 1.x chart
// library API), which is not served. Only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }
}
