// Stands in for com.github.mikephil.charting.utils.MarkerView (the pop-up shown over a touched
// chart value in the old 1.x chart library API), which is not served. It inflates the app's
// layout into itself; subclasses fill it in refreshContent. Only what the app calls and overrides.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    /**
     * Only inflates; the library also measures and lays the layout out here, so the marker has its
     * size at once.
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Fills the marker for the touched entry. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift of the marker from the touched point, in pixels. */
    public abstract int getXOffset();

    /** Vertical shift of the marker from the touched point, in pixels. */
    public abstract int getYOffset();
}
