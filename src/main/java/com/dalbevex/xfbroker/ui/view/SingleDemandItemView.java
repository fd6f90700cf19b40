package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

public class SingleDemandItemView {
    protected Activity mActivity;

    private View mView;
    private ImageView mPic;
    private TextView mTvTitle;
    private LinearLayout mLlTitleHolder;

    public SingleDemandItemView(Activity act) {
        mActivity = act;

        // Inflated with a null parent, so the view returned by getView() has to be attached to a
        // container by the caller.
        mView = LayoutInflater.from(act).inflate(R.layout.item_single_demand, null);

        mPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
        mLlTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
    }

    public View getView() {
        return mView;
    }

    public void bindDemand(SySingleDemand demand) {
        if (!StringUtils.isEmpty(demand.getPic())) {
            mPic.setVisibility(View.VISIBLE);
            UiHelper.setImage(demand.getPic(), mPic, null);
        } else {
            mPic.setVisibility(View.GONE);
        }

        // Clearing first lets the same item be rebound without stacking old titles. With a null or
        // empty title list the holder stays empty, so even the inflated title view is no longer
        // shown.
        mLlTitleHolder.removeAllViews();
        List<String> titles = demand.getTi();
        if (titles != null && titles.size() > 0) {
            mTvTitle.setText(demand.getTy() + titles.get(0));

            mLlTitleHolder.addView(mTvTitle);
            // Starts at 1 because index 0 is already in mTvTitle; titles ["A","B","C"] give the
            // title view plus two added views.
            for (int i = 1; i < titles.size(); i++) {
                TextView tv = new TextView(mActivity);
                tv.setText(titles.get(i));
                tv.setTextColor(tv.getResources().getColor(R.color.content_text_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                mLlTitleHolder.addView(tv);
            }
        }
    }
}
