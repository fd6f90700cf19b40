/*
 * Shows a pull-to-refresh list of customer entries (SyCustomerWashVm) under a statistics header,
 * loaded through OpenApi.getXiKeList. getContentView wraps a PtrlListContent whose page requests
 * all go to getPageData. onCreate starts the first load, and a Timer reloads every 15 seconds.
 * Each successful response replaces the whole adapter list and rewrites the header sentence. Some
 * broadcasts also force a reload: a follow task with status 1, or either success action. onDestroy
 * unregisters the receiver and cancels the timer.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerWashVm;
import com.dalbevex.api.bean.SyWashStatVm;
import com.dalbevex.api.bean.SyXiKeListData;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.ui.adapter.XiKeListAdapter;
import com.dalbevex.xfbroker.ui.view.AtTextView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class XiKeActivity extends BaseBackActivity{
	private PtrlListContent mPtrlContent;
	private ListView mlistView;
	private XiKeListAdapter adapter;
	
	private AtTextView tvTongJi;
	
	private Timer refTimer;
	/**
	 * Starts the screen with no extras.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, XiKeActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent only exists once getContentView has run, so this must follow super.onCreate
		// if the base class builds the content there.
		mPtrlContent.loadInitialPage(true);
		registBroadcast();
		refreshTimer(15);
	}
	
	@Override
	protected void onDestroy() {
		unregistBroadcast();
		// Cancelling stops further timer reloads after the activity is gone.
		if(refTimer!=null){
			refTimer.cancel();
			refTimer=null;
		}
		super.onDestroy();
	}
	
	@Override
	protected View getContentView() {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(final int pageIndex, boolean refresh) {
				getPageData(pageIndex,refresh);

			}
		};
		// -1 for both width and height is MATCH_PARENT.
		linearLayout.addView(mPtrlContent.getView(), -1, -1);
		return linearLayout;
	}

	@Override
	protected void initView() {
		mPtrlContent.setHint("暂时无任务!");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		mlistView = mPtrlContent.getListView();

		// The header is added before setAdapter; older Android versions reject addHeaderView after
		// an adapter is set.
		View view = LayoutInflater.from(this).inflate(
				R.layout.panel_xike_list_header, null);
		tvTongJi = (AtTextView)view.findViewById(R.id.tv_tongji);
		mlistView.addHeaderView(view);
		adapter = new XiKeListAdapter(this);
		mlistView.setAdapter(adapter);
		
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition is used because the header shifts positions by one; for the
				// header row the item is not a SyCustomerWashVm and the click is ignored.
				Object obj = mlistView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyCustomerWashVm) {
					SyCustomerWashVm wv = (SyCustomerWashVm) obj;
					CustomerDetailActivity.show(XiKeActivity.this,
							2,wv.getId());
				}
			}
		});
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.xikeliebiao;
	}

	private ApiResponseBase apiResponseBase;
	
	private SyWashStatVm syWashStatVm = null;
	
	private void refreshTimer(float f){
		// Seconds to milliseconds: 15 becomes 15000, used as both the first delay and the period.
		long times = (long)(f*1000);
		refTimer = new Timer();
		refTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's background thread and always asks for page 1 with refresh
				// set.
				getPageData(1 ,true);
			}
		}, times, times);
	}
	
	protected void getPageData(int pageIndex, boolean refresh) {
    	// Only refresh is passed on to the API; each call replaces apiResponseBase with a new
    	// callback.
    	apiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A status code of 1 is the only case treated as success; anything else only ends
				// the loading state.
				if (ret != null && ret.getStatusCode() == 1) {
					SyXiKeListData syXiKeListData = ret.fromExtend(SyXiKeListData.class);
					if( syXiKeListData != null) {
						syWashStatVm = syXiKeListData.getSt();
						if(syWashStatVm != null) {
							upDateTongJi(syWashStatVm);
						}
						List<SyCustomerWashVm> list = syXiKeListData.getWl();
						if(list != null) {
							// Clearing first means each response replaces the list instead of
							// appending to it.
							adapter.clearList();
							adapter.addXiKeList(list);
							adapter.notifyDataSetChanged();
						}
					}
				}
				// Called on every response, successful or not, so the pull-to-refresh indicator
				// always ends.
				mPtrlContent.loadComplete();
			}
		};
		OpenApi.getXiKeList(refresh , apiResponseBase);
	}
	
	protected void upDateTongJi(SyWashStatVm syWashStatVm) {
		String Tc = String.valueOf(syWashStatVm.getTc());
		String Awc = String.valueOf(syWashStatVm.getAwc());
		String Sc = String.valueOf(syWashStatVm.getSc());
		String Wc = String.valueOf(syWashStatVm.getWc());
		String Rc = String.valueOf(syWashStatVm.getRc());
		String Sp ;
		// A null Sp shows as "0.00%"; otherwise the value gets a "%" suffix, so 12.5 becomes
		// "12.5%".
		if(syWashStatVm.getSp() == null) {
			Sp = ("0.00%");
		}else {
			Sp = (syWashStatVm.getSp()+"%");
		}
		String Rn = String.valueOf(syWashStatVm.getRn());
		String totalconnect = "    本次任务共计"+ Tc +"位客人，已完成"+ Awc +"位，还剩下"+ Sc +"位。 你完成了"+Wc+"位客人,你本次任务完成"+Rc+"次推荐，成功率为"+ Sp +"，排名第"+Rn+"名。";
		SpannableStringBuilder styledText = new SpannableStringBuilder(totalconnect);

		// Each figure is passed with the full sentence so its text can be found there, coloured
		// #208dff and sized 40.
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Tc, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Awc, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Sc, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Wc, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Rc, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Sp, Color.parseColor("#208dff"),40);
		tvTongJi.setSpecifiedTextsColor(styledText, totalconnect, Rn, Color.parseColor("#208dff"),40);

	}
	
	private BroadcastReceiver mReceiver;
	private void registBroadcast() {
		// The receiver is created once and reused if registBroadcast runs again.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						Bundle bundle = intent.getExtras();
						Object obj = bundle.get(BrokerBroadcast.BUNDLE_TASK);
						if( obj != null && obj instanceof FollowTask){
							FollowTask task = (FollowTask)obj;
							// Only a follow task with status 1 triggers a reload; other statuses
							// are ignored.
							if(task.getStatus()==1){
								mPtrlContent.loadInitialPage(true);
							}
						}
					}else if(BrokerBroadcast.ACTION_XiKe_SUCCESS.equals(act)){
						mPtrlContent.loadInitialPage(true);
					}else if(BrokerBroadcast.ACTION_TUIJIAN_SUCCESS.equals(act)){
						mPtrlContent.loadInitialPage(true);
					}
					
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_TUIJIAN_SUCCESS,
				BrokerBroadcast.ACTION_XiKe_SUCCESS }, mReceiver);
	}

	private void unregistBroadcast() {
		// Only unregisters a receiver that registBroadcast actually created.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
}
