/*
 * Holds one inflated help-list row and fills its title, category and friendly-formatted time from
 * a SyHelpCategoryVm.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyHelpCategoryVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.util.StringUtils;

public class HelpItemView {
    protected Activity mActivity;
    private View mView;

    private TextView mTvTitle;
    private TextView mTvCategory;
    private TextView mTvTime;

    public HelpItemView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_help,
                null);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvCategory = (TextView) mView.findViewById(R.id.tv_category);
        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
    }

    public View getView() {
        return mView;
    }

    public void bindHelp(SyHelpCategoryVm help ) {
        // A null item leaves the row showing whatever it showed before.
        if (help == null){
            return;
        }
        mTvTitle.setText(help.getBt());
        mTvCategory.setText(help.getFl());
        mTvTime.setText(StringUtils.friendlyTime(help.getCt(), false));
    }
}
