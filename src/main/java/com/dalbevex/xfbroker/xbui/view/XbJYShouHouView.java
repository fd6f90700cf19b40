/*
 * Renders the mortgage section of a detail screen from an SyEditAfterSaleVm, using the same item
 * layout as the other sections. The constructor also makes the header icon collapse and expand the
 * content holder. bindSaleDemand adds rows for the bank, loan term, two loan amounts, the bank
 * contact and phone, the document flag and a remark, then a divider.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyEditAfterSaleVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.xbui.util.UtilChen;

public class XbJYShouHouView{
    protected Activity mActivity;
    private View mView;
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;
    private SyDemandDetail mDemand;

    public XbJYShouHouView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1, null);
        mContentHolder = (LinearLayout) mView.findViewById(R.id.ll_tuijian_biaoti);
        tvBiaoHao=(TextView) mView.findViewById(R.id.tv_tuijian_biaohao);
        tvBiaoTi=(TextView) mView.findViewById(R.id.tv_tuijian_biaoti);
        imgShow=(ImageView) mView.findViewById(R.id.im_tuijian_show);
        // Tapping the icon collapses the section by hiding the content holder and swapping the
        // icon. Tapping it again shows the content and restores the original icon.
        final Drawable showIcon = imgShow.getDrawable();
        final Object showTag = imgShow.getTag();
        imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's visibility is the toggle's only state. GONE is used rather than
                // INVISIBLE, so a collapsed section takes no space.
                if (mContentHolder.getVisibility() == View.VISIBLE) {
                    UiHelper.setImage(R.drawable.im_tuijian_noshow, imgShow, null);
                    mContentHolder.setVisibility(View.GONE);
                } else {
                    imgShow.setImageDrawable(showIcon);
                    imgShow.setTag(showTag);
                    mContentHolder.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public View getView () {
        return mView;
    }

    /**
     * The number and title are always set, but rows are rebuilt only for a non-null Mort. A null
     * call keeps the earlier rows.
     */
    public void bindSaleDemand(SyEditAfterSaleVm Mort) {
        tvBiaoHao.setText("6");
        tvBiaoTi.setText("按揭信息");
        if (Mort != null) {
            mContentHolder.removeAllViews();
            XbLineModelView1 row2=new XbLineModelView1(mActivity, 1);
            // A null getBa() leaves the bank blank. Otherwise the text is the
            // SyConstDict.YinHangSearchListHeads entry at the index that getDictListNum finds for
            // it.
            row2.bindContent("按揭银行", Mort.getBa() ==null ? "" : SyConstDict.YinHangSearchListHeads.get(UtilChen.getDictListNum(SyConstDict.YinHangSearchListHeads,Mort.getBa())).getValue());
            mContentHolder.addView(row2.getView());
            XbLineModelView1 row3=new XbLineModelView1(mActivity, 1);
            // A term of 30 shows "30年". The two loan amounts below get "万".
            row3.bindContent("按揭年限", Mort.getLim() ==null ? "" : Mort.getLim()+ "年");
            mContentHolder.addView(row3.getView());
            XbLineModelView1 row4=new XbLineModelView1(mActivity, 1);
            row4.bindContent("商业贷款", Mort.getLamt() ==null ? "" : Mort.getLamt()+ "万");
            mContentHolder.addView(row4.getView());
            XbLineModelView1 row5=new XbLineModelView1(mActivity, 1);
            row5.bindContent("公积金贷款", Mort.getFamt() ==null ? "" : Mort.getFamt()+ "万");
            mContentHolder.addView(row5.getView());
            XbLineModelView1 row6=new XbLineModelView1(mActivity, 1);
            row6.bindContent("银行对接人", Mort.getDkna() ==null ? "" : Mort.getDkna()+ "");
            mContentHolder.addView(row6.getView());
            XbLineModelView1 row7=new XbLineModelView1(mActivity, 1);
            row7.bindContent("联系电话", Mort.getDkte() ==null ? "" : Mort.getDkte()+ "");
            // showPhone is called after the value is bound and before the row is added.
            row7.showPhone();
            mContentHolder.addView(row7.getView());
            XbLineModelView1 row8=new XbLineModelView1(mActivity, 1);
            // isDct() is a nullable Boolean: null shows blank, true shows "是" and false shows "否".
            // The null test has to come first, because unboxing a null Boolean in the ternary
            // would throw a NullPointerException.
            row8.bindContent("资料收齐", Mort.isDct()==null? "" : Mort.isDct() ? "是":"否");
            mContentHolder.addView(row8.getView());
            XbLineModelView1 row9=new XbLineModelView1(mActivity, 1);
            row9.bindContent("备注", Mort.getRe() ==null ? "" : Mort.getRe()+ "");
            mContentHolder.addView(row9.getView());
            //线
            View view=new View(mActivity);
            // This is the same grey, full-width, 1 dp divider the other sections add last.
            view.setBackgroundColor(Color.parseColor("#999999"));
            mContentHolder.addView(view,-1, LocalDisplay.dp2px(1));
        }
    }
}
