// Stands in for com.github.mikephil.charting.charts.Chart (base chart view of the old 1.x chart
// library API), which is not served. A plain view that keeps the data and settings it is given
// and draws no chart (the renderers are not rebuilt); the common base of the app's charts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T mData;
    private final Legend mLegend = new Legend();
    private final SparseArray<Paint> mPaints = new SparseArray<Paint>();
    private String mDescription = "";
    private String mNoDataTextDescription;
    private String mUnit = "";
    private boolean mTouchEnabled = true;
    private boolean mDrawYValues = true;
    private boolean mDrawLegend = true;
    private boolean mHighlightEnabled = true;
    private MarkerView mMarkerView;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        // Only stored, with no recalculation or redraw, where the library prepares its axes and
        // values when data is set.
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** One of the chart's paints, by the library's paint number. */
    public Paint getPaint(int which) {
        // Any number gets a new paint that is kept for later calls but never used for drawing.
        Paint paint = mPaints.get(which);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaints.put(which, paint);
        }
        return paint;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataTextDescription(String desc) {
        mNoDataTextDescription = desc;
    }

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    /** No animation is run; the data is there at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }
}
