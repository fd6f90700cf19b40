/*
 * Builds and fills one row of the points list from a SyIntegralVm record. The constructor inflates
 * item_integral once and keeps its child views. getView hands the row to the list, and
 * bindIntegral refills the same views for each record, so one instance can be reused across
 * records. The caller decides whether the date bar shows, and can use getDateHolderBottom to see
 * where the bar ends within the row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;

/**
 * One row of the points list: a date bar (shown on the first row of each day), what the points
 * were for, when, and how many.
 */
public class IntegralItemView {
    /**
     * Both formatters are static, so every row shares the same two instances.
     */
    private static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

    protected Activity mActivity;
    private View mView;
    private View mDateHolder;
    private TextView mTvDate;
    private TextView mTvContent;
    private TextView mTvTime;
    private TextView mTvScore;

    public IntegralItemView(Activity act) {
        mActivity = act;
        // The null root means the row gets its layout params from the list it is later added to.
        mView = LayoutInflater.from(act).inflate(R.layout.item_integral, null);
        mDateHolder = mView.findViewById(R.id.ll_date_holder);
        mTvDate = (TextView) mView.findViewById(R.id.tv_date);
        mTvContent = (TextView) mView.findViewById(R.id.tv_content);
        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
        mTvScore = (TextView) mView.findViewById(R.id.tv_score);
    }

    public View getView() {
        return mView;
    }

    /**
     * A null record returns at once, so the row keeps whatever it showed before.
     */
    public void bindIntegral(SyIntegralVm vm, boolean showDate) {
        if (vm == null) {
            return;
        }
        // A null time leaves both the date and the time text empty.
        mTvDate.setText(vm.getDt() == null ? "" : sdfDate.format(vm.getDt()));
        mTvTime.setText(vm.getDt() == null ? "" : sdfTime.format(vm.getDt()));
        mTvContent.setText(vm.getContent());
        int score = vm.getScore();
        // Positive scores get a plus sign, so 5 shows as "+5". Zero and negatives use
        // String.valueOf, so 0 shows "0" and -3 shows "-3".
        mTvScore.setText(score > 0 ? "+" + score : String.valueOf(score));
        setDateVisible(showDate);
    }

    public void setDateVisible(boolean visible) {
        mDateHolder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Bottom of the date bar within the row, used to tell when it has scrolled off the top. */
    public int getDateHolderBottom() {
        // Measured in pixels from the row's top. It is 0 until the row has been laid out.
        return mDateHolder.getBottom();
    }
}
