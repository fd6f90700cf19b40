/*
 * Loads DuiHuaInfo items for the id stored under the HSId preferences through OpenApi.GetSpeech
 * and shows them in a ListView backed by a DuiHuaListAdapter. onCreateView inflates the layout,
 * registers broadcasts and starts the request. The list view and its adapter are set up only once
 * a successful end reply arrives, and the adapter's contents are then replaced with the new items.
 * mLastApiResponseBase tracks the latest request so getDate can cancel it before starting another.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.DuiHuaInfo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.xbui.adapter.DuiHuaListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HSDHFragment extends Fragment {
    private View view;
    private PagerSlidingTabStrip tabs;
    private BroadcastReceiver mReceiver;

    /**
     * Adapter for the ListView, created in initView; it stays null until the first successful end
     * reply.
     */
    private DuiHuaListAdapter viewPager;
    private ApiResponseBase mLastApiResponseBase;
    /**
     * Items from the last successful end reply, rebuilt as a new list each time.
     */
    private List<DuiHuaInfo> infos;
    private ListView xfd_tkgj_lv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; this root is returned as the fragment's view.
        view = inflater.inflate(
                R.layout.item_hs_duihua, null);
        registBroadcast();
        // The request starts only after view is assigned above, because the callback's initView
        // looks up the ListView in it.
        getDate();
        return view;
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * Runs from the response callback, so each successful reply creates a new adapter and attaches
     * it in place of the previous one.
     */
    private void initView() {


        xfd_tkgj_lv = (ListView) view.findViewById(R.id.xfd_tkgj_lv);

        viewPager = new DuiHuaListAdapter(getContext());

        xfd_tkgj_lv.setAdapter(viewPager);

        int height = xfd_tkgj_lv.getHeight();

        xfd_tkgj_lv.setDividerHeight(0);
        xfd_tkgj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    private void registBroadcast() {
        if (mReceiver == null) {

        }
        BrokerBroadcast.registBroadcastReceiver(
                new String[]{
                        BrokerBroadcast.ACTION_CLEAN_CONDITION,
                        BrokerBroadcast.ACTION_HUODE_CONDITION_TIME,
                        BrokerBroadcast.ACTION_HUODE_CONDITION_LOUPAN,
                        BrokerBroadcast.ACTION_CUSTOMER_CONDITION,
                        BrokerBroadcast.ACTION_BAOBEI_CHANGED,
                        BrokerBroadcast.ACTION_LOGIN
                }, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            // 记得结束监听。
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Public, so it can run again; each call cancels the previous callback and re-reads the id
     * from preferences.
     */
    public void getDate() {
        ApiInputParams apiInputParams = new ApiInputParams();
        if (mLastApiResponseBase != null)
            mLastApiResponseBase.cancel();
        mLastApiResponseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean end, ApiBaseReturn abr) {

                if (abr != null && abr.getStatusCode() == 1) {
                    // The extend payload is parsed as an array, one element per list row.
                    DuiHuaInfo[] customerList = abr.fromExtend(DuiHuaInfo[].class);

                    // Rows are applied only on the end call of a status 1 reply with a non-null
                    // array. An array of length 0 still replaces the shown list with an empty one.
                    if (customerList != null && end) {
                        infos=new ArrayList<>();
                        for (int i = 0; i < customerList.length; i++) {
                            infos.add(customerList[i]);
                        }

                        // initView runs first so the adapter exists before clearList and addList
                        // are called on it.
                        initView();
                        viewPager.clearList();
                        viewPager.addList(infos);
                    }

                }
            }
        };

        SharedPreferences preferences = getContext().getSharedPreferences("HSId", Context.MODE_PRIVATE);
        String id = preferences.getString("id", "");

        // The stored id is sent as houseId; if nothing is stored, getString's empty default is
        // sent instead.
        apiInputParams.put("houseId", id);

        OpenApi.GetSpeech(apiInputParams, true, mLastApiResponseBase);
    }
}
