// Stands in for com.androidcube.views.ptr.PtrHandler (pull-to-refresh callback of the androidcube
// UI library), which is not served. Only what the app implements.
package com.androidcube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Asked when the user starts pulling down: true lets the pull go on. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Called when a refresh starts (released past the header, or autoRefresh). */
    void onRefreshBegin(PtrFrameLayout frame);
}
