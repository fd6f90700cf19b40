/*
 * Form for one performance split: nine single-line fields and a free-text remark. In edit mode,
 * Type 2 with an "mf" SyDistributionVm, initView copies the record into the fields through text()
 * and stores num. Add mode leaves the fields empty. The save button only closes the screen, so num
 * and the entered values are never read back here.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbevex.api.bean.SyDistributionVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;

/**
 * 新增（Type 1）或编辑（Type 2，带 mf 和 num）一条业绩拆分。订单编辑页不接收业绩拆分的修改，
 * 所以保存只关闭本页，和卖方编辑的保存一样。
 */
public class XbJYYeJiActivity extends BaseBackActivity implements View.OnClickListener {
    private CleanableEditText yj_Pna, yj_Dep, yj_Ro, yj_Tpt, yj_Ept, yj_Amt, yj_Cpt, yj_Pam, yj_Apay;
    private EditText yj_Re;
    private Button btn_search;
    private int ADDYEJI = 1, EDITYEJI = 2;
    /**
     * num is set only in edit mode and otherwise stays 0.
     */
    private int type = 1, num;

    public static void show(Activity activity, int type) {
        Intent intent = new Intent(activity, XbJYYeJiActivity.class);
        intent.putExtra("Type", type);
        activity.startActivity(intent);
    }

    public static void show(Activity activity, int type, SyDistributionVm mf, int num) {
        Intent intent = new Intent(activity, XbJYYeJiActivity.class);
        intent.putExtra("Type", type);
        intent.putExtra("mf", mf);
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }

    /**
     * Adds nothing beyond the base onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentResId() {
        return R.layout.xb_jy_yeji;
    }

    @Override
    protected void initView() {
        // A missing Type extra means add mode.
        type = getIntent().getIntExtra("Type", ADDYEJI);
        setTitle(type == EDITYEJI ? "编辑业绩拆分" : "新增业绩拆分");
        mBtnRight.setVisibility(View.GONE);
        yj_Pna = (CleanableEditText) findViewById(R.id.yj_Pna);
        yj_Dep = (CleanableEditText) findViewById(R.id.yj_Dep);
        yj_Ro = (CleanableEditText) findViewById(R.id.yj_Ro);
        yj_Tpt = (CleanableEditText) findViewById(R.id.yj_Tpt);
        yj_Ept = (CleanableEditText) findViewById(R.id.yj_Ept);
        yj_Amt = (CleanableEditText) findViewById(R.id.yj_Amt);
        yj_Cpt = (CleanableEditText) findViewById(R.id.yj_Cpt);
        yj_Pam = (CleanableEditText) findViewById(R.id.yj_Pam);
        yj_Apay = (CleanableEditText) findViewById(R.id.yj_Apay);
        yj_Re = (EditText) findViewById(R.id.yj_Re);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

        SyDistributionVm vm = (SyDistributionVm) getIntent().getSerializableExtra("mf");
        // Type 2 without an mf extra shows an empty form under the edit title.
        if (type == EDITYEJI && vm != null) {
            num = getIntent().getIntExtra("num", 0);
            yj_Pna.setText(text(vm.getPna()));
            yj_Dep.setText(text(vm.getDep()));
            yj_Ro.setText(text(vm.getRo()));
            yj_Tpt.setText(text(vm.getTpt()));
            yj_Ept.setText(text(vm.getEpt()));
            yj_Amt.setText(text(vm.getAmt()));
            yj_Cpt.setText(text(vm.getCpt()));
            yj_Pam.setText(text(vm.getPam()));
            yj_Apay.setText(text(vm.getApay()));
            yj_Re.setText(text(vm.getRe()));
        }
    }

    /**
     * A null field shows as empty text rather than "null".
     */
    private String text(Object value) {
        // Any non-null value is shown as its toString text, so non-string getters need no separate
        // conversion.
        return value == null ? "" : value + "";
    }

    @Override
    public void onClick(View v) {
        // No field is checked or read before closing.
        if (v == btn_search) {
            finish();
        }
    }
}
