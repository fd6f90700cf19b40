// Stands in for com.github.barteksc.pdfviewer.listener.OnPageChangeListener (a PDF view
// callback), which is not served. Only what the app implements.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
