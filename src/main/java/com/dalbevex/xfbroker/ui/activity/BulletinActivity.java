/*
 * Shows the current broker's bulletins in a paged pull-to-refresh list, fetched 20 per page from
 * the API. Each page request cancels the one still running. Its callback clears the list on page
 * 1, appends results, and hands the returned paging values to the list content. Broadcasts for a
 * bulletin reminder or a login reload page 1. Back and the left button open the main screen before
 * closing.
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
import com.dalbevex.xfbroker.ui.view.BulletinItemView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import java.util.ArrayList;
import java.util.List;

public class BulletinActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private BulletinListAdapter mAdapter;
	private List<SyBulletinVm> mBulletinList = new ArrayList<SyBulletinVm>();
	/**
	 * Callback of the request in flight: cancelled before a new request starts, and cleared once
	 * its completed response arrives.
	 */
	private ApiResponseBase mLastCb;
	private UnReadRelatedMeDao dao;
	private String id;

	private BroadcastReceiver mReceiver;

	public static void show(Context context) {
		Intent intent = new Intent(context, BulletinActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new UnReadRelatedMeDao();
		// Broker id used as the key when the dao is updated on refresh.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		// Called after super.onCreate, since mPtrlContent is only created inside it through
		// getContentView.
		mPtrlContent.loadInitialPage(true);
		registBroadcast();
	}

	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.gonggao;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new BulletinListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyBulletinVm) {
					BulletinDetailActivity.show(BulletinActivity.this,
							((SyBulletinVm) obj).getId());
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("没有公告！");
		return mPtrlContent.getView();
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// Cp carries the page index, with 1 as the first page, and Ps fixes the page size at 20.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		if (refresh) {
			// A refresh stores 0 in the dao's bulletin value for this broker before fetching.
			dao.setBulletin(id, 0);
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyBulletinList ggList = null;
				if (ret != null && ret.getStatusCode() == 1) {
					ggList = ret.fromExtend(SyBulletinList.class);
					// A successful page-1 response empties the list first, so a reload replaces
					// the items instead of appending to them.
					if (pageIndex == 1) {
						mBulletinList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (ggList != null) {
					// Responses that are not completed append only on page 1. On later pages only
					// the completed response appends, so a page delivered first with completed
					// false and then true is added once.
					if ((pageIndex == 1 || completed)
							&& ggList.getList() != null
							&& ggList.getList().size() > 0) {
						mBulletinList.addAll(ggList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Passes the returned getCp and getPc values to the list content, ending
						// its loading state.
						mPtrlContent.loadComplete(ggList.getCp(),
								ggList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						// When no list was parsed, from a failed status or a null result, loading
						// still ends but without page values.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};
		OpenApi.getBulletinList(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				// Both actions reload from page 1 with refresh set, which also resets the dao
				// value.
				if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
					mPtrlContent.loadInitialPage(true);
				} else if (BrokerBroadcast.ACTION_LOGIN.equals(act)) {
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_BULLETIN_REMIND,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	protected void onLeftButtonClick() {
		// Opening the main screen first means leaving lands there rather than on whatever screen
		// was below.
		XbMainActivity.show(this);
		finish();
	}

	@Override
	public void onBackPressed() {
		XbMainActivity.show(this);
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BulletinItemView biv = null;
			// Reuses the tagged BulletinItemView only when the tag really is one; otherwise a new
			// one is built.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof BulletinItemView) {
				biv = (BulletinItemView) convertView.getTag();
			}
			if (biv == null) {
				biv = new BulletinItemView(BulletinActivity.this);
			}
			View view = biv.getView();
			view.setTag(biv);
			biv.bindBulletin(mBulletinList.get(position));
			return view;
		}
	}
}
