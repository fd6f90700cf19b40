/*
 * Screen for adding or editing one payment entry. initView reads the mode from the Type extra,
 * fills the two dictionary pickers and, in edit mode, the fields from the entry passed in the
 * Intent. Tapping a picker opens a full-screen PopupWindow list built by showDialog, and the
 * choice is kept in mLaiFangQuDao or SztVm. The confirm button parses both amounts, copies
 * everything plus the current time into payVm and broadcasts it with the mode and num before
 * finishing.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPaymentDetailVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XbJYAddKuanXiangActivity extends BaseBackActivity implements View.OnClickListener {
    private TextView kx_type,tv_Szt,kx_Dt;
    private CleanableEditText kx_Pay,kx_Amt;
    private EditText kx_Re;
    private Button btn_search;
    private SyDictVm mLaiFangQuDao,SztVm;

    private PopupWindow mPopupWindow;
    /**
     * Mode codes for the Type extra; initView also tests the literal 1 directly.
     */
    private int XINZENGKUANXIANG=1,BIANJIKUANXIANG=2;
    /**
     * list backs the 款项类型 picker and list1 the 收支类型 picker; both are filled from SyConstDict in
     * initView.
     */
    private List<SyDictVm> list = new ArrayList<>();
    private List<SyDictVm> list1 = new ArrayList<>();
    /**
     * Starts as a new empty object in add mode and is replaced by the Intent's mf entry in edit
     * mode; the confirm handler writes every field into it before broadcasting.
     */
    private SyPaymentDetailVm payVm = new SyPaymentDetailVm();
    /**
     * num is only passed back unchanged in the broadcast: 1000 in add mode, the caller's value in
     * edit mode.
     */
    private int type=1,num;

    public static void show(Activity activity) {
        Intent intent = new Intent(activity,XbJYAddKuanXiangActivity.class);
        activity.startActivity(intent);
    }

    /**
     * mf travels as a Serializable extra and is read back with getSerializableExtra; any type
     * other than 1 opens the edit form.
     */
    public static void show(Activity activity, int type, SyPaymentDetailVm mf,int num) {
        Intent intent = new Intent(activity,XbJYAddKuanXiangActivity.class);
        intent.putExtra("Type",type);
        intent.putExtra("mf",mf);
        intent.putExtra("num",num);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_addkuanxiang;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("Type",1);
        if (type==XINZENGKUANXIANG){
            setTitle("新增款项");
        }else {
            setTitle("编辑款项");
        }
        mBtnRight.setVisibility(View.GONE);
        kx_type=(TextView)findViewById(R.id.kx_type);
        kx_type.setOnClickListener(this);
        tv_Szt=(TextView)findViewById(R.id.tv_Szt);
        tv_Szt.setOnClickListener(this);
        kx_Dt=(TextView)findViewById(R.id.kx_Dt);
        kx_Pay=(CleanableEditText)findViewById(R.id.kx_Pay);
        kx_Amt=(CleanableEditText)findViewById(R.id.kx_Amt);
        kx_Re=(EditText)findViewById(R.id.kx_Re);
        btn_search=(Button)findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        if (list.size()>0){
            list.clear();
        }
        list.addAll(SyConstDict.KuanXiangSearchListHeads);
        if (list1.size()>0){
            list.clear();
        }
        list1.addAll(SyConstDict.KuanXiangSZTSearchListHeads);
        // Add mode preselects the first option of each picker, so both dictionary lists must be
        // non-empty or get(0) throws.
        if (type==1){
            mLaiFangQuDao=list.get(0);
            SztVm=list1.get(0);
            num=1000;
        }else {
            // The entry's stored keys are mapped back to list positions with getNum, so an unknown
            // key falls back to the first option.
            payVm=(SyPaymentDetailVm) getIntent().getSerializableExtra("mf");
            num=getIntent().getIntExtra("num",0);
            int po=getNum(list,payVm.getPt());
            mLaiFangQuDao=list.get(po);
            po=getNum(list1,payVm.getSzt());
            SztVm=list1.get(po);
            // Null fields show as an empty box instead of the text "null".
            kx_Pay.setText(payVm.getPay()==null?"":payVm.getPay()+"");
            kx_Amt.setText(payVm.getAmt()==null?"":payVm.getAmt()+"");
            kx_Re.setText(payVm.getRe()==null?"":payVm.getRe()+"");
            kx_Dt.setText(payVm.getDt()==null?"":payVm.getDt()+"");
        }
        kx_type.setText(mLaiFangQuDao.getValue());
        tv_Szt.setText(SztVm.getValue());
    }
    /**
     * Linear scan that returns the index of the last entry whose key equals po, or 0 when none
     * does. Example: keys 1,2,3 with po 3 give 2; po 9 gives 0, the same result as a match on the
     * first entry.
     */
    private int getNum(List<SyDictVm> list,int po){
        int ListNum=0;
        for (int i=0;i<list.size();i++){
            if (list.get(i).getKey()==po){
                ListNum=i;
            }
        }
        return ListNum;
    }

    @Override
    public void onClick(View v) {
        // Each picker's row listener reads the chosen SyDictVm back from the row's tag, stores it,
        // updates the label and closes the popup.
        if (v==kx_type){
            showDialog("款项类型", list, mLaiFangQuDao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLaiFangQuDao = (SyDictVm) v.getTag();
                    if (mLaiFangQuDao != null) {
                        kx_type.setText(mLaiFangQuDao.getValue());
                    }
                    dismissDialog();
                }
            });
        }else if (v==tv_Szt){
            showDialog("收支类型", list1, SztVm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SztVm = (SyDictVm) v.getTag();
                    if (SztVm != null) {
                        tv_Szt.setText(SztVm.getValue());
                    }
                    dismissDialog();
                }
            });
        }else if (v==btn_search){
            // Both amount boxes must parse as doubles; empty or non-numeric text shows a toast and
            // returns before payVm is touched, so nothing is broadcast. Example: "12.5" parses, ""
            // and "12,5" do not.
            double amt, pay;
            try {
                amt = Double.parseDouble(kx_Amt.getText().toString());
                pay = Double.parseDouble(kx_Pay.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }
            payVm.setAmt(amt);
            payVm.setPt(mLaiFangQuDao.getKey());
            payVm.setPay(pay);
            payVm.setRe(kx_Re.getText().toString());
            payVm.setSzt(SztVm.getKey());
            // Dt and Rt both get the same time of the tap, overwriting any date loaded in edit
            // mode.
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            payVm.setDt(str);
            payVm.setRt(str);
            BrokerBroadcast.broadcastKuanXiangEdit(type,payVm,num);

            finish();
        }
    }

    /**
     * Builds a new popup on each call: the title, one 16sp row with 12dp padding per option, and a
     * blank area that closes it. Each row carries its SyDictVm as tag for the shared listener, and
     * the row equal to selected is blue with a tick. A null or empty list shows nothing.
     */
    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        tvTitle.setText(title);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_blue));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();

        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty background drawable is set because PopupWindow on older platform versions only
        // closes on an outside touch when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // The title bar view only supplies the window token; with full-window size at 0,0 the
        // popup covers the screen.
        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Clearing the field means later calls do nothing until showDialog creates a new popup.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
    /**
     * With no focused view there is no window token to pass, so the call is skipped.
     */
    private void hideSoftInputWindow() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
