/*
 * Form for one transaction participant: a performance attribution chosen from a dictionary list,
 * plus name, role and department text. The one-argument show opens an empty form. The
 * four-argument show passes an existing SyJoinsVm and its position num, and initView copies these
 * into the fields. Saving writes the fields back into joinVm and sends it, together with type and
 * num, through BrokerBroadcast, then closes the screen.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyJoinsVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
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
    /**
     * num keeps 1000 unless edit mode with an mf extra reads it from the Intent; type is
     * overwritten in initView.
     */
    private int type = 1, num = 1000;
    private SyJoinsVm joinVm;
    private SyDictVm mBtp;
    /**
     * Working copy of the attribution choices; the selector dialog shows these entries and indexes
     * into this list.
     */
    private List<SyDictVm> list = new ArrayList<>();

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

        // The dictionary is copied into list, and its first entry is the default attribution, so
        // an empty dictionary would fail at get(0).
        list.addAll(SyConstDict.YeJiBuMenSearchListHeads);
        mBtp = list.get(0);
        joinVm = (SyJoinsVm) getIntent().getSerializableExtra("mf");
        if (type == EDITCANYUREN && joinVm != null) {
            num = getIntent().getIntExtra("num", 0);
            for (SyDictVm dict : list) {
                // Each matching entry replaces the default; if none matches, the first entry
                // stays, and with duplicate keys the last match wins.
                if (joinVm.getBtp() != null && dict.getKey() == joinVm.getBtp()) {
                    mBtp = dict;
                }
            }
            cy_Pna.setText(joinVm.getPna() == null ? "" : joinVm.getPna());
            cy_Ro.setText(joinVm.getRo() == null ? "" : joinVm.getRo());
            cy_Dep.setText(joinVm.getDep() == null ? "" : joinVm.getDep());
        } else {
            // Add mode, or edit mode without an mf extra, starts from a new SyJoinsVm. In the
            // second case type stays 2 and num stays 1000 when broadcast.
            joinVm = new SyJoinsVm();
        }
        cy_Btp.setText(mBtp.getValue());
    }

    @Override
    public void onClick(View v) {
        if (v == cy_Btp) {
            List<String> items = new ArrayList<>();
            for (SyDictVm dict : list) {
                items.add(dict.getValue());
            }
            // The dialog opens on the current choice; picking a row replaces mBtp and updates the
            // label.
            UiHelper.showSelectorDlg(mTitlebarHolder, "业绩归属", items, list.indexOf(mBtp), new UiHelper.DlgItemSelectedListener() {
                @Override
                public void OnDlgItemSelected(int position, String selectedMsg) {
                    mBtp = list.get(position);
                    cy_Btp.setText(mBtp.getValue());
                }
            });
        } else if (v == btn_search) {
            // The text is taken exactly as typed, so cleared fields go out as empty strings. In
            // edit mode this is the same object read from the Intent.
            joinVm.setBtp(mBtp.getKey());
            joinVm.setPna(cy_Pna.getText().toString());
            joinVm.setRo(cy_Ro.getText().toString());
            joinVm.setDep(cy_Dep.getText().toString());
            BrokerBroadcast.broadcastCanYuRenEdit(type, joinVm, num);
            finish();
        }
    }
}
