/*
 * Pairs pull-to-refresh with automatic load-more paging over the ListView in the ptrl_list layout.
 * A pull records whether the network check passed, requests page 1 and returns a non-empty list to
 * the top. Hitting the end of the list requests the page after the last completed one, reusing the
 * recorded flag. getPage is left to the subclass, which must report back through loadComplete with
 * the page it loaded and the total page count. loadComplete then updates the footer's has-more
 * state and chooses between the list and the hint.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidcube.views.loadmore.LoadMoreContainer;
import com.androidcube.views.loadmore.LoadMoreHandler;
import com.androidcube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;

/**
 * 内容：支持下拉刷新加载更多的ListView
 */
public abstract class PtrlListContent extends PtrBaseContent {

    private ListView mListView;
    /**
     * Page number of the last completed load, counted from 1. It remains 0 until set, so the first
     * load-more requests page 1.
     */
    private int mPageIndex;
    private int mPageCount;
    private LoadMoreListViewContainer mLoadMoreContainer;
    /**
     * Turning this off makes an empty list show as content instead of the hint.
     */
    private boolean mShowEmptyHint = true;

    public PtrlListContent(Context context) {
        super(context);
        mLoadMoreContainer = (LoadMoreListViewContainer) mView.findViewById(R.id.lm_container);
        mListView = (ListView) mView.findViewById(R.id.lv_content);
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
                // Kept in the shared field so that load-more requests made after this pull use the
                // same flag.
                mRefreshed = refreshed;
                getPage(1, refreshed);
                // Only scrolls when rows exist; an empty list or one without an adapter is left
                // alone.
                if (!isEmptyListView()) {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });

        //配置加载更多
        final LoadMoreFooterView LoadMoreFooterView = new LoadMoreFooterView(mContext);
        // Hidden at first and wired in as both the footer view and the handler of its UI state.
        LoadMoreFooterView.setVisibility(View.GONE);
        mLoadMoreContainer.setLoadMoreView(LoadMoreFooterView);
        mLoadMoreContainer.setLoadMoreUIHandler(LoadMoreFooterView);
        mLoadMoreContainer.setAutoLoadMore(true);
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (mRefreshed && isRefreshNeedNetwork()) {
                    checkNetwork();
                }
                // Advances one page past the last completed load; if mPageIndex is still 0, this
                // asks for page 1.
                getPage(mPageIndex + 1, mRefreshed);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptrl_list;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l){
        mLoadMoreContainer.setOnScrollListener(l);
    }
    /**
     * 加载完成
     */
    @Override
    public void loadComplete() {
        // Works with values set earlier through setPageIndex and setPageCount, or left from the
        // previous load.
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
        // Page 3 of 3 gives false and stops further loading. Page 1 of 3 gives true, and the next
        // request is page 2.
        boolean hasMore = mPageIndex < mPageCount;
        mLoadMoreContainer.loadMoreFinish(empty, hasMore, pageIndex);
        showContentOrHint();
    }

    private boolean isEmptyListView(){
        return (mListView.getAdapter() == null ? true : mListView.getAdapter().isEmpty());
    }


    public ListView getListView() {
        return mListView;
    }

    public boolean isShowEmptyHint() {
        return mShowEmptyHint;
    }

    public void setShowEmptyHint(boolean showEmptyHint) {
        mShowEmptyHint = showEmptyHint;
    }

    public void showContentOrHint(){
        // The hint needs both the flag and an empty list; otherwise the list is shown.
        if (mShowEmptyHint && isEmptyListView()){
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
