// Stands in for com.github.mikephil.charting.utils.ValueFormatter (label formatter of the old 1.x
// chart library API), which is not served. Only what the app implements.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
