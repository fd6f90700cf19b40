/*
 * Received-message chat row that places a ChatDemandView in the demand_holder container and hands
 * it any message content that contains a demand tag.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalbevex.xfbroker.R;

public class ChatItemRecvDemandView extends ChatItemView{
    private ViewGroup mDemandHolder;
    private ChatDemandView mDemandView;

    public ChatItemRecvDemandView(Activity act){
        super(act);
        mDemandHolder = (ViewGroup)mView.findViewById(R.id.demand_holder);
        mDemandView = new ChatDemandView(mActivity);
        mDemandHolder.addView(mDemandView.getView());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_chat_recv_demand;
    }

    @Override
    protected void updateChat() {
        String content = mChat.getCon();
        // Content without the tag prefix is not passed on, so the demand view keeps whatever it
        // last showed.
        if(content.contains("[demand_")){
            mDemandView.setContent(content);
        }
    }
}
