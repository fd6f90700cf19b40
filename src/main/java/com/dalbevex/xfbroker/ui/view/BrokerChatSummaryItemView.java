/*
 * Row view for a conversation list. The constructor inflates the layout and looks up its children
 * once, and bindSummary() may then be called repeatedly on the same instance. Each call shows a
 * summary's broker, last message, send status and unread count.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BrokerChatSummary;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.widget.BadgeView;
import com.dalbevex.xfbroker.util.EmotionUtil;
import com.dalbevex.xfbroker.util.StringUtils;

public class BrokerChatSummaryItemView {
    protected Activity mActivity;
    private View mView;
    private ImageView mIcon;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvStatus;
    private BadgeView mBadgeUnreaded;

    public BrokerChatSummaryItemView(Activity act){
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_broker_chat_summary, null);
        mIcon = (ImageView)mView.findViewById(R.id.iv_icon);
        mTvName = (TextView)mView.findViewById(R.id.tv_name);
        mTvTime = (TextView)mView.findViewById(R.id.tv_time);
        mTvContent = (TextView)mView.findViewById(R.id.tv_content);
        mTvStatus = (TextView)mView.findViewById(R.id.tv_status);
    }

    public View getView(){
        return mView;
    }

    public void bindSummary(BrokerChatSummary bcs){
        SyBrokerInfoVm bi = bcs.getChatBroker();
        // With no broker or no last message the matching views are left untouched, so a reused row
        // keeps its earlier values.
        if(bi!=null){
            UiHelper.setIconOnline(bi.getIcon(), mIcon, true);
            mTvName.setText(bi.getNa());
        }
        SyChatMessageVm chat = bcs.getLastChatMessage();
        if(chat!=null){
            String content = chat.getCon();
            // The text passes through replacePic and then replaceDemand, and the result is turned
            // into a styled string by getExpressionString.
            content = EmotionUtil.replaceDemand(EmotionUtil.replacePic(content));
            mTvContent.setText(EmotionUtil.getExpressionString(mActivity, content));
            mTvTime.setText(StringUtils.friendlyTime(chat.getSt(), true));
            // -1: still sending, 1: sending failed
            if(chat.getStatus()==-1){
                mTvStatus.setText(R.string.status_sendding);
            }else if(chat.getStatus()==1){
                mTvStatus.setText(R.string.status_sendfail);
            }else{
                // Any other status clears status text left over from an earlier bind.
                mTvStatus.setText("");
            }
        }
        if(bcs.getUnreadedCount()>0){
            // The badge is created once, anchored to the status text, and reused on later binds; a
            // count of 3 shows "3".
            if(mBadgeUnreaded==null){
                mBadgeUnreaded = new BadgeView(mActivity, mTvStatus);
                mBadgeUnreaded.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mBadgeUnreaded.setBadgeMargins(LocalDisplay.dp2px(2), 0, 0, 0);
            }
            mBadgeUnreaded.setText(""+bcs.getUnreadedCount());
            mBadgeUnreaded.show();
        }else if(mBadgeUnreaded!=null){
            mBadgeUnreaded.hide();
        }
    }
}
