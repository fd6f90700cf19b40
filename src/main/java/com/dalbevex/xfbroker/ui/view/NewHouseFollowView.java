/*
 * Builds one follow-up entry row and fills it with a SyNewHouseFollowVm's title, date and summary.
 * The constructor inflates the layout once and caches the three text views, so bindFollow can be
 * called again on the same row, and getView returns the root for the caller to add to a parent.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class NewHouseFollowView {
    protected Activity mActivity;
    private View mView;
    private TextView mTitle;
    private TextView mTime;
    private TextView mSummary;

    public NewHouseFollowView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_newhouse_follow, null);

        mTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTime = (TextView) mView.findViewById(R.id.tv_time);
        mSummary = (TextView) mView.findViewById(R.id.tv_summary);
    }

    public View getView() {
        return mView;
    }

    public void bindFollow(SyNewHouseFollowVm follow) {
        mTitle.setText(follow.getTi());
        // The time is formatted with the "yyyy-MM-dd" pattern, so only the day is shown and the
        // time of day is dropped.
        mTime.setText(StringUtils.dateToString(follow.getCt(), "yyyy-MM-dd"));
        mSummary.setText(follow.getAbs());
    }
}
