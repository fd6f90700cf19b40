/*
 * Builds one list row from an inflated layout and fills it from a SyListContentVm. The constructor
 * inflates the layout and caches each child view it needs once, so each bind only calls setText on
 * the cached views, and getView hands out that same root. Both bind overloads write the same five
 * text fields, and the longer one skips the work when the very same object is bound again. A
 * private helper maps status codes to display labels.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.BulkModificationStateVm;

import java.util.ArrayList;

public class KRDaiKanListItemView {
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
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private TextView tv_tjItem_gj;
    private TextView tv_tjItem_dk;
    private SyListContentVm mDemand;


    /**
     * The layout is inflated without a parent, so the root's own layout_* attributes from XML only
     * take effect once a container adds the view. Doing the lookups here once spares later binds
     * repeated findViewById calls.
     */
    public KRDaiKanListItemView(Activity act) {
        this.mActivity = act;

        mView = LayoutInflater.from(act).inflate(R.layout.xb_krdk_list_item, null);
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
        rl2 = (RelativeLayout) mView.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) mView.findViewById(R.id.rl3);
        tv_tjItem_gj = (TextView) mView.findViewById(R.id.tv_tjItem28);
        tv_tjItem_dk = (TextView) mView.findViewById(R.id.tv_tjItem27);
    }

    /**
     * Returns the same root on every call; it is created in the constructor and never replaced.
     */
    public View getView() {
        return mView;
    }

    /**
     * 加载模板到界面
     */
    public void bindDemand(SyListContentVm demand,
                           int position, boolean showShare, boolean showCheckBox) {
        // There is no same-object check in this overload, so every call rewrites the text views.
        // demand must be non-null, or the first getter call throws.
        this.mDemand = demand;
        // Getter results are joined by string concatenation, so a null value shows as the text
        // "null", for example "推荐项目:null".
        tvTJList1.setText("推荐项目:" + mDemand.getC());
        tvTJList2.setText(mDemand.getIId());
        tv_tjItem_xm1.setText(mDemand.getAC() + "看申请");
        tvTJList6.setText(mDemand.getVC() + "看有效");
        tvTJList9.setText("共" + mDemand.getIS() + "次");

    }


    /**
     * Maps a status code to its label by exact match: 0 gives "界定中" and 13 gives "认购". Codes 24
     * and 25, and any code outside 0 to 25, end with the empty string that msg starts as. No views
     * are touched.
     */
    private String getStatusText(int status) {
        String msg = "";
        switch (status) {
            case 0:
                msg = "界定中";
                break;
            case 1:
                msg = "有效推荐";
                break;
            case 2:
                msg = "无效推荐";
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

    public void bindDemand(SyListContentVm demand,
                           int position, boolean showShare, boolean showCheckBox, ArrayList<BulkModificationStateVm> checks, int delStatus) {
        // This is a reference comparison, not equals. Rebinding the identical object skips all
        // setText calls, while a different object with the same content is redrawn. Because
        // mDemand starts as null, a first call with a null demand also returns here instead of
        // failing.
        if (demand == mDemand) {
            return;
        }
        // The fields set below match the four-argument bindDemand exactly.
        this.mDemand = demand;
        tvTJList1.setText("推荐项目:" + mDemand.getC());
        tvTJList2.setText(mDemand.getIId());
        tv_tjItem_xm1.setText(mDemand.getAC() + "看申请");
        tvTJList6.setText(mDemand.getVC() + "看有效");
        tvTJList9.setText("共" + mDemand.getIS() + "次");
    }
}
