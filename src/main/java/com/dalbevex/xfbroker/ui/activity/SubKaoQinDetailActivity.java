/*
 * Shows one attendance type for a given year and month as a list of subordinate attendance
 * statistics, loaded in a single request. The type string sets the title and is sent along with
 * the year and month. The list control calls getPageData, which ignores the page number. Tapping a
 * row opens the specific records for that statistic with the same type, year and month.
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
import com.dalbevex.xfbroker.bean.SySubAttendanceStatVm;
import com.dalbevex.xfbroker.ui.adapter.SubKaoQinDetailAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.Arrays;

// 下属考勤详细、具体
public class SubKaoQinDetailActivity extends BaseBackActivity {

	private SubKaoQinDetailAdapter adapter;
	
	/** 列表项内容 */
	private PtrlListContent mPtrlContent;
	/** 列表视图 */
	private ListView mListView;

	private String mType;
	private int mYear;
	private int mMonth;
	
	/**
	 * Year and month travel as int extras and are later sent unchanged as Y and M.
	 */
	public static void show(Context context, String type, int year, int month){
		Intent intent = new Intent(context, SubKaoQinDetailActivity.class);
		intent.putExtra("Type", type);
		intent.putExtra("Year", year);
		intent.putExtra("Month", month);

		context.startActivity(intent);		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so mType is set if initView runs during that
		// call. Loading starts after it, once mPtrlContent exists.
		Intent intent = getIntent();
		mType = intent.getStringExtra("Type");
		mYear = intent.getIntExtra("Year", 2017);
		mMonth = intent.getIntExtra("Month", 11);
		
		super.onCreate(savedInstanceState);

		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int currentPage, boolean isSingle) {
				getPageData(currentPage, isSingle);
			}
		};
		mPtrlContent.setHint("暂无数据");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		
		
		// Each known type string gets its own title; an unrecognised or null type leaves the title
		// unchanged.
		if ("Normal".equals(mType)) {
			setTitle("正常");
		} else if ("BeLate".equals(mType)) {
			setTitle("迟到");
		} else if ("LeaveEarly".equals(mType)) {
			setTitle("早退");
		} else if ("Lack".equals(mType)) {
			setTitle("缺卡");
		} else if ("Absenteeism".equals(mType)) {
			setTitle("旷工");
		} else if ("Field".equals(mType)) {
			setTitle("外勤");
		} else if ("Overtime".equals(mType)) {
			setTitle("加班");
		}
		
		adapter = new SubKaoQinDetailAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
		// Removes the dividers between rows.
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof SySubAttendanceStatVm) {
                	SySubAttendanceStatVm attendanceStat = (SySubAttendanceStatVm) obj;
                	String statId = attendanceStat.getId();
                	
                	// Forwards the row's statistic id together with this screen's type, year and
                	// month.
                	SubSpecificKaoQinActivity.show(SubKaoQinDetailActivity.this, statId, mType, mYear, mMonth);
                }
            }
        });
		
	}

	/**
	 * 加载数据
	 */
	private void getPageData(int currentPage, boolean isSingle) {
		ApiInputParams params = new ApiInputParams();
		// No page parameters are sent, and currentPage is not used.
		params.put("Y", mYear);
		params.put("M", mMonth);
		params.put("Type", mType);

        ApiResponseBase callback = new ApiResponseBase() {
            @Override
            public void onResponse(boolean complete, ApiBaseReturn ret) {
                // Only a complete response is processed; responses with complete false are
                // ignored.
                if (complete) {

                    if (ret != null && ret.getStatusCode() == 1) {

    					SySubAttendanceStatVm[] statVms = ret.fromExtend(SySubAttendanceStatVm[].class);
    					   	
    					// The list is replaced only by a non-empty array, so an empty or failed
    					// result keeps the rows already shown.
    					if (statVms != null && statVms.length > 0) {  					
    		            	adapter.clearList();    		            					
    		            	adapter.addDataList(Arrays.asList(statVms));
    		            	adapter.notifyDataSetChanged();
    					}
    				}
    				
                    // Loading ends for every complete response, successful or not.
                    mPtrlContent.loadComplete();
                }
            }
        };
		OpenApi.getSubAttendanceTypeStat(params, isSingle, callback);
	}
	
}
