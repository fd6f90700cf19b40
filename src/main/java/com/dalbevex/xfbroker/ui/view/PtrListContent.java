/*
 * Provides a pull-to-refresh screen around the lv_content ListView from ptr_list. Pulling is
 * allowed only when the list is at its top, and it reloads page 1 from the subclass's getPage.
 * loadComplete then chooses between the list and the hint panel: an empty list, or one without an
 * adapter, shows the hint unless mShowEmptyHint is off.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;

public abstract class PtrListContent extends PtrBaseContent {
    private ListView mListView;
    /**
     * When false, an empty list still shows the content side instead of the hint.
     */
    private boolean mShowEmptyHint = true;

    public PtrListContent(Context context) {
        super(context);

        mListView = (ListView) mView.findViewById(R.id.lv_content);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                boolean refresh = true;
                if (isRefreshNeedNetwork() && !checkNetwork()) {
                    refresh = false;
                }
                getPage(1, refresh);

                // This scroll runs right after getPage is called, so it acts on the rows already
                // present.
                if (!isEmptyListView()) {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptr_list;
    }

    @Override
    public void loadComplete() {
        super.loadComplete();
        showContentOrHint();
    }

    private boolean isEmptyListView() {
        // A list without an adapter counts as empty.
        return mListView.getAdapter() == null || mListView.getAdapter().isEmpty();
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

    public void showContentOrHint() {
        if (mShowEmptyHint && isEmptyListView()) {
            showHint();
        } else {
            showContent();
        }
    }
}
