/*
 * Shows a paged list of integral records, where each row shows its date header only when the date
 * changes from the row above. A pull-to-refresh list container asks for pages through getPage, and
 * getPageData sends the request and appends results to mIntegralList, which the adapter reads
 * from. While scrolling, the listener re-checks each visible row against the row above it, so the
 * date header of the row at the top of the screen stays visible.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyIntegralList;
import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.view.IntegralItemView;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends BaseBackActivity {
	private PtrlListContent mPtrlContent;
	/**
	 * Shared by the adapter, the scroll listener and getPageData; the rows are kept in server
	 * order, so neighbouring rows can be compared by date.
	 */
	private List<SyIntegralVm> mIntegralList = new ArrayList<SyIntegralVm>();
	private ListView mListView;
	private IntegralAdapter mAdapter;

	public static void show(Context context) {
		Intent intent = new Intent(context, IntegralListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent is created in getContentView, so that must already have run when this line
		// is reached; otherwise this call throws.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.jifen_list;
	}

	@Override
	protected View getContentView() {
		// Page requests from the container go straight to getPageData, with its page index and
		// refresh flag.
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
		mBtnRight.setVisibility(View.GONE);
		mPtrlContent.setHint("没有积分记录!");
		mAdapter = new IntegralAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		mPtrlContent.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			// This repeats getView's date rule for the rows on screen, with one addition: the
			// first visible row always shows its date, so the current day stays labelled while the
			// user scrolls.
			@Override
	        public void onScroll(AbsListView view, int firstVisibleItem,
	                             int visibleItemCount, int totalItemCount) {
	            //循环遍历当前可见的所有item view
	            for (int i = 0; i < visibleItemCount; i++) {
	                //首先判断出当前的tag是否是content
	                if (mListView.getChildAt(i) != null
	                 && mListView.getChildAt(i).getTag() != null
	                 && mListView.getChildAt(i).getTag() instanceof IntegralItemView) {
	                	boolean showDate = false;
	                	if(i == 0) {
	                		showDate = true;
	                	}
	                	
	                	if(i > 0) {
	                		// Position in mIntegralList is firstVisibleItem plus the child index,
	                		// because getChildAt counts only the rows on screen.
	                		if(!StringUtils.isSameDate(mIntegralList.get(firstVisibleItem + i).getDt(),
	                				mIntegralList.get(firstVisibleItem + i -1).getDt())) {
	                			showDate = true;
	                		} else {
	                			showDate = false;
	                		}
	                		
	                		// If the second row shares the first row's date, the second row still
	                		// shows the date once the first row's date area has scrolled off the
	                		// top. For example, with a top of -40 and a date area bottom of 30,
	                		// the sum is -10, which is below 0, so the date shows.
	                		if(!showDate && i == 1) {
	                			View pv = mListView.getChildAt(i -1);
	                			if(pv != null && pv.getTag() != null && pv.getTag() instanceof IntegralItemView) {
	                				IntegralItemView piiv = (IntegralItemView) pv.getTag();
	                				if(pv.getTop() + piiv.getDateHolderBottom() < 0) {
	                					showDate = true;
	                				}
	                			}
	                		}
	                	}
	                    // The tag is the IntegralItemView that getView stored on the row view.
	                    IntegralItemView iiv = (IntegralItemView) mListView.getChildAt(i).getTag();
	                    iiv.setDateVisible(showDate); 
	                }
	            }
	        }
	    });
	}

	private void getPageData(int pageIndex, boolean refresh) {
		// Asks for the page numbered pageIndex under "Cp", with 20 records per page under "Ps".
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		OpenApi.getIntegralList(params, refresh, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyIntegralList list = null;
				// Only a response with status code 1 is parsed. Any other response leaves list
				// null, and the code falls through to the plain loadComplete() call.
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyIntegralList.class);
					// Page 1 replaces the whole list. If page 1 is delivered more than once, each
					// delivery clears the list first, so rows are not duplicated.
					if (pageIndex == 1) {
						mIntegralList.clear();						
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if (list != null) {
					// A response for a later page that is not completed is ignored, so its rows
					// are added only once, by the completed delivery. Empty pages add nothing and
					// do not call showContent.
					if ((pageIndex == 1 || completed) 
							&& list.getList() != null 
							&& list.getList().size() > 0) {
						mIntegralList.addAll(list.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					
					if(completed) {
						// Passes the page numbers from the response to the container.
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					}
				} else {
					if(completed) {
						// A failed or unparsable response still ends the load, but only when it is
						// the completed delivery.
						mPtrlContent.loadComplete();
					}
				}
			}
		});
	}
	
	private class IntegralAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mIntegralList == null ? 0 : mIntegralList.size();
		}

		@Override
		public Object getItem(int position) {
			return mIntegralList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IntegralItemView view = null;
			// Rows are reused through the IntegralItemView stored in the view's tag. A new one is
			// built only when there is no view to reuse.
			if(convertView != null) {
				view = (IntegralItemView) convertView.getTag();
			}
			
			if(view == null) {
				view = new IntegralItemView(IntegralListActivity.this);
				convertView = view.getView();
				convertView.setTag(view);
			}
			
			boolean showDate = false;
        	if(position == 0) {
        		showDate = true;
        	}
        	
        	// For example, rows dated the 3rd, the 3rd and the 2nd give headers on positions 0 and
        	// 2 only.
        	if(position > 0) {
        		SyIntegralVm oldDate = mIntegralList.get(position);
        		SyIntegralVm newDate = mIntegralList.get(position - 1);            		
        		 if(!StringUtils.isSameDate(oldDate.getDt(),
        				 newDate.getDt())) {
        			showDate = true;
        		} else {
        			showDate = false;
        		}
        	}
			view.bindIntegral(mIntegralList.get(position), showDate);
			return convertView;
		}
	}
}
