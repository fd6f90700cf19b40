/*
 * Lists the dialogue lines for the project whose id is stored under "id" in the "HSId"
 * preferences. onCreateView inflates the list, attaches DuiHuaListAdapter1 and calls getDate at
 * once. Only a final, successful reply replaces the adapter's contents. The pending callback is
 * cancelled when a new request starts and again in onDestroy.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.xbui.adapter.DuiHuaListAdapter1;

import java.util.Arrays;

/**
 * 话术对话：读取 "HSId" 中保存的楼盘的话术对话，逐句列出。
 */
public class HSDHFragment1 extends Fragment {
    private View view;
    private ListView mListView;
    private DuiHuaListAdapter1 mAdapter;
    private ApiResponseBase mLastApiResponseBase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_hs_duihua, null);
        mListView = (ListView) view.findViewById(R.id.xfd_tkgj_lv);
        mListView.setDividerHeight(0);
        mAdapter = new DuiHuaListAdapter1(getContext());
        mListView.setAdapter(mAdapter);
        getDate();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a late reply from updating the adapter after the fragment is
        // destroyed.
        if (mLastApiResponseBase != null) {
            mLastApiResponseBase.cancel();
            mLastApiResponseBase = null;
        }
        super.onDestroy();
    }

    /**
     * Can be called again to reload; each call cancels the earlier callback and always reads the
     * stored id afresh.
     */
    public void getDate() {
        if (mLastApiResponseBase != null)
            mLastApiResponseBase.cancel();
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean end, ApiBaseReturn abr) {
                // Partial callbacks and failed replies are ignored, so the rows shown stay as they
                // were.
                if (end && abr != null && abr.getStatusCode() == 1) {
                    DuiHuaInfo[] list = abr.fromExtend(DuiHuaInfo[].class);
                    mAdapter.clearList();
                    if (list != null) {
                        mAdapter.addList(Arrays.asList(list));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        SharedPreferences preferences = getContext().getSharedPreferences("HSId", Context.MODE_PRIVATE);
        // With no stored id an empty houseId is sent anyway.
        ApiInputParams apiInputParams = new ApiInputParams("houseId", preferences.getString("id", ""));
        OpenApi.GetDialogue(apiInputParams, true, mLastApiResponseBase);
    }
}
