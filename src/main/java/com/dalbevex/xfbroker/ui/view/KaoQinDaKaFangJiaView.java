/*
 * Inflates the day-off row once in the constructor. getView hands it to the punch list, and
 * bindView writes its fixed message.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;

/**
 * The punch list's row for a day off (the adapter's text row "休息"): no punch is due today.
 */
public class KaoQinDaKaFangJiaView {
    protected Activity mActivity;
    private View mView;
    private TextView mTvRest;

    public KaoQinDaKaFangJiaView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_kaoqin_daka_fangjia, null);
        mTvRest = (TextView) mView.findViewById(R.id.tv_rest);
    }

    public View getView() {
        return mView;
    }

    /**
     * The text is fixed and needs no data, so every call gives the same result.
     */
    public void bindView() {
        mTvRest.setText("今天休息，无需打卡");
    }
}
