/*
 * Renders the order section of a detail screen from an SyEditDgVm. The constructor inflates the
 * shared item layout and keeps its header texts and a LinearLayout content holder. bindSaleDemand
 * then fills that holder with XbLineModelView1 rows in a fixed order: a block per buyer, the order
 * fields, three payment totals, a block per payment, and a closing divider. A null field becomes
 * an empty string, so its row still appears with a blank value. getView returns the inflated root
 * for the caller to place, and the same root is filled whether binding happens before or after it
 * is attached.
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
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditDgVm;
import com.dalbevex.api.bean.SyPaymentDetailVm;
import com.dalbevex.api.bean.SyTradingBuyerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

public class XbJYHeTongView{
    protected Activity mActivity;
    private View mView;
    /**
     * Every row is added here. Each bind with a non-null model clears it first.
     */
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    private SyDemandDetail mDemand;

    public XbJYHeTongView(Activity act) {
        mActivity = act;
        // The layout is inflated with a null parent, so its root layout_* attributes only take
        // effect once the caller adds the view to a parent.
        mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1, null);
        mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao=(TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi=(TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow=(ImageView) mView.findViewById(R.id.im_tuijian_show);
    }

    public View getView () {
        return mView;
    }

    /**
     * The section number and title are set even when Dg is null. Only a non-null Dg clears and
     * rebuilds the rows, so a null call leaves the rows from the previous bind in place.
     */
    public void bindSaleDemand(SyEditDgVm Dg) {
        tvBiaoHao.setText("3");
        tvBiaoTi.setText("定购信息");
        if (Dg != null) {
            // Clearing first makes a repeat bind replace the rows instead of stacking a second
            // copy under the first.
            mContentHolder.removeAllViews();
            //买方
            if (Dg.getBuyer()!=null&&Dg.getBuyer().size()>0) {
                // Each buyer gets a heading numbered from 1 (index 0 shows "买方1") and then five
                // rows. The 证件类型 row shows the same literal text for every buyer.
                for (int i = 0; i < Dg.getBuyer().size(); i++) {
                    // Rows built with 2 are given one string and act as headings; rows built with
                    // 1 take a label and a value.
                    XbLineModelView1 row2=new XbLineModelView1(mActivity, 2);
                    row2.bindContent("买方" + (i + 1));
                    mContentHolder.addView(row2.getView());
                    XbLineModelView1 row5=new XbLineModelView1(mActivity, 1);
                    row5.bindContent("买方姓名", Dg.getBuyer().get(i).getPna() ==null ? "" : Dg.getBuyer().get(i).getPna());
                    mContentHolder.addView(row5.getView());
                    XbLineModelView1 row3=new XbLineModelView1(mActivity, 1);
                    row3.bindContent("证件类型", "身份证");
                    mContentHolder.addView(row3.getView());
                    XbLineModelView1 row6=new XbLineModelView1(mActivity, 1);
                    row6.bindContent("身份证号", Dg.getBuyer().get(i).getIcd() ==null ? "" : Dg.getBuyer().get(i).getIcd());
                    mContentHolder.addView(row6.getView());
                    XbLineModelView1 row7=new XbLineModelView1(mActivity, 1);
                    row7.bindContent("联系电话", Dg.getBuyer().get(i).getTel() ==null ? "" : Dg.getBuyer().get(i).getTel());
                    mContentHolder.addView(row7.getView());
                    XbLineModelView1 row4=new XbLineModelView1(mActivity, 1);
                    row4.bindContent("联系地址", Dg.getBuyer().get(i).getAdr() ==null ? "" : Dg.getBuyer().get(i).getAdr());
                    mContentHolder.addView(row4.getView());
                }
            }
            //定购信息
            XbLineModelView1 row2=new XbLineModelView1(mActivity, 2);
            row2.bindContent("定购信息");
            mContentHolder.addView(row2.getView());
            XbLineModelView1 row5=new XbLineModelView1(mActivity, 1);
            // Each text field follows the same rule: a null getter shows "", and anything else is
            // shown as returned.
            row5.bindContent("订购单编号", Dg.getDcd() ==null ? "" : Dg.getDcd());
            mContentHolder.addView(row5.getView());
            XbLineModelView1 row3=new XbLineModelView1(mActivity, 1);
            row3.bindContent("定购房号", Dg.getRn() ==null ? "" : Dg.getRn());
            mContentHolder.addView(row3.getView());
            XbLineModelView1 row6=new XbLineModelView1(mActivity, 1);
            row6.bindContent("定购日期", Dg.getRtm()==null? "" : Dg.getRtm()+"");
            mContentHolder.addView(row6.getView());
            XbLineModelView1 row7=new XbLineModelView1(mActivity, 1);
            row7.bindContent("房间结构", Dg.getStru()==null? "" : Dg.getStru()+"");
            mContentHolder.addView(row7.getView());
            XbLineModelView1 row4=new XbLineModelView1(mActivity, 1);
            // A null Med leaves the value blank; any other shows its entry of DGJiJiaListHeads.
            row4.bindContent("计价方式", Dg.getMed()==null? "" : SyConstDict.DGJiJiaListHeads.get(UtilChen.getDictListNum(SyConstDict.DGJiJiaListHeads, Dg.getMed())).getValue());
            mContentHolder.addView(row4.getView());
            XbLineModelView1 row8=new XbLineModelView1(mActivity, 1);
            // Units are appended by string concatenation, so a getFa of 89.5 shows "89.5m²". A
            // null value shows no unit at all.
            row8.bindContent("建筑面积", Dg.getFa() ==null ? "" : Dg.getFa()+ "m²");
            mContentHolder.addView(row8.getView());
            XbLineModelView1 row9=new XbLineModelView1(mActivity, 1);
            row9.bindContent("套内面积", Dg.getHa() ==null ? "" : Dg.getHa()+ "m²");
            mContentHolder.addView(row9.getView());
            XbLineModelView1 row10=new XbLineModelView1(mActivity, 1);
            row10.bindContent("定购单价", Dg.getUn() ==null ? "" : Dg.getUn()+ "元/m2");
            mContentHolder.addView(row10.getView());
            XbLineModelView1 row11=new XbLineModelView1(mActivity, 1);
            // The total is shown in 万元, unlike the unit price above, which is in 元/m2.
            row11.bindContent("定购总价", Dg.getTot() ==null ? "" : Dg.getTot()+ "万元");
            mContentHolder.addView(row11.getView());
            XbLineModelView1 row12=new XbLineModelView1(mActivity, 1);
            row12.bindContent("享受优惠", Dg.getDis() ==null ? "" : Dg.getDis()+ "元");
            mContentHolder.addView(row12.getView());
            XbLineModelView1 row13=new XbLineModelView1(mActivity, 1);
            row13.bindContent("约定签约日期", Dg.getStm()==null? "" : Dg.getStm()+"");
            mContentHolder.addView(row13.getView());
            XbLineModelView1 row18=new XbLineModelView1(mActivity, 1);
            row18.bindContent("定购业务员", "陈独秀");
            mContentHolder.addView(row18.getView());
            XbLineModelView1 row14=new XbLineModelView1(mActivity, 1);
            row14.bindContent("已付预约金", Dg.getPad() ==null ? "" : Dg.getPad()+ "");
            mContentHolder.addView(row14.getView());
            XbLineModelView1 row15=new XbLineModelView1(mActivity, 1);
            // The label holds a line break, so it renders on two lines.
            row15.bindContent("最终应付\n定购总价", Dg.getFpad() ==null ? "" : Dg.getFpad()+ "");
            mContentHolder.addView(row15.getView());
            XbLineModelView1 row16=new XbLineModelView1(mActivity, 1);
            row16.bindContent("备注", Dg.getRe() ==null ? "" : Dg.getRe()+ "");
            mContentHolder.addView(row16.getView());
            XbLineModelView1 row24=new XbLineModelView1(mActivity, 2);
            row24.bindContent("款项流水");
            mContentHolder.addView(row24.getView());
            XbLineModelView1 row26=new XbLineModelView1(mActivity, 1);
            // The value is blank if either getPtol() or its own field is null. Otherwise the
            // number is shown with "元".
            row26.bindContent("合计收入", Dg.getPtol() ==null||Dg.getPtol().getSsl()==null ? "" : Dg.getPtol().getSsl()+ "元");
            // The three totals call yanse with customer1, customer2 and customer1 in turn.
            row26.yanse(R.color.customer1);
            mContentHolder.addView(row26.getView());
            XbLineModelView1 row27=new XbLineModelView1(mActivity, 1);
            row27.bindContent("合计支出", Dg.getPtol() ==null||Dg.getPtol().getSzc()==null ? "" : Dg.getPtol().getSzc()+ "元");
            row27.yanse(R.color.customer2);
            mContentHolder.addView(row27.getView());
            XbLineModelView1 row28=new XbLineModelView1(mActivity, 1);
            row28.bindContent("合计款项", Dg.getPtol() ==null||Dg.getPtol().getStol()==null ? "" : Dg.getPtol().getStol()+ "元");
            row28.yanse(R.color.customer1);
            mContentHolder.addView(row28.getView());
            // An empty or null payment list adds no payment blocks; the totals rows above still
            // appear.
            if (Dg.getPays()!=null&&Dg.getPays().size()>0) {
                for (int j = 0; j < Dg.getPays().size(); j++) {
                    XbLineModelView1 row25=new XbLineModelView1(mActivity, 2);
                    row25.bindContent("款项" + (j + 1));
                    mContentHolder.addView(row25.getView());
                    XbLineModelView1 row29=new XbLineModelView1(mActivity, 1);
                    // The type text is the SyConstDict.KuanXiangSearchListHeads entry at the index
                    // that getDictListNum returns for getPt().
                    row29.bindContent("款项类型", SyConstDict.KuanXiangSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.KuanXiangSearchListHeads, Dg.getPays().get(j).getPt())).getValue());
                    mContentHolder.addView(row29.getView());
                    XbLineModelView1 row30=new XbLineModelView1(mActivity, 1);
                    // An szt of 0 shows "收入", and any other value, for example 1, shows "支出".
                    row30.bindContent("收/支", Dg.getPays().get(j).getSzt()==0?"收入":"支出");
                    mContentHolder.addView(row30.getView());
                    XbLineModelView1 row31=new XbLineModelView1(mActivity, 1);
                    // Both amounts are shown with "" appended and no unit suffix.
                    row31.bindContent("应收金额", Dg.getPays().get(j).getPay() + "");
                    mContentHolder.addView(row31.getView());
                    XbLineModelView1 row32=new XbLineModelView1(mActivity, 1);
                    row32.bindContent("实收金额", Dg.getPays().get(j).getAmt() + "");
                    mContentHolder.addView(row32.getView());
                }
            }
            //线
            View view=new View(mActivity);
            view.setBackgroundColor(Color.parseColor("#999999"));
            mContentHolder.addView(view,-1, LocalDisplay.dp2px(1));
        }
    }
}
