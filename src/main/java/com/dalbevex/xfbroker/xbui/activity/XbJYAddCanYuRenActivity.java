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

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或编辑交易参与人；结果以 broadcastCanYuRenEdit 发回订单编辑页（Type 1 追加，2 替换第 num 个）。
 */
public class XbJYAddCanYuRenActivity extends BaseBackActivity implements View.OnClickListener {
    private TextView cy_Btp;
    private CleanableEditText cy_Pna, cy_Ro, cy_Dep;
    private Button btn_search;
    private int ADDCANYUREN = 1, EDITCANYUREN = 2;
    private int type = 1, num = 1000;
    private SyJoinsVm joinVm;
    private SyDictVm mBtp;
    private List<SyDictVm> list = new ArrayList<>();
    private PopupWindow mPopupWindow;

    public static void show(Activity activity, int type) {
        Intent intent = new Intent(activity, XbJYAddCanYuRenActivity.class);
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }

    public static void show(Activity activity, int type, SyJoinsVm mf, int num) {
        Intent intent = new Intent(activity, XbJYAddCanYuRenActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("mf", mf);
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_addcanyuren;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("Type", ADDCANYUREN);
        setTitle(type == EDITCANYUREN ? "编辑参与人" : "新增参与人");
        mBtnRight.setVisibility(View.GONE);
        cy_Btp = (TextView) findViewById(R.id.cy_Btp);
        cy_Btp.setOnClickListener(this);
        cy_Pna = (CleanableEditText) findViewById(R.id.cy_Pna);
        cy_Ro = (CleanableEditText) findViewById(R.id.cy_Ro);
        cy_Dep = (CleanableEditText) findViewById(R.id.cy_Dep);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        list.addAll(SyConstDict.YeJiBuMenSearchListHeads);
        mBtp = list.get(0);
        joinVm = (SyJoinsVm) getIntent().getSerializableExtra("mf");
        if (type == EDITCANYUREN && joinVm != null) {
            num = getIntent().getIntExtra("num", 0);
            for (SyDictVm dict : list) {
                if (joinVm.getBtp() != null && dict.getKey() == joinVm.getBtp()) {
                    mBtp = dict;
                }
            }
            cy_Pna.setText(joinVm.getPna() == null ? "" : joinVm.getPna());
            cy_Ro.setText(joinVm.getRo() == null ? "" : joinVm.getRo());
            cy_Dep.setText(joinVm.getDep() == null ? "" : joinVm.getDep());
        } else {
            joinVm = new SyJoinsVm();
        }
        cy_Btp.setText(mBtp.getValue());
    }

    @Override
    public void onClick(View v) {
        if (v == cy_Btp) {
            showDialog("业绩归属", list, mBtp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtp = (SyDictVm) v.getTag();
                    if (mBtp != null) {
                        cy_Btp.setText(mBtp.getValue());
                    }
                    dismissDialog();
                }
            });
        } else if (v == btn_search) {
            joinVm.setBtp(mBtp.getKey());
            joinVm.setPna(cy_Pna.getText().toString());
            joinVm.setRo(cy_Ro.getText().toString());
            joinVm.setDep(cy_Dep.getText().toString());
            BrokerBroadcast.broadcastCanYuRenEdit(type, joinVm, num);
            finish();
        }
    }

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

        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }
}
