/*
 * Computes and shows the taxes and fees on a home purchase from a SyTaxResultModelVm passed in
 * through the launching Intent. show starts the screen with the model as an extra, and onCreate
 * reads it back. getContentView builds the scrolling content, then initView looks up the chart and
 * text views and calls updaView. updaView picks the new-house or second-hand layout by getType,
 * and calculation applies that branch's fixed rates. It then hands the amounts to setNewData or
 * setSecondData, which fill the text fields and a pie chart; every amount shown goes through
 * getCompanyResult for 元 or 万 formatting.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.dalbevex.api.bean.SyTaxResultModelVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.DoubleUtil;

import java.util.ArrayList;

/**
 * 税费结果界面
 */
public class TaxCalculatorResultActivity extends BaseBackActivity {

    private PtrScrollContent mPtrScroll;
    /**
     * Root of the inflated result layout; initView finds every child view inside it, so
     * getContentView must have run before initView.
     */
    private View mView;
    /**
     * Input model; when it is null, updaView leaves every result view as the layout defines it.
     */
    private SyTaxResultModelVm mMode;
    /**
     * Display metrics of the application resources, used only to scale the pie slice selection
     * shift.
     */
    private DisplayMetrics metrics;
    private PieChart mChart;
    /**
     * Tag rows next to the chart; updaView shows a different subset of them for each house type.
     */
    private LinearLayout ll_tag_qishui, ll_tag_zengzhishui, ll_tag_gerensuodeshui, ll_tag_yinhuashui, ll_tag_gongbenyinhuashui;
    private LinearLayout ll_tag_quanshudengjifei, ll_tag_hetonggongbenfei, ll_tag_weixiujijin;
    /**
     * Container of the new-house amounts, hidden for second-hand results.
     */
    private LinearLayout ll_new_data;
    private TextView tv_new_zengjia, tv_new_shuijinzonge, tv_new_qishui, tv_new_quanshudengjifei, tv_new_hetonggongbenfei, tv_new_weixiujijin;
    /**
     * Container of the second-hand amounts, hidden for new-house results.
     */
    private LinearLayout ll_second_data;
    private TextView tv_sec_zongjia, tv_sec_shuijin, tv_sec_qishui, tv_sec_zengzhishui, tv_sec_gerenshui, tv_sec_yinhuashui, tv_sec_gongbenyinhuashui;

    public TaxCalculatorResultActivity() {
    }

