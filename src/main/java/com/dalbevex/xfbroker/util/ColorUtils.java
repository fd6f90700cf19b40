/*
 * Builds a colour filter that replaces every pixel's red, green and blue with the given colour's
 * channels, while the alpha row keeps each pixel's own alpha.
 */
package com.dalbevex.xfbroker.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
    public static ColorFilter getColorFilter(int color){
        int red   = (color & 0xFF0000) /0xFFFF;
        int green = (color & 0x00FF00) /0xFF;
        int blue  = color & 0x0000FF;
        float[] matrix = { 0 ,0 ,0 ,0 ,red
                ,0 ,0 ,0 ,0 ,green
                ,0 ,0 ,0 ,0 ,blue
                ,0 ,0 ,0 ,1 ,0 };
        ColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        return colorFilter;
    }
}
