/*
 * Collects inputs for a property tax calculation in either a new-house or a second-hand mode and
 * passes them to TaxCalculatorResultActivity as a SyTaxResultModelVm. The two radio buttons pick
 * the mode. Each change resets choices and inputs through initRate, then redraws the form through
 * updataView, which shows or hides rows based on the radio state and the key of mTaxMethod.
 * Dictionary choices are made in a full-screen PopupWindow built by showDialog; each picker stores
 * the tapped SyDictVm in a field and calls updataView. Text watchers clear bad input as it is
 * typed, and calculation checks the values before starting the result screen.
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
import android.view.ViewGroup.LayoutParams;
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
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyTaxResultModelVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.util.ToastUtil;

import java.util.List;

/**
 * 税费计算器(二手房，新房)
 */
public class TaxCalculatorActivity extends BaseBackActivity implements View.OnClickListener {


    /**
     * Starts this screen from any Context with no extras. Every choice and input begins at its
     * default, so nothing carries over from an earlier visit.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, TaxCalculatorActivity.class);
        context.startActivity(intent);
    }

    /**
     * Owns the scrollable content view. Its page callback finishes loading straight away, so
     * pull-to-refresh ends at once and loads nothing.
     */
    private PtrScrollContent mPtrScroll;
    /**
     * Root of the inflated item_tax_loan layout. Most views in initView are looked up through it,
     * so getContentView must have run before initView.
     */
    private View mView;
    private RadioButton btn_NewHouse, btn_SecondHouse;
    // [start] 二手房要用
    private LinearLayout ll_wuyeleixing, ll_jisuanfangshi, ll_fangchannianxian, ll_second_shoucigoufang,
            ll_weiyizhufang;
    private TextView tv_wuyeleixing, tv_jisuanfangshi, tv_fangchannianxian, tv_second_shoucigoufang, tv_weiyizhufang;
    /**
     * Each choice starts at index 0 of its dictionary list, and initRate restores the same
     * defaults. Later values are only ever SyDictVm objects taken from these lists through a row's
     * tag.
     */
    private SyDictVm mWuYeProperty = SyConstDict.TaxPropertys.get(0);
    private SyDictVm mTaxMethod = SyConstDict.TaxMethods.get(0);
    private SyDictVm mTaxYear = SyConstDict.TaxYears.get(0);
    /**
     * Shared by both first-buy rows. tv_second_shoucigoufang and tv_new_shoucigoufang both show it
     * and both open showFirstBuy, so a choice made in one mode is seen in the other.
     */
    private SyDictVm mFirstBuy = SyConstDict.WhetherChoose.get(0);
    private SyDictVm mOnlyHouse = SyConstDict.WhetherChoose.get(0);
    // [end]
    // 新房子要用
    private LinearLayout ll_new_shoucigoufang;
    private TextView tv_new_shoucigoufang;
    private LinearLayout ll_jianzhumianji, ll_danjia, ll_zongjia, ll_yuanjia;
    private EditText edt_jianzhumianji, edt_danjia, edt_zongjia, edt_yuanjia;
    private Button btn_jisuan;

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
        return R.layout.titlebar_tax;
    }

    @Override
    protected View getContentView() {
        // The anonymous getPage only calls loadComplete, so the scroll wrapper never fetches
        // pages. It is used only to host the layout.
        mPtrScroll = new PtrScrollContent(this, R.layout.item_tax_loan) {

            @Override
            protected void getPage(int pageIndex, boolean isFirst) {

                mPtrScroll.loadComplete();
            }

        };
        mView = mPtrScroll.getView();
        return mView;
    }

    /**
     * Looks up every row and field and wires the click listeners, then sets the first visible
     * state. The radio buttons are found on the activity, while the other views are found through
     * mView.
     */
    @Override
    protected void initView() {
        // new-Second
        btn_NewHouse = (RadioButton) findViewById(R.id.btn_new_house);
        btn_SecondHouse = (RadioButton) findViewById(R.id.btn__second_house);
        // Shared by both radio buttons. It runs for each button whose checked state changes, so
        // one switch may run it twice. Both calls reset and redraw the same way, which leaves the
        // same result.
        CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initRate();
                updataView();
            }
        };
        btn_NewHouse.setOnCheckedChangeListener(check);
        btn_SecondHouse.setOnCheckedChangeListener(check);
        ll_wuyeleixing = (LinearLayout) mView.findViewById(R.id.ll_wuyeleixing);
        tv_wuyeleixing = (TextView) mView.findViewById(R.id.tv_wuyeleixing);
        tv_wuyeleixing.setOnClickListener(this);
        ll_jisuanfangshi = (LinearLayout) mView.findViewById(R.id.ll_jisuanfangshi);
        tv_jisuanfangshi = (TextView) mView.findViewById(R.id.tv_jisuanfangshi);
        tv_jisuanfangshi.setOnClickListener(this);
        ll_fangchannianxian = (LinearLayout) mView.findViewById(R.id.ll_fangchannianxian);
        tv_fangchannianxian = (TextView) mView.findViewById(R.id.tv_fangchannianxian);
        tv_fangchannianxian.setOnClickListener(this);
        ll_second_shoucigoufang = (LinearLayout) mView.findViewById(R.id.ll_second_shoucigoufang);
        tv_second_shoucigoufang = (TextView) mView.findViewById(R.id.tv_second_shoucigoufang);
        tv_second_shoucigoufang.setOnClickListener(this);
        ll_weiyizhufang = (LinearLayout) mView.findViewById(R.id.ll_weiyizhufang);
        tv_weiyizhufang = (TextView) mView.findViewById(R.id.tv_weiyizhufang);
        tv_weiyizhufang.setOnClickListener(this);
        ll_jianzhumianji = (LinearLayout) mView.findViewById(R.id.ll_jianzhumianji);
        edt_jianzhumianji = (EditText) mView.findViewById(R.id.edt_jianzhumianji);
        ll_danjia = (LinearLayout) mView.findViewById(R.id.ll_danjia);
        edt_danjia = (EditText) mView.findViewById(R.id.edt_danjia);
        // 二手
        ll_zongjia = (LinearLayout) mView.findViewById(R.id.ll_zongjia);
        edt_zongjia = (EditText) mView.findViewById(R.id.edt_zongjia);
        ll_yuanjia = (LinearLayout) mView.findViewById(R.id.ll_yuanjia);
        edt_yuanjia = (EditText) mView.findViewById(R.id.edt_yuanjia);
        // 新房
        ll_new_shoucigoufang = (LinearLayout) mView.findViewById(R.id.ll_new_shoucigoufang);
        tv_new_shoucigoufang = (TextView) mView.findViewById(R.id.tv_new_shoucigoufang);
        tv_new_shoucigoufang.setOnClickListener(this);
        btn_jisuan = (Button) mView.findViewById(R.id.btn_jisuan);
        btn_jisuan.setOnClickListener(this);
        // Watchers are added before the first updataView. initRate also fires them later when it
        // clears the fields; the empty text passes every check they make.
        addEditTextEvent();
        updataView();

    }

    /**
     * 重新设置二手房的值
     */
    private void initRate() {
        // Resets all five choices to index 0 and empties all four inputs, whatever the mode. A
        // mode switch therefore never keeps values that were typed for the other form. Clearing
        // edt_yuanjia also runs its watcher with empty text, which returns without a toast.
        mWuYeProperty = SyConstDict.TaxPropertys.get(0);
        mTaxMethod = SyConstDict.TaxMethods.get(0);
        mTaxYear = SyConstDict.TaxYears.get(0);
        mFirstBuy = SyConstDict.WhetherChoose.get(0);
        mOnlyHouse = SyConstDict.WhetherChoose.get(0);
        edt_jianzhumianji.setText("");
        edt_danjia.setText("");
        edt_zongjia.setText("");
        edt_yuanjia.setText("");
    }

    /**
     * 编辑事件
     */
    private void addEditTextEvent() {
        // Each watcher reads the field's full text after every edit. A value that begins with "."
        // is wiped, so Double.parseDouble in calculation never sees a bare leading dot such as
        // ".5".
        edt_jianzhumianji.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String mianji = edt_jianzhumianji.getText().toString();
                if (!StringUtils.isEmpty(mianji) && mianji.startsWith(".", 0)) {
                    // setText("") fires this watcher again with empty text. isEmpty then stops the
                    // check, so the clearing does not loop.
                    edt_jianzhumianji.setText("");
                }
            }
        });
        edt_danjia.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String danjia = edt_danjia.getText().toString();
                if (!StringUtils.isEmpty(danjia) && danjia.startsWith(".", 0)) {
                    edt_danjia.setText("");
                }
            }
        });
        // 二手
        edt_zongjia.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the leading-dot rule is applied here. The comparison between the two prices
                // runs only when edt_yuanjia changes, so editing this field later does not recheck
                // an existing yuanjia value.
                String zongjia = edt_zongjia.getText().toString();
                String yuanjia = edt_yuanjia.getText().toString();// 原价
                if (!StringUtils.isEmpty(zongjia) && zongjia.startsWith(".", 0)) {
                    edt_zongjia.setText("");
                }
            }
        });
        edt_yuanjia.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zongjia = edt_zongjia.getText().toString();
                String yuanjia = edt_yuanjia.getText().toString();
                // The early return stops the price checks below from parsing a value that has just
                // been wiped.
                if (!StringUtils.isEmpty(yuanjia) && yuanjia.startsWith(".", 0)) {
                    edt_yuanjia.setText("");
                    return;
                }
                // Applies only to the second-hand form with the method whose key is 1, the only
                // case where the yuanjia row is shown. A yuanjia typed with no zongjia is rejected
                // and cleared.
                if (StringUtils.isEmpty(zongjia) && !StringUtils.isEmpty(yuanjia)
                        && btn_SecondHouse.isChecked() && mTaxMethod.getKey() == 1) {
                    ToastUtil.showToast(TaxCalculatorActivity.this, "请先输入总价");
                    edt_yuanjia.setText("");
                    return;
                }
                if (!StringUtils.isEmpty(zongjia) && !StringUtils.isEmpty(yuanjia)
                        && btn_SecondHouse.isChecked() && mTaxMethod.getKey() == 1) {
                    // Checked on every keystroke. With zongjia "100", typing "150" passes at "1"
                    // and "15", then clears the field at "150" because 100 < 150. An equal value
                    // is accepted.
                    if (Double.parseDouble(zongjia) < Double.parseDouble(yuanjia)) {
                        UiHelper.showDefaultToast(TaxCalculatorActivity.this, "原件不应该比现价高，请重新输入");
                        edt_yuanjia.setText("");
                    }
                }

            }
        });
    }

    // [start]----------------------界面显示---------------------------------
    /**
     * 二手/新房切换界面
     */
    private void updataView() {
        // Every branch also writes the current choice into each row's TextView, even for hidden
        // rows, so a row shows the right value when it appears again after a mode switch or a new
        // pick.
        if (btn_NewHouse.isChecked()) {
            ll_wuyeleixing.setVisibility(View.GONE);
            tv_wuyeleixing.setText(mWuYeProperty.getValue());
            ll_jisuanfangshi.setVisibility(View.GONE);
            tv_jisuanfangshi.setText(mTaxMethod.getValue());
            ll_fangchannianxian.setVisibility(View.GONE);
            tv_fangchannianxian.setText(mTaxYear.getValue());
            ll_second_shoucigoufang.setVisibility(View.GONE);
            tv_second_shoucigoufang.setText(mFirstBuy.getValue());
            ll_weiyizhufang.setVisibility(View.GONE);
            tv_weiyizhufang.setText(mOnlyHouse.getValue());
            ll_jianzhumianji.setVisibility(View.VISIBLE);
            ll_danjia.setVisibility(View.VISIBLE);
            // The new-house form uses area and unit price. Total price and yuanjia are hidden, so
            // their fields are ignored by calculation in this mode.
            ll_zongjia.setVisibility(View.GONE);
            ll_yuanjia.setVisibility(View.GONE);
            ll_new_shoucigoufang.setVisibility(View.VISIBLE);
            tv_new_shoucigoufang.setText(mFirstBuy.getValue());
        } else {
            ll_wuyeleixing.setVisibility(View.VISIBLE);
            tv_wuyeleixing.setText(mWuYeProperty.getValue());
            ll_jisuanfangshi.setVisibility(View.VISIBLE);
            tv_jisuanfangshi.setText(mTaxMethod.getValue());
            ll_fangchannianxian.setVisibility(View.VISIBLE);
            tv_fangchannianxian.setText(mTaxYear.getValue());
            ll_second_shoucigoufang.setVisibility(View.VISIBLE);
            tv_second_shoucigoufang.setText(mFirstBuy.getValue());
            ll_weiyizhufang.setVisibility(View.VISIBLE);
            tv_weiyizhufang.setText(mOnlyHouse.getValue());
            ll_jianzhumianji.setVisibility(View.VISIBLE);
            // The second-hand form replaces unit price with total price. The yuanjia row depends
            // only on mTaxMethod, which is why showTaxMethod clears the inputs and redraws.
            ll_danjia.setVisibility(View.GONE);
            ll_zongjia.setVisibility(View.VISIBLE);
            if (mTaxMethod.getKey() == 1) {
                ll_yuanjia.setVisibility(View.VISIBLE);
            } else {
                ll_yuanjia.setVisibility(View.GONE);
            }
            ll_new_shoucigoufang.setVisibility(View.GONE);
            tv_new_shoucigoufang.setText(mFirstBuy.getValue());
        }
    }

    // [end]----------------------界面显示---------------------------------

    // [start]----------------------弹框处理---------------------------------
    /**
     * 是否唯一住房弹框
     */
    private void shouOnlyHouse() {
        // Each picker follows the same pattern: the row's tag holds the SyDictVm that was tapped.
        // The listener stores it, closes the popup, then calls updataView to show the new value.
        List<SyDictVm> dics = SyConstDict.WhetherChoose;
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View view) {
                mOnlyHouse = (SyDictVm) view.getTag();
                dismissDialog();
                updataView();
            }
        };
        showDialog("是否唯一住房", dics, mOnlyHouse, click, null, false);
    }

    /**
     * 是否初次购房弹框
     */
    private void showFirstBuy() {
        List<SyDictVm> dics = SyConstDict.WhetherChoose;
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View view) {
                mFirstBuy = (SyDictVm) view.getTag();
                dismissDialog();
                updataView();
            }
        };
        showDialog("是否首次购房", dics, mFirstBuy, click, null, false);
    }

    /**
     * 房产购置年限弹框
     */
    private void showTaxYear() {
        List<SyDictVm> dics = SyConstDict.TaxYears;
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View view) {
                mTaxYear = (SyDictVm) view.getTag();
                dismissDialog();
                updataView();
            }
        };
        showDialog("房产购置年限", dics, mTaxYear, click, null, false);
    }

    /**
     * 计算方式弹框
     */
    private void showTaxMethod() {
        // Unlike the other pickers, this one also empties all four inputs after a pick. This is
        // because the method decides whether yuanjia is shown and required.
        List<SyDictVm> dics = SyConstDict.TaxMethods;
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View view) {
                mTaxMethod = (SyDictVm) view.getTag();
                dismissDialog();
                edt_jianzhumianji.setText("");
                edt_danjia.setText("");
                edt_zongjia.setText("");
                edt_yuanjia.setText("");
                updataView();
            }
        };
        showDialog("计算方式", dics, mTaxMethod, click, null, false);
    }

    /**
     * 物业类型弹框
     */
    private void showWuYeType() {
        List<SyDictVm> dics = SyConstDict.TaxPropertys;
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View view) {
                mWuYeProperty = (SyDictVm) view.getTag();
                dismissDialog();
                updataView();
            }
        };
        showDialog("物业类型", dics, mWuYeProperty, click, null, false);
    }

    /**
     * The popup now open, or null. dismissDialog resets it to null, so a second dismiss does
     * nothing.
     */
    private PopupWindow mPopupWindow;

    /**
     * Builds a title, one tappable row per entry, and an optional bottom bar controlled by bom.
     * Every caller passes bom false and a null click2, so the bar with edt_lilv and tv_ok stays
     * hidden. The cancel text and the blank area both close the popup.
     */
    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, OnClickListener click1,
            OnClickListener click2, boolean bom) {
        // A null or empty list shows nothing, and the current choice stays unchanged.
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog_mortgage, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        TextView tvCancle = (TextView) contentView.findViewById(R.id.btn_cancle);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        LinearLayout llBottom = (LinearLayout) contentView.findViewById(R.id.ll_bottom);
        EditText edtLiLv = (EditText) contentView.findViewById(R.id.edt_lilv);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        View vBlank = contentView.findViewById(R.id.v_blank);
        OnClickListener click = new OnClickListener() {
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
        // tv_ok carries the rate EditText as its tag, so a click2 listener could read the typed
        // value from the clicked view.
        tvOk.setTag(edtLiLv);
        tvOk.setOnClickListener(click2);
        tvTitle.setText(title);
        // The 12dp padding is turned into pixels once and reused for the four sides of every row.
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            // The tag is how click1 learns which entry was chosen. The pickers cast view.getTag()
            // straight back to SyDictVm.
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
            // The selected value comes from the same list as the rows, so the matching row gets
            // blue text and a right-side tick. Every other row gets the normal content colour.
            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick),
                        null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // The keyboard is hidden before showing the popup so it does not stay over the full-screen
        // list.
        hideSoftInputWindow();
        // Full-screen and focusable. The blank area of base_dialog_mortgage covers the rest of the
        // screen and acts as a tap-to-close zone.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow是否能响应点击事件
        mPopupWindow.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setOutsideTouchable(true);
        // Giving the PopupWindow a background drawable, even an empty one, lets it handle outside
        // touches and the back key to dismiss itself.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 隐藏弹框
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Cleared after dismiss so the closed window is not kept; the next showDialog creates
            // a new one.
            mPopupWindow = null;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputWindow() {
        // getCurrentFocus is null when no view has focus. In that case there is no window token to
        // pass, and the keyboard is left alone.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // [end]----------------------弹框处理---------------------------------
    // [start]--------------------点击事件-----------------------
    // 计算税费
    private void calculation() {
        // Text checks come first, so Double.parseDouble only sees non-empty text without a leading
        // dot. Zero checks follow, so an entry like "0" or "0.0" gets the same prompt as an empty
        // field.
        if (btn_NewHouse.isChecked()) {// 如果是新建筑
            String mianji = edt_jianzhumianji.getText().toString();
            String danjia = edt_danjia.getText().toString();
            if (StringUtils.isEmpty(mianji)) {
                ToastUtil.showToast(this, "请填写建筑面积");
            } else if (StringUtils.isEmpty(danjia)) {
                ToastUtil.showToast(this, "请填写建筑单价");
            } else {
                double douMianJia = Double.parseDouble(mianji);
                double douDanJia = Double.parseDouble(danjia);
                if (douMianJia == 0) {
                    ToastUtil.showToast(this, "请填写建筑面积");
                } else if (douDanJia == 0) {
                    ToastUtil.showToast(this, "请填写建筑单价");
                } else {
                    SyTaxResultModelVm vm = new SyTaxResultModelVm();
                    vm.setType(0);// 新楼盘
                    // A first-buy key of 0 is sent as true. With area "90" and unit price "20000",
                    // the model holds type 0, area 90 and unit price 20000.
                    vm.setFirst(mFirstBuy.getKey() == 0);
                    vm.setMainJi(douMianJia);
                    vm.setDanJia(douDanJia);
                    TaxCalculatorResultActivity.show(this, vm);
                }
            }
        } else {// 如果是二手楼盘
            String mianji = edt_jianzhumianji.getText().toString();
            String zongjia = edt_zongjia.getText().toString();
            String yuanjia = edt_yuanjia.getText().toString();
            if (StringUtils.isEmpty(mianji)) {
                ToastUtil.showToast(this, "请填写建筑面积");
            } else if (StringUtils.isEmpty(zongjia)) {
                ToastUtil.showToast(this, "请填写总价");
            } else if (StringUtils.isEmpty(yuanjia) && mTaxMethod.getKey() == 1) {
                ToastUtil.showToast(this, "请填写原价");
            } else {
                double douMianJia = Double.parseDouble(mianji);
                double douZongJia = Double.parseDouble(zongjia);
                // yuanjia is read and required only when the method key is 1. For any other method
                // it stays 0 and is still written to the model.
                double douYuanJia = 0;
                if (mTaxMethod.getKey() == 1) {
                    douYuanJia = Double.parseDouble(yuanjia);
                }
                // For key 1, a yuanjia that parses to 0 gets the same prompt as a missing one. For
                // other methods its 0 is expected and passes.
                if (douMianJia == 0) {
                    ToastUtil.showToast(this, "请填写建筑面积");
                } else if (douZongJia == 0) {
                    ToastUtil.showToast(this, "请填写总价");
                } else if (douYuanJia == 0 && mTaxMethod.getKey() == 1) {
                    ToastUtil.showToast(this, "请填写原价");
                } else {
                    SyTaxResultModelVm vm = new SyTaxResultModelVm();
                    vm.setType(1);// 二手楼盘
                    // The second-hand model carries the keys of all three dictionary choices. The
                    // two yes/no choices become booleans that are true when the key is 0.
                    vm.setProType(mWuYeProperty.getKey());
                    vm.setMode(mTaxMethod.getKey());
                    vm.setYear(mTaxYear.getKey());
                    vm.setFirst(mFirstBuy.getKey() == 0);
                    vm.setOnly(mOnlyHouse.getKey() == 0);
                    vm.setMainJi(douMianJia);
                    vm.setZongJia(douZongJia);
                    vm.setYuanJia(douYuanJia);
                    TaxCalculatorResultActivity.show(this, vm);
                }
            }
        }

    }

    // [end]--------------------点击事件-----------------------

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields found in initView. Clicks on any other
        // view with this listener do nothing.
        if (v == tv_wuyeleixing) {// 物业类型
            showWuYeType();
        } else if (v == tv_jisuanfangshi) {// 计算方式
            showTaxMethod();
        } else if (v == tv_fangchannianxian) {// 房产年限
            showTaxYear();
        } else if (v == tv_second_shoucigoufang) {// 是否首次购房
            showFirstBuy();
        } else if (v == tv_weiyizhufang) {// 是否唯一住房
            shouOnlyHouse();
        } else if (v == tv_new_shoucigoufang) {// 是否首次购房
            showFirstBuy();
        } else if (v == btn_jisuan) {// 计算
            calculation();
        }
    }

}
