/*
 * Gives a pull-to-refresh frame over the activity_attendance layout that loads no pages itself.
 * Every pull is allowed, and a started refresh only sends the ACTION_ATTENDANCE_TASK broadcast for
 * a receiver elsewhere to act on.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;

/**
 * 内容：简单下拉刷新，不加载内容。
 */


public class PtrSimpleContent extends PtrBaseContent {

    /**
     * Kept so onRefreshBegin can send the broadcast through it.
     */
    Context mContext;
    public PtrSimpleContent(Context context) {
        super(context);
        mContext = context;
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                Intent intent = new Intent(BrokerBroadcast.ACTION_ATTENDANCE_TASK);
                mContext.sendBroadcast(intent);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attendance;
    }

    /**
     * Left empty; refreshing here goes through the broadcast instead.
     */
    @Override
    protected void getPage(int offset, boolean refresh) {

    }
}
