/*
 * Inflates the xb_tuijian_list_item layout once and fills it for one list record. bindDemand hides
 * the first four sections and the divider, shows the last three, and puts the record's getRg value
 * into the first text. The other seven texts always receive fixed strings, so only that first text
 * depends on the record. Callers take the inflated row from getView.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;

public class DaiKanListItem {
    protected Activity mActivity;
    private SyListContentVm syListContentVm;
    private View mView;
    /**
     * Bound to layout ids that do not follow the field numbering: tvYXItem1 is tv_tjItem3,
     * tvYXItem2 is tv_tjItem4, and tvYXItem3 to tvYXItem8 are tv_tjItem13 to tv_tjItem18.
     */
    private TextView tvYXItem1, tvYXItem2, tvYXItem3, tvYXItem4, tvYXItem5, tvYXItem6, tvYXItem7, tvYXItem8;
    private RelativeLayout rlYXItem1, rlYXItem2, rlYXItem3, rlYXItem4, rlYXItem5, rlYXItem6, rlYXItem7;
    /**
     * The YXview element, hidden on every bind.
     */
    private View view1;

    public DaiKanListItem(Activity activity) {
        mActivity = activity;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.xb_tuijian_list_item, null);
        rlYXItem1 = (RelativeLayout) mView.findViewById(R.id.rl1);
        rlYXItem2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rlYXItem3 = (RelativeLayout) mView.findViewById(R.id.rl3);
        rlYXItem4 = (RelativeLayout) mView.findViewById(R.id.rl4);
        rlYXItem5 = (RelativeLayout) mView.findViewById(R.id.rl5);
        rlYXItem6 = (RelativeLayout) mView.findViewById(R.id.rl6);
        rlYXItem7 = (RelativeLayout) mView.findViewById(R.id.rl7);
        tvYXItem1 = (TextView) mView.findViewById(R.id.tv_tjItem3);
        tvYXItem2 = (TextView) mView.findViewById(R.id.tv_tjItem4);
        tvYXItem3 = (TextView) mView.findViewById(R.id.tv_tjItem13);
        tvYXItem4 = (TextView) mView.findViewById(R.id.tv_tjItem14);
        tvYXItem5 = (TextView) mView.findViewById(R.id.tv_tjItem15);
        tvYXItem6 = (TextView) mView.findViewById(R.id.tv_tjItem16);
        tvYXItem7 = (TextView) mView.findViewById(R.id.tv_tjItem17);
        tvYXItem8 = (TextView) mView.findViewById(R.id.tv_tjItem18);
        view1 = mView.findViewById(R.id.YXview);

    }

    public View getView() {
        return mView;
    }

    public void bindDemand(SyListContentVm syListContentVm) {
        // Skips all work when the same object is bound again; the check compares references, so a
        // different object with equal data still rebinds.
        if (this.syListContentVm == syListContentVm) return;
        this.syListContentVm = syListContentVm;
        rlYXItem1.setVisibility(View.GONE);
        rlYXItem2.setVisibility(View.GONE);
        rlYXItem3.setVisibility(View.GONE);
        rlYXItem4.setVisibility(View.GONE);
        rlYXItem5.setVisibility(View.VISIBLE);
        rlYXItem6.setVisibility(View.VISIBLE);
        rlYXItem7.setVisibility(View.VISIBLE);
        view1.setVisibility(View.GONE);
        // A null getRg result shows as empty text, since TextView treats a null text as empty.
        tvYXItem1.setText(this.syListContentVm.getRg()
        );
        tvYXItem2.setText("XF1804000074");
        tvYXItem3.setText("带看申请中:");
        tvYXItem4.setText("3看申请");
        tvYXItem5.setText("有效带看:");
        tvYXItem6.setText("2看有效");
        tvYXItem7.setText("无效带看:");
        tvYXItem8.setText("共1次");
    }
}
