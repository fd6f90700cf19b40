/*
 * Shows one list of common dictionary entries for the user to pick from, and returns the pick to
 * the caller. A caller starts it through select and startActivityForResult. onCreate reads the
 * display name and looks up the list in CommonDict by the "SyDictVmSta" extra. Each onStart loads
 * the list page, whose getPage callback fills the adapter through inData. Tapping a row sends back
 * that entry's value and key and closes the screen.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.CommonDictModeListAdapter;

import java.util.List;

/**
 * 请求通用字典表并设置返回
 *
 */
public class CommonDictSelectActivity extends BaseBackActivity {

    private LinearLayout content;
    private View view, basis;
    private CommonDictModeListAdapter mAdapter;
    private List<SyDictVm> HunYinType;
    private ListView mListView;
    /**
     * Static, so it holds the name from the latest launch and is shared by every instance of this
     * screen.
     */
    private static String CName;
    private PtrlListContent mPtrlContent;

    public static void select(Activity act, int requestCode, String value) {
        Intent intent = new Intent(act, CommonDictSelectActivity.class);
        intent.putExtra("HunYin", value);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the display name and the dictionary key that onCreate reads; the pick comes back in
     * the caller's onActivityResult under requestCode.
     */
    public static void select(Activity act, int requestCode, String Name, String SyDictVm) {
        Intent intent = new Intent(act, CommonDictSelectActivity.class);
        intent.putExtra("name", Name);
        intent.putExtra("SyDictVmSta", SyDictVm);
        act.startActivityForResult(intent, requestCode);
    }

    public static void select(Activity act, int requestCode, String Name, String SyDictVm, String name) {
        Intent intent = new Intent(act, CommonDictSelectActivity.class);
        intent.putExtra("name", Name);
        intent.putExtra("SyDictVmSta", SyDictVm);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so the name and list are set before any page
        // is loaded.
        Intent intent = getIntent();
        CName = intent.getStringExtra("name");
        HunYinType = CommonDict.getInstance().getCommonDict(intent.getStringExtra("SyDictVmSta"));
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen refills the list; inData clears the
        // adapter first, so entries are not doubled.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected int getTitleResId() {
        return R.string.qiugou;
    }

    @Override
    protected View getContentView() {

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
                // The clicked position is used directly as an index into HunYinType, so this
                // relies on the adapter listing the entries in the same order as the list.
                setResult(HunYinType.get(i).getValue(), HunYinType.get(i).getKey());
            }
        });
    }

    private void inData() {
        mAdapter.notifyDataSetChanged();
        // If CommonDict returned null, the fill is skipped, the adapter stays empty and the hint
        // below is shown.
        if (HunYinType != null) {
            mAdapter.clearHaiBaoList();
            mAdapter.addHaiBaoList(HunYinType, CName);
            mAdapter.notifyDataSetChanged();
            mPtrlContent.showContent();
        }
        if (mAdapter.getCount() == 0) {
            mPtrlContent.setHint("抱歉，没有相关的" + mTvTitle.getText() + "信息！");
        }
    }

    /**
     * 返回request
     *
     */
    private void setResult(String value, int id) {
        // Returns the entry's display text under "HunYin" and its key under "id" with RESULT_OK,
        // then closes the screen so the caller receives them.
        Intent intent = new Intent();
        intent.putExtra("HunYin", value);
        intent.putExtra("id", id);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
