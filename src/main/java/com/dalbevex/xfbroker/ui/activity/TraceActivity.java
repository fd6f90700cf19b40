/*
 * Shows the user's trace log as a pull-to-refresh paged list, fetching 20 entries per page through
 * OpenApi.getMyScheduleDynamic into mLogList, which backs the adapter. A row shows its date label
 * when it is the first entry or when its day differs from the row above. The scroll listener
 * re-applies this rule to the rows on screen so the top row always carries a date. Tapping a row
 * opens its link through showTrace. Each page request cancels any pending one, so only the newest
 * callback changes the list.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.api.bean.SyMyLogList;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.ui.view.TraceItemView;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TraceActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	private HelpListAdapter mAdapter;
	private ListView mListView;
	/**
	 * Backs the adapter. List positions map one-to-one to indices here, which the scroll listener
	 * relies on when it reads firstVisibleItem + i.
	 */
	private List<SyMyLogInfoVm> mLogList = new ArrayList<SyMyLogInfoVm>();
	/**
	 * Callback of the request in flight. It is set back to null once a response arrives with
	 * completed set, so a later request only cancels an unfinished one.
	 */
	private ApiResponseBase mLastCb;

	public static void show(Context context) {
		Intent intent = new Intent(context, TraceActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mPtrlContent is assigned only in getContentView, so this relies on the base class
		// onCreate having already called it.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.mine_backlog;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new HelpListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyMyLogInfoVm) {
					showTrace(TraceActivity.this, (SyMyLogInfoVm) obj);
				}
			}
		});
		mPtrlContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Overrides, for the rows on screen, the date flags that getView set by position.
				// Example: with firstVisibleItem 5 and i 1, entries 6 and 5 are compared; child 0
				// always shows its date.
				for (int i = 0; i < visibleItemCount; i++) {
					View v = mListView.getChildAt(i);
					if (v == null || v.getTag() == null || !(v.getTag() instanceof TraceItemView))
						continue;;
					boolean showDate = false;
					if (i == 0) {
						showDate = true;
					}
					if (i > 0) {
						showDate = !StringUtils.isSameDate(mLogList.get(firstVisibleItem + i).getTi(), mLogList
								.get(firstVisibleItem + i - 1).getTi());
						// Handles the case where the second row shares the top row's day but the
						// top row's date label has scrolled above the list top (its top plus the
						// label bottom is negative). The second row then shows the date as well,
						// so one date stays visible.
						if (!showDate && i == 1) {
							View pv = mListView.getChildAt(i - 1);
							if (pv != null && pv.getTag() != null && pv.getTag() instanceof TraceItemView) {
								TraceItemView ptiv = (TraceItemView) pv.getTag();
								if (pv.getTop() + ptiv.getDateHolderBottom() < 0) {
									showDate = true;
								}
							}
						}
					}
					TraceItemView tiv = (TraceItemView) v.getTag();
					tiv.setDateVisible(showDate);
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
		mPtrlContent.setHint("没有轨迹内容！");
		return mPtrlContent.getView();
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);

		// Cancels the previous callback so a slower earlier request cannot write into the list
		// after this one.
		if (mLastCb != null) {
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyMyLogList logList = null;
				// Only a status code of 1 is parsed. Any other status, or a null return, leaves
				// logList null and falls to the else branch below.
				if (ret != null && ret.getStatusCode() == 1) {
					logList = ret.fromExtend(SyMyLogList.class);
					// Page 1 replaces the list. This runs on every successful page-1 response,
					// including ones that are not yet completed.
					if (pageIndex == 1) {
						mLogList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (logList != null) {
					// Later pages append only on the completed response, so a non-completed
					// response followed by the completed one does not add the same entries twice.
					// Page 1 was cleared just above, so appending on each of its responses does no
					// harm.
					if ((pageIndex == 1 || completed) && logList.getList() != null && logList.getList().size() > 0) {
						mLogList.addAll(logList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Hands the returned getCp and getPc values to the list content, which
						// uses them to decide how paging goes on.
						mPtrlContent.loadComplete(logList.getCp(), logList.getPc());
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
		OpenApi.getMyScheduleDynamic(params, refresh, mLastCb);
	}

	private class HelpListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLogList.size();
		}

		@Override
		public Object getItem(int position) {
			return mLogList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TraceItemView biv = null;
			// Reuses the TraceItemView kept in the recycled row's tag; the scroll listener reads
			// the same tag.
			if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TraceItemView) {
				biv = (TraceItemView) convertView.getTag();
			}
			if (biv == null) {
				biv = new TraceItemView(TraceActivity.this);
			}
			View view = biv.getView();
			view.setTag(biv);
			boolean showDate = false;
			if (position == 0) {
				showDate = true;
			}
			if (position > 0) {
				// Same rule as the scroll listener: the first entry always shows its date, and
				// later ones only on a day change. For example, three entries on one day show a
				// single label.
				showDate = !StringUtils.isSameDate(mLogList.get(position).getTi(), mLogList.get(position - 1).getTi());
			}
			biv.bindTrace(mLogList.get(position), showDate);
			return view;
		}
	}

	public static void showTrace(Activity act, SyMyLogInfoVm trace) {
		// Entries with type -1 or an empty getMa value are ignored, so tapping them does nothing.
		if (trace != null && trace.getType() != -1 && !StringUtils.isEmpty(trace.getMa())) {
			UiHelper.jumpLink(act, trace.getType(), trace.getMa());
		}
	}
}
