/*
 * Inflates the header once and keeps its date and rule views. bindView fills them, taking the date
 * from the device clock and the rule from the given config. A null config still shows the date,
 * with a message in place of the rule.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SyNewAttendenceConfigVm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Header of the punch list: today's date and the attendance rule (its name and whether it is a
 * fixed or a flexible schedule) that the day's punch rows below follow.
 */
public class KaoQinDaKaHeaderView {
    /**
     * "EEEE" gives the full weekday name in the device's default locale.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE");

    protected Activity mActivity;
    private View mView;
    private TextView mTvDate;
    private TextView mTvRule;

    public KaoQinDaKaHeaderView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_kaoqin_daka_header, null);
        mTvDate = (TextView) mView.findViewById(R.id.tv_daka_date);
        mTvRule = (TextView) mView.findViewById(R.id.tv_daka_rule);
    }

    public View getView() {
        return mView;
    }

    public void bindView(SyNewAttendenceConfigVm vm) {
        // The date is the device's current date at bind time, not a value from the config, so
        // binding again after midnight moves it on.
        mTvDate.setText(sdf.format(new Date()));
        if (vm == null) {
            mTvRule.setText("未获取到考勤规则");
            return;
        }
        // A null name becomes empty so the text never reads "null". Any type other than 0 is
        // labelled flexible, not only 1.
        String name = vm.getNa() == null ? "" : vm.getNa();
        // Type 0 is a fixed schedule, 1 a flexible one.
        mTvRule.setText("考勤规则：" + name + (vm.getType() == 0 ? "（固定排班）" : "（弹性排班）"));
    }
}
