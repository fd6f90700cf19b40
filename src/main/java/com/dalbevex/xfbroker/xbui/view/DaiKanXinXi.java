/*
 * Builds one list row for a SyListContentVm and fills it. The constructor inflates the layout and
 * caches six row containers and six text fields; bindDemand then writes the record's values into
 * them and leaves only the last two rows showing.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

public class DaiKanXinXi {
    private SyListContentVm syListContentVm;
    protected Activity mActivity;
    private View mView, view1;
    private RelativeLayout rlYXItem1, rlYXItem2, rlYXItem3, rlYXItem4, rlYXItem5, rlYXItem6;
    private TextView tvYXItem1, tvYXItem2, tvYXItem3, tvYXItem4, tvYXItem5, tvYXItem6;


    public DaiKanXinXi(Activity act) {
        mActivity = act;
        // Inflated without a parent, so the caller must add getView() to its list.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.xb_tuijian_list_item, null);
        rlYXItem1 = (RelativeLayout) mView.findViewById(R.id.rl1);
        rlYXItem2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rlYXItem3 = (RelativeLayout) mView.findViewById(R.id.rl3);
        rlYXItem4 = (RelativeLayout) mView.findViewById(R.id.rl4);
        rlYXItem5 = (RelativeLayout) mView.findViewById(R.id.rl5);
        rlYXItem6 = (RelativeLayout) mView.findViewById(R.id.rl6);
        tvYXItem1 = (TextView) mView.findViewById(R.id.tv_tjItem3);
        tvYXItem2 = (TextView) mView.findViewById(R.id.tv_tjItem4);
        tvYXItem3 = (TextView) mView.findViewById(R.id.tv_tjItem13);
        tvYXItem4 = (TextView) mView.findViewById(R.id.tv_tjItem14);
        tvYXItem5 = (TextView) mView.findViewById(R.id.tv_tjItem15);
        tvYXItem6 = (TextView) mView.findViewById(R.id.tv_tjItem16);
        view1 = (View) mView.findViewById(R.id.YXview);
    }

    public View getView() {
        return mView;
    }


    /**
     * Rebinds only when given a different object, compared by reference, so binding the same
     * instance twice does nothing. A new record hides rows 1 to 4 and the divider, keeps rows 5
     * and 6 visible, and writes getRg plus two labelled date fields, both read from getDt.
     */
    public void bindDemand(SyListContentVm mDemand) {
        if (syListContentVm != mDemand) {
            syListContentVm = mDemand;
            rlYXItem1.setVisibility(View.GONE);
            rlYXItem2.setVisibility(View.GONE);
            rlYXItem3.setVisibility(View.GONE);
            rlYXItem4.setVisibility(View.GONE);
            rlYXItem5.setVisibility(View.VISIBLE);
            rlYXItem6.setVisibility(View.VISIBLE);


            tvYXItem1.setText(syListContentVm.getRg());
            tvYXItem3.setText("申请时间:");
            tvYXItem4.setText(syListContentVm.getDt());// 申请时间
            tvYXItem5.setText("带看时间:");
            tvYXItem6.setText(syListContentVm.getDt());// 带看时间
            view1.setVisibility(View.GONE);
        }
    }
}
