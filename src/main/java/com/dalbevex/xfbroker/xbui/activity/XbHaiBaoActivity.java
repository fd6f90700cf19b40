/*
 * Shows one paged list, either posters or advertorials, chosen by the "Mode" extra that haiBaoShow
 * or ruanWenShow put in the Intent. Mode and Id are read before super.onCreate, so they are set
 * before the view-building overrides run. The first page is then requested from mPtrlContent, and
 * every later page also comes back through getPageData. getPageData cancels the previous callback,
 * sends Cp, Ps and an optional Id to the API for the current mode, and fills that mode's adapter.
 * mMode stays fixed for the activity's whole life, and it picks the title, the adapter, the click
 * handling and the API call.
 */
package com.dalbevex.xfbroker.xbui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListHaiBaoVm;
import com.dalbevex.api.bean.TkListContentVm;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.adapter.HaiBaoListAdapter;
import com.dalbevex.xfbroker.xbui.adapter.RuanWenContentAdapter;

import java.util.Arrays;

/**
 * 海报和软文列表。海报可一键分享；点软文进入软文详情。
 */
public class XbHaiBaoActivity extends BaseBackActivity {
	private static final int MODE_HAIBAO = 0;
	private static final int MODE_RUANWEN = 1;
	private static final int PAGE_SIZE = 20;

	/**
	 * Either MODE_HAIBAO or MODE_RUANWEN; only the adapter matching it is ever created, and the
	 * other stays null.
	 */
	private int mMode;
	/** 楼盘 Id，空串表示全部 */
	private String mId;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private HaiBaoListAdapter mHaiBaoAdapter;
	private RuanWenContentAdapter mRuanWenAdapter;
	/**
	 * Callback of the page request in flight; it is set to null when that request completes, and
	 * cancelled when a newer page is asked for.
	 */
	private ApiResponseBase mLastCb;

	public static void haiBaoShow(Context context, String id) {
		show(context, MODE_HAIBAO, id);
	}

	public static void ruanWenShow(Context context, String id) {
		show(context, MODE_RUANWEN, id);
	}

	private static void show(Context context, int mode, String id) {
		Intent intent = new Intent(context, XbHaiBaoActivity.class);
		intent.putExtra("Mode", mode);
		intent.putExtra("Id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing Mode extra falls back to the poster list.
		mMode = getIntent().getIntExtra("Mode", MODE_HAIBAO);
		mId = getIntent().getStringExtra("Id");
		super.onCreate(savedInstanceState);
		// mPtrlContent is only assigned in getContentView, so this call must stay after
		// super.onCreate.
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
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		setTitle(mMode == MODE_HAIBAO ? "海报" : "软文");
		mBtnRight.setVisibility(View.GONE);
		mListView = mPtrlContent.getListView();
		if (mMode == MODE_HAIBAO) {
			mHaiBaoAdapter = new HaiBaoListAdapter();
			mListView.setAdapter(mHaiBaoAdapter);
		} else {
			mRuanWenAdapter = new RuanWenContentAdapter();
			mListView.setAdapter(mRuanWenAdapter);
			// Only the advertorial list reacts to taps; a row whose item is a SyListHaiBaoVm opens
			// its detail screen by that item's id.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Object obj = mListView.getItemAtPosition(position);
					if (obj instanceof SyListHaiBaoVm) {
						XbRuanWenContentActivity.ruanWenContentShow(XbHaiBaoActivity.this,
								((SyListHaiBaoVm) obj).getId());
					}
				}
			});
		}
	}

	/**
	 * Picks the adapter initView created for the mode, so it is never the null one.
	 */
	private BaseAdapter getAdapter() {
		return mMode == MODE_HAIBAO ? mHaiBaoAdapter : mRuanWenAdapter;
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// Only one page request is kept; the earlier callback is cancelled before the new one is
		// built.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", PAGE_SIZE);
		// A null or empty mId sends no Id at all, so the server is not asked to narrow the list.
		if (!StringUtils.isEmpty(mId)) {
			params.put("Id", mId);
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// count stays -1 when the reply failed or carried no list, and that keeps the next
				// page equal to the current one below.
				int count = -1;
				if (ret != null && ret.getStatusCode() == 1) {
					if (mMode == MODE_HAIBAO) {
						TkListContentVm[] list = ret.fromExtend(TkListContentVm[].class);
						// Page 1 empties the adapter before adding, so a refresh replaces the rows
						// instead of appending to them.
						if (pageIndex == 1) {
							mHaiBaoAdapter.clearHaiBaoList();
						}
						if (list != null) {
							mHaiBaoAdapter.addHaiBaoList(Arrays.asList(list));
							count = list.length;
						}
					} else {
						SyListHaiBaoVm[] list = ret.fromExtend(SyListHaiBaoVm[].class);
						if (pageIndex == 1) {
							mRuanWenAdapter.clearHaiBaoList();
						}
						if (list != null) {
							mRuanWenAdapter.addHaiBaoList(Arrays.asList(list));
							count = list.length;
						}
					}
					getAdapter().notifyDataSetChanged();
				}
				// Worked example with PAGE_SIZE 20: page 3 returning 20 rows reports next page 4,
				// while 7 rows or a failed reply reports 3.
				if (completed) {
					// 一页不满即为最后一页
					mPtrlContent.loadComplete(pageIndex, count >= PAGE_SIZE ? pageIndex + 1 : pageIndex);
					mLastCb = null;
				}
				// The empty hint is checked after every callback, including ones that are not
				// complete.
				if (getAdapter().isEmpty()) {
					mPtrlContent.setHint("抱歉，没有找到相关信息!");
				}
			}
		};
		if (mMode == MODE_HAIBAO) {
			OpenApi.GetPosterList(params, refresh, mLastCb);
		} else {
			OpenApi.GetAdvertorialList(params, refresh, mLastCb);
		}
	}
}
