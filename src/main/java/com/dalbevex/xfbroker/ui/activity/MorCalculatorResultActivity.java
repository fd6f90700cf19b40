/*
 * Shows the repayment results for a home-loan calculation that show() passes in as a serialized
 * SyLoanModelVm extra. calculation() reads the two title-bar radio buttons to choose
 * equal-principal or equal-installment repayment. It then computes totals for a commercial,
 * provident-fund or combined loan and hands them to updataView. updataView fills the text views
 * and calls setChartData to draw principal against interest in a pie chart. A change to either
 * radio button reruns the whole calculation, and getCompanyResult formats every amount in 元 or 万.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.dalbevex.api.bean.SyLoanModelVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.DoubleUtil;

import java.util.ArrayList;

public class MorCalculatorResultActivity extends BaseBackActivity {

    /**
     * Loan input read from the launching intent; when it is null, calculation() leaves every view
     * untouched.
     */
    private SyLoanModelVm modelVm;
    private PtrScrollContent    mPtrScroll;
    private View                mView;
    private RadioButton         btnAll,btnMy;
    private TextView            mTvTotal,mTvHuanKuanTotal,mDaiKuanTotal,mLiXiTotal,mMonthTotal,mHuanKuan,mTvTitleHuanKuan;
    private PieChart            mChart;
    /**
     * Screen density used to size the chart's selection shift in setChartData.
     */
    private DisplayMetrics      metrics;
    /**
     * Starts the screen with the loan model under the key "SyLoanModelVm", the same key onCreate
     * reads back, so the model class has to stay Serializable.
     */
    public static void show(Context context, SyLoanModelVm modelVm) {
        Intent intent = new Intent(context, MorCalculatorResultActivity.class);
        intent.putExtra("SyLoanModelVm",modelVm);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model and metrics are assigned before super.onCreate, so they are already set if the
        // base class builds the views and runs initView, and with it calculation(), during that
        // call.
        modelVm = (SyLoanModelVm) getIntent().getSerializableExtra("SyLoanModelVm");
        metrics = BrokerApplication.gApplication.getResources().getDisplayMetrics();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_guangbo;
    }
    @Override
    protected View getContentView() {
        // Wraps the result layout in a pull-to-refresh scroll container; there is nothing to
        // reload, so a pull only ends the refresh at once.
        mPtrScroll = new PtrScrollContent(this, R.layout.item_commercial_loan_result) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                mPtrScroll.loadComplete();
            }
        };
        // Kept because the chart and the result text views are looked up in this content layout,
        // while the radio buttons are looked up from the activity.
        mView = mPtrScroll.getView();
        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        btnAll = (RadioButton) findViewById(R.id.btn_all_guangbo);
        btnMy = (RadioButton) findViewById(R.id.btn_my_guangbo);
        // The two title-bar radio buttons are reused as the repayment-method switch: btnAll means
        // equal principal and btnMy means equal installment.
        btnAll.setText("等额本金");
        btnMy.setText("等额本息");
        mBtnRight.setVisibility(View.GONE);

        // One listener serves both buttons, and each change reruns calculation(); the method is
        // decided by btnAll.isChecked() alone, read after the change.
        CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculation();
            }
        };
        btnAll.setOnCheckedChangeListener(check);
        btnMy.setOnCheckedChangeListener(check);

        mChart = (PieChart) mView.findViewById(R.id.chart_hourse);
        // Slices are shown as percentages with x labels, values and the built-in legend hidden,
        // which leaves a ring with a 75% hole.
        mChart.setUsePercentValues(true);
        mChart.setDrawXValues(false);
        mChart.setCenterTextSize(LocalDisplay.dp2px(25));
        mChart.setDrawYValues(false);
        mChart.setDrawLegend(false);
        mChart.setRotationEnabled(true);
        mChart.setDrawUnitsInChart(false);
        mChart.setHoleColorTransparent(false);
        mChart.setHoleRadius(75f);
        mChart.setDescription("");

        mTvTotal = (TextView) mView.findViewById(R.id.tv_totalHourse);
        mTvHuanKuanTotal = (TextView) mView.findViewById(R.id.tv_huankuanzonge);
        mDaiKuanTotal = (TextView) mView.findViewById(R.id.tv_zonge);
        mLiXiTotal = (TextView) mView.findViewById(R.id.tv_lixi);
        mMonthTotal = (TextView) mView.findViewById(R.id.tv_moonth);
        mHuanKuan = (TextView) mView.findViewById(R.id.tv_haikuan);
        mTvTitleHuanKuan = (TextView) mView.findViewById(R.id.tv_title_haikuan);

        // First calculation at startup; while btnAll is unchecked, the equal-installment branch is
        // shown.
        calculation();

    }

    /**
     * Model amounts are in units of 10,000 元 and are multiplied by 10000 here, and annual percent
     * rates become monthly fractions by /12/100. Types 0 and 1 apply getHouRate to the whole loan
     * total. Type 2 splits the loan into getHouLoanTotal at getHouRate and getBusLoanTotal at
     * getBusRate and sums the parts. Any other type leaves the views unchanged.
     */
    private void calculation(){
        if (modelVm != null){
            //全选是等额本金
            if (btnAll.isChecked()){
                mTvTitleHuanKuan.setText("首月还款");
                if (modelVm.getType() == 0){  //商业贷款
                    double daiKuanZongE = modelVm.getLoanTotal();
                    double houRate_month = modelVm.getHouRate()/ 12/ 100;      //商业利率
                    int life = modelVm.getLife();
                    int monthCount = life * 12;//月
                    // Equal principal repays the same P/n each month, so interest falls linearly
                    // and totals (n+1)·P·r/2. Example: P = 10000, annual 12% so r = 0.01, 1 year
                    // so n = 12, giving interest = 13 × 10000 × 0.005 = 650.
                    double interestTotal = (monthCount + 1) * (10000 * daiKuanZongE) * (houRate_month / 2);
                    // The first month pays P/n plus interest on the full balance: 833.33 + 100 =
                    // 933.33 in the example above.
                    double monPay1 = 10000 * daiKuanZongE / monthCount + (10000 * daiKuanZongE - 0) * houRate_month;
                    double monthBenJin = 10000 * daiKuanZongE / monthCount;
                    // The second month charges interest on P − P/n, giving 833.33 + 91.67 =
                    // 925.00, so the payment drops by 8.33 per month.
                    double monthPay2 = 10000 * daiKuanZongE / monthCount + (10000 * daiKuanZongE - monthBenJin) *houRate_month;
                    updataView(true,10000*daiKuanZongE,interestTotal,monthCount,monPay1,monthPay2);
                }else if (modelVm.getType() == 1){ //公积金
                    double daiKuanZongE = modelVm.getLoanTotal();
                    double houRate_month = modelVm.getHouRate()/ 12/ 100;     //公积金利率
                    int life = modelVm.getLife();
                    int monthCount = life * 12;//月
                    double interestTotal = (monthCount + 1) * (10000 * daiKuanZongE) * (houRate_month / 2);
                    double monPay1 = 10000 * daiKuanZongE / monthCount + (10000 * daiKuanZongE - 0) * houRate_month;
                    double monthBenJin = 10000 * daiKuanZongE / monthCount;
                    double monthPay2 = 10000 * daiKuanZongE / monthCount + (10000 * daiKuanZongE - monthBenJin) *houRate_month;
                    updataView(true,10000*daiKuanZongE,interestTotal,monthCount,monPay1,monthPay2);
                }else if (modelVm.getType() == 2){  //组合贷款

                    //贷款总额
                    double daiKuanZongE = modelVm.getLoanTotal();
                    //公积金
                    double houZongE = modelVm.getHouLoanTotal();
                    double houRate_month = modelVm.getHouRate()/ 12 / 100;     //公积金利率
                    //万元
                    double busZongE = modelVm.getBusLoanTotal();
                    double busRate_month = modelVm.getBusRate()/ 12/ 100;      //商业利率

                    int life = modelVm.getLife();
                    // A life of 0 gives monthCount 0; because the divisions by monthCount are
                    // double arithmetic, they yield Infinity or NaN rather than throwing.
                    int monthCount = life * 12;//月
                    double houInterest = (monthCount + 1) * (10000 * houZongE) * (houRate_month / 2);
                    double houMonPay1 = 10000 * houZongE / monthCount + (10000 * houZongE - 0) * houRate_month;
                    double monthHouBenJin = 10000 * houZongE / monthCount;
                    double houMonthPay2 = 10000 * houZongE / monthCount + (10000 * houZongE - monthHouBenJin) *houRate_month;

                    double busInterest = (monthCount + 1) * (10000 * busZongE) * (busRate_month / 2);
                    double busMonPay1 = 10000 * busZongE / monthCount + (10000 * busZongE - 0) * busRate_month;
                    double monthBusBenJin = 10000 * busZongE / monthCount;
                    double busMonthPay2 = 10000 * busZongE / monthCount + (10000 * busZongE - monthBusBenJin) *busRate_month;

                    // The principal shown comes from getLoanTotal, while interest and payments are
                    // sums over the provident and commercial parts.
                    updataView(true,daiKuanZongE*10000,houInterest+busInterest,monthCount,houMonPay1+busMonPay1,houMonthPay2+busMonthPay2);
                }

            }else{
                mTvTitleHuanKuan.setText("月均还款");
                //等额本息
                if (modelVm.getType() == 0){  //商业贷款
                    double daiKuanZongE = modelVm.getLoanTotal();
                    double houRate_month = modelVm.getHouRate()/ 12/ 100;      //商业利率
                    int life = modelVm.getLife();
                    int monthCount = life * 12;//月
                    // Equal installment uses a fixed payment of P·r·(1+r)^n / ((1+r)^n − 1), and
                    // total interest is n times that minus P. Example with P = 10000, r = 0.01, n
                    // = 12: (1.01)^12 ≈ 1.126825, so the payment is ≈ 888.49 and interest ≈
                    // 661.85. A rate of 0 makes the denominator 0 and both values NaN.
                    double interestTotal = ((10000 * daiKuanZongE) * monthCount * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1)) - 10000 * daiKuanZongE;
                    double monthPay =  (10000 * daiKuanZongE) * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1);
                    // monthPay2 is passed as 0 because the installment is the same every month and
                    // updataView does not read it in this mode.
                    updataView(false,daiKuanZongE*10000,interestTotal,monthCount,monthPay,0);

                }else if (modelVm.getType() == 1){ //公积金
                    double daiKuanZongE = modelVm.getLoanTotal();
                    double houRate_month = modelVm.getHouRate() / 12 / 100;     //公积金利率
                    int life = modelVm.getLife();
                    int monthCount = life * 12;//月
                    Math.pow(1 + houRate_month,monthCount);
                    double interestTotal = ((10000 * daiKuanZongE) * monthCount * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1)) - 10000 * daiKuanZongE;
                    double monthPay = (10000 * daiKuanZongE) * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1);
                    updataView(false,daiKuanZongE*10000,interestTotal,monthCount,monthPay,0);
                }else if (modelVm.getType() == 2){  //组合贷款
                    //贷款总额
                    double daiKuanZongE = modelVm.getLoanTotal();
                    //公积金
                    double houZongE = modelVm.getHouLoanTotal();
                    double houRate_month = modelVm.getHouRate()/ 12 / 100;     //公积金利率
                    //万元
                    double busZongE = modelVm.getBusLoanTotal();
                    double busRate_month = modelVm.getBusRate()/ 12/ 100;      //商业利率
                    int life = modelVm.getLife();
                    int monthCount = life * 12;//月

                    // Each part is amortised on its own at its own rate, and the monthly payments
                    // and interest totals are then added.
                    double houInterestTotal = ((10000 * houZongE) * monthCount * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1)) - 10000 * houZongE;
                    double houMonthPay = (10000 * houZongE) * houRate_month * Math.pow(1 + houRate_month, monthCount) / (Math.pow(1 + houRate_month, monthCount) - 1);

                    double busInterestTotal = ((10000 * busZongE) * monthCount * busRate_month * Math.pow(1 + busRate_month, monthCount) / (Math.pow(1 + busRate_month, monthCount) - 1)) - 10000 * busZongE;
                    double busMonthPay = (10000 * busZongE) * busRate_month * Math.pow(1 + busRate_month, monthCount) / (Math.pow(1 + busRate_month, monthCount) - 1);

                    updataView(false,daiKuanZongE*10000,houInterestTotal+busInterestTotal,monthCount,houMonthPay+busMonthPay,0);
                }
            }
        }
    }

    /**
     * type true selects the equal-principal display, which adds the monthly drop monthPay −
     * monthPay2. Both modes show total repayment (principal plus interest) in two views and then
     * redraw the chart.
     */
    private void updataView(boolean type,double total,double interestTotal,int monthCount,double monthPay,double monthPay2){
        if (type){  //等额本金
            double zongE = total + interestTotal;
            mTvTotal.setText(getCompanyResult(zongE));
            mTvHuanKuanTotal.setText(getCompanyResult(zongE));
            mDaiKuanTotal.setText(getCompanyResult(total));
            mLiXiTotal.setText(getCompanyResult(interestTotal));
            mMonthTotal.setText(String.valueOf(monthCount)+"月");
            // The drop from the first to the second month equals P/n·r and stays the same for
            // every later month, even for a combined loan, so one figure covers the whole
            // schedule.
            double bet = monthPay - monthPay2;
            mHuanKuan.setText(getCompanyResult(monthPay)+"(逐月递减"+getCompanyResult(bet)+")");
            setChartData(total,interestTotal);
        }else{  //等额本息
            double zongE = total + interestTotal;
            mTvTotal.setText(getCompanyResult(zongE));
            mTvHuanKuanTotal.setText(getCompanyResult(zongE));
            mDaiKuanTotal.setText(getCompanyResult(total));
            mLiXiTotal.setText(getCompanyResult(interestTotal));
            mMonthTotal.setText(String.valueOf(monthCount)+"月");
            mHuanKuan.setText(getCompanyResult(monthPay));
            setChartData(total,interestTotal);
        }
    }

    private void setChartData(double total, double interestTotal){
        // Animates each time new data is set, so switching the repayment method replays the
        // animation.
        mChart.animateXY(1000, 1000);
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("贷款总额");
        xValues.add("支付利息");

        // 饼图数据
        /**
         * 將餅圖數據加入 Entry 物件 再將Entry物件放入ArrayList 當中
         */
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        // Entry x-indices 0 and 1 pair each value with the label at the same position in xValues
        // and the colour at the same position in colors.
        yValues.add(new Entry((float) total, 0));
        yValues.add(new Entry((float) interestTotal, 1));

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        // 设置饼图块之间的间隔
        pieDataSet.setSliceSpace(1.5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // 饼图颜色
        colors.add(Color.rgb(227, 68, 68));
        colors.add(Color.rgb(51, 158, 202));

        pieDataSet.setColors(colors);

        // 选中态多出的长度
        float px = 0 * (metrics.densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        mChart.setData(pieData);

        Legend mLegend = mChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mChart.invalidate();
    }

    /**
     * 处理金额数据
     */
    private String getCompanyResult(double count) {
        // Exactly zero shows "0元". Values of 100000 or more are divided by 10000 and suffixed with
        // 万; smaller values keep 元. For example, 1,000,000 becomes 100 万 while 650 stays in 元, and
        // each goes through the DoubleUtil formatting chain before the unit is appended.
        if (count == 0) {
            return "0元";
        } else if (count >= 100000) {
            return DoubleUtil.subZeroAndDot(DoubleUtil.formatTosepara1(DoubleUtil.formatDouble2(count/10000))) + "万";
        } else {
            return DoubleUtil.subZeroAndDot(DoubleUtil.formatTosepara1(DoubleUtil.formatDouble2(count))) + "元";
        }
    }
}
