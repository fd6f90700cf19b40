/*
 * Shows bulletin entries twenty per page in a pull-to-refresh list, and reloads page 1 when a
 * bulletin-remind or login broadcast arrives. getPage on the list content forwards to getPageData.
 * getPageData cancels any request still in flight, sends the page request and fills mBulletinList,
 * which BulletinListAdapter reads. A load with fromManual set also calls setBulletin on
 * UnReadRelatedMeDao with the id of the broker from getLastBroker. The receiver is registered in
 * onCreate and unregistered in onDestroy, and leaving by the back key or the left button opens
 * MainActivity before finishing.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBulletinList;
import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.ui.view.YJXQItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金详情
 */
public class YJXQListActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private BulletinListAdapter mAdapter;
	private List<SyBulletinVm> mBulletinList = new ArrayList<SyBulletinVm>();
	/**
	 * Callback of the request in flight; it is set to null once its last response arrives, so
	 * getPageData cancels only unfinished requests.
	 */
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	/**
	 * Broker id, passed to dao.setBulletin on manual loads.
	 */
	private String id;

	private UnReadRelatedMeDao dao;

	public static void show(Context context) {
		Intent intent = new Intent(context, YJXQListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new UnReadRelatedMeDao();
		// Set before the first load because getPageData uses dao and id on manual loads; a null
		// from getLastBroker would throw here.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();

		mPtrlContent.loadInitialPage(true);
		registBroadcast();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no broadcast reaches the list of a destroyed
		// screen.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.yongjingxiangqing;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new BulletinListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyBulletinVm) {
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean fromManual) {
				getPageData(pageIndex, fromManual);
			}
		};
		mPtrlContent.setHint("没有数据哦！");
		return mPtrlContent.getView();
	}

	/** 获取页面数据 */
	private void getPageData(final int pageIndex, boolean fromManual) {
		ApiInputParams aip = new ApiInputParams("Cp", pageIndex);
		// Fixed page size of 20 alongside the page index.
		aip.put("Ps", 20);
		// Cancelling first keeps a slower earlier response, such as a next page still loading when
		// a broadcast reload starts, from overwriting the newer results.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		// Only loads with fromManual set write to the dao, always storing 0 for this broker.
		if (fromManual) {
			dao.setBulletin(id, 0);
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean isLastResp, ApiBaseReturn resp) {
				SyBulletinList ggList = null;
				if (resp != null && resp.getStatusCode() == 1) {
					ggList = resp.fromExtend(SyBulletinList.class);
					// Only a successful page 1 clears, so a failed reload keeps the current rows.
					if (pageIndex == 1) {
						mBulletinList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (ggList != null) {
					// Later pages are appended only from their last response, so they are never
					// added twice; page 1 is refilled after each clear.
					if (pageIndex == 1 || isLastResp) {
						if (ggList.getList() != null && ggList.getList().size() > 0) {
							mBulletinList.addAll(ggList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (isLastResp) {
						mPtrlContent.loadComplete(ggList.getCp(), ggList.getPc());
						mLastCb = null;
					}
				} else if (isLastResp) {
					mPtrlContent.loadComplete();
					mLastCb = null;
				}
			};
		};
		OpenApi.getBulletinList(aip, fromManual, mLastCb);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				// Both actions trigger the same full reload from page 1.
				if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
					mPtrlContent.loadInitialPage(true);
				} else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_BULLETIN_REMIND,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		// Skips unregistering when no receiver was ever created.
		if (mReceiver != null)
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);

	}

	@Override
	protected void onLeftButtonClick() {
		// Returns to MainActivity rather than the previous screen, and finish removes this one
		// from the back stack.
		MainActivity.show(YJXQListActivity.this);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Same exit path as the left button.
		MainActivity.show(YJXQListActivity.this);
		finish();
	}

	private class BulletinListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mBulletinList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBulletinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; items are looked up by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YJXQItemView biv = null;
			if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof YJXQItemView)
				biv = (YJXQItemView) convertView.getTag();
			if (biv == null) {
				biv = new YJXQItemView(YJXQListActivity.this);
			}
			// A recycled row's YJXQItemView is reused from its tag and rebound every time, so the
			// row shows the bulletin at the current position.
			View view = biv.getView();
			view.setTag(biv);
			biv.bindBulletin(mBulletinList.get(position));
			return view;
		}
	}
}
