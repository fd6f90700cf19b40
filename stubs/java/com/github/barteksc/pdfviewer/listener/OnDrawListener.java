// Stands in for com.github.barteksc.pdfviewer.listener.OnDrawListener (a PDF view callback), which
// is not served. Only what the app implements.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    /** Lets the app draw over the shown page. */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
