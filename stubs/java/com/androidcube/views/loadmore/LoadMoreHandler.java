// Stands in for com.androidcube.views.loadmore.LoadMoreHandler (load-more callback of the
// androidcube UI library), which is not served. Only what the app implements.
package com.androidcube.views.loadmore;

public interface LoadMoreHandler {

    /** Called when the list reaches its end and another page should be loaded. */
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
