/*
 * Inflates a bulletin row once, then fills its title, publisher, time and summary fields from a
 * SyBulletinVm on each bindBulletin call; getView() always returns that same view.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class YJXQItemView {
    protected Activity mActivity;
    private View mView;
    private TextView mTvTitle;
    private TextView mTvPublisher;
    private TextView mTvTime;
    private TextView mTvSummary;

    public YJXQItemView(Activity act) {
        this.mActivity = act;
        this.mView = LayoutInflater.from(act).inflate(R.layout.item_yjxq_list, null);
        this.mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        this.mTvPublisher = (TextView) mView.findViewById(R.id.tv_publisher);
        this.mTvTime = (TextView) mView.findViewById(R.id.tv_time);
        this.mTvSummary = (TextView) mView.findViewById(R.id.tv_summary);
    }

    public View getView() {
        return this.mView;
    }

    public void bindBulletin(SyBulletinVm bulletin) {
        // A null bulletin returns without touching the views, so they keep whatever was bound
        // last.
        if (bulletin != null) {
            this.mTvTitle.setText(bulletin.getTi());
            this.mTvPublisher.setText(bulletin.getCna());
            // The creation time is passed through StringUtils.friendlyTime with false as its
            // second argument instead of being shown raw.
            this.mTvTime.setText(StringUtils.friendlyTime(bulletin.getCti(),false));
            this.mTvSummary.setText(bulletin.getAbs());
        }
    }
}
