// Stands in for com.github.mikephil.charting.data.DataSet (a labelled series of entries in the old
// 1.x chart library API), which is not served. Holds the entries, the label and the colours; the
// common base of the app's bar, line and pie series.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> mYVals;
    private final String mLabel;
    /**
     * Starts empty here, while the library's series starts with one default colour, so a series
     * with no colour set still draws.
     */
    private final List<Integer> mColors = new ArrayList<Integer>();

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors.clear();
        if (colors != null) {
            mColors.addAll(colors);
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }
}
