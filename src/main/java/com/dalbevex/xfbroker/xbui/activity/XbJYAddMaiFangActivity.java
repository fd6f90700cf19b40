/*
 * Form for a trading party's name, ID number, phone, address and ID type, opened in one of four
 * modes from the Type extra. onCreate reads the mode before super.onCreate, looks up the fields
 * and, only in the two buyer modes, loads the ID-type options and either a new SyTradingBuyerVm or
 * the one passed in the Intent; initView just sets the title and name label. The confirm button
 * copies the fields into mfMod and broadcasts it with the mode and num, again only in the buyer
 * modes.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyTradingBuyerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

public class XbJYAddMaiFangActivity extends BaseBackActivity implements View.OnClickListener {
    private TextView tvName,mf_ITP;
    private CleanableEditText mf_name,mf_ICD,
            mf_Tel,mf_Ad;
    private Button btn_search;
    private int Type,num;
    /**
     * EDITSELLER (0) is also the default when the Type extra is missing; in both seller modes list
     * stays empty and mfMod stays null.
     */
    private int EDITSELLER=0,ADDSELLER=1,EDITBUYER=2,ADDBUYER=3;
    private SyTradingBuyerVm mfMod;
    private PopupWindow mPopupWindow;

    /**
     * Set to the first option in add-buyer mode or to the stored ID type in edit-buyer mode.
     */
    private SyDictVm mLaiFangQuDao;
    private List<SyDictVm> list = new ArrayList<>();

    public static void show(Activity activity, int type) {
        Intent intent = new Intent(activity,XbJYAddMaiFangActivity.class);
        intent.putExtra("Type",type);
        activity.startActivity(intent);
    }

    /**
     * The entry is read back in onCreate only when type is EDITBUYER; num is only sent back
     * unchanged in the broadcast.
     */
    public static void show(Activity activity, int type, SyTradingBuyerVm mf, int num) {
        Intent intent = new Intent(activity,XbJYAddMaiFangActivity.class);
        intent.putExtra("Type",type);
        intent.putExtra("mf",mf);
        intent.putExtra("num",num);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so Type already holds the mode while the base class runs its
        // setup.
        Type = getIntent().getIntExtra("Type",EDITSELLER);
        super.onCreate(savedInstanceState);
        mf_name=(CleanableEditText)findViewById(R.id.mf_name);
        mf_ICD=(CleanableEditText)findViewById(R.id.mf_ICD);
        mf_Tel=(CleanableEditText)findViewById(R.id.mf_Tel);
        mf_Ad=(CleanableEditText)findViewById(R.id.mf_Ad);
        mf_ITP=(TextView)findViewById(R.id.mf_ITP);
        mf_ITP.setOnClickListener(this);
        btn_search=(Button)findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        if (Type!=EDITSELLER){
            if (Type==ADDBUYER) {
                // A new buyer starts empty with the first ID type preselected, which needs
                // ZhengJianSearchListHeads to be non-empty.
                mfMod=new SyTradingBuyerVm();
                list.addAll(SyConstDict.ZhengJianSearchListHeads);
                mLaiFangQuDao = list.get(0);
            }else if (Type==EDITBUYER){
                mfMod=(SyTradingBuyerVm) getIntent().getSerializableExtra("mf");
                num=getIntent().getIntExtra("num",0);
                setMFView(mfMod);
            }
        }
        // For the seller modes mLaiFangQuDao is still unset here, so no ID type is shown.
        if (mLaiFangQuDao != null) {
            mf_ITP.setText(mLaiFangQuDao.getValue());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_addmaifang;
    }

    @Override
    protected void initView() {
        // Only the seller modes relabel the name field; the buyer modes keep the layout's label.
        String strTitle = "";
        tvName = (TextView) findViewById(R.id.tvName);
        if (Type == EDITSELLER) {
            strTitle = "卖方编辑";
            tvName.setText("卖方姓名");
        } else if (Type == ADDSELLER) {
            strTitle = "新增卖方";
            tvName.setText("卖方姓名");
        } else if(Type == EDITBUYER) {
            strTitle = "买方编辑";
        }else if (Type == ADDBUYER){
            strTitle = "新增买方";
        }
        setTitle(strTitle);
        mBtnRight.setVisibility(View.GONE);
    }

    /**
     * The stored ID type is used directly as the position in ZhengJianSearchListHeads, so it must
     * be a valid index; a null entry leaves the fields and the selection unchanged.
     */
    private void setMFView(SyTradingBuyerVm mf){
        if (mf!=null) {
            if (list.size() > 0) {
                list.clear();
            }
            list.addAll(SyConstDict.ZhengJianSearchListHeads);
            mLaiFangQuDao = list.get(mfMod.getItp());
            mf_name.setText(mf.getPna());
            mf_ICD.setText(mf.getIcd());
            mf_Tel.setText(mf.getTel());
            mf_Ad.setText(mf.getAdr());
        }
    }

    @Override
    public void onClick(View v) {
        if (v==mf_ITP){
            showDialog("证件筛选", list, mLaiFangQuDao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLaiFangQuDao = (SyDictVm) v.getTag();
                    if (mLaiFangQuDao != null) {
                        mf_ITP.setText(mLaiFangQuDao.getValue());
                    }
                    dismissDialog();
                }
            });
        }else if (v==btn_search){
            // In the seller modes neither branch matches, so the button does nothing.
            if (Type==EDITBUYER){
                putDate();
                BrokerBroadcast.broadcastRenChouEdit(EDITBUYER,mfMod,num);
                finish();
            }else if (Type==ADDBUYER){
                putDate();
                BrokerBroadcast.broadcastRenChouEdit(ADDBUYER,mfMod,num);
                finish();
            }
        }
    }
    /**
     * Copies the four text fields as typed, empty text included, and the selected ID type's key;
     * it needs mfMod and mLaiFangQuDao set by the buyer branches of onCreate.
     */
    private void putDate(){
        mfMod.setPna(mf_name.getText().toString());
        mfMod.setIcd(mf_ICD.getText().toString());
        mfMod.setTel(mf_Tel.getText().toString());
        mfMod.setAdr(mf_Ad.getText().toString());
        mLaiFangQuDao.getKey();
        mfMod.setItp(mLaiFangQuDao.getKey());
    }

    /**
     * Same popup list as the payment screen: one row per option tagged with its SyDictVm, the
     * selected one blue with a tick; with the empty list of the seller modes nothing opens.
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

        // Full-window, focusable popup anchored to the title bar at 0,0; the blank area or an
        // outside touch closes it.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
    /**
     * Skipped when no view has focus, since there is no window token to pass.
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
