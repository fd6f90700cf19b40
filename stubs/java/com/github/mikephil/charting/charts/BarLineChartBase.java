// Stands in for com.github.mikephil.charting.charts.BarLineChartBase (base of bar and line charts
// in the old 1.x chart library API), which is not served. A plain view that keeps its settings and
// draws no chart; the members the app calls on its bar and line charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * These setters only store their values and nothing reads them, so grid, label, drag and zoom
 * settings change nothing on screen, unlike the library's chart.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XLabels mXLabels = new XLabels();
    private final YLabels mYLabels = new YLabels();
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawHorizontalGrid = true;
    private boolean mDrawVerticalGrid = true;
    private boolean mDrawGridBackground = true;
    private boolean mDrawYLabels = true;
    private boolean mStartAtZero = true;
    private int mGridColor;
    private float mYMin;
    private float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XLabels getXLabels() {
        return mXLabels;
    }

    public YLabels getYLabels() {
        return mYLabels;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawHorizontalGrid(boolean enabled) {
        mDrawHorizontalGrid = enabled;
    }

    public void setDrawVerticalGrid(boolean enabled) {
        mDrawVerticalGrid = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawYLabels(boolean enabled) {
        mDrawYLabels = enabled;
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    /** Fixes the y axis range. */
    public void setYRange(float minY, float maxY, boolean invalidate) {
        // Kept but never applied to any axis.
        mYMin = minY;
        mYMax = maxY;
        if (invalidate) {
            invalidate();
        }
    }
}
