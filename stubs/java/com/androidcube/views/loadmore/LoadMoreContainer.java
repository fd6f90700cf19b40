// Stands in for com.androidcube.views.loadmore.LoadMoreContainer (load-more container contract of
// the androidcube UI library), which is not served. Only what the app calls.
package com.androidcube.views.loadmore;

import android.view.View;

public interface LoadMoreContainer {

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Ends a page load: empty when the list has no rows, hasMore when another page follows. */
    void loadMoreFinish(boolean emptyResult, boolean hasMore, int pageIndex);
}
