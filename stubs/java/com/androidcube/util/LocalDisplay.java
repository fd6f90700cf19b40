// Stands in for com.androidcube.util.LocalDisplay (screen size and dp-to-px helper of the
// androidcube UI library), which is not served. Only what the app calls.
package com.androidcube.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class LocalDisplay {

    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;

    private static float sDensity = 1f;

    /** Reads the screen size and density; the app calls this once from its Application. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        sDensity = dm.density;
    }

    /** Density-independent pixels to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return Math.round(dp * sDensity);
    }
}
