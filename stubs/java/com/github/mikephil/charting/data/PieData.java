// Stands in for com.github.mikephil.charting.data.PieData (pie chart data of the old 1.x chart
// library API), which is not served. Only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }
}
