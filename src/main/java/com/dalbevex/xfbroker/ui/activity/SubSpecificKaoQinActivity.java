/*
 * Shows one subordinate's attendance records of a single type for a given year and month in a
 * pull-to-refresh list. show() packs the id, type, year and month into the intent, and onCreate
 * reads them back and starts the first load. PtrlListContent routes each load through getPage to
 * getPageData, which sends all four values to OpenApi.getSpecificSubAttendanceTypeStat and puts
 * the returned array into the adapter. Tapping a row opens SubXiaShuKaoQinDetailActivity for that
 * row's id with the same year and month.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SySpecificSubAttendanceStatVm;
import com.dalbevex.xfbroker.ui.adapter.SubSpecificKaoQinDetailAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.Arrays;

public class SubSpecificKaoQinActivity extends BaseBackActivity {
    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private SubSpecificKaoQinDetailAdapter adapter;

    private String id;
    private String mType;
    private int mYear;
    private int mMonth;

    /**
     * The extra keys written here ("id", "Type", "Year", "Month") must match the ones onCreate
     * reads, or the fields fall back to null and the defaults.
     */
    public static void show(Context context, String id, String Type,
                            int year, int month) {
        Intent intent = new Intent(context, SubSpecificKaoQinActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("Type", Type);
        intent.putExtra("Year", year);
        intent.putExtra("Month", month);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so mType, mYear and mMonth are already set if
        // the base onCreate builds the view and calls initView. mPtrlContent is used only after
        // super.onCreate, because it is created in getContentView.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mType = intent.getStringExtra("Type");
        mYear = intent.getIntExtra("Year", 2017);
        mMonth = intent.getIntExtra("Month", 11);
        super.onCreate(savedInstanceState);
        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };
        mPtrlContent.setHint("暂无数据");
        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        // The title follows the type string. Any other value, null included, leaves the title
        // unset here.
        if ("Normal".equals(mType)){
            setTitle("正常记录");
        }else if ("BeLate".equals(mType)){
            setTitle("迟到记录");
        }else if ("LeaveEarly".equals(mType)){
            setTitle("早退记录");
        }else if ("Lack".equals(mType)){
            setTitle("缺卡记录");
        }else if ("Absenteeism".equals(mType)){
            setTitle("旷工记录");
        }else if ("Field".equals(mType)){
            setTitle("外勤记录");
        }else if ("Overtime".equals(mType)){
            setTitle("加班记录");
        }
        adapter = new SubSpecificKaoQinDetailAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setAdapter(adapter);
        mListView.setDivider(null);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getItemAtPosition maps the list position to the adapter item and accounts for
                // any header rows. The instanceof test also rejects null.
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SySpecificSubAttendanceStatVm) {
                    SySpecificSubAttendanceStatVm vm = (SySpecificSubAttendanceStatVm) obj;

                    String VmId = vm.getId();
                    // The detail screen gets the same year and month, so its calendar can open on
                    // the month being viewed.
                    SubXiaShuKaoQinDetailActivity.show(SubSpecificKaoQinActivity.this, VmId, mYear, mMonth);
                }
            }
        });
    }

    /*
    Id，类型： String，说明：下属Id
    Y，类型： Int32，说明：年
    M，类型： Int32，说明：月
    Type，类型： String，说明：类型
     */
    private void getPageData(int pageIndex, final boolean refresh) {
        // The query holds only id, year, month and type, so each load requests the full set for
        // those filters.
        ApiInputParams params = new ApiInputParams();
        params.put("Id", this.id);
        params.put("Y", mYear);
        params.put("M", mMonth);
        params.put("Type", mType);

        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Responses that are not completed are ignored. Once a response is completed,
                // loadComplete runs whatever the status, so the list leaves its loading state.
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        SySpecificSubAttendanceStatVm[] vms = ret.fromExtend(SySpecificSubAttendanceStatVm[].class);
                        // The adapter is replaced only when the array has items. An empty or
                        // failed result leaves the rows from the last successful load in place.
                        if (vms != null && vms.length > 0) {
                            adapter.clearList();
                            adapter.addDataList(Arrays.asList(vms));
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mPtrlContent.loadComplete();
                }
            }
        };
        OpenApi.getSpecificSubAttendanceTypeStat(params, refresh, cb);
    }
}
