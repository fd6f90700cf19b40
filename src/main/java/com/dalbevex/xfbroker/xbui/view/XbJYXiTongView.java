/*
 * Renders the linked-record section of a detail screen, titled 系统关联, in the shared item layout.
 * Two bindSaleDemand overloads add the same eleven labelled rows in the same order, followed by a
 * divider. One overload uses string literals and the other reads an SyTradingSys. Neither overload
 * sets the section number, so it keeps whatever text the layout gives it. Only the first row, 编号,
 * gets the yanse call.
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
import com.dalbevex.api.bean.SyTradingSys;
import com.dalbevex.xfbroker.R;

public class XbJYXiTongView{
    protected Activity mActivity;
    private View mView;
    /**
     * The rows from either overload go here, and a rebuild clears the earlier rows first.
     */
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    private SyDemandDetail mDemand;

    public XbJYXiTongView(Activity act) {
        mActivity = act;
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
     * This overload takes no data and always clears and rebuilds. Every value comes from a string
     * literal.
     */
    public void bindSaleDemand() {
        tvBiaoTi.setText("系统关联");
        mContentHolder.removeAllViews();
        XbLineModelView1 row2=new XbLineModelView1(mActivity, 1);
        row2.bindContent("编号", "CJBG0000000001");
        // yanse is called with dialog_bg1 on the 编号 row only, before that row is added.
        row2.yanse(R.color.dialog_bg1);
        mContentHolder.addView(row2.getView());
        XbLineModelView1 row3=new XbLineModelView1(mActivity, 1);
        row3.bindContent("类型", "一手");
        mContentHolder.addView(row3.getView());
        XbLineModelView1 row4=new XbLineModelView1(mActivity, 1);
        row4.bindContent("创建时间", "2018-05-06");
        mContentHolder.addView(row4.getView());
        XbLineModelView1 row5=new XbLineModelView1(mActivity, 1);
        row5.bindContent("更新时间", "2018-06-06");
        mContentHolder.addView(row5.getView());
        XbLineModelView1 row6=new XbLineModelView1(mActivity, 1);
        row6.bindContent("项目名称", "华发悦府");
        mContentHolder.addView(row6.getView());
        XbLineModelView1 row7=new XbLineModelView1(mActivity, 1);
        row7.bindContent("房源编号", "XF0000000001");
        mContentHolder.addView(row7.getView());
        XbLineModelView1 row8=new XbLineModelView1(mActivity, 1);
        row8.bindContent("开发商", "开发商名字");
        mContentHolder.addView(row8.getView());
        XbLineModelView1 row9=new XbLineModelView1(mActivity, 1);
        row9.bindContent("房号", "1栋1单元1001房");
        mContentHolder.addView(row9.getView());
        XbLineModelView1 row10=new XbLineModelView1(mActivity, 1);
        row10.bindContent("求购编号", "XQ0000000001");
        mContentHolder.addView(row10.getView());
        XbLineModelView1 row11=new XbLineModelView1(mActivity, 1);
        row11.bindContent("买方姓名", "涂山红红");
        mContentHolder.addView(row11.getView());
        XbLineModelView1 row12=new XbLineModelView1(mActivity, 1);
        row12.bindContent("联系电话", "13222222220");
        mContentHolder.addView(row12.getView());
        //线
        View view=new View(mActivity);
        view.setBackgroundColor(Color.parseColor("#999999"));
        mContentHolder.addView(view,-1, LocalDisplay.dp2px(1));
    }


    /**
     * The title is set either way, but rows are cleared and rebuilt only for a non-null Sys. A
     * null call therefore keeps whatever either overload built last.
     */
    public void bindSaleDemand(SyTradingSys Sys) {
        tvBiaoTi.setText("系统关联");
        if (Sys != null) {
            mContentHolder.removeAllViews();
            XbLineModelView1 row2=new XbLineModelView1(mActivity, 1);
            // Every getter here is passed through as returned, with null shown as "". A missing
            // field still gives a row, with a blank value.
            row2.bindContent("编号", Sys.getTc() ==null ? "" : Sys.getTc());
            row2.yanse(R.color.dialog_bg1);
            mContentHolder.addView(row2.getView());
            XbLineModelView1 row3=new XbLineModelView1(mActivity, 1);
            row3.bindContent("类型", Sys.getTpn() ==null ? "" : Sys.getTpn());
            mContentHolder.addView(row3.getView());
            XbLineModelView1 row4=new XbLineModelView1(mActivity, 1);
            row4.bindContent("创建时间", Sys.getCrt() ==null ? "" : Sys.getCrt());
            mContentHolder.addView(row4.getView());
            XbLineModelView1 row5=new XbLineModelView1(mActivity, 1);
            row5.bindContent("更新时间", Sys.getUpt() ==null ? "" : Sys.getUpt());
            mContentHolder.addView(row5.getView());
            XbLineModelView1 row6=new XbLineModelView1(mActivity, 1);
            row6.bindContent("项目名称", Sys.getPj() ==null ? "" : Sys.getPj());
            mContentHolder.addView(row6.getView());
            XbLineModelView1 row7=new XbLineModelView1(mActivity, 1);
            row7.bindContent("房源编号", Sys.getIdt() ==null ? "" : Sys.getIdt());
            mContentHolder.addView(row7.getView());
            XbLineModelView1 row8=new XbLineModelView1(mActivity, 1);
            row8.bindContent("开发商", Sys.getDev() ==null ? "" : Sys.getDev());
            mContentHolder.addView(row8.getView());
            XbLineModelView1 row9=new XbLineModelView1(mActivity, 1);
            row9.bindContent("房号", Sys.getRn() ==null ? "" : Sys.getRn());
            mContentHolder.addView(row9.getView());
            XbLineModelView1 row10=new XbLineModelView1(mActivity, 1);
            // 求购编号 reads getDc(), while 房源编号 above reads getIdt(). The two code rows come from
            // different getters.
            row10.bindContent("求购编号", Sys.getDc() ==null ? "" : Sys.getDc());
            mContentHolder.addView(row10.getView());
            XbLineModelView1 row11=new XbLineModelView1(mActivity, 1);
            row11.bindContent("买方姓名", Sys.getCna() ==null ? "" : Sys.getCna());
            mContentHolder.addView(row11.getView());
            XbLineModelView1 row12=new XbLineModelView1(mActivity, 1);
            row12.bindContent("联系电话", Sys.getTel() ==null ? "" : Sys.getTel());
            mContentHolder.addView(row12.getView());
            //线
            View view=new View(mActivity);
            view.setBackgroundColor(Color.parseColor("#999999"));
            mContentHolder.addView(view,-1, LocalDisplay.dp2px(1));
        }
    }
}
