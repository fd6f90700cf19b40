// Stands in for com.github.mikephil.charting.data.ChartData (x labels plus series, in the old 1.x
// chart library API), which is not served. Holds the labels and the series; the common base of
// the app's bar, line and pie data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<String> mXVals;
    private final List<T> mDataSets;

    /**
     * The library throws IllegalArgumentException when a series has more entries than there are x
     * labels; this stub never checks.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    static <T> List<T> listOf(T item) {
        List<T> list = new ArrayList<T>();
        if (item != null) {
            list.add(item);
        }
        return list;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }
}
