/*
 * Renders one project card in two modes from the same item_loupan layout. In one mode it shows a
 * cooperation card with a photo, name, details, commission and up to five statistic columns. In
 * the other it shows a development card with a photo, name, address and price. The constructor
 * looks up every child view once. bindView then shows one of the two sub-layouts and hides the
 * other, and fills in only the views of the shown one. Callers add getView's root to a list and
 * call bindView on each reuse.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyStatVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;

public class NewLouPanItemView {
    private Activity activity;
    private View view;
    private LinearLayout la_hezuo;
    private ImageView iv_hz_photo;//图片
    private TextView tv_hz_name;//楼盘信息
    private TextView tv_hz_content;//楼盘信息
    private TextView tv_hz_yongjin;//佣金

    private LinearLayout ll_hz_tuijian;//推荐
    private TextView tv_hz_tuijian;//推荐量
    private View v_hz_tuijian;//推荐线

    private LinearLayout ll_hz_daofang;//到访
    private TextView tv_hz_daofang;//到访量
    private View v_hz_daofang;//到访线

    private LinearLayout ll_hz_daikan;//带看
    private TextView tv_hz_daikan;//带看量
    private View v_hz_daikan;//带看线

    private LinearLayout ll_hz_renchou;//认筹
    private TextView tv_hz_renchou_name;//认筹
    private TextView tv_hz_renchou;//认筹量
    private View v_hz_renchou;//认筹线

    private LinearLayout ll_hz_chengjiao;//成交
    private TextView tv_hz_chengjioa;//成交量
    private View v_hz_chengjiao;//成交线

    private LinearLayout la_kaifa;

    private ImageView iv_kaifa_photo;//图片
    private TextView tv_kaifa_name;//楼盘信息
    private TextView tv_kaifa_dizhi;//地址
    private TextView tv_kaifa_junjia;//均价

    /**
     * The last item bound, kept so that binding the same object again can be skipped.
     */
    private SyListContentVm mDemand;

    public NewLouPanItemView(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.item_loupan, null);
        la_hezuo = (LinearLayout) view.findViewById(R.id.la_hezuo);
        iv_hz_photo = (ImageView) view.findViewById(R.id.iv_loupan);
        tv_hz_name = (TextView) view.findViewById(R.id.tv_name);
        tv_hz_content = (TextView) view.findViewById(R.id.tv_content);
        tv_hz_yongjin = (TextView) view.findViewById(R.id.tv_yongjin);

        ll_hz_tuijian = (LinearLayout) view.findViewById(R.id.ll_tuijian);
        tv_hz_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
        v_hz_tuijian = view.findViewById(R.id.v_tuijian);

        ll_hz_daofang = (LinearLayout) view.findViewById(R.id.ll_daofang);
        tv_hz_daofang = (TextView) view.findViewById(R.id.tv_daofang);
        v_hz_daofang = view.findViewById(R.id.v_daofang);

        ll_hz_daikan = (LinearLayout) view.findViewById(R.id.ll_daikan);
        tv_hz_daikan = (TextView) view.findViewById(R.id.tv_daikan);
        v_hz_daikan = view.findViewById(R.id.v_daikan);

        ll_hz_renchou = (LinearLayout) view.findViewById(R.id.ll_renchou);
        tv_hz_renchou_name = (TextView) view.findViewById(R.id.tv_renchou_namne);
        tv_hz_renchou = (TextView) view.findViewById(R.id.tv_renchou);
        v_hz_renchou = view.findViewById(R.id.v_renchou);

        ll_hz_chengjiao = (LinearLayout) view.findViewById(R.id.ll_chengjiao);
        tv_hz_chengjioa = (TextView) view.findViewById(R.id.tv_chengjiao);
        v_hz_chengjiao = view.findViewById(R.id.v_chengjiao);

        la_kaifa = (LinearLayout) view.findViewById(R.id.la_kaifa);

        iv_kaifa_photo = (ImageView) view.findViewById(R.id.iv_pic);
        tv_kaifa_name = (TextView) view.findViewById(R.id.tv_loupan);
        tv_kaifa_dizhi = (TextView) view.findViewById(R.id.tv_dizhi);
        tv_kaifa_junjia = (TextView) view.findViewById(R.id.tv_junjia);
    }

    public View getView() {
        return view;
    }

    /**
     * type true selects the cooperation layout (la_hezuo) and false the development layout
     * (la_kaifa). The same three strings feed both modes. For example, getRg fills the commission
     * view on a cooperation card and the average-price view on a development card, and getBn fills
     * the details line or the address line.
     */
    public void bindView(SyListContentVm demand, boolean type) {
        // This compares references, not contents. Passing the same instance again does nothing
        // even if its fields changed, so a refreshed row needs a new object. Passing null before
        // anything has been bound is also ignored, because mDemand starts as null.
        if (demand != mDemand) {
            this.mDemand = demand;
            String pic = mDemand.getPic();//图片
            String content = demand.getBn();//楼盘信息
            String name = demand.getLg();//楼盘信息
            String yongjin = demand.getRg();//佣金或价格
            demand.getDt();
            demand.getLat();
            demand.getLon();
            // Only the cooperation branch reads stat, so a cooperation item must carry a non-null
            // stat.
            SyStatVm stat = demand.getStat();
            if (type) {//加载合作的item
                // Both containers get an explicit visibility on every bind, so a row that is
                // reused after switching modes never shows both cards.
                la_kaifa.setVisibility(View.GONE);
                la_hezuo.setVisibility(View.VISIBLE);
                //加载图片
                UiHelper.setImage(pic, iv_hz_photo, null);
                //楼盘名称
                tv_hz_name.setText(name);
                //楼盘信息
                tv_hz_content.setText(content);
                //佣金
                tv_hz_yongjin.setText(yongjin);

                // A count of -1 hides the column together with its divider line. Any other value,
                // including 0, is shown as a number. Each of the five columns sets both states
                // explicitly, so a reused row does not keep a column hidden or shown from the
                // previous item.
                if (-1 == stat.getYc()) {
                    ll_hz_tuijian.setVisibility(View.GONE);
                    v_hz_tuijian.setVisibility(View.GONE);
                } else {
                    ll_hz_tuijian.setVisibility(View.VISIBLE);
                    v_hz_tuijian.setVisibility(View.VISIBLE);
                    tv_hz_tuijian.setText(String.valueOf(stat.getYc()));
                }

                if (-1 == stat.getDc()) {//到访
                    ll_hz_daofang.setVisibility(View.GONE);
                    v_hz_daofang.setVisibility(View.GONE);
                } else {
                    ll_hz_daofang.setVisibility(View.VISIBLE);
                    v_hz_daofang.setVisibility(View.VISIBLE);
                    tv_hz_daofang.setText(String.valueOf(stat.getDc()));
                }

                if (-1 == stat.getDk()) {//带看
                    ll_hz_daikan.setVisibility(View.GONE);
                    v_hz_daikan.setVisibility(View.GONE);
                } else {
                    ll_hz_daikan.setVisibility(View.VISIBLE);
                    v_hz_daikan.setVisibility(View.VISIBLE);
                    tv_hz_daikan.setText(String.valueOf(stat.getDk()));
                }

                if (-1 == stat.getRc()) {//认筹
                    ll_hz_renchou.setVisibility(View.GONE);
                    v_hz_renchou.setVisibility(View.GONE);
                } else {
                    ll_hz_renchou.setVisibility(View.VISIBLE);
                    v_hz_renchou.setVisibility(View.VISIBLE);
                    tv_hz_renchou.setText(String.valueOf(stat.getRc()));
                }

                if (-1 == stat.getSc()) {//成交
                    ll_hz_chengjiao.setVisibility(View.GONE);
                    v_hz_chengjiao.setVisibility(View.GONE);
                } else {
                    ll_hz_chengjiao.setVisibility(View.VISIBLE);
                    v_hz_chengjiao.setVisibility(View.VISIBLE);
                    tv_hz_chengjioa.setText(String.valueOf(stat.getSc()));
                }
            } else {//加载开发的item
                // Development cards ignore stat entirely, and the statistic views keep whatever
                // state they had, hidden inside the gone cooperation container.
                la_hezuo.setVisibility(View.GONE);
                la_kaifa.setVisibility(View.VISIBLE);
                UiHelper.setImage(pic, iv_kaifa_photo, null);
                tv_kaifa_name.setText(name);
                tv_kaifa_dizhi.setText(content);
                tv_kaifa_junjia.setText(yongjin);
            }
        }
    }
}
