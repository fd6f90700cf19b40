/*
 * Builds the contract-information detail section from an SyEditDgVm: buyers, contract terms,
 * payment totals and each payment line. The constructor only inflates the shared item layout and
 * finds the header, title, image and row container; it attaches no click handling to the image.
 * bindSaleDemand sets the header, clears the container and appends rows in a fixed order: buyer
 * groups, a contract group, a totals group, payment groups, then a grey 1dp divider. Where buyers
 * or payments are missing it still adds one group with blank values, so the section keeps the same
 * shape. getView returns the root, which is inflated with no parent, for the caller to attach.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditDgVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

public class XbJYDaiShouView {
    protected Activity mActivity;
    private View mView;
    private SyDemandDetail mDemand;

    /**
     * Receives all generated rows; each bind with data empties it first, so repeated calls replace
     * content rather than stack it.
     */
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;

    public XbJYDaiShouView(Activity act) {
        this.mActivity = act;

        this.mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1,
                null);

        mContentHolder = (LinearLayout) mView
                .findViewById(R.id.ll_tuijian_biaoti);

        tvBiaoHao = (TextView) mView
                .findViewById(R.id.tv_tuijian_biaohao);

        tvBiaoTi = (TextView) mView
                .findViewById(R.id.tv_tuijian_biaoti);

        // Found but given no listener here, so tapping it does not collapse the section.
        imgShow = (ImageView) mView
                .findViewById(R.id.im_tuijian_show);
    }

    public View getView() {
        return mView;
    }

    /**
     * Rows appear on screen in the exact order they are added here, so moving a block moves it on
     * screen. Rows built with argument 2 carry only a title and open a group; rows built with
     * argument 1 carry a label and a value.
     */
    public void bindSaleDemand(SyEditDgVm demand) {

        tvBiaoHao.setText("4");
        tvBiaoTi.setText("合同信息");

        // A null model returns after the header is set and leaves earlier rows untouched; clearing
        // happens only when data is present.
        if (demand == null) {
            return;
        } else {
            mContentHolder.removeAllViews();

            //客户信息：
            if(demand!= null && demand.getBuyer()!= null&&demand.getBuyer().size()>0){
                for(int i = 0; i< demand.getBuyer().size();i++) {
                    // Each buyer gets a numbered title, starting at 1 for index 0, then five
                    // label/value rows; null fields show as empty text.
                    XbLineModelView1 m818 = new XbLineModelView1(mActivity, 2);
                    m818.bindContent("买方"+(i+1));
                    mContentHolder.addView(m818.getView());

                    //姓名:
                    XbLineModelView1 m82= new XbLineModelView1(mActivity, 1);
                    m82.bindContent("买方姓名", demand.getBuyer().get(i).getPna()==null?"":demand.getBuyer().get(i).getPna());
                    mContentHolder.addView(m82.getView());

                    //证件类型:
                    XbLineModelView1 m83 = new XbLineModelView1(mActivity, 1);
                    // The ID type is the same fixed text for every buyer rather than a field read
                    // from the buyer.
                    m83.bindContent("证件类型", "身份证");
                    mContentHolder.addView(m83.getView());

                    //身份证号:
                    XbLineModelView1 m84 = new XbLineModelView1(mActivity, 1);
                    m84.bindContent("身份证号", demand.getBuyer().get(i).getIcd()==null?"":demand.getBuyer().get(i).getIcd());
                    mContentHolder.addView(m84.getView());

                    //联系电话:
                    XbLineModelView1 m85 = new XbLineModelView1(mActivity, 1);
                    m85.bindContent("联系电话", demand.getBuyer().get(i).getTel()==null?"":demand.getBuyer().get(i).getTel());
                    mContentHolder.addView(m85.getView());

                    //联系地址:
                    XbLineModelView1 m86 = new XbLineModelView1(mActivity, 1);
                    m86.bindContent("联系地址", demand.getBuyer().get(i).getAdr()==null?"":demand.getBuyer().get(i).getAdr());
                    mContentHolder.addView(m86.getView());
                }

            }else{
                // Placeholder for a missing buyer list: the same six rows as one real buyer,
                // numbered 1, with every value empty, including the ID type that real buyers fill
                // with a constant.
                XbLineModelView1 m818 = new XbLineModelView1(mActivity, 2);
                m818.bindContent("买方1");
                mContentHolder.addView(m818.getView());

                //姓名:
                XbLineModelView1 m82= new XbLineModelView1(mActivity, 1);
                m82.bindContent("买方姓名", "");
                mContentHolder.addView(m82.getView());

                //证件类型:
                XbLineModelView1 m83 = new XbLineModelView1(mActivity, 1);
                m83.bindContent("证件类型", "");
                mContentHolder.addView(m83.getView());

                //身份证号:
                XbLineModelView1 m84 = new XbLineModelView1(mActivity, 1);
                m84.bindContent("身份证号", "");
                mContentHolder.addView(m84.getView());

                //联系电话:
                XbLineModelView1 m85 = new XbLineModelView1(mActivity, 1);
                m85.bindContent("联系电话", "");
                mContentHolder.addView(m85.getView());

                //联系地址:
                XbLineModelView1 m86 = new XbLineModelView1(mActivity, 1);
                m86.bindContent("联系地址", "");
                mContentHolder.addView(m86.getView());
            }
            //合同信息：
            XbLineModelView1 m56 = new XbLineModelView1(mActivity, 2);
            m56.bindContent("合同信息");
            mContentHolder.addView(m56.getView());

            //合同编号：
            XbLineModelView1 m58 = new XbLineModelView1(mActivity, 1);
            m58.bindContent("合同编号", demand.getCc()==null?"":demand.getCc());
            mContentHolder.addView(m58.getView());

            //签约房号：
            XbLineModelView1 m59 = new XbLineModelView1(mActivity, 1);
            m59.bindContent("签约房号", demand.getRn()==null?"":demand.getRn());
            mContentHolder.addView(m59.getView());


            //签约日期：
            XbLineModelView1 m61 = new XbLineModelView1(mActivity, 1);
            m61.bindContent("签约日期", demand.getStm()==null?"":""+demand.getStm());
            mContentHolder.addView(m61.getView());

            //房间结构：
            XbLineModelView1 m62= new XbLineModelView1(mActivity, 1);
            m62.bindContent("房间结构",  demand.getStru()==null?"":""+demand.getStru());
            mContentHolder.addView(m62.getView());

            //计价方式：
            XbLineModelView1 m65 = new XbLineModelView1(mActivity, 1);
            // The stored method code becomes display text by asking getDictListNum for its
            // position in DGJiJiaListHeads and reading that entry's value; only a null code skips
            // the lookup and shows an empty value. Payment method and payment type follow the same
            // pattern with their own lists.
            m65.bindContent("计价方式", demand.getMed()==null?"":SyConstDict.DGJiJiaListHeads.get(UtilChen.getDictListNum(SyConstDict.DGJiJiaListHeads, demand.getMed())).getValue());
            mContentHolder.addView(m65.getView());

            //建筑面积：
            XbLineModelView1 m66 = new XbLineModelView1(mActivity, 1);
            // Units are appended only to non-null values, after the value's own string form, while
            // a null value shows nothing at all.
            m66.bindContent("建筑面积", demand.getFa()==null?"":demand.getFa()+"m²");
            mContentHolder.addView(m66.getView());

            //套内面积：
            XbLineModelView1 m67 = new XbLineModelView1(mActivity, 1);
            m67.bindContent("套内面积", demand.getHa()==null?"":demand.getHa()+"m²");
            mContentHolder.addView(m67.getView());

            //签约单价：
            XbLineModelView1 m68 = new XbLineModelView1(mActivity, 1);
            m68.bindContent("签约单价", demand.getUn()==null?"":demand.getUn()+"元/m2");
            mContentHolder.addView(m68.getView());

            //签约总价：
            XbLineModelView1 m69 = new XbLineModelView1(mActivity, 1);
            // Total price is suffixed 万元 (ten thousand yuan) while unit price uses 元/m2, so the
            // two figures are in different scales.
            m69.bindContent("签约总价",  demand.getTot()==null?"":demand.getTot()+"万元");
            mContentHolder.addView(m69.getView());

            //付款方式：
            XbLineModelView1 m70 = new XbLineModelView1(mActivity, 1);
            m70.bindContent("付款方式", demand.getPmed()==null?"":SyConstDict.DGFuKuanListHeads.get(UtilChen.getDictListNum(SyConstDict.DGFuKuanListHeads, demand.getPmed())).getValue());
            mContentHolder.addView(m70.getView());

            //享受优惠：
            XbLineModelView1 m71 = new XbLineModelView1(mActivity, 1);
            m71.bindContent("享受优惠", demand.getDis()==null?"":demand.getDis()+"元");
            mContentHolder.addView(m71.getView());

            //签约业务员：
            XbLineModelView1 m72 = new XbLineModelView1(mActivity, 1);
            // The value shown is the label text itself, not data from the model.
            m72.bindContent("签约业务员","签约业务员");
            mContentHolder.addView(m72.getView());

            //售后：
            XbLineModelView1 m73 = new XbLineModelView1(mActivity, 1);
            m73.bindContent("售后",  demand.getSa()==null?"":""+demand.getSa());
            mContentHolder.addView(m73.getView());

            //备注：
            XbLineModelView1 m74 = new XbLineModelView1(mActivity, 1);
            m74.bindContent("备注",demand.getRe()==null?"":""+demand.getRe());
            mContentHolder.addView(m74.getView());

            //款项流水：
            XbLineModelView1 m75 = new XbLineModelView1(mActivity, 2);
            m75.bindContent("款项流水");
            mContentHolder.addView(m75.getView());

            //合计收入：
            XbLineModelView1 m76 = new XbLineModelView1(mActivity, 1);
            // Each total needs both getPtol and its own sum to be non-null; a null getPtol blanks
            // all three total rows.
            m76.bindContent("合计收入",demand.getPtol()==null||demand.getPtol().getSsl()==null?"":demand.getPtol().getSsl()+"元");
            // Income and the overall total share colour customer1 and expense uses customer2, each
            // set through yanse before the row is added.
            m76.yanse(R.color.customer1);
            mContentHolder.addView(m76.getView());

            //合计支出：
            XbLineModelView1 m77 = new XbLineModelView1(mActivity, 1);
            m77.bindContent("合计支出",demand.getPtol()==null||demand.getPtol().getSzc()==null?"":demand.getPtol().getSzc()+"元");
            m77.yanse(R.color.customer2);
            mContentHolder.addView(m77.getView());
            //合计款项
            XbLineModelView1 m78 = new XbLineModelView1(mActivity, 1);
            m78.bindContent("合计款项",demand.getPtol()==null||demand.getPtol().getStol()==null?"":demand.getPtol().getStol()+"元");
            m78.yanse(R.color.customer1);
            mContentHolder.addView(m78.getView());


            //款项明细：
            if(demand.getPays()!=null && demand.getPays().size()>0){
                for (int i = 0; i < demand.getPays().size(); i++) {
                    XbLineModelView1 m16 = new XbLineModelView1(mActivity, 2);
                    m16.bindContent("款项" + (i + 1));
                    mContentHolder.addView(m16.getView());

                    XbLineModelView1 m17 = new XbLineModelView1(mActivity, 1);
                    // The type code is resolved through KuanXiangSearchListHeads with the same
                    // getDictListNum index lookup used for the contract codes.
                    m17.bindContent("款项类型", SyConstDict.KuanXiangSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.KuanXiangSearchListHeads, demand.getPays().get(i).getPt())).getValue());
                    mContentHolder.addView(m17.getView());

                    XbLineModelView1 m18 = new XbLineModelView1(mActivity, 1);
                    // A getSzt of 0 shows 收入 (income); every other value, such as 1, shows 支出
                    // (expense).
                    m18.bindContent("收/支", demand.getPays().get(i).getSzt()==0?"收入":"支出");
                    mContentHolder.addView(m18.getView());

                    XbLineModelView1 m19 = new XbLineModelView1(mActivity, 1);
                    // Amounts are turned into text by concatenation with an empty string and get
                    // no unit, unlike the 元 values in the totals above.
                    m19.bindContent("应收金额", demand.getPays().get(i).getPay() + "");
                    mContentHolder.addView(m19.getView());

                    XbLineModelView1 m20 = new XbLineModelView1(mActivity, 1);
                    m20.bindContent("实收金额", demand.getPays().get(i).getAmt() + "");
                    mContentHolder.addView(m20.getView());
                }
            }else{
                // The placeholder group's title is written out as 款项一 rather than built from an
                // index, and all four of its values are empty.
                XbLineModelView1 m16 = new XbLineModelView1(mActivity, 2);
                m16.bindContent("款项一" );
                mContentHolder.addView(m16.getView());

                XbLineModelView1 m17 = new XbLineModelView1(mActivity, 1);
                m17.bindContent("款项类型","");
                mContentHolder.addView(m17.getView());

                XbLineModelView1 m18 = new XbLineModelView1(mActivity, 1);
                m18.bindContent("收/支", "");
                mContentHolder.addView(m18.getView());

                XbLineModelView1 m19 = new XbLineModelView1(mActivity, 1);
                m19.bindContent("应收金额", "");
                mContentHolder.addView(m19.getView());

                XbLineModelView1 m20 = new XbLineModelView1(mActivity, 1);
                m20.bindContent("实收金额", "");
                mContentHolder.addView(m20.getView());
            }



            // The divider is added once, after the payment groups, and spans the container's width
            // at 1dp high in grey #999999.
            View view2 = new View(mActivity);
            view2.setBackgroundColor(Color.parseColor("#999999"));
            mContentHolder.addView(view2, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
        }
    }
}
