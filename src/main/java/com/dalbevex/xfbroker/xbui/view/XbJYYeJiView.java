/*
 * Builds a detail card from an inflated layout. The constructor finds a header number, a title and
 * a row container. bindSaleDemand fills the container with one labelled row per invoice field of a
 * SyEditTickFilingVm, then adds a grey divider. Callers create it with an Activity, bind data, and
 * add getView() to their own hierarchy.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditTickFilingVm;
import com.dalbevex.xfbroker.R;

public class XbJYYeJiView {
    private View mView;
    protected Activity mActivity;

    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    private LinearLayout mContentHolder;
    private SyDemandDetail mDemand;

    public XbJYYeJiView(Activity act) {
        mActivity = act;
        // With a null parent, layout params from the XML root are not applied until the caller
        // attaches mView to a parent.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.xb_shenpi_details_item1, null);
        mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao = (TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi = (TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow = (ImageView) mView.findViewById(R.id.im_tuijian_show);
    }

    public View getView() {
        return mView;
    }

    /**
     * The header number and title are set even when Ticket is null; in that case the rows from any
     * earlier bind stay in place.
     */
    public void bindSaleDemand(SyEditTickFilingVm Ticket) {
        tvBiaoHao.setText("5");
        tvBiaoTi.setText("开票信息");
        if (Ticket != null) {
            // 清空上次内容
            mContentHolder.removeAllViews();

            XbLineModelView1 item1 = new XbLineModelView1(mActivity, 1);
            // A null field shows as an empty string rather than "null". Any other value is turned
            // into text by string concatenation.
            item1.bindContent("开票金额", Ticket.getMon() == null ? "" : Ticket.getMon() + "");
            mContentHolder.addView(item1.getView());

            XbLineModelView1 item2 = new XbLineModelView1(mActivity, 1);
            item2.bindContent("开票日期", Ticket.getDt() == null ? "" : Ticket.getDt() + "");
            mContentHolder.addView(item2.getView());

            XbLineModelView1 item3 = new XbLineModelView1(mActivity, 1);
            item3.bindContent("发票编号", Ticket.getNo() == null ? "" : Ticket.getNo() + "");
            mContentHolder.addView(item3.getView());

            XbLineModelView1 item4 = new XbLineModelView1(mActivity, 1);
            item4.bindContent("合同备案号", Ticket.getCno() == null ? "" : Ticket.getCno() + "");
            mContentHolder.addView(item4.getView());

            XbLineModelView1 item5 = new XbLineModelView1(mActivity, 1);
            item5.bindContent("备注", Ticket.getRe() == null ? "" : Ticket.getRe() + "");
            mContentHolder.addView(item5.getView());

            View vs = new View(mActivity);
            vs.setBackgroundColor(Color.parseColor("#999999"));
            // dp2px(1) converts 1 dp to pixels for the screen density, so the divider keeps the
            // same physical height across screens.
            mContentHolder.addView(vs, LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
        }
    }

}
