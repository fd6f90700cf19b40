// Stands in for com.github.mikephil.charting.data.LineData (line chart data of the old 1.x chart
// library API), which is not served. Only what the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
