/*
 * Lets the user search for users belonging to one house and returns the tapped SyUserInfo to the
 * caller. search starts it with a request code and the house id. Every text change and every list
 * refresh runs doSearch, which sends the typed text, the house id and a limit of 50 to
 * OpenApi.getSalesManNameOrTel. A status-1 reply rebuilds dataList as a header string followed by
 * the returned users and hands it, with the search text, to the adapter. Tapping a user row sets
 * RESULT_OK with that user under "SyUserInfo" and finishes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.adapter.SaoMaKanFangSearchListAdapter;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询楼盘销售员（楼盘里面的联系人搜索）
 */
public class ShouLouYuanSearchActivty extends BaseActivity {
    private String mHouseId;
    public static void search(Activity activity, int requestCode, String HouseId) {
        Intent intent = new Intent(activity, ShouLouYuanSearchActivty.class);
        intent.putExtra("HouseId", HouseId);
        activity.startActivityForResult(intent, requestCode);
    }

    private CleanableEditText mEdtSearch;
    private ListView mListView;
    private PtrListContent mPtrContent;

    private String key = "";
    private List<SyUserInfo> infos = new ArrayList<SyUserInfo>();
    private ArrayList<Object> dataList = new ArrayList<Object>();
    private SaoMaKanFangSearchListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The house id is read before super.onCreate so it is set before the base class's setup
        // can trigger a search.
        mHouseId = getIntent().getStringExtra("HouseId");
        super.onCreate(savedInstanceState);
        // mPtrContent is created in getContentView, so this call relies on the base class's
        // onCreate having built the content view. It starts the first search with the current,
        // initially empty, text.
        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_search_saomakanfang;
    }

    @Override
    protected void onRightButtonClick() {
        finish();
    }

    @Override
    protected void initView() {
        mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
        // Every edit runs a new request immediately, one per keystroke.
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                doSearch();
            }
        });
        mPtrContent.setHint("抱歉,没有相关的客人信息...");
        adapter = new SaoMaKanFangSearchListAdapter(this);
        adapter.clearList();

        mListView = mPtrContent.getListView();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                // The header string in dataList fails this check, so only user rows produce a
                // result.
                if (null != obj && obj instanceof SyUserInfo) {
                    SyUserInfo userInfo = (SyUserInfo) obj;
                    Intent intent = new Intent();
                    intent.putExtra("SyUserInfo", userInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int nextPageIndex, boolean isPullToRefresh) {
                doSearch();
            }
        };
        return mPtrContent.getView();
    }

    /**
     * Searches with empty text too; max caps the reply at 50 users.
     */
    protected void doSearch() {
        dataList.clear();
        key = mEdtSearch.getText().toString();

        ApiInputParams params = new ApiInputParams();
        params.put("q", key);
        params.put("houseId", mHouseId);
        params.put("max", 50);
        ApiResponseBase responseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    // For example, three users give a dataList of four entries: the header, then
                    // the three users. An empty or null array leaves dataList empty, and the
                    // adapter receives that empty list.
                    SyUserInfo[] syUserInfos = ret.fromExtend(SyUserInfo[].class);
                    infos.clear();
                    dataList.clear();
                    // A failed reply leaves the adapter untouched, although dataList has been
                    // cleared.
                    if (null != syUserInfos && syUserInfos.length > 0) {
                        for (int i = 0; i < syUserInfos.length; i++) {
                            infos.add(syUserInfos[i]);
                        }
                        dataList.add("当前搜索出来的售楼员名单");
                        dataList.addAll(infos);
                    }
                    adapter.setSyUserInfo(dataList, key);
                    adapter.notifyDataSetChanged();
                }
                // Runs for every reply, including a null one or a status other than 1, so the
                // loading state started by showLoading ends whenever a reply arrives.
                mPtrContent.loadComplete();
            }
        };

        // The indicator is shown before the request starts, so it is already visible while the
        // call is pending.
        mPtrContent.showLoading(R.string.search_hint);
        OpenApi.getSalesManNameOrTel(params, responseBase);

    }
}
