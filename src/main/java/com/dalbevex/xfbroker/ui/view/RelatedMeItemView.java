/*
 * Builds one row from the item_relatedme layout and fills it from an SyRelatedMe. The row holds
 * the author image and name, the content or a deleted placeholder, a friendly time, and an
 * attachment area that shows an image or a second text. Tapping the author image opens
 * BrokerCardActivity, and tapping the content opens a detail activity chosen by getMty. Broker
 * spans in either text open BrokerCardActivity for the broker tapped. Each click handler reads the
 * item stored in mRelatedMe by the last bind.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyRelatedMe;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BrokerCardActivity;
import com.dalbevex.xfbroker.ui.activity.GenJinDetailActivity;
import com.dalbevex.xfbroker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.RelatedMeActivity;
import com.dalbevex.xfbroker.ui.activity.RiBaoDetailActivity;
import com.dalbevex.xfbroker.ui.activity.TurnoverDetailActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.xfbroker.ui.text.BrokerSpan;
import com.dalbevex.xfbroker.util.StringUtils;

/**
 * 内容：相关我的item
 */


public class RelatedMeItemView implements View.OnClickListener , BrokerSpan.OnBrokerClickListener {
    protected Activity mActivity;
    private View mView;
    /**
     * onClick reads this item, so a non-null item must be bound before the image or content can be
     * tapped.
     */
    private SyRelatedMe mRelatedMe;

    private ImageView mIcon;
    private TextView mTvAuthor;
    private TextView mTvTime;
    private ReviewTextView mTvContent;
    private ImageView mPic;
    private ReviewTextView mTvGbContent;


    public RelatedMeItemView(Activity act){
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_relatedme, null);

        mIcon = (ImageView) mView.findViewById(R.id.iv_user_icon);
        mIcon.setOnClickListener(this);

        mTvAuthor = (TextView) mView.findViewById(R.id.tv_author);

        mTvContent = (ReviewTextView) mView.findViewById(R.id.tv_content);
        mTvContent.setOnClickListener(this);
        mTvContent.setOnBrokerClickListener(this);

        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
        mPic = (ImageView)mView.findViewById(R.id.iv_pic);
        mTvGbContent = (ReviewTextView) mView.findViewById(R.id.tv_gb_content);
        // Only broker spans respond here, because this text has no click listener of its own.
        mTvGbContent.setOnBrokerClickListener(this);

    }

    public View getView() {
        return mView;
    }

    public void bindRelatedMe(SyRelatedMe comment){
        // Compared by identity, so binding the same object again, even after its fields change,
        // leaves the row untouched. A null item leaves the previous data on screen.
        if (comment == null || comment == mRelatedMe){
            return;
        }
        mRelatedMe = comment;

        UiHelper.setImage(comment.getUimg(), mIcon, null);
        mTvAuthor.setText(comment.getUna());
        if (comment.getDel() == 1) {
            mTvContent.setText(R.string.deleted_guangbo_content);
        } else {
            mTvContent.setContent(comment.getCon());
        }
        mTvTime.setText(StringUtils.friendlyTime(comment.getTi(), false));

        // The image takes priority: if getMpic and getMcon are both non-empty, only the image is
        // shown. If both are empty, the whole attachment area is hidden.
        if (!StringUtils.isEmpty(comment.getMpic())) {
            mPic.setVisibility(View.VISIBLE);
            mTvGbContent.setVisibility(View.GONE);
            UiHelper.setImage(comment.getMpic(),mPic,null);

        } else if (!StringUtils.isEmpty(comment.getMcon())) {
            mPic.setVisibility(View.GONE);
            mTvGbContent.setVisibility(View.VISIBLE);

            // A getMdel of 1 shows the deleted text, except when getMty is 7; in that case getMcon
            // is shown anyway.
            if (comment.getMdel() == 1 && comment.getMty() != 7) {
                mTvGbContent.setText(R.string.deleted_guangbo_content);
            } else {
                mTvGbContent.setContent(comment.getMcon());
            }
        } else {
            mPic.setVisibility(View.GONE);
            mTvGbContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIcon) {
            BrokerCardActivity.show(mActivity,mRelatedMe.getUid(),mRelatedMe.getUna());
        } else if (v == mTvContent){//跳转评论的内容
            // getMty picks the target. 1 and 3 open GenJinDetailActivity, 2 opens
            // GuangBoDetailActivity, 8 opens TurnoverDetailActivity and 10 opens
            // RiBaoDetailActivity, each with getMid. Any other value not handled below opens
            // nothing.
            if (mRelatedMe.getMty() == 1
                    || mRelatedMe.getMty() == 3){//跳到跟进
                GenJinDetailActivity.showGenJin(mActivity,mRelatedMe.getMid());
            }else if (mRelatedMe.getMty() == 2){//跳到评论的广播
                GuangBoDetailActivity.showGuangBo(mActivity, mRelatedMe.getMid());
            }else if (mRelatedMe.getMty() == 7){
                if (mActivity instanceof RelatedMeActivity){
                }
            }else if (mRelatedMe.getMty() == 8){
                TurnoverDetailActivity.show(mActivity,mRelatedMe.getMid());
            }else if (mRelatedMe.getMty() == 9
                    || mRelatedMe.getMty() == 0){
                // Passes getId rather than getMid, unlike the other branches.
                XinFangBaoBeiDetailActivity.showDemandDetail(mActivity,mRelatedMe.getId());
            } else if (mRelatedMe.getMty() == 10){
                RiBaoDetailActivity.showRiBaodetail(mActivity,mRelatedMe.getMid());
            }
        }
    }

    @Override
    public void onBrokerClick(String brokerId, String brokerName) {
        // Uses the id and name carried by the tapped span rather than the bound item's author, so
        // each mentioned broker opens their own card.
        BrokerCardActivity.show(mActivity, brokerId, brokerName);
    }
}
