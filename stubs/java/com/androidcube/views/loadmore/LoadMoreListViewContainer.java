// Stands in for com.androidcube.views.loadmore.LoadMoreListViewContainer (load-more wrapper of a
// ListView in the androidcube UI library), which is not served. A small working replacement: it
// wraps the ListView child of its layout, shows the footer view, and asks the app's
// LoadMoreHandler for the next page when the list is scrolled to its end; only what the app calls.
package com.androidcube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {

    private AbsListView mListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private View mFooterView;
    private LoadMoreUIHandler mUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mAutoLoadMore = true;
    private boolean mLoading;
    private boolean mHasMore;
    private boolean mEmpty = true;

    public LoadMoreListViewContainer(Context context) {
        this(context, null);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findListView();
    }

    private AbsListView findListView() {
        if (mListView == null) {
            mListView = find(this);
            if (mListView != null) {
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrollStateChanged(view, scrollState);
                        }
                        if (scrollState == SCROLL_STATE_IDLE && isAtEnd(view)) {
                            onReachEnd();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                        }
                        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                            onReachEnd();
                        }
                    }
                });
            }
        }
        return mListView;
    }

    private static AbsListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isAtEnd(AbsListView view) {
        int count = view.getCount();
        return count > 0 && view.getLastVisiblePosition() >= count - 1;
    }

    private void onReachEnd() {
        if (mAutoLoadMore) {
            tryLoadMore();
        } else if (mHasMore && !mLoading && mUIHandler != null) {
            mUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryLoadMore() {
        if (mLoading || !mHasMore || mEmpty) {
            return;
        }
        mLoading = true;
        if (mUIHandler != null) {
            mUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /** The app's own scroll listener still gets every scroll event of the list. */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
        findListView();
    }

    @Override
    public void setLoadMoreView(View view) {
        AbsListView list = findListView();
        if (mFooterView != null && list instanceof ListView) {
            ((ListView) list).removeFooterView(mFooterView);
        }
        mFooterView = view;
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryLoadMore();
                }
            });
            if (list instanceof ListView) {
                ((ListView) list).addFooterView(view, null, false);
            }
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mUIHandler = handler;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, int pageIndex) {
        mLoading = false;
        mEmpty = emptyResult;
        mHasMore = hasMore;
        if (mUIHandler != null) {
            mUIHandler.onLoadFinish(this, emptyResult, hasMore, pageIndex);
        }
    }
}
