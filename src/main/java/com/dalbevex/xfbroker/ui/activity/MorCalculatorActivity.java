/*
 * Mortgage calculator screen that collects an amount, a term and a rate for a fund-only,
 * commercial-only or combined loan, checks them, and hands a SyLoanModelVm to
 * MorCalculatorResultActivity. Three radio buttons pick the loan type. Each change clears the
 * amounts, resets both rates through initRate, and lets updataView show only the rows that type
 * uses. TextWatchers on the four amount fields keep them consistent while typing: the price drives
 * the total, and in the combined case the fund and commercial parts are kept summing to the total.
 * Picker rows open a full-screen PopupWindow built by showDialog, whose clicks write the chosen
 * entry into the m* and tem* fields that updataView and calculation read.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictDoubleVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyLoanModelVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.DoubleUtil;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * The activity is its own click listener; onClick routes the picker rows and the calculate button
 * by view identity.
 */
public class MorCalculatorActivity extends BaseBackActivity implements
        OnClickListener {
    /**
     * The ll_* row containers are shown or hidden by updataView. Each one pairs with the TextView
     * picker or EditText declared after it, which holds the row's value.
     */
    private LinearLayout ll_jisuanfangshi;

    private TextView tv_jisuanfangshi;

    private LinearLayout ll_fangjiazonge;

    /**
     * Price field. It is visible and read only when mMortgageMode has key 0, where its value times
     * the proportion both prefills and caps edt_daikuaizonge.
     */
    private EditText edt_fangjiazonge;

    private LinearLayout ll_daikuanbili;

    private TextView tv_daikuanbili;

    private LinearLayout ll_daikuanzonge;

    private EditText edt_daikuaizonge;

    private LinearLayout ll_gongjijindaikuan;

    private EditText edt_gongjijindaikuan;

    private LinearLayout ll_gongjijinlilv;

    private TextView tv_gongjijinlilv;

    private LinearLayout ll_shangyedaikuan;

    private EditText edt_shangyedaikuan;

    private LinearLayout ll_shangyelilv;

    private TextView tv_shangyelilv;

    private LinearLayout ll_daikuannianxian;

    private TextView tv_daikuannianxian;

    private LinearLayout ll_daikuanlilv;

    private TextView tv_daikuanlilv;

    private LinearLayout ll_gongjijin_daikuanlilv;

    private TextView tv_gongjijin_daikuanlilv;

    /**
     * Loan-type buttons. updataView and calculation test them in the order fund, commercial,
     * combined, and the first checked one decides the branch.
     */
    private RadioButton btn_gongjijin;

    private RadioButton btn_shangye;

    private RadioButton btn_zuhe;

    private Button btn_jisuan;

    /**
     * Selected calculation mode. Key 0 is the mode in which the price and proportion rows appear
     * and the total is derived from the price.
     */
    private SyDictVm mMortgageMode = SyConstDict.MortgageModes.get(0);

    /**
     * Selected loan proportion; its int key is used as a percentage of the price. Because it is
     * read from a fixed list position, LoanProportions needs at least six entries, or creating the
     * activity throws IndexOutOfBoundsException.
     */
    private SyDictVm mDaiKuanBiLi = SyConstDict.LoanProportions.get(5);

    /**
     * Selected term; its key goes to SyLoanModelVm.setLife. Position 29 requires MortgageYears to
     * hold at least thirty entries.
     */
    private SyDictVm mMortgageYear = SyConstDict.MortgageYears.get(29);

    /**
     * Preset commercial rate last picked from the list. initRate resets it to the first entry.
     */
    private SyDictDoubleVm mBusMortgageRate = SyConstDict.BusMortgageRates
            .get(0);

    /**
     * Working copy of the commercial rate. Its key is the rate actually sent to the result screen,
     * and its value is the label with the rate appended in parentheses. A custom rate changes only
     * this copy, never mBusMortgageRate.
     */
    private SyDictDoubleVm temBusMortgageRate = new SyDictDoubleVm();

    /**
     * Preset fund rate last picked from the list; initRate resets it to the first entry.
     */
    private SyDictDoubleVm mAccMortgageRate = SyConstDict.AccMortgageRates
            .get(0);

    /**
     * Working copy of the fund rate, built the same way as temBusMortgageRate. calculation reads
     * it and custom rates write it.
     */
    private SyDictDoubleVm temAccMortgageRate = new SyDictDoubleVm();

    /**
     * Root of the scrolling content, set in getContentView. initView finds most widgets inside it,
     * and showDialog anchors the popup to it.
     */
    private View mView;

    /**
     * The popup currently on screen, or null after dismissDialog has closed it.
     */
    private PopupWindow mPopupWindow;

    private PtrScrollContent mPtrScroll;

    /**
     * Starts the screen with no extras, so every selection begins at its field default.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, MorCalculatorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_morcalculator;
    }

    @Override
    protected View getContentView() {
        // The pull-to-refresh wrapper has nothing to load, so getPage ends each refresh at once
        // with loadComplete.
        mPtrScroll = new PtrScrollContent(this, R.layout.item_commercial_loan) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                mPtrScroll.loadComplete();
            }
        };
        // Stored so initView can look up widgets in the inflated layout; initView therefore needs
        // getContentView to have run first.
        mView = mPtrScroll.getView();
        return mPtrScroll.getView();
    }

    @Override
    protected void initView() {
        // The loan-type radio buttons are looked up through the activity's view tree rather than
        // through mView.
        btn_gongjijin = (RadioButton) findViewById(R.id.btn_gongjijin_daikuan);
        btn_shangye = (RadioButton) findViewById(R.id.btn_shangye_daikuan);
        btn_zuhe = (RadioButton) findViewById(R.id.btn_zuhe_daikuan);

        // One listener serves all three buttons and fires on any checked-state change, including a
        // button becoming unchecked. Each run clears every amount, drops custom rates back to the
        // first presets, and redraws the rows.
        CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                initRate();
                updataView();
            }
        };
        btn_gongjijin.setOnCheckedChangeListener(check);
        btn_shangye.setOnCheckedChangeListener(check);
        btn_zuhe.setOnCheckedChangeListener(check);

        ll_jisuanfangshi = (LinearLayout) mView
                .findViewById(R.id.ll_jisuanfangshi);
        tv_jisuanfangshi = (TextView) mView.findViewById(R.id.tv_jisuanfangshi);
        // Picker TextViews share the activity's onClick, which identifies them by reference.
        tv_jisuanfangshi.setOnClickListener(this);

        ll_fangjiazonge = (LinearLayout) mView
                .findViewById(R.id.ll_fangjiazonge);
        edt_fangjiazonge = (EditText) mView.findViewById(R.id.edt_fangjiazonge);

        ll_daikuanbili = (LinearLayout) mView.findViewById(R.id.ll_daikuanbili);
        tv_daikuanbili = (TextView) mView.findViewById(R.id.tv_daikuanbili);
        tv_daikuanbili.setOnClickListener(this);

        ll_daikuanzonge = (LinearLayout) mView
                .findViewById(R.id.ll_daikuanzonge);
        edt_daikuaizonge = (EditText) mView.findViewById(R.id.edt_daikuaizonge);

        ll_gongjijindaikuan = (LinearLayout) mView
                .findViewById(R.id.ll_gongjijindaikuan);
        edt_gongjijindaikuan = (EditText) mView
                .findViewById(R.id.edt_gongjijindaikuan);

        ll_gongjijinlilv = (LinearLayout) mView
                .findViewById(R.id.ll_gongjijinlilv);
        tv_gongjijinlilv = (TextView) mView.findViewById(R.id.tv_gongjijinlilv);
        tv_gongjijinlilv.setOnClickListener(this);

        ll_shangyedaikuan = (LinearLayout) mView
                .findViewById(R.id.ll_shangyedaikuan);
        edt_shangyedaikuan = (EditText) mView
                .findViewById(R.id.edt_shangyedaikuan);

        ll_shangyelilv = (LinearLayout) mView
                .findViewById(R.id.ll_shangyelilv);
        tv_shangyelilv = (TextView) mView.findViewById(R.id.tv_shangyelilv);
        tv_shangyelilv.setOnClickListener(this);

        ll_daikuannianxian = (LinearLayout) mView
                .findViewById(R.id.ll_daikuannianxian);
        tv_daikuannianxian = (TextView) mView
                .findViewById(R.id.tv_daikuannianxian);
        tv_daikuannianxian.setOnClickListener(this);

        ll_daikuanlilv = (LinearLayout) mView
                .findViewById(R.id.ll_daikuanlilv);
        tv_daikuanlilv = (TextView) mView.findViewById(R.id.tv_daikuanlilv);
        tv_daikuanlilv.setOnClickListener(this);

        ll_gongjijin_daikuanlilv = (LinearLayout) mView
                .findViewById(R.id.ll_gongjijin_daikuanlilv);
        tv_gongjijin_daikuanlilv = (TextView) mView
                .findViewById(R.id.tv_gongjijin_daikuanlilv);
        tv_gongjijin_daikuanlilv.setOnClickListener(this);

        btn_jisuan = (Button) mView.findViewById(R.id.btn_jisuan);
        btn_jisuan.setOnClickListener(this);

        // Builds the initial working copies from the default presets, exactly as initRate does
        // later, so the rate labels exist before the first updataView.
        temAccMortgageRate.setKey(mAccMortgageRate.getKey());
        temAccMortgageRate.setValue(mAccMortgageRate.getValue() + "("
                + DoubleUtil.formatDouble2(mAccMortgageRate.getKey()) + "%)");
        temBusMortgageRate.setKey(mBusMortgageRate.getKey());
        temBusMortgageRate.setValue(mBusMortgageRate.getValue() + "("
                + DoubleUtil.formatDouble2(mBusMortgageRate.getKey()) + "%)");

        // Watchers are attached before the first updataView, which changes only row visibility and
        // labels, not the amount fields.
        addEditTextEvent();

        updataView();
    }

    /**
     * Wires the four amount fields together. setText inside a watcher re-enters watchers
     * synchronously: the price feeds the total, the total resets the two parts, and the focus
     * checks in the part watchers keep programmatic updates from bouncing back. Clearing a field
     * that starts with '.' re-enters the same watcher with empty text, which then runs its
     * empty-input branch.
     */
    private void addEditTextEvent() {
        edt_fangjiazonge.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty price clears the total. A leading '.' is wiped, which re-enters this
                // watcher with empty text and so also clears the total.
                String strFangJia = edt_fangjiazonge.getText().toString();
                if (StringUtils.isEmpty(strFangJia)) {
                    edt_daikuaizonge.setText("");
                } else if (strFangJia.startsWith(".", 0)) {
                    edt_fangjiazonge.setText("");
                } else {
                    double douFangJia = Double.parseDouble(strFangJia);
                    // Values at or above Float.MAX_VALUE are refused: a toast is shown and both
                    // price and total are cleared.
                    if (douFangJia >= Float.MAX_VALUE) {
                        ToastUtil.showToast(BrokerApplication.gApplication,
                                "超出可计算的最大值");
                        edt_fangjiazonge.setText("");
                        edt_daikuaizonge.setText("");
                    } else {
                        // Total = price × proportion key / 100; for example, price 200 with key 70
                        // gives 140. Setting it fires the total watcher, which in the combined
                        // case puts the whole 140 into the commercial part.
                        double douZongE = douFangJia
                                * ((mDaiKuanBiLi.getKey() * 1.0 / 100) * 1.0);
                        String strZongE = DoubleUtil.big2(douZongE);
                        edt_daikuaizonge.setText(DoubleUtil
                                .subZeroAndDot(strZongE));
                    }
                }
            }
        });
        edt_daikuaizonge.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mode key 0: a total needs a price first and must stay within price × proportion.
                if (mMortgageMode.getKey() == 0) {
                    String strFangJia = edt_fangjiazonge.getText().toString();
                    String strZongE = edt_daikuaizonge.getText().toString();

                    // A leading '.' is wiped; the re-entry with empty text then clears the parts
                    // in the combined case.
                    if (!StringUtils.isEmpty(strZongE)
                            && strZongE.startsWith(".", 0)) {
                        edt_daikuaizonge.setText("");
                    } else {
                        // A total typed before any price gets a toast and is cleared.
                        if (StringUtils.isEmpty(strFangJia)
                                && StringUtils.isEmpty(strZongE) == false) {
                            ToastUtil.showToast(BrokerApplication.gApplication,
                                    "请先填写房价总额");
                            edt_daikuaizonge.setText("");
                        } else {
                            if (!StringUtils.isEmpty(strFangJia)
                                    && !StringUtils.isEmpty(strZongE)) {
                                double douFangJia = Double
                                        .parseDouble(strFangJia);
                                double douZongE = Double.parseDouble(strZongE);
                                // The Float.MAX_VALUE limit is checked only when a price is
                                // present, because that is the only path here that parses the
                                // total.
                                if (douZongE >= Float.MAX_VALUE) {
                                    ToastUtil.showToast(
                                            BrokerApplication.gApplication,
                                            "超出可计算的最大值");
                                    edt_daikuaizonge.setText("");
                                    return;
                                }
                                // Example: price 300 with key 80 gives a cap of 240. Typing 250
                                // shows a toast, sets the total back to 240, empties the fund
                                // part, and puts 240 into the commercial part.
                                double maxDoubleZongE = douFangJia
                                        * ((mDaiKuanBiLi.getKey() * 1.0 / 100) * 1.0);
                                maxDoubleZongE = DoubleUtil
                                        .formatDouble2(maxDoubleZongE);
                                if (douZongE > maxDoubleZongE) {
                                    ToastUtil.showToast(
                                            BrokerApplication.gApplication,
                                            "超出贷款总额");
                                    // Setting the total to the cap re-enters this watcher, which
                                    // now finds the total within the cap.
                                    String strMaxDoubleZongE = DoubleUtil.big2(maxDoubleZongE);
                                    edt_daikuaizonge.setText(DoubleUtil.subZeroAndDot(strMaxDoubleZongE));
                                    edt_gongjijindaikuan.setText("");
                                    edt_shangyedaikuan.setText(DoubleUtil.subZeroAndDot(strMaxDoubleZongE));
                                    return;
                                }
                            }
                            // In the combined case, any accepted total starts entirely in the
                            // commercial part with the fund part empty. Editing either part then
                            // makes the other watcher fill in the remainder.
                            if (btn_zuhe.isChecked()) {
                                if (StringUtils.isEmpty(strZongE)) {
                                    edt_gongjijindaikuan.setText("");
                                    edt_shangyedaikuan.setText("");
                                } else {
                                    edt_gongjijindaikuan.setText("");
                                    edt_shangyedaikuan.setText(strZongE);
                                }
                            }
                        }
                    }
                } else {
                    // Other modes have no price, so only the leading '.' and Float.MAX_VALUE
                    // checks apply. The parts are reset whatever loan type is selected, although
                    // updataView shows them only for the combined type.
                    String strZongE = edt_daikuaizonge.getText().toString();
                    if (!StringUtils.isEmpty(strZongE)
                            && strZongE.startsWith(".", 0)) {
                        edt_daikuaizonge.setText("");
                    } else if (!StringUtils.isEmpty(strZongE)
                            && Double.parseDouble(strZongE) >= Float.MAX_VALUE) {
                        ToastUtil.showToast(BrokerApplication.gApplication,
                                "超出可计算的最大值");
                        edt_daikuaizonge.setText("");
                        edt_gongjijindaikuan.setText("");
                        edt_shangyedaikuan.setText("");
                    } else {
                        if (StringUtils.isEmpty(strZongE)) {
                            edt_gongjijindaikuan.setText("");
                            edt_shangyedaikuan.setText("");
                        } else {
                            edt_gongjijindaikuan.setText("");
                            edt_shangyedaikuan.setText(strZongE);
                        }
                    }
                }
            }
        });
        edt_gongjijindaikuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only react to user edits, not to updates made by the commercial-loan watcher
                if (btn_zuhe.isChecked()
                        && !edt_shangyedaikuan.hasFocus()
                        && edt_gongjijindaikuan.hasFocus()) {

                    // Reached only in the combined case with the fund field focused. The setText
                    // calls on the commercial field below are therefore ignored by the commercial
                    // watcher, while setText on the fund field re-enters this watcher with the new
                    // text.
                    final String strZongE = edt_daikuaizonge.getText()
                            .toString();
                    final String strGongJiJin = edt_gongjijindaikuan.getText()
                            .toString();
                    final String strShangYe = edt_shangyedaikuan.getText()
                            .toString();

                    // An empty fund part counts as 0.
                    double douGongJiJin = 0;
                    if(!StringUtils.isEmpty(strGongJiJin)&&strGongJiJin.startsWith(".", 0)){
                        edt_gongjijindaikuan.setText("");
                    }else {
                        if (StringUtils.isEmpty(strGongJiJin)) {
                        } else {
                            douGongJiJin = Double.parseDouble(strGongJiJin);
                        }
                        // With no total, or a total of 0, a typed fund amount gets a toast and is
                        // cleared; an empty fund field is left as it is.
                        if (StringUtils.isEmpty(strZongE)) {
                            if (StringUtils.isEmpty(strGongJiJin)) {
                            } else {
                                ToastUtil.showToast(
                                        BrokerApplication.gApplication, "请先填写贷款总额");
                                edt_gongjijindaikuan.setText("");
                            }
                        } else {
                            double douZongE = Double.parseDouble(strZongE);
                            if (douZongE == 0) {
                                if (StringUtils.isEmpty(strGongJiJin)) {
                                } else {
                                    ToastUtil.showToast(
                                            BrokerApplication.gApplication,
                                            "请先填写贷款总额");
                                    edt_gongjijindaikuan.setText("");
                                }
                            } else if (douZongE >= 120) {
                                if (douGongJiJin > 120) {
                                    ToastUtil.showToast(
                                            BrokerApplication.gApplication,
                                            "目前公积金最大贷款上限120万");
                                    edt_gongjijindaikuan.setText("120");
                                    BigDecimal bigShangYe = new BigDecimal(
                                            strZongE).subtract(new BigDecimal(
                                            "120"));
                                    edt_shangyedaikuan.setText(bigShangYe
                                            .toString());
                                } else {
                                    // Commercial part = total − fund, computed in BigDecimal from
                                    // the typed strings so decimal amounts subtract exactly; for
                                    // example, total 100.5 and fund 40.2 give 60.3.
                                    BigDecimal bigShangYe;
                                    if (StringUtils.isEmpty(strGongJiJin)) {
                                        bigShangYe = new BigDecimal(strZongE)
                                                .subtract(new BigDecimal("0"));
                                    } else {
                                        bigShangYe = new BigDecimal(strZongE)
                                                .subtract(new BigDecimal(
                                                        strGongJiJin));
                                    }
                                    // A negative remainder means the fund part is larger than the
                                    // total. The fund part is then set to the whole total and the
                                    // commercial part is emptied.
                                    if (bigShangYe.doubleValue() >= 0) {
                                        edt_shangyedaikuan.setText(DoubleUtil
                                                .subZeroAndDot(bigShangYe
                                                        .toString()));
                                    } else {
                                        ToastUtil
                                                .showToast(
                                                        BrokerApplication.gApplication,
                                                        "超出贷款总额");
                                        edt_gongjijindaikuan.setText(strZongE);
                                        edt_shangyedaikuan.setText("");
                                    }
                                }
                            }else{
                                // For totals below 120 only the remainder rule applies. For
                                // example, total 100 with fund 130 shows a toast and ends with
                                // fund 100 and the commercial part empty.
                                BigDecimal bigShangYe;
                                if (StringUtils.isEmpty(strGongJiJin)) {
                                    bigShangYe = new BigDecimal(strZongE)
                                            .subtract(new BigDecimal("0"));
                                } else {
                                    bigShangYe = new BigDecimal(strZongE)
                                            .subtract(new BigDecimal(
                                                    strGongJiJin));
                                }
                                if (bigShangYe.doubleValue() >= 0) {
                                    edt_shangyedaikuan.setText(DoubleUtil
                                            .subZeroAndDot(bigShangYe
                                                    .toString()));
                                } else {
                                    ToastUtil
                                            .showToast(
                                                    BrokerApplication.gApplication,
                                                    "超出贷款总额");
                                    edt_gongjijindaikuan.setText(strZongE);
                                    edt_shangyedaikuan.setText("");
                                }
                            }
                        }
                    }
                }
            }
        });
        edt_shangyedaikuan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only react to user edits, not to updates made by the fund-loan watcher
                if (btn_zuhe.isChecked()
                        && !edt_gongjijindaikuan.hasFocus()
                        && edt_shangyedaikuan.hasFocus()) {

                    // Mirror of the fund watcher for edits to the commercial part, computing fund
                    // part = total − commercial. There is no 120 check here, so a fund remainder
                    // above 120 is refused later by calculation.
                    final String strZongE = edt_daikuaizonge.getText()
                            .toString();
                    final String strGongJiJin = edt_gongjijindaikuan.getText()
                            .toString();
                    final String strShangYe = edt_shangyedaikuan.getText()
                            .toString();
                    double douShangYe;
                    if(!StringUtils.isEmpty(strShangYe)&&strShangYe.startsWith(".", 0)){
                        edt_shangyedaikuan.setText("");
                    }else {
                        if (StringUtils.isEmpty(strShangYe)) {
                        } else {
                            douShangYe = Double.parseDouble(strShangYe);
                        }
                        if (StringUtils.isEmpty(strZongE)) {
                            if (StringUtils.isEmpty(strShangYe)) {
                            } else {
                                ToastUtil.showToast(
                                        BrokerApplication.gApplication, "请先填写贷款总额");
                                edt_shangyedaikuan.setText("");
                            }
                        } else {
                            // A total of 0 is treated like a missing total: a typed commercial
                            // amount gets a toast and is cleared.
                            if (Double.parseDouble(strZongE) == 0) {
                                if (!StringUtils.isEmpty(strShangYe)) {
                                    ToastUtil.showToast(
                                            BrokerApplication.gApplication,
                                            "请先填写贷款总额");
                                    edt_shangyedaikuan.setText("");
                                }
                            } else {
                                BigDecimal bigGongJiJin;
                                if (StringUtils.isEmpty(strShangYe)) {
                                    bigGongJiJin = new BigDecimal(strZongE)
                                            .subtract(new BigDecimal("0"));
                                } else {
                                    bigGongJiJin = new BigDecimal(strZongE)
                                            .subtract(new BigDecimal(strShangYe));
                                }
                                // With a negative remainder the commercial part is set to the
                                // total and the fund part emptied. For example, total 80 with
                                // commercial 90 leaves commercial 80 and fund empty; the re-entry
                                // briefly writes fund 0 before the final clear.
                                if (bigGongJiJin.doubleValue() >= 0) {
                                    edt_gongjijindaikuan.setText(DoubleUtil
                                            .subZeroAndDot(bigGongJiJin
                                                    .toString()));
                                } else {
                                    ToastUtil
                                            .showToast(
                                                    BrokerApplication.gApplication,
                                                    "超出贷款总额");
                                    edt_shangyedaikuan.setText(strZongE);
                                    edt_gongjijindaikuan.setText("");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on every loan-type change. It clears the amounts, drops any custom rate by resetting
     * both presets to the first list entry, and rebuilds the working copies so the rate labels
     * match.
     */
    private void initRate() {
        cleanEditTextData();
        mBusMortgageRate = SyConstDict.BusMortgageRates.get(0);
        mAccMortgageRate = SyConstDict.AccMortgageRates.get(0);

        temAccMortgageRate.setKey(mAccMortgageRate.getKey());
        temAccMortgageRate.setValue(mAccMortgageRate.getValue() + "("
                + DoubleUtil.formatDouble2(mAccMortgageRate.getKey()) + "%)");
        temBusMortgageRate.setKey(mBusMortgageRate.getKey());
        temBusMortgageRate.setValue(mBusMortgageRate.getValue() + "("
                + DoubleUtil.formatDouble2(mBusMortgageRate.getKey()) + "%)");
    }

    /**
     * Clearing the price first fires its watcher, which also clears the total; the remaining
     * clears leave all four amount fields empty.
     */
    private void cleanEditTextData() {
        edt_fangjiazonge.setText("");
        edt_daikuaizonge.setText("");
        edt_gongjijindaikuan.setText("");
        edt_shangyedaikuan.setText("");
    }

    /**
     * Shows the rows the checked loan type uses and refreshes their labels from the selection
     * fields. With no button checked, nothing changes. Every type shows the mode, total and term
     * rows, and the price and proportion rows only in mode key 0.
     */
    private void updataView() {
        if (btn_gongjijin.isChecked()) {
            ll_jisuanfangshi.setVisibility(View.VISIBLE);
            tv_jisuanfangshi.setText(mMortgageMode.getValue());

            if (mMortgageMode.getKey() == 0) {
                ll_fangjiazonge.setVisibility(View.VISIBLE);
                ll_daikuanbili.setVisibility(View.VISIBLE);
                tv_daikuanbili.setText(mDaiKuanBiLi.getValue());
            } else {
                ll_fangjiazonge.setVisibility(View.GONE);
                ll_daikuanbili.setVisibility(View.GONE);
            }

            ll_daikuanzonge.setVisibility(View.VISIBLE);
            ll_gongjijindaikuan.setVisibility(View.GONE);
            ll_gongjijinlilv.setVisibility(View.GONE);
            ll_shangyedaikuan.setVisibility(View.GONE);
            ll_shangyelilv.setVisibility(View.GONE);
            ll_daikuannianxian.setVisibility(View.VISIBLE);
            tv_daikuannianxian.setText(mMortgageYear.getValue());
            ll_daikuanlilv.setVisibility(View.GONE);
            tv_daikuanlilv.setText(temBusMortgageRate.getValue());
            // Fund-only shows the fund rate row and hides the commercial one, but still writes the
            // hidden commercial label.
            ll_gongjijin_daikuanlilv.setVisibility(View.VISIBLE);
            tv_gongjijin_daikuanlilv.setText(temAccMortgageRate.getValue());
        } else if (btn_shangye.isChecked()) {
            ll_jisuanfangshi.setVisibility(View.VISIBLE);
            tv_jisuanfangshi.setText(mMortgageMode.getValue());

            if (mMortgageMode.getKey() == 0) {
                ll_fangjiazonge.setVisibility(View.VISIBLE);
                ll_daikuanbili.setVisibility(View.VISIBLE);
                tv_daikuanbili.setText(mDaiKuanBiLi.getValue());
            } else {
                ll_fangjiazonge.setVisibility(View.GONE);
                ll_daikuanbili.setVisibility(View.GONE);
            }

            ll_daikuanzonge.setVisibility(View.VISIBLE);
            ll_gongjijindaikuan.setVisibility(View.GONE);
            ll_gongjijinlilv.setVisibility(View.GONE);
            ll_shangyedaikuan.setVisibility(View.GONE);
            ll_shangyelilv.setVisibility(View.GONE);
            ll_daikuannianxian.setVisibility(View.VISIBLE);
            tv_daikuannianxian.setText(mMortgageYear.getValue());
            // Commercial-only shows the commercial rate row instead and still writes the hidden
            // fund label.
            ll_daikuanlilv.setVisibility(View.VISIBLE);
            tv_daikuanlilv.setText(temBusMortgageRate.getValue());
            ll_gongjijin_daikuanlilv.setVisibility(View.GONE);
            tv_gongjijin_daikuanlilv.setText(temAccMortgageRate.getValue());
        } else if (btn_zuhe.isChecked()) {

            ll_jisuanfangshi.setVisibility(View.VISIBLE);
            tv_jisuanfangshi.setText(mMortgageMode.getValue());

            if (mMortgageMode.getKey() == 0) {
                ll_fangjiazonge.setVisibility(View.VISIBLE);
                ll_daikuanbili.setVisibility(View.VISIBLE);
                tv_daikuanbili.setText(mDaiKuanBiLi.getValue());
            } else {
                ll_fangjiazonge.setVisibility(View.GONE);
                ll_daikuanbili.setVisibility(View.GONE);
            }

            ll_daikuanzonge.setVisibility(View.VISIBLE);
            // Combined shows both part amounts, each with its own rate row, and hides both
            // single-rate rows.
            ll_gongjijindaikuan.setVisibility(View.VISIBLE);
            ll_gongjijinlilv.setVisibility(View.VISIBLE);
            tv_gongjijinlilv.setText(temAccMortgageRate.getValue());
            ll_shangyedaikuan.setVisibility(View.VISIBLE);
            ll_shangyelilv.setVisibility(View.VISIBLE);
            tv_shangyelilv.setText(temBusMortgageRate.getValue());
            ll_daikuannianxian.setVisibility(View.VISIBLE);
            tv_daikuannianxian.setText(mMortgageYear.getValue());
            ll_daikuanlilv.setVisibility(View.GONE);
            ll_gongjijin_daikuanlilv.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the total after the proportion changes, but only in mode key 0 with a price
     * entered. For example, price 300 with a new key of 60 gives 180. Setting the total fires its
     * watcher, which re-checks the cap and, in the combined case, resets the two parts.
     */
    private void updataTotalLoans() {
        if (mMortgageMode.getKey() == 0) {
            String strFangJia = edt_fangjiazonge.getText().toString();
            if (StringUtils.isEmpty(strFangJia) == false) {
                double douFangJia = Double.parseDouble(strFangJia);
                double douZongE = douFangJia
                        * ((mDaiKuanBiLi.getKey() * 1.0 / 100) * 1.0);
                String strZongE = String.valueOf(douZongE);
                edt_daikuaizonge.setText(DoubleUtil.subZeroAndDot(strZongE));
            }
        }
    }

    /**
     * Choosing a mode clears all amounts before updataView, because the price and proportion rows
     * appear or disappear with the mode.
     */
    private void showMortgageModes() {
        List<SyDictVm> dics = SyConstDict.MortgageModes;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item view's tag is its dictionary entry, set in showDialog.
                mMortgageMode = (SyDictVm) v.getTag();
                tv_jisuanfangshi.setText(mMortgageMode.getValue());
                dismissDialog();
                cleanEditTextData();
                updataView();
            }
        };
        showDialog("计算方式", dics, mMortgageMode, click, null, false);
    }

    private void showDaiKuanBiLi() {
        List<SyDictVm> dics = SyConstDict.LoanProportions;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new proportion changes both the cap and the derived total, so the total is
                // recomputed from the price before the popup closes.
                mDaiKuanBiLi = (SyDictVm) v.getTag();
                updataView();
                updataTotalLoans();
                dismissDialog();
            }
        };
        showDialog("贷款比例", dics, mDaiKuanBiLi, click, null, false);
    }

    private void showNianXian() {
        List<SyDictVm> dics = SyConstDict.MortgageYears;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The term only relabels its row; nothing else depends on it until calculation
                // reads mMortgageYear.
                mMortgageYear = (SyDictVm) v.getTag();
                updataView();
                dismissDialog();
            }
        };
        showDialog("贷款年限", dics, mMortgageYear, click, null, false);
    }

    /**
     * Opens the commercial rate list with the custom-rate panel enabled. click1 takes a preset and
     * rebuilds the working copy from it, and click2 validates a typed rate. temBusMortgageRate is
     * passed as the selected item, so the tick lands on any preset whose key equals the current
     * rate.
     */
    private void showShangYeDaiKuanLiLv() {
        List<SyDictDoubleVm> dics = SyConstDict.BusMortgageRates;
        View.OnClickListener click1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBusMortgageRate = (SyDictDoubleVm) v.getTag();
                temBusMortgageRate.setKey(mBusMortgageRate.getKey());
                temBusMortgageRate.setValue(mBusMortgageRate.getValue() + "("
                        + DoubleUtil.formatDouble2(mBusMortgageRate.getKey())
                        + "%)");
                updataView();
                dismissDialog();
            }
        };
        View.OnClickListener click2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog tags the OK view with the custom-rate EditText so this handler can
                // read it.
                EditText edt_lilv = (EditText) v.getTag();
                String str = edt_lilv.getText().toString();
                // Rules: empty input asks for a rate; a leading '.' or a zero is rejected and
                // cleared; a value above 100 is rejected but kept for correction; any other value
                // becomes the rate.
                if (StringUtils.isEmpty(str)) {
                    UiHelper.showDefaultToast(BrokerApplication.gApplication,
                            "请输入自定义利率");
                } else {
                    if (str.startsWith(".", 0)){
                        UiHelper.showDefaultToast(BrokerApplication.gApplication,"请输入正确的利率");
                        edt_lilv.setText("");
                    }else{
                        double lilv = Double.parseDouble(str);
                        if(lilv==0){
                            UiHelper.showDefaultToast(BrokerApplication.gApplication,
                                    "请输入利率");
                            edt_lilv.setText("");
                        }else if (lilv > 100) {
                            UiHelper.showDefaultToast(BrokerApplication.gApplication,
                                    "请输入100以内数字");
                        } else {
                            // Only the working copy changes, so mBusMortgageRate still holds the
                            // last preset and the custom value lasts until the next initRate.
                            temBusMortgageRate.setKey(DoubleUtil.formatDouble2(lilv));
                            temBusMortgageRate.setValue("自定义利率("
                                    + DoubleUtil.formatDouble2(lilv) + "%)");
                            updataView();
                            dismissDialog();
                        }
                    }

                }

            }
        };
        showDialog("贷款利率", dics, temBusMortgageRate, click1, click2, true);
    }

    /**
     * Same flow as the commercial rate dialog, writing mAccMortgageRate and temAccMortgageRate.
     */
    private void showGongJiJinDaiKuanLiLv() {
        List<SyDictDoubleVm> dics = SyConstDict.AccMortgageRates;
        View.OnClickListener click1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccMortgageRate = (SyDictDoubleVm) v.getTag();
                temAccMortgageRate.setKey(mAccMortgageRate.getKey());
                temAccMortgageRate.setValue(mAccMortgageRate.getValue() + "("
                        + DoubleUtil.formatDouble2(mAccMortgageRate.getKey())
                        + "%)");
                updataView();
                dismissDialog();
            }
        };
        // Custom fund rate with the same checks as the commercial one; on success only
        // temAccMortgageRate changes.
        View.OnClickListener click2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edt_lilv = (EditText) v.getTag();
                String str = edt_lilv.getText().toString();
                if (StringUtils.isEmpty(str)) {
                    UiHelper.showDefaultToast(BrokerApplication.gApplication,
                            "请输入自定义利率");
                } else {
                    if (str.startsWith(".", 0)) {
                        UiHelper.showDefaultToast(
                                BrokerApplication.gApplication, "请输入正确的利率");
                        edt_lilv.setText("");
                    } else {
                        double lilv = Double.parseDouble(str);
                        if(lilv==0){
                            UiHelper.showDefaultToast(BrokerApplication.gApplication,
                                    "请输入利率");
                            edt_lilv.setText("");
                        }else if (lilv > 100) {
                            UiHelper.showDefaultToast(
                                    BrokerApplication.gApplication, "请输入100以内数字");
                        } else {
                            temAccMortgageRate.setKey(DoubleUtil
                                    .formatDouble2(lilv));
                            temAccMortgageRate.setValue("自定义利率("
                                    + DoubleUtil.formatDouble2(lilv) + "%)");
                            updataView();
                            dismissDialog();
                        }
                    }
                }
            }
        };
        showDialog("贷款利率", dics, temAccMortgageRate, click1, click2, true);
    }

    /**
     * Builds a full-screen picker from base_dialog_mortgage with one TextView per entry, each
     * tagged with its entry and wired to click1; the selected entry is shown blue with a tick.
     * Cancel and the blank area dismiss it. The bottom custom-input panel shows only when bom is
     * true, and its OK view runs click2. A null or empty list shows nothing.
     */
    private void showDialog(String title, List<SyDictVm> dicts,
            SyDictVm selected, final OnClickListener click1,
            final OnClickListener click2, boolean bom) {
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = getLayoutInflater().inflate(
                R.layout.base_dialog_mortgage, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.btn_cancle);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        LinearLayout llBottom = (LinearLayout) contentView
                .findViewById(R.id.ll_bottom);
        EditText edtLiLv = (EditText) contentView.findViewById(R.id.edt_lilv);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);

        View vBlank = contentView.findViewById(R.id.v_blank);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        };
        tvCancle.setOnClickListener(click);
        vBlank.setOnClickListener(click);

        if (bom) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        // The EditText rides in the OK view's tag so click2 can reach it without a field.
        tvOk.setTag(edtLiLv);
        tvOk.setOnClickListener(click2);

        tvTitle.setText(title);
        // The 12dp padding is converted to pixels once and reused for every row.
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click1);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Every caller passes a selected entry taken from the same SyConstDict list, so equals
            // matches that entry, at minimum by identity.
            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Any open keyboard is hidden before the popup appears.
        hideSoftInputWindow();

        // Focusable, full-screen popup placed at the origin of mView. The empty BitmapDrawable
        // gives it a non-null background, which older platform versions require before outside
        // touches or the back key dismiss a PopupWindow.
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same builder for the rate lists. The selected item is a tem* working copy rather than a list
     * element, so entries are matched by key value instead of equals, and a custom rate equal to a
     * preset ticks that preset.
     */
    private void showDialog(String title, List<SyDictDoubleVm> dicts,
            SyDictDoubleVm selected, final OnClickListener click1,
            final OnClickListener click2, boolean bom) {
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = getLayoutInflater().inflate(
                R.layout.base_dialog_mortgage, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.btn_cancle);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        LinearLayout llBottom = (LinearLayout) contentView
                .findViewById(R.id.ll_bottom);
        EditText edtLiLv = (EditText) contentView.findViewById(R.id.edt_lilv);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);

        View vBlank = contentView.findViewById(R.id.v_blank);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        };
        tvCancle.setOnClickListener(click);
        vBlank.setOnClickListener(click);

        if (bom) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
        tvOk.setTag(edtLiLv);
        tvOk.setOnClickListener(click2);

        tvTitle.setText(title);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < dicts.size(); i++) {
            SyDictDoubleVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click1);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.getKey() == selected.getKey()) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(
                        R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();

        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Does nothing when no popup is showing. Clearing the reference afterwards leaves the next
     * showDialog to create a new one.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Uses the window token of the focused view; when nothing has focus, the keyboard is left as
     * it is.
     */
    private void hideSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Re-validates the visible fields for the checked type and, if every check passes, builds a
     * SyLoanModelVm and opens the result screen; each failure shows a toast and returns without
     * navigating. Rates come from the tem* copies, so custom rates are used. Types 0, 1 and 2 are
     * fund-only, commercial-only and combined.
     */
    private void calculation() {
        if (btn_gongjijin.isChecked()) {
            String strFangJia = edt_fangjiazonge.getText().toString();
            String strZongR = edt_daikuaizonge.getText().toString();
            int bili = mDaiKuanBiLi.getKey();
            int lift = mMortgageYear.getKey();
            double houRate = temAccMortgageRate.getKey();

            if (StringUtils.isEmpty(strZongR)) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            }
            // Empty and zero totals are both rejected, and fund-only also rejects totals above
            // 120, the cap quoted in the toast.
            double douZongE = Double.parseDouble(strZongR);
            if (douZongE == 0) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            } else if (douZongE > 120) {
                ToastUtil.showToast(BrokerApplication.gApplication,
                        "目前公积金最大贷款上限120万");
                return;
            }
            // In mode key 0 the price must be present and non-zero, and the total must not exceed
            // price × proportion.
            if (mMortgageMode.getKey() == 0) {
                if (StringUtils.isEmpty(strFangJia)) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "请先填写房价总额");
                    return;
                }
                double douFangJia = Double.parseDouble(strFangJia);
                if (douFangJia == 0) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
                // The cap is rounded to two decimals, the same way the watcher rounds it, so a
                // total clamped to or derived from the rounded cap is accepted.
                if (douZongE > DoubleUtil.formatDouble2((1.0 * douFangJia) * ( 1.0 * bili / 100))) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
            }
            // Fund-only passes the fund rate as houRate and leaves the part fields unset.
            SyLoanModelVm modeVm = new SyLoanModelVm();
            modeVm.setType(0);
            modeVm.setLoanTotal(douZongE);
            modeVm.setHouRate(houRate);
            modeVm.setLife(lift);
            showResult(modeVm);

        } else if (btn_shangye.isChecked()) {
            String strFangJia = edt_fangjiazonge.getText().toString();
            String strZongR = edt_daikuaizonge.getText().toString();
            int bili = mDaiKuanBiLi.getKey();
            int lift = mMortgageYear.getKey();
            // Commercial-only also stores its rate through setHouRate; only type 1 tells it apart
            // from fund-only.
            double houRate = temBusMortgageRate.getKey();

            if (StringUtils.isEmpty(strZongR)) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            }
            // Unlike fund-only, no upper limit applies to the commercial total beyond the mode-0
            // cap.
            double douZongE = Double.parseDouble(strZongR);
            if (douZongE == 0) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            }
            if (mMortgageMode.getKey() == 0) {
                if (StringUtils.isEmpty(strFangJia)) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "请先填写房价总额");
                    return;
                }
                double douFangJia = Double.parseDouble(strFangJia);
                if (douFangJia == 0) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
                if (douZongE > DoubleUtil.formatDouble2((1.0 * douFangJia) * ( 1.0 * bili / 100))) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
            }
            SyLoanModelVm modeVm = new SyLoanModelVm();
            modeVm.setType(1);
            modeVm.setLoanTotal(douZongE);
            modeVm.setHouRate(houRate);
            modeVm.setLife(lift);
            showResult(modeVm);
        } else if (btn_zuhe.isChecked()) {
            String strFangJia = edt_fangjiazonge.getText().toString();
            int daiKuanBiLi = mDaiKuanBiLi.getKey();
            String strZongE = edt_daikuaizonge.getText().toString();
            String strGongJinZongE = edt_gongjijindaikuan.getText().toString();
            double douGongJiJInRate = temAccMortgageRate.getKey();
            String strShangYeZongE = edt_shangyedaikuan.getText().toString();
            double douShangYeRate = temBusMortgageRate.getKey();
            int life = mMortgageYear.getKey();
            if (StringUtils.isEmpty(strZongE)) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            }
            // The combined total follows the same empty, zero and mode-0 rules as the single types
            // before its parts are checked.
            double douZongE = Double.parseDouble(strZongE);
            if (douZongE == 0) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写贷款总额");
                return;
            }

            if (mMortgageMode.getKey() == 0) {
                if (StringUtils.isEmpty(strFangJia)) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "请先填写房价总额");
                    return;
                }
                double douFangJia = Double.parseDouble(strFangJia);
                if (douFangJia == 0) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
                if (douZongE > DoubleUtil.formatDouble2((1.0 * douFangJia) * ( 1.0 *daiKuanBiLi/ 100))) {
                    ToastUtil.showToast(MorCalculatorActivity.this, "超出贷款总额");
                    return;
                }
            }
            // Empty part fields count as 0.
            double douGongJiJInZongE;
            if (StringUtils.isEmpty(strGongJinZongE)) {
                douGongJiJInZongE = 0;
            } else {
                douGongJiJInZongE = Double.parseDouble(strGongJinZongE);
            }

            double douShangYeZongE;
            if (StringUtils.isEmpty(strShangYeZongE)) {
                douShangYeZongE = 0;
            } else {
                douShangYeZongE = Double.parseDouble(strShangYeZongE);
            }
            // Checks run in this order: at least one part is non-zero, the fund part is at most
            // 120, then the sum is compared with the total. BigDecimal.valueOf goes through
            // Double.toString, so the sum is compared in decimal; for example, 40.1 + 59.9 equals
            // 100 exactly.
            if (douGongJiJInZongE == 0 && douShangYeZongE == 0) {
                ToastUtil.showToast(MorCalculatorActivity.this, "请填写公积金贷款或者商业贷款");
                return;
            } else if (douGongJiJInZongE > 120) {
                ToastUtil.showToast(MorCalculatorActivity.this,
                        "目前公积金最大贷款上限120万");
                return;
            } else if (BigDecimal.valueOf(douGongJiJInZongE).add(BigDecimal.valueOf(douShangYeZongE))
                    .compareTo(BigDecimal.valueOf(douZongE)) > 0) {
                ToastUtil.showToast(MorCalculatorActivity.this,
                        "公积金贷款总额和商业贷款总额大于总贷款总额");
                return;
            } else if (BigDecimal.valueOf(douGongJiJInZongE).add(BigDecimal.valueOf(douShangYeZongE))
                    .compareTo(BigDecimal.valueOf(douZongE)) != 0) {
                ToastUtil.showToast(MorCalculatorActivity.this,
                        "公积金贷款总额和商业贷款总额不等于总贷款总额");
                return;
            }
            // Combined passes the total plus each part with its own rate and the shared term.
            SyLoanModelVm modeVm = new SyLoanModelVm();
            modeVm.setType(2);
            modeVm.setLoanTotal(douZongE);//总贷款金额
            modeVm.setHouLoanTotal(douGongJiJInZongE);//公积金贷款总额
            modeVm.setHouRate(douGongJiJInRate);//公积金贷款利率
            modeVm.setBusLoanTotal(douShangYeZongE);//商业贷款总额
            modeVm.setBusRate(douShangYeRate);//商业贷款利率
            modeVm.setLife(life);
            showResult(modeVm);
        }
    }

    /**
     * Navigation only; the model is handed to MorCalculatorResultActivity.show.
     */
    private void showResult(SyLoanModelVm modeVm) {
        MorCalculatorResultActivity.show(MorCalculatorActivity.this, modeVm);
    }

    /**
     * The single-type rate rows and the combined per-part rate rows open the same two dialogs,
     * because both edit the same tem* working copies.
     */
    @Override
    public void onClick(View v) {
        if (v == tv_jisuanfangshi) {
            showMortgageModes();
        } else if (v == tv_daikuanbili) {
            showDaiKuanBiLi();
        } else if (v == tv_daikuannianxian) {
            showNianXian();
        } else if (v == tv_daikuanlilv) {
            showShangYeDaiKuanLiLv();
        } else if (v == tv_gongjijin_daikuanlilv) {
            showGongJiJinDaiKuanLiLv();
        } else if(v == tv_gongjijinlilv){
            showGongJiJinDaiKuanLiLv();
        }else if (v == tv_shangyelilv) {
            showShangYeDaiKuanLiLv();
        } else if (v == btn_jisuan) {
            calculation();
        }
    }
}
