/*
 * Identical to PtrlListContent in paging and empty-hint handling, but inflated from the
 * ptrl_slidelist layout.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;

import com.dalbevex.xfbroker.R;

/**
 * 内容：下拉刷新ListView
 */


public abstract class PtrlSlideListContent  extends PtrlListContent {

    public PtrlSlideListContent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptrl_slidelist;
    }

}
