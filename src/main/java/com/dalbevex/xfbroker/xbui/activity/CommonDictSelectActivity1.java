/*
 * Shows a fixed list of constant dictionary entries for the user to pick from, and returns the
 * pick to the caller. onCreate does not look the list up in CommonDict. It matches the
 * "SyDictVmSta" extra against known names and copies the matching SyConstDict list into
 * HunYinType. Each onStart loads the list page, whose getPage callback fills the adapter through
 * inData. A tapped row sends back its value and key and closes the screen. The title bar uses its
 * own layout, with a fixed title and no right button.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.CommonDictModeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求通用字典表并设置返回
 *
 */
public class CommonDictSelectActivity1 extends BaseBackActivity {

    private LinearLayout content;
    private View view, basis;
    private CommonDictModeListAdapter mAdapter;
    /**
     * Starts as an empty list and is never replaced, so inData's null check always passes and an
     * unmatched name shows the empty hint.
     */
    private List<SyDictVm> HunYinType = new ArrayList<>();
    private ListView mListView;
    private static String CName;
    private PtrlListContent mPtrlContent;
    /**
     * Static and set only by the five-argument select; it keeps the last value passed, across
     * launches.
     */
    private static String TName = "";

    public static void select(Activity act, int requestCode, String sex) {
        Intent intent = new Intent(act, CommonDictSelectActivity1.class);
        intent.putExtra("HunYin", sex);
        act.startActivityForResult(intent, requestCode);
    }

    public static void select(Activity act, int requestCode, String Name, String SyDictVm) {
        Intent intent = new Intent(act, CommonDictSelectActivity1.class);
        intent.putExtra("name", Name);
        intent.putExtra("SyDictVmSta", SyDictVm);
        act.startActivityForResult(intent, requestCode);
    }

    public static void select(Activity act, int requestCode, String Name, String SyDictVm, String name) {
        // Saved before the launch because the intent does not carry this argument.
        TName = name;
        Intent intent = new Intent(act, CommonDictSelectActivity1.class);
        intent.putExtra("name", Name);
        intent.putExtra("SyDictVmSta", SyDictVm);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        CName = intent.getStringExtra("name");
        // A launch without "SyDictVmSta" (the three-argument select) is treated as an unknown
        // name and leaves the list empty.
        String sta = intent.getStringExtra("SyDictVmSta");
        switch (sta == null ? "" : sta) {
            // Only this exact name fills the list; the constant entries are added to this
            // instance's own list once per creation.
            case "需求状态":
                HunYinType.addAll(SyConstDict.ServiceStatusNewDemandInfo);
                break;


        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; inData clears the adapter before adding, so the list is not
        // doubled.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_dongtai;
    }

    @Override
    protected View getContentView() {
        ((TextView) (mTitlebarHolder.findViewById(R.id.app_tv_bt))).setText("求购筛选");
        // The shared title bar layout has a right button, which this screen hides.
        mBtnRight = (ImageButton) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
        mBtnRight.setVisibility(View.GONE);
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                inData();
            }
        };

        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        mAdapter = new CommonDictModeListAdapter();

        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes HunYinType, which is the list the adapter was filled from,
                // so both must keep the same order.
                setResult(HunYinType.get(i).getValue(), HunYinType.get(i).getKey());
            }
        });
    }

    private void inData() {
        mAdapter.notifyDataSetChanged();
        if (HunYinType != null) {
            mAdapter.clearHaiBaoList();
            mAdapter.addHaiBaoList(HunYinType, CName);
            mAdapter.notifyDataSetChanged();
            mPtrlContent.showContent();
        }
        // When onCreate matched no name, the adapter is empty here and the hint built from the
        // title text is shown.
        if (mAdapter.getCount() == 0) {
            mPtrlContent.setHint("抱歉，没有相关的" + mTvTitle.getText() + "信息！");
        }
    }

    /**
     * 返回request
     *
     */
    private void setResult(String sex, int id) {
        // Sends the entry's text under "HunYin" and its key under "id" with RESULT_OK, then closes
        // the screen.
        Intent intent = new Intent();
        intent.putExtra("HunYin", sex);
        intent.putExtra("id", id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
