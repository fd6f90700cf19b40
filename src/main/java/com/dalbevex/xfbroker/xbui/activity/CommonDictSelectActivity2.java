/*
 * Lets the user pick one entry from a list of string keys and values, and returns only the chosen
 * value. The list reaches the screen through the static HunYinType, not through the intent. The
 * select methods fill it before starting the screen, either with a caller's list or with a
 * CommonDict lookup whose keys are turned into strings. onCreate reads only the display name. Each
 * onStart loads the page, whose getPage callback copies HunYinType into the adapter through
 * inData.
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
import com.dalbevex.api.bean.SyDictVm1;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.adapter.CommonDictModeListAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典筛选传keyvalue
 *
 */
public class CommonDictSelectActivity2 extends BaseBackActivity {

    private LinearLayout content;
    private View view, basis;
    private CommonDictModeListAdapter1 mAdapter;
    /**
     * Static, so it outlives the activity and is shared with the select methods; it stays null
     * until a list-setting select has run.
     */
    private static List<SyDictVm1> HunYinType;
    private ListView mListView;
    /**
     * Static name shown with the list, set from the intent on each creation.
     */
    private static String CName;
    private PtrlListContent mPtrlContent;
    public static void select(Activity act, int requestCode, String value) {
        Intent intent = new Intent(act, CommonDictSelectActivity2.class);
        intent.putExtra("HunYin", value);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the list before starting the screen; the three-argument select leaves whatever list
     * a previous call stored.
     */
    public static void select(Activity act, int requestCode, String Name, List<SyDictVm1> SyDictVm) {
        HunYinType=SyDictVm;
        Intent intent = new Intent(act, CommonDictSelectActivity2.class);
        intent.putExtra("name", Name);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the common dictionary keyed by SyDictVm as the list, its keys as strings; the last
     * argument is not read.
     */
    public static void select(Activity act, int requestCode, String Name, String SyDictVm, String name) {
        HunYinType = new ArrayList<SyDictVm1>();
        for (SyDictVm dict : CommonDict.getInstance().getCommonDict(SyDictVm)) {
            SyDictVm1 item = new SyDictVm1();
            // The key is turned into text, so a key of 3 is stored as "3".
            item.setKey(String.valueOf(dict.getKey()));
            item.setValue(dict.getValue());
            HunYinType.add(item);
        }
        Intent intent = new Intent(act, CommonDictSelectActivity2.class);
        intent.putExtra("name", Name);
        intent.putExtra("SyDictVmSta", SyDictVm);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Only the name comes from the intent; the list is already in HunYinType.
        CName = intent.getStringExtra("name");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on each start, so the adapter is refilled from whatever HunYinType holds at that
        // moment.
        mPtrlContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    protected int getTitleResId() {
        return R.string.zhuce;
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
        mAdapter = new CommonDictModeListAdapter1();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the display value is returned; the entry's string key is not sent back.
                setResult(HunYinType.get(i).getValue());
            }
        });
    }

    private void inData() {
        mAdapter.notifyDataSetChanged();
        // Null when no list-setting select has run; the adapter then stays empty and the hint is
        // shown.
        if(HunYinType!=null) {
            mAdapter.clearHaiBaoList();
            mAdapter.addHaiBaoList(HunYinType, CName);
            mAdapter.notifyDataSetChanged();
            mPtrlContent.showContent();
        }
        if(mAdapter.getCount()==0){
            mPtrlContent.setHint("抱歉，没有相关的"+mTvTitle.getText()+"信息！");
        }
    }

    /**
     * 返回request
     *
     */
    private void setResult(String value) {
        // Puts the value under "HunYin" with RESULT_OK and closes the screen, so the caller reads
        // it in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("HunYin", value);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
