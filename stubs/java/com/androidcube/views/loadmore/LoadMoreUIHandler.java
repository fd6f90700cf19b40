// Stands in for com.androidcube.views.loadmore.LoadMoreUIHandler (load-more footer callbacks of
// the androidcube UI library), which is not served. Only what the app's footer implements.
package com.androidcube.views.loadmore;

public interface LoadMoreUIHandler {

    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore, int pageIndex);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
