/*
 * Row view for a bulletin list. The constructor inflates the layout and finds its four text views,
 * and bindBulletin() fills in the title, publisher, friendly creation time and abstract from one
 * bulletin.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class BulletinItemView {
    protected Activity mActivity;
    private View mView;
    private TextView mTvTitle;
    private TextView mTvPublisher;
    private TextView mTvTime;
    private TextView mTvSummary;
    public BulletinItemView(Activity act){
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_bulletin, null);
        mTvTitle = (TextView)mView.findViewById(R.id.tv_title);
        mTvPublisher = (TextView)mView.findViewById(R.id.tv_publisher);
        mTvTime = (TextView)mView.findViewById(R.id.tv_time);
        mTvSummary = (TextView)mView.findViewById(R.id.tv_summary);
    }

    public View getView(){
        return mView;
    }

    public void bindBulletin(SyBulletinVm bulletin){
        // A null bulletin leaves the row's previous text in place, which matters when the view is
        // reused for another item.
        if(bulletin!=null){
            mTvTitle.setText(bulletin.getTi());
            mTvPublisher.setText(bulletin.getCna());
            mTvTime.setText(StringUtils.friendlyTime(bulletin.getCti(), false));
            mTvSummary.setText(bulletin.getAbs());
        }
    }
}