    /**
     * The extra key must match the one read in onCreate, which casts the value back from
     * getSerializableExtra.
     */
    public static void show(Context context, SyTaxResultModelVm mode) {
        Intent intent = new Intent(context, TaxCalculatorResultActivity.class);
        intent.putExtra("SyTaxResultModelVm", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMode and metrics are set before super.onCreate, so anything that runs inside that call
        // can already use them.
        mMode = (SyTaxResultModelVm) getIntent().getSerializableExtra("SyTaxResultModelVm");
        metrics = BrokerApplication.gApplication.getResources().getDisplayMetrics();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitleResId() {
        return R.string.shuijinmingxi;
    }

    @Override
    protected View getContentView() {
        // getPage fetches nothing and calls loadComplete straight away, because all results are
        // computed locally from mMode.
        mPtrScroll = new PtrScrollContent(this, R.layout.item_taxcalculator_result) {
            @Override
            protected void getPage(int page, boolean showLoading) {
                mPtrScroll.loadComplete();
            }
        };
        mView = mPtrScroll.getView();
        return mView;
    }

    @Override
    protected void initView() {
        // The chart draws plain percentage slices with no labels, values or legend; a hole radius
        // of 0 gives a solid pie, and both axes animate over one second.
        mChart = (PieChart) mView.findViewById(R.id.chart_hourse);
        mChart.setUsePercentValues(true);
        mChart.setDrawXValues(false);
        mChart.setCenterTextSize(LocalDisplay.dp2px(25f));
        mChart.setDrawYValues(false);
        mChart.setDrawLegend(false);
        mChart.setRotationEnabled(false);
        mChart.setDrawUnitsInChart(false);
        mChart.setHoleColorTransparent(false);
        mChart.setHoleRadius(0f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setDescription("");
        mChart.animateXY(1000, 1000);
        //新房子
        ll_tag_qishui = (LinearLayout) mView.findViewById(R.id.ll_qishui);
        ll_tag_zengzhishui = (LinearLayout) mView.findViewById(R.id.ll_zengzhishui);
        ll_tag_gerensuodeshui = (LinearLayout) mView.findViewById(R.id.ll_gerensuodeshuo);
        ll_tag_yinhuashui = (LinearLayout) mView.findViewById(R.id.ll_yinhuashui);
        ll_tag_gongbenyinhuashui = (LinearLayout) mView.findViewById(R.id.ll_gongbenyinhuashui);
        ll_tag_quanshudengjifei = (LinearLayout) mView.findViewById(R.id.ll_quanshudengjifei);
        ll_tag_hetonggongbenfei = (LinearLayout) mView.findViewById(R.id.ll_hetonggongbenfei);
        ll_tag_weixiujijin = (LinearLayout) mView.findViewById(R.id.ll_weixiujinjin);
        ll_new_data = (LinearLayout) mView.findViewById(R.id.ll_newhouse_data);
        tv_new_zengjia = (TextView) mView.findViewById(R.id.tv_zongji);
        tv_new_shuijinzonge = (TextView) mView.findViewById(R.id.tv_shuijinzonge);
        tv_new_qishui = (TextView) mView.findViewById(R.id.tv_qishui);
        tv_new_quanshudengjifei = (TextView) mView.findViewById(R.id.tv_quanshudengjifei);
        tv_new_hetonggongbenfei = (TextView) mView.findViewById(R.id.tv_hetonggongbenfei);
        tv_new_weixiujijin = (TextView) mView.findViewById(R.id.tv_weixiujijin);
        //二手房
        ll_second_data = (LinearLayout) mView.findViewById(R.id.ll_second_data);
        tv_sec_zongjia = (TextView) mView.findViewById(R.id.tv_second_zongji);
        tv_sec_shuijin = (TextView) mView.findViewById(R.id.tv_second_shuijinzonge);
        tv_sec_qishui = (TextView) mView.findViewById(R.id.tv_second_qieshui);
        tv_sec_zengzhishui = (TextView) mView.findViewById(R.id.tv_zengzhishui);
        tv_sec_gerenshui = (TextView) mView.findViewById(R.id.tv_gerensuodeshui);
        tv_sec_yinhuashui = (TextView) mView.findViewById(R.id.tv_yinhuashui);
        tv_sec_gongbenyinhuashui = (TextView) mView.findViewById(R.id.tv_gongbenyinhuashui);
        // Called last, because updaView and the setters it reaches write into the views bound
        // above.
        updaView();
    }

    private void updaView() {
        // The layout toggles and calculation both run only inside this check, because calculation
        // dereferences mMode without testing it.
        if (mMode != null) {
            //tag
            if (mMode.getType() == 0) {
                //新房子
                ll_tag_qishui.setVisibility(View.VISIBLE);
                ll_tag_zengzhishui.setVisibility(View.GONE);
                ll_tag_gerensuodeshui.setVisibility(View.GONE);
                ll_tag_yinhuashui.setVisibility(View.GONE);
                ll_tag_gongbenyinhuashui.setVisibility(View.GONE);
                ll_tag_quanshudengjifei.setVisibility(View.VISIBLE);
                ll_tag_hetonggongbenfei.setVisibility(View.VISIBLE);
                ll_tag_weixiujijin.setVisibility(View.VISIBLE);
                ll_new_data.setVisibility(View.VISIBLE);
                ll_second_data.setVisibility(View.GONE);
            } else {
                //二手房
                ll_tag_qishui.setVisibility(View.VISIBLE);
                ll_tag_zengzhishui.setVisibility(View.VISIBLE);
                ll_tag_gerensuodeshui.setVisibility(View.VISIBLE);
                ll_tag_yinhuashui.setVisibility(View.VISIBLE);
                ll_tag_gongbenyinhuashui.setVisibility(View.VISIBLE);
                ll_tag_quanshudengjifei.setVisibility(View.GONE);
                ll_tag_hetonggongbenfei.setVisibility(View.GONE);
                ll_tag_weixiujijin.setVisibility(View.GONE);
                ll_new_data.setVisibility(View.GONE);
                ll_second_data.setVisibility(View.VISIBLE);
            }
            // Runs after the visibility switch; the setters fill only the panel that matches the
            // type just chosen.
            calculation();
        }
    }

    private void calculation() {
        double zongji, qishui, quanshudengjifei, hetonggongbenfei, weixiujijin;
        double zengzhishui, gerensuodeshuo, yinhuashui, gongbenyinhuashui;
        // Uses the same getType test as updaView, so type 0 means new house and any other value
        // means second-hand.
        if (mMode.getType() == 0) {
            //新房子
            double buildingArea = mMode.getMainJi();//建面
            double housePrice = mMode.getDanJia();//单价
            boolean oncePrice = mMode.isFirst();
            // Here the total is unit price times area, already in yuan; for example 10000 × 100 m²
            // gives 1000000.
            zongji = housePrice * buildingArea;
            // A first purchase pays 1.5% above 90 m² and 1% at or below it; any other purchase
            // pays 3%. At 100 m² and 1000000 the first-purchase rate gives 15000.
            if (oncePrice) {
                if (buildingArea > 90) {
                    qishui = zongji * 0.015;
                } else {
                    qishui = zongji * 0.01;
                }
            } else {
                qishui = zongji * 0.03;
            }
            // Registration and contract fees are fixed amounts, independent of price or area.
            quanshudengjifei = 80;
            hetonggongbenfei = 5;
            // The maintenance fund is 150 per square metre, so 100 m² gives 15000 and the
            // new-house total becomes 15000 + 80 + 5 + 15000 = 30085.
            weixiujijin = buildingArea * 150;
            setNewData(zongji, qishui, quanshudengjifei, hetonggongbenfei, weixiujijin);
        } else {
            //二手房
            int house_type = mMode.getProType();//房子类型 现换现（0）
            int calaculator_type = mMode.getMode();//筹算类型
            int purchase_limit = mMode.getYear();//购入年限
            boolean oncePrice = mMode.isFirst();
            boolean isOnlySet = mMode.isOnly();
            double area = mMode.getMainJi();//面积
            // Both prices are in 万, so every formula below multiplies them by 10000 to work in
            // yuan.
            double housePrice = mMode.getZongJia();//成交总价（万元）
            double perPrice = mMode.getYuanJia();//原价（万元）
            //契税
            if (oncePrice) {
                // Second-hand deed tax: a first purchase pays 1.5% above 90 m²; otherwise the rate
                // is 2% above 90 m². Either kind pays 1% at or below 90 m², so 200万 at 80 m² gives
                // 20000.
                if (area > 90) {
                    qishui = housePrice * 10000 * 0.015;
                } else {
                    qishui = housePrice * 10000 * 0.01;
                }
            } else {
                if (area > 90) {
                    qishui = housePrice * 10000 * 0.02;
                } else {
                    qishui = housePrice * 10000 * 0.01;
                }
            }
            //增值税：购入年限类型为0时，计算公式：成交价格/(1 +5%)*5%，否则免征
            if (purchase_limit == 0) {
                // For 200万, 2000000 / 1.05 × 0.05 ≈ 95238.10; any other purchase_limit value gives
                // 0.
                zengzhishui = housePrice * 10000 / 1.05 * 0.05;
            } else {
                zengzhishui = 0;
            }
            //个人所得税
            gerensuodeshuo = 0;
            // Mode 0 charges 1% or 2% of the total for house_type 0 or 1; mode 1 charges 20% of
            // the gain, except purchase_limit 2 with isOnly true. House types or modes outside
            // these leave the tax at 0.
            if (calaculator_type == 0) {
                //按成交总价征收个人所得税
                if (house_type == 0) {
                    //现换现：个人所得税=成交总价*1%
                    gerensuodeshuo = housePrice * 10000 * 0.01;
                } else if (house_type == 1) {
                    //非现换现：个人所得税=成交总价* 2%
                    gerensuodeshuo = housePrice * 10000 * 0.02;
                }
            } else if (calaculator_type == 1) {
                //按差额缴纳个人所得税 20%
                if ((purchase_limit == 2) && isOnlySet) {
                    //无需缴纳个人所得税
                    gerensuodeshuo = 0;
                } else if ((purchase_limit == 2) && !isOnlySet) {
                    //差额*20%
                    gerensuodeshuo = ((housePrice * 10000) - (perPrice * 10000)) * 0.2;
                } else if ((purchase_limit != 2) && isOnlySet) {
                    //差额*20%
                    gerensuodeshuo = ((housePrice * 10000) - (perPrice * 10000)) * 0.2;
                } else if ((purchase_limit != 2) && !isOnlySet) {
                    //差额*20%
                    gerensuodeshuo = ((housePrice * 10000) - (perPrice * 10000)) * 0.2;
                }
            }
            // Clamps a negative gain to 0: selling 150万 bought at 200万 gives (1500000 − 2000000) ×
            // 0.2 = −100000, which becomes 0.
            gerensuodeshuo = Math.max(gerensuodeshuo, 0);
            //印花税
            yinhuashui = 0;//无税
            //工本印花税
            gongbenyinhuashui = 5;
            // housePrice is passed still in 万; setSecondData converts it only for display.
            setSecondData(housePrice, qishui, zengzhishui, gerensuodeshuo, yinhuashui, gongbenyinhuashui);
        }
    }


    private void setSecondData(double zongji, double qishui, double zengzhishui, double gerensuodeshuo,
                               double yinhuashui, double gongbenyinhuashui) {
        // The tax total sums the five charges only, not the house price, so the chart slices and
        // this total cover the same amounts.
        double shuijinzonge = qishui + zengzhishui + gerensuodeshuo + yinhuashui + gongbenyinhuashui;
        // Converts the 万 total to yuan before formatting, so 200 displays as 200万 after
        // getCompanyResult divides again.
        tv_sec_zongjia.setText(getCompanyResult(zongji * 10000));
        tv_sec_shuijin.setText(getCompanyResult(shuijinzonge));
        tv_sec_qishui.setText(getCompanyResult(qishui));
        tv_sec_zengzhishui.setText(getCompanyResult(zengzhishui));
        tv_sec_gerenshui.setText(getCompanyResult(gerensuodeshuo));
        tv_sec_yinhuashui.setText(getCompanyResult(yinhuashui));
        tv_sec_gongbenyinhuashui.setText(getCompanyResult(gongbenyinhuashui));
        // Label order fixes the slice order: each Entry below uses its label's index, and the
        // color list follows the same order.
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("契税");
        xValues.add("增值税");
        xValues.add("个人所得税");
        xValues.add("印花税");
        xValues.add("工本印花税");
        // 图表的数据集合
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Values are narrowed to float for the chart; the text fields above keep the double
        // amounts.
        float quarterly1 = (float) qishui;
        yValues.add(new Entry(quarterly1, 0));
        float quarterly2 = (float) zengzhishui;
        yValues.add(new Entry(quarterly2, 1));
        float quarterly3 = (float) gerensuodeshuo;
        yValues.add(new Entry(quarterly3, 2));
        float quarterly4 = (float) yinhuashui;
        yValues.add(new Entry(quarterly4, 3));
        float quarterly5 = (float) gongbenyinhuashui;
        yValues.add(new Entry(quarterly5, 4));
        // y轴的数据集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        // 设置饼块之间的间隔
        pieDataSet.setSliceSpace(0f);
        // 饼图颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Five colors, one per slice, in the same order as the labels.
        colors.add(Color.rgb(34, 177, 76));
        colors.add(Color.rgb(0, 128, 255));
        colors.add(Color.rgb(255, 255, 0));
        colors.add(Color.rgb(255, 128, 152));
        colors.add(Color.rgb(255, 128, 128));
        pieDataSet.setColors(colors);

        // 最终数据
        PieData pieData = new PieData(xValues, pieDataSet);
        // densityDpi / 160 gives the density factor; at 480 dpi it is 3, but multiplying by 0
        // makes the selection shift 0 on every device.
        float scale = metrics.densityDpi / 160f;
        pieDataSet.setSelectionShift(0 * scale);
        // Replaces any earlier chart data, and invalidate then redraws the chart with it.
        mChart.setData(pieData);

        Legend mLegend = mChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        mChart.invalidate();
    }

    private void setNewData(double zongji, double qishui, double quanshudengjifei, double hetonggongbenfei,
                            double weixiujijin) {
        // Same idea as the second-hand total: the purchase price itself is excluded from the sum.
        double shuijinzonge = qishui + quanshudengjifei + hetonggongbenfei + weixiujijin;
        // zongji arrives in yuan here, unlike setSecondData, so it is formatted without scaling.
        tv_new_zengjia.setText(getCompanyResult(zongji));
        tv_new_shuijinzonge.setText(getCompanyResult(shuijinzonge));
        tv_new_qishui.setText(getCompanyResult(qishui));
        tv_new_quanshudengjifei.setText(getCompanyResult(quanshudengjifei));
        tv_new_hetonggongbenfei.setText(getCompanyResult(hetonggongbenfei));
        tv_new_weixiujijin.setText(getCompanyResult(weixiujijin));
        // Four labels in slice order, matched by index to the entries and to the four colors
        // below.
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("契税");
        xValues.add("权属登记费");
        xValues.add("合同工本费");
        xValues.add("维修基金");
        // 图表的数据集合
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        float quarterly1 = (float) qishui;
        yValues.add(new Entry(quarterly1, 0));
        float quarterly2 = (float) quanshudengjifei;
        yValues.add(new Entry(quarterly2, 1));
        float quarterly3 = (float) hetonggongbenfei;
        yValues.add(new Entry(quarterly3, 2));
        float quarterly4 = (float) weixiujijin;
        yValues.add(new Entry(quarterly4, 3));
        // y轴的数据集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        // 设置饼块之间的间隔
        pieDataSet.setSliceSpace(0f);
        // 饼图颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(34, 177, 76));
        colors.add(Color.rgb(0, 128, 255));
        colors.add(Color.rgb(255, 128, 152));
        colors.add(Color.rgb(255, 128, 128));
        pieDataSet.setColors(colors);

        // 最终数据
        PieData pieData = new PieData(xValues, pieDataSet);
        float scale = metrics.densityDpi / 160f;
        pieDataSet.setSelectionShift(0 * scale);
        mChart.setData(pieData);

        Legend mLegend = mChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        mChart.invalidate();
    }

    /**
     * Formats a yuan amount: exactly 0 gives "0元"; 100000 or more is divided by 10000 and suffixed
     * 万; anything smaller, negatives included, keeps 元.
     */
    private String getCompanyResult(double count) {
        if (count == 0) {
            return "0元";
        } else if (count >= 100000) {
            // For example, 2000000 becomes 200 before formatting and is shown with 万.
            return DoubleUtil.subZeroAndDot(DoubleUtil.formatTosepara1(DoubleUtil.formatDouble2(count / 10000.00))) + "万";
        } else {
            // For example, 95238.10 stays below the threshold and is shown with 元.
            return DoubleUtil.subZeroAndDot(DoubleUtil.formatTosepara1(DoubleUtil.formatDouble2(count))) + "元";
        }
    }
}
