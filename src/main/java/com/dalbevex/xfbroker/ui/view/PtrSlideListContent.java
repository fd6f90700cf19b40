/*
 * Same behaviour as PtrListContent, but built from the ptr_slidelist layout instead of the
 * inherited one.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;

import com.dalbevex.xfbroker.R;

/**
 * 内容：下拉刷新ListView
 */


public abstract class PtrSlideListContent extends PtrListContent {

    public PtrSlideListContent(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptr_slidelist;
    }

}
