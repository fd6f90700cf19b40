/*
 * Builds one collapsible detail section that lists performance-split entries. The constructor
 * inflates a shared item layout and finds the header number, title, toggle image and row
 * container, then wires the image to collapse or expand the container. bindSaleDemand sets the
 * header and, unless the list is null, rebuilds the container: a group of twelve rows per entry,
 * then one grey 1dp divider. getView returns the root, which is inflated with no parent, so the
 * caller has to attach it.
 */
package com.dalbevex.xfbroker.xbui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDistributionVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

import java.util.List;

public class XbJYChaiFenView {
    protected Activity mActivity;
    private View mView;
    private SyDemandDetail mDemand;

    /**
     * Holds every generated row; it is both what the toggle hides and what bindSaleDemand clears
     * and refills.
     */
    private LinearLayout mContentHolder;
    private TextView tvBiaoHao;
    private TextView tvBiaoTi;
    private ImageView imgShow;

    public XbJYChaiFenView(Activity act) {
        this.mActivity = act;

        this.mView = LayoutInflater.from(act).inflate(R.layout.xb_shenpi_details_item1,
                null);

        mContentHolder = (LinearLayout) mView
                .findViewById(R.id.ll_tuijian_biaoti);

        tvBiaoHao = (TextView) mView
                .findViewById(R.id.tv_tuijian_biaohao);

        tvBiaoTi = (TextView) mView
                .findViewById(R.id.tv_tuijian_biaoti);

        imgShow = (ImageView) mView
                .findViewById(R.id.im_tuijian_show);
        // Tapping collapses the section by swapping to the noshow image and hiding the rows.
        // Tapping again shows the rows and restores the original image.
        final Drawable showIcon = imgShow.getDrawable();
        final Object showTag = imgShow.getTag();
        imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container's own visibility is the only toggle state, so a rebind does not
                // reset it: rows added while collapsed stay hidden until the next tap.
                if (mContentHolder.getVisibility() == View.VISIBLE) {
                    UiHelper.setImage(R.drawable.im_tuijian_noshow,imgShow,null);
                    mContentHolder.setVisibility(View.GONE);
                } else {
                    imgShow.setImageDrawable(showIcon);
                    imgShow.setTag(showTag);
                    mContentHolder.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public View getView() {
        return mView;
    }

    /**
     * A second call replaces rows rather than appending, since the container is emptied first; the
     * header text is set even when no data follows.
     */
    public void bindSaleDemand(List<SyDistributionVm> distributions) {

        tvBiaoHao.setText("8");
        tvBiaoTi.setText("业绩拆分");

        // A null list leaves whatever rows an earlier call added, while an empty list clears them
        // and leaves only the divider.
        if (distributions == null) {
            return;
        } else {
            mContentHolder.removeAllViews();

                //业绩拆分：
                for (int i = 0; i < distributions.size(); i++) {
                    // Each entry yields a row built with argument 2 that holds just a numbered
                    // title, starting at 1 for index 0, then eleven label/value rows built with
                    // argument 1. A null field becomes an empty value, and non-null numbers get a
                    // unit suffix such as % or 元.
                    XbLineModelView1 m16 = new XbLineModelView1(mActivity, 2);
                    m16.bindContent("业绩拆分" + (i+1));
                    mContentHolder.addView(m16.getView());

                    XbLineModelView1 m17 = new XbLineModelView1(mActivity, 1);
                    m17.bindContent("分配对象", distributions.get(i).getPna()==null?"":distributions.get(i).getPna());
                    mContentHolder.addView(m17.getView());

                    XbLineModelView1 m18 = new XbLineModelView1(mActivity, 1);
                    m18.bindContent("所属部门", distributions.get(i).getDep()==null?"":distributions.get(i).getDep());
                    mContentHolder.addView(m18.getView());

                    XbLineModelView1 m19 = new XbLineModelView1(mActivity, 1);
                    m19.bindContent("角色", distributions.get(i).getRo()==null?"":distributions.get(i).getRo());
                    mContentHolder.addView(m19.getView());

                    XbLineModelView1 m20 = new XbLineModelView1(mActivity, 1);
                    m20.bindContent("占类型百分比", distributions.get(i).getTpt()==null?"":distributions.get(i).getTpt()+"%");
                    mContentHolder.addView(m20.getView());

                    XbLineModelView1 m21 = new XbLineModelView1(mActivity, 1);
                    m21.bindContent("占提成百分比", distributions.get(i).getEpt()==null?"":distributions.get(i).getEpt()+"%");
                    mContentHolder.addView(m21.getView());

                    XbLineModelView1 m22 = new XbLineModelView1(mActivity, 1);
                    m22.bindContent("业绩", distributions.get(i).getAmt()==null?"":distributions.get(i).getAmt()+"元");
                    mContentHolder.addView(m22.getView());

                    XbLineModelView1 m23 = new XbLineModelView1(mActivity, 1);
                    m23.bindContent("佣金点数", distributions.get(i).getCpt()==null?"":distributions.get(i).getCpt()+"%");
                    mContentHolder.addView(m23.getView());

                    XbLineModelView1 m24 = new XbLineModelView1(mActivity, 1);
                    m24.bindContent("应发提成", distributions.get(i).getPam()==null?"":distributions.get(i).getPam()+"元");
                    mContentHolder.addView(m24.getView());

                    XbLineModelView1 m25 = new XbLineModelView1(mActivity, 1);
                    m25.bindContent("已发提成", distributions.get(i).getApay()==null?"":distributions.get(i).getApay()+"元");
                    mContentHolder.addView(m25.getView());

                    XbLineModelView1 m26 = new XbLineModelView1(mActivity, 1);
                    // This value is derived rather than read, so it needs both amounts: if either
                    // getPam or getApay is null the row is blank. With 500 due and 200 paid it
                    // shows the difference, 300, followed by 元.
                    m26.bindContent("未发提成", distributions.get(i).getPam()==null||distributions.get(i).getApay()==null?"":(distributions.get(i).getPam()-distributions.get(i).getApay())+"元");
                    mContentHolder.addView(m26.getView());

                    XbLineModelView1 m27 = new XbLineModelView1(mActivity, 1);
                    m27.bindContent("备注", distributions.get(i).getRe()==null?"":""+distributions.get(i).getRe());
                    mContentHolder.addView(m27.getView());

                }



            // Added after the loop, so it appears once at the bottom whatever the entry count,
            // including zero.
            View view2 = new View(mActivity);
            view2.setBackgroundColor(Color.parseColor("#999999"));
            mContentHolder.addView(view2, ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(1));
        }
    }
}
