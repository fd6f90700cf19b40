/*
 * Provides a pull-to-refresh screen whose content is a single view placed in a vertical container,
 * rather than a list. The base constructor inflates ptr_linear first, then initView adds the
 * content view, full width and wrap height, and installs a handler. The handler allows a pull only
 * when the container is at its top, and it then requests page 1 from the subclass's getPage.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;

public abstract class PtrLinearContent extends PtrBaseContent {
    private LinearLayout mScrollView;
    private View mContentView;

    /**
     * The base constructor has already inflated mView, so initView can look up sv_container.
     */
    public PtrLinearContent(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        initView();
    }

    public PtrLinearContent(Context context, int layoutResid) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(layoutResid, null);
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ptr_linear;
    }

    private void initView() {
        mScrollView = (LinearLayout) mView.findViewById(R.id.sv_container);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and natural height.
        mScrollView.addView(mContentView, -1, -2);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                boolean refresh = true;
                // A pull while offline, when a network is required, still reloads page 1, but with
                // refresh false. Subclasses must call loadComplete to end the indicator either
                // way.
                if (isRefreshNeedNetwork() && !checkNetwork()) {
                    refresh = false;
                }
                getPage(1, refresh);
            }
        });
    }

    public void setBackgroundResource(int resid) {
        // Non-positive ids are ignored, so the layout's background stays.
        if (resid > 0) {
            mScrollView.setBackgroundResource(resid);
        }
    }

    public View getContentView() {
        return mContentView;
    }
}
