/*
 * Shows a paged list of daily work reports, filtered by three radio buttons. A filter click or one
 * of several broadcasts reloads the list from page one. The PtrlListContent built in
 * getContentView calls getPage, which goes to getPageData. That method picks an API call based on
 * which button is checked, and its callback fills RiBaoListAdapter and passes paging values back
 * to the list. Tapping a row opens RiBaoDetailActivity with that report's id. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyDailyWorkReportList;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.SyBrokerFunction;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.RiBaoTask;
import com.dalbevex.xfbroker.ui.adapter.RiBaoListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

public class RiBaoActivity extends BaseBackActivity {

	private RadioButton btnAll, btnMine, btnSub;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private RiBaoListAdapter adapter;

	/**
	 * Callback of the request now in flight. It is cancelled before each new request starts and
	 * set to null once its response arrives with completed true.
	 */
	private ApiResponseBase mLastCb;

	public static void show(Context context) {
		Intent intent = new Intent(context, RiBaoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registBroadcast();
		// Loads page one; the flag passes the current network state to the list.
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_ribao;
	}

	@Override
	protected void onRightButtonClick() {
		FaGuangBoActivity.faGongZuoRiBao(this);
	}

	@Override
	protected View getContentView() {
		// Anonymous subclass that sends every paging request from the list into getPageData.
		mPtrlContent = new PtrlListContent(this) {
			protected void getPage(final int pageIndex, final boolean refresh) {
				getPageData(pageIndex, refresh);
			};
		};

		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		btnAll = (RadioButton) findViewById(R.id.btn_all_ribao);
		btnMine = (RadioButton) findViewById(R.id.btn_all_guangbo);
		btnSub = (RadioButton) findViewById(R.id.btn_my_guangbo);

		// One shared listener for all three filters. getPageData reads which button is checked
		// when the request is built, so any click simply reloads page one.
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnAll.setOnClickListener(l);
		btnMine.setOnClickListener(l);
		btnSub.setOnClickListener(l);

		SyBrokerFunction brokerFunction = SyBrokerFunction
				.getInstance();
		// When getInstance returns null or the check fails, the third filter is hidden and btnMine
		// takes the right-edge background, so the two remaining buttons still look like one group.
		// The empty branch keeps all three.
		if (brokerFunction!=null&&brokerFunction.iSRiBaoGuangLi()) {
			
		}else{
			btnSub.setVisibility(View.GONE);
			btnMine.setBackgroundResource(R.drawable.sel_right);
			btnMine.setTextColor(getResources()
					.getColorStateList(
							R.color.titlebar_qq_radio_text_color_selector));
		}
		

		adapter = new RiBaoListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
		// Converts 16dp to pixels for the current screen density.
		mListView.setDividerHeight(LocalDisplay.dp2px(16));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// The instanceof check skips null and any row that is not a report.
				if ((obj != null) && (obj instanceof SyDailyWorkReport)) {
					SyDailyWorkReport sdwr = (SyDailyWorkReport) obj;
					RiBaoDetailActivity.showRiBaodetail(RiBaoActivity.this,
							sdwr.getId());
				}
			}
		});

	}

	/**
	 * pageIndex starts at 1 for the first page. refresh is passed through unchanged to OpenApi. If
	 * no button is checked, no request is sent.
	 */
	protected void getPageData(final int pageIndex, final boolean refresh) {
		if (mLastCb != null) {
			mLastCb.cancel();
		}

		ApiInputParams params = new ApiInputParams();
		// "Cp" carries the page number. The response's getCp and getPc values go back to the list
		// in loadComplete.
		params.put("Cp", pageIndex);

		// "All" and "Mine" share one endpoint and differ only in the "All" flag.
		if (btnMine.isChecked()||btnAll.isChecked()) {

			if (btnAll.isChecked()) {
				params.put("All", true);
			} else {
				params.put("All", false);
			}


			// onResponse may run before completed is true. Page 1 is cleared and redrawn on every
			// call, so an early result is replaced by the final one. Later pages are appended only
			// when completed is true, so page 2 is never added twice.
			mLastCb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					SyDailyWorkReportList workReportList = null;
					if ((ret != null) && ret.getStatusCode() == 1) {
						workReportList = ret.fromExtend(SyDailyWorkReportList.class);
						// Clearing happens only after a status of 1, so a failed page-1 request
						// leaves the old rows on screen.
						if (pageIndex == 1) {
							RiBaoActivity.this.adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					if (workReportList != null) {
						if (pageIndex == 1 || completed) {
							if (workReportList != null
									&& workReportList.getList() != null
									&& workReportList.getList().size() > 0) {

								adapter.addDataList(workReportList.getList());
								// This branch marks the rows as the user's own; the subordinate
								// branch passes false.
								adapter.setMine(true);
								adapter.notifyDataSetChanged();
								mPtrlContent.showContent();
							}
						}
						// Only the final call ends the loading state and releases mLastCb.
						if (completed) {
							mPtrlContent.loadComplete(workReportList.getCp(),
									workReportList.getPc());
							mLastCb = null;
						}
					} else {
						// A missing result or a bad status still ends loading, through the
						// no-argument loadComplete.
						if (completed) {
							mPtrlContent.loadComplete();
							mLastCb = null;
						}
					}
				}
			};

			OpenApi.getMyDailyWorkReport(params, refresh, mLastCb);

		} else if (btnSub.isChecked()) {

			// Same flow as above, except it has no "All" flag, calls getSubDailyWorkReport and
			// passes setMine(false).
			mLastCb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					SyDailyWorkReportList workReportList = null;
					if ((ret != null) && ret.getStatusCode() == 1) {
						workReportList = ret
								.fromExtend(SyDailyWorkReportList.class);
						if (pageIndex == 1) {
							RiBaoActivity.this.adapter.clear();
							adapter.notifyDataSetChanged();
						}
						
					}
					if (workReportList != null) {
						if (pageIndex == 1 || completed) {
							if (workReportList != null
									&& workReportList.getList() != null
									&& workReportList.getList().size() > 0) {

								adapter.addDataList(workReportList.getList());
								adapter.setMine(false);
								adapter.notifyDataSetChanged();
								mPtrlContent.showContent();
							}
						}
						if (completed) {
							mPtrlContent.loadComplete(workReportList.getCp(),
									workReportList.getPc());
							mLastCb = null;
						}
					} else {
						if (completed) {
							mPtrlContent.loadComplete();
							mLastCb = null;
						}
					}

				}
			};

			OpenApi.getSubDailyWorkReport(params, refresh, mLastCb);
		}
	}

	private BroadcastReceiver mReceiver;

	/**
	 * The receiver is created once and reused. Each handled action reloads page one, except
	 * ACTION_FA_RIBAO, which reloads only when the attached RiBaoTask has status 1.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS
							.equals(act)) {
						// 刷新每条回复
						mPtrlContent
								.loadInitialPage(BrokerApplication.isNetworkConnected());

					} else if (BrokerBroadcast.ACTION_FA_RIBAO.equals(act)) {
						Bundle b = intent.getExtras();
						Object obj = b.get(BrokerBroadcast.BUNDLE_TASK);
						if ((obj != null) && (obj instanceof RiBaoTask)) {
							RiBaoTask task = (RiBaoTask) obj;
							if (task.getStatus() == 1) {
								mPtrlContent
										.loadInitialPage(BrokerApplication.isNetworkConnected());
							}
						}
					}else if ((BrokerBroadcast.ACTION_DEL_RIBAO_SUCCESS.equals(act))) {
						mPtrlContent
								.loadInitialPage(BrokerApplication.isNetworkConnected());						
					}else if ((BrokerBroadcast.ACTION_ZAN.equals(act))) {
						mPtrlContent
						.loadInitialPage(BrokerApplication.isNetworkConnected());	
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS,
						BrokerBroadcast.ACTION_FA_RIBAO,BrokerBroadcast.ACTION_DEL_RIBAO_SUCCESS ,BrokerBroadcast.ACTION_ZAN},
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

}
