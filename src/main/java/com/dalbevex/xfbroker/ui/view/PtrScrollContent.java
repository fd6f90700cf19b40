/*
 * Wraps any view inside the ScrollView of the ptr_scroll layout and adds pull-to-refresh. A pull
 * may start only when that ScrollView is at its top, and a started refresh asks the subclass for
 * page 1. Both constructors end in initView, which reads mView and mPtrFrameLayout set by the
 * superclass constructor.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;

/**
 * 内容：下拉刷新ScrollView
 */


public abstract class PtrScrollContent extends PtrBaseContent {

    private View mContentView;
    private ScrollView mScrollView;

    public PtrScrollContent(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        initView();
    }

    public PtrScrollContent(Context context, int resId) {
        super(context);
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // addView in initView supplies them instead.
        mContentView = LayoutInflater.from(context).inflate(resId, null);
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptr_scroll;
    }

    private void initView(){

        mScrollView = (ScrollView) mView.findViewById(R.id.sv_container);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; a ScrollView takes a single
        // child, which is why initView runs once per instance.
        mScrollView.addView(mContentView, -1, -2);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mScrollView rather than the content argument, so the inner ScrollView's
                // position decides whether a pull may begin.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                boolean refreshed = true;
                // When a network is required but missing, page 1 is still requested, with
                // refreshed false.
                if ( isRefreshNeedNetwork() && !checkNetwork() ){
                    refreshed = false;
                }
                getPage(1,refreshed);
            }
        });
    }

    public void setBackgroundResource(int resId){
        // Ids of 0 or below are ignored and the current background stays.
        if (resId > 0){
            mScrollView.setBackgroundResource(resId);
        }
    }

    public View getContentView(){
        return mContentView;
    }

    public ScrollView getmScrollView() {
        return mScrollView;
    }
}
