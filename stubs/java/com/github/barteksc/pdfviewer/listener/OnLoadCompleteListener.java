// Stands in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener (a PDF view
// callback), which is not served. Only what the app implements.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /** The document is open; nbPages is its page count. */
    void loadComplete(int nbPages);
}
