/*
 * Combines pull-to-refresh with automatic load-more paging over the ExpandableListView in the
 * ptrl_expandablelist layout. A pull requests page 1 and scrolls a non-empty list back to the top.
 * Reaching the end of the list requests mPageIndex + 1, reusing the refresh flag saved by the last
 * pull. The subclass fetches data in getPage and must then call loadComplete with the loaded page
 * and total page count. That call stores both values, tells the container whether more pages
 * remain, and switches between the list and the empty hint.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.androidcube.views.loadmore.LoadMoreContainer;
import com.androidcube.views.loadmore.LoadMoreHandler;
import com.androidcube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;

/**
 * 内容：支持下拉刷新加载更多的ExpandableListView
 */
public abstract class PtrlExpandableListContent extends PtrBaseContent {
    /**
     * Last loaded page, counted from 1. It stays 0 until loadComplete or setPageIndex sets it, so
     * the first load-more asks for page 1.
     */
    private int mPageIndex;
    private int mPageCount;
    private ExpandableListView mListView;
    private LoadMoreListViewContainer mLoadMoreContainer;
    /**
     * When false, showContentOrHint shows the list even if it has no items.
     */
    private boolean mShowEmptyHint = true;

    public PtrlExpandableListContent(Context context) {
        super(context);
        mLoadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.lm_container);
        mListView = (ExpandableListView) mView.findViewById(R.id.lv_content);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                boolean refreshed = true;
                if (isRefreshNeedNetwork() && !checkNetwork()) {
                    refreshed = false;
                }
                // Saved so that later load-more requests reuse this pull's network outcome.
                mRefreshed = refreshed;
                getPage(1, refreshed);
                // Scrolls to the top only when there are groups; with no adapter or an empty one
                // the list is left as it is.
                if (!isEmptyExpandableListView()) {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });

        //配置加载更多
        final LoadMoreFooterView LoadMoreFooterView = new LoadMoreFooterView(mContext);
        // Starts hidden. It is registered as both the load-more view and its UI handler, so its
        // display follows the container's loading state.
        LoadMoreFooterView.setVisibility(View.GONE);
        mLoadMoreContainer.setLoadMoreView(LoadMoreFooterView);
        mLoadMoreContainer.setLoadMoreUIHandler(LoadMoreFooterView);
        mLoadMoreContainer.setAutoLoadMore(true);
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (mRefreshed && isRefreshNeedNetwork()) {
                    // The result of checkNetwork is not used here; the next page is requested
                    // either way.
                    checkNetwork();
                }
                getPage(mPageIndex + 1, mRefreshed);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptrl_expandablelist;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l){
        mLoadMoreContainer.setOnScrollListener(l);
    }
    /**
     * 加载完成
     */
    @Override
    public void loadComplete() {
        // Reuses the stored page values, so a subclass can call setPageIndex and setPageCount
        // first and then this.
        loadComplete(mPageIndex,mPageCount);
    }
    /**
     * 加载更多完成
     *
     * @param pageIndex 页码从1开始
     * @param pageCount 总页码
     */
    public void loadComplete(int pageIndex, int pageCount) {
        super.loadComplete();
        boolean empty = mListView.getAdapter() == null ? true : mListView.getAdapter().isEmpty();
        mPageIndex = pageIndex;
        mPageCount = pageCount;
        // Page 2 of 5 gives true, and the next load-more asks for page 3. Page 5 of 5 gives false,
        // and so does a pageCount of 0.
        boolean hasMore = mPageIndex < mPageCount;
        mLoadMoreContainer.loadMoreFinish(empty, hasMore, pageIndex);
        showContentOrHint();
    }

    private boolean isEmptyExpandableListView(){
        // A list with no adapter yet counts as empty.
        return (mListView.getAdapter() == null ? true : mListView.getAdapter().isEmpty());
    }


    public ExpandableListView getListView() {
        return mListView;
    }

    public boolean isShowEmptyHint() {
        return mShowEmptyHint;
    }

    public void setShowEmptyHint(boolean showEmptyHint) {
        mShowEmptyHint = showEmptyHint;
    }

    public void showContentOrHint(){
        if (mShowEmptyHint && isEmptyExpandableListView()){
            showHint();
        } else {
            showContent();
        }
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }
    /**
     * 设置总页数
     * @param pageCount
     */
    public void setPageCount(int pageCount){
        this.mPageCount = pageCount;
    }

    /**
     * 获取总页数
     */

    public int getPageCount(){
        return this.mPageCount;
    }
}
