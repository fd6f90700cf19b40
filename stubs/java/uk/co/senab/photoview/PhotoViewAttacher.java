// Stands in for uk.co.senab.photoview.PhotoViewAttacher (the zoom helper of a zoomable image
// view library), which is not served. Only the tap callback the app implements.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnViewTapListener {
        /** A single tap on the view, at view coordinates x and y. */
        void onViewTap(View view, float x, float y);
    }
}
