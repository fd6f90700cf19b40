/*
 * Builds one list row for a TakeLookForView and fills it from the bound object. The constructor
 * inflates the layout and caches the child views, and bindDemand writes the project text, a status
 * label with its colour and two more text fields into those cached views. getStatusText supplies
 * the label and also recolours the status view, so binding touches views and belongs on the UI
 * thread. Both bind overloads skip the work when handed the same object they last bound.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.TakeLookForView;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;

import java.util.ArrayList;

public class TJDListItemView {
    protected Activity mActivity;

    private View mView;
    private TextView tvTJList1;
    private TextView tvTJList2;
    private TextView tvTJList3;
    private TextView tvTJList4;
    private TextView tvTJList5;
    private TextView tvTJList6;
    private ImageView tvTJList7;
    private TextView tvTJList8;
    private TextView tvTJList9;
    private ImageView tvTJList10;
    private TextView tvTJList11;
    private TextView tvTJList12;
    private TextView tv_tjItem_xm;
    private TextView tv_tjItem_xm1;
    private TextView tv_tjItem_sqsj1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private TakeLookForView mDemand;


    /**
     * The lookups happen once here so that binds only call setText; the layout is inflated with no
     * parent.
     */
    public TJDListItemView(Activity act) {
        this.mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.xb_tjdk_list_item, null);
        tvTJList1 = (TextView) mView.findViewById(R.id.tv_tjItem1);
        tvTJList2 = (TextView) mView.findViewById(R.id.tv_tjItem2);
        tvTJList3 = (TextView) mView.findViewById(R.id.tv_tjItem3);
        tvTJList4 = (TextView) mView.findViewById(R.id.tv_tjItem4);
        tvTJList5 = (TextView) mView.findViewById(R.id.tv_tjItem5);
        tvTJList6 = (TextView) mView.findViewById(R.id.tv_tjItem6);
        tvTJList7 = (ImageView) mView.findViewById(R.id.tv_tjItem7);
        tvTJList8 = (TextView) mView.findViewById(R.id.tv_tjItem8);
        tvTJList9 = (TextView) mView.findViewById(R.id.tv_tjItem9);
        tvTJList10 = (ImageView) mView.findViewById(R.id.tv_tjItem10);
        tvTJList11 = (TextView) mView.findViewById(R.id.tv_tjItem11);
        tvTJList12 = (TextView) mView.findViewById(R.id.tv_tjItem_cb);
        tv_tjItem_xm = (TextView) mView.findViewById(R.id.tv_tjItem_xm);
        tv_tjItem_xm1 = (TextView) mView.findViewById(R.id.tv_tjItem_xm1);
        tv_tjItem_sqsj1 = (TextView) mView.findViewById(R.id.tv_tjItem_sqsj1);
        rl2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) mView.findViewById(R.id.rl3);
    }

    public View getView() {
        return mView;
    }

    /**
     * 加载模板到界面
     */
    public void bindDemand(TakeLookForView demand,
                           int position, boolean showShare, boolean showCheckBox) {
        if (demand == mDemand) {
            return;
        }
        // mDemand is stored before the reads below so that the next call can compare against it.
        this.mDemand = demand;
        mDemand.getCt();
        // The status code drives both the label text and, for codes 0 to 2, the label colour.
        int status = mDemand.getAs();
        String item3 = mDemand.getC();
        tvTJList3.setText("推送项目：" + item3);
        SharedPreferences ap = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
        ap.getInt("ap", 100);
        // This relies on tvTJList4 having been looked up in the constructor, because getStatusText
        // recolours that view directly.
        String textvs = getStatusText(status);
        tvTJList4.setText(textvs);
        // In this overload the second project field takes getCt, while tvTJList3 above shows getC.
        tv_tjItem_xm1.setText(mDemand.getCt());
        tv_tjItem_sqsj1.setText(mDemand.getT());

    }


    /**
     * Returns the label for a status code, and for 0, 1 and 2 only it also sets tvTJList4's colour
     * from the activity's resources. Other codes leave the colour as it was, so a row rebound from
     * status 1 to status 5 shows "流失" in the colour set for status 1. Codes 24, 25 and any
     * unlisted value return the empty string.
     */
    private String getStatusText(int status) {
        String msg = "";
        switch (status) {
            case 0:
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity,R.color.app_green));
                msg = "申请中";
                break;
            case 1:
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity,R.color.rede34444));
                msg = "有效带看";
                break;
            case 2:
                tvTJList4.setTextColor(ContextCompat.getColor(mActivity,R.color.gray999999));
                msg = "无效带看";
                break;
            case 3:
                msg = "即将失效";
                break;
            case 4:
                msg = "推荐失效";
                break;
            case 5:
                msg = "流失";
                break;
            case 6:
                msg = "申请到访";
                break;
            case 7:
                msg = "到访";
                break;
            case 8:
                msg = "申请带看";
                break;
            case 9:
                msg = "带看";
                break;
            case 10:
                msg = "申请认筹";
                break;
            case 11:
                msg = "认筹";
                break;
            case 12:
                msg = "申请认购";
                break;
            case 13:
                msg = "认购";
                break;
            case 14:
                msg = "申请成交";
                break;
            case 15:
                msg = "成交";
                break;
            case 16:
                msg = "申请结佣";
                break;
            case 17:
                msg = "结佣";
                break;
            case 18:
                msg = "无效到访";
                break;
            case 19:
                msg = "无效带看";
                break;
            case 20:
                msg = "无效认筹";
                break;
            case 21:
                msg = "无效认购";
                break;
            case 22:
                msg = "无效成交";
                break;
            case 23:
                msg = "无效结佣";
                break;
            case 24:
                msg = "";
                break;
            case 25:
                msg = "";
                break;
        }
        return msg;
    }

    public void bindDemand(TakeLookForView demand,
                           int position, boolean showShare, boolean showCheckBox, ArrayList<BulkModificationStateVm> checks, int delStatus) {
        // This is a reference check, so rebinding the same object does nothing. Because mDemand
        // starts as null, a first call with null also returns here.
        if (demand == mDemand) {
            return;
        }
        this.mDemand = demand;
        mDemand.getCt();
        int status = mDemand.getAs();
        String item3 = mDemand.getC();
        tvTJList3.setText("推送项目：" + item3);
        SharedPreferences ap = mActivity.getSharedPreferences("Ap", Context.MODE_PRIVATE);
        ap.getInt("ap", 100);
        String textvs = getStatusText(status);
        tvTJList4.setText(textvs);
        // Unlike the four-argument overload, this one fills tv_tjItem_xm1 from getC, so it shows
        // the project value from tvTJList3 without its prefix.
        tv_tjItem_xm1.setText(mDemand.getC());
        tv_tjItem_sqsj1.setText(mDemand.getT());
    }
}
