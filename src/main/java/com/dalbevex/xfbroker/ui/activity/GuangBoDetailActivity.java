/*
 * Shows one GuangBo item and its paged reviews in a pull-to-refresh list, and keeps the list in
 * step with reviews posted locally by listening for review-task broadcasts. Each page load can
 * start two independent requests, one for the item details and one for the review list. The flags
 * mGuangBoFlag and mReviewFlag record whether each request has completed, so whichever callback
 * finishes last calls loadComplete. A broadcast task with status 0 inserts a placeholder review,
 * status 1 swaps it for the server result and status 2 removes it, all matched by the task id.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyCustomerReviewList;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.service.MessageRemindTask;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.ui.adapter.ReviewListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.util.Date;
import java.util.List;

public class GuangBoDetailActivity extends BaseBackActivity {
	
	private ListView mListView;
	private ReviewListAdapter mAdapter;
	private PtrlListContent mPtrlContent;
	
	private String mGuangBoId;
	private SyGuangBo mGuangBo;
	
	/**
	 * Paging values from a review list that arrived before the detail request finished, kept so
	 * the detail callback can pass them to loadComplete.
	 */
	private int mCp, mPc;
	/**
	 * Completion flags of the detail and review requests; each is cleared when its request starts
	 * and set from the callback's completed argument.
	 */
	private boolean mGuangBoFlag, mReviewFlag;
	
	private BroadcastReceiver mReceiver;
	
	/**
	 * gb must not be null because its id is read here. Passing the object lets non-refresh loads
	 * skip fetching the details.
	 */
	public static void showGuangBo(Context context, SyGuangBo gb) {
		Intent intent = new Intent(context, GuangBoDetailActivity.class);
		intent.putExtra("GuangBo", gb);
		intent.putExtra("GuangBoId", gb.getId());
		context.startActivity(intent);
	}
	
	public static void showGuangBo(Context context, String id) {
		Intent intent = new Intent(context, GuangBoDetailActivity.class);
		intent.putExtra("GuangBoId", id);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Must not be null, since onReviewTask calls equals on it.
		mGuangBoId = intent.getStringExtra("GuangBoId");
		if(intent.hasExtra("GuangBo")) {
			mGuangBo = (SyGuangBo) intent.getSerializableExtra("GuangBo");
		}
		super.onCreate(savedInstanceState);
		
		registBroadcast();
		// Starts the first load, which reaches getPageData through the getPage override below.
		mPtrlContent.loadInitialPage(true);
	}
	
	@Override
	protected void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		setTitle(R.string.guangbo_zhewen);
		
		mAdapter = new ReviewListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}
	
	private void registBroadcast() {
		// The receiver is built only once and reused if registration runs again.
		if(mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if(BrokerBroadcast.ACTION_PINGLUN.equals(action)){//评论信息
						// The task object travels inside the broadcast extras; any other type is
						// ignored.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof AddFollowReviewTask){
							AddFollowReviewTask task = (AddFollowReviewTask) obj;
							onReviewTask(task);
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_PINGLUN}, mReceiver);
		
	}
	
	private void unregistBroadcast() {
		if(mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * 处理评论任务
	 */
	private void onReviewTask(AddFollowReviewTask task) {
		// Tasks that belong to a different item are dropped.
		if(task == null || !mGuangBoId.equals(task.getId()))
			return;
		
		// 状态：0 发送中，1 成功，2 失败
		if(task.getStatus() == 0) {
			SyCustomerFollowReview review = new SyCustomerFollowReview();
			// The placeholder takes the task id as its id, which lets the later status 1 and
			// status 2 broadcasts find it.
			review.setId(task.getTaskId().toString());
			review.setFid(mGuangBoId);
			review.setSending(true);
			review.setRc(task.getContent());
			review.setCt(new Date());
			// Author fields come from the last broker in BrokerConfig, so the pending review shows
			// as the current user's.
			review.setCid(BrokerConfig.getInstance().getLastBroker().getBrokerId());
			review.setCna(BrokerConfig.getInstance().getLastBroker().getName());
			review.setCi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
			review.setRid(task.getrId());
			review.setRnid(task.getRerId());
			review.setRn(review.getRn());
			
			mAdapter.addReviewToFirst(review);
			mAdapter.notifyDataSetChanged();
		}else if(task.getStatus() == 1) {
			String id = task.getTaskId().toString();
			
			List<SyCustomerFollowReview> reviews = mAdapter.getReviewList();
			// Linear search for the placeholder, replaced in place by the server's review. If it
			// is gone, for example because a page-1 reload cleared the list, nothing changes.
			for(int i=0; i<reviews.size(); i++) {
				SyCustomerFollowReview review = reviews.get(i);
				if(review.getId().equals(id)) {
					reviews.set(i, task.getResult());
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}else if(task.getStatus() == 2) {
			String id = task.getTaskId().toString();
			
			mAdapter.removeReview(id);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void getPageData(int pageIndex, boolean refresh){
		// A refresh always refetches the details. A non-refresh load fetches them only when none
		// are held; otherwise it marks them ready so the review callback closes the load. For
		// example, after opening with an object and loading page 2, only the reviews are
		// requested.
		if(refresh){
			getGuangBo(refresh);
		}else{
			if(mGuangBo == null){
				getGuangBo(false);
			}else{
				mGuangBoFlag = true;
			}
		}
		getReviewList(pageIndex, refresh);
	}

	/**
	 * 获取光波详情
	 */
	private void getGuangBo(boolean refresh) {
		mGuangBoFlag = false;
		ApiInputParams params = new ApiInputParams("Id", mGuangBoId);
		
		ApiResponseBase callback = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A non-final response leaves the flag false, so the review callback will not
				// treat the details as done.
				mGuangBoFlag = completed;
				
				if(ret != null && ret.getStatusCode() == 1){
					mGuangBo = ret.fromExtend(SyGuangBo.class);
				}
				
				// Runs even on failure, so the adapter keeps the previous mGuangBo.
				mAdapter.setGuangBo(mGuangBo);
				mAdapter.notifyDataSetChanged();
				mPtrlContent.showContent();
				
				// If the reviews finished first, this callback closes the load with the paging
				// values they stored.
				if(mReviewFlag && completed){
					mPtrlContent.loadComplete(mCp, mPc);
				}
			}
		};
		
		OpenApi.getGuangBoInfo(params, refresh, callback);
	}

	/**
	 * 获取评论信息
	 */
	private void getReviewList(final int pageIndex, boolean refresh) {
		mReviewFlag = false;
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Fid", mGuangBoId);
		
		ApiResponseBase callback = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mReviewFlag = completed;
				
				SyCustomerReviewList reviewList = null;
				if(ret != null && ret.getStatusCode() == 1){
					reviewList = ret.fromExtend(SyCustomerReviewList.class);

					// Only a successful page 1 clears the list, so a refresh replaces the reviews
					// while a failed refresh keeps the old ones.
					if(pageIndex == 1) {
						mAdapter.clearReviewList();
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if(reviewList != null){
					// Page 1 is cleared on every response, so it may add every time. Later pages
					// add only on the completed response, because adding each response would
					// append repeats.
					if(pageIndex == 1 || completed) {
						mAdapter.addReviewList(reviewList.getList());
					}
				
					// When the details are done, this callback closes the load. Otherwise it
					// stores the paging values for the detail callback.
					if(mGuangBoFlag) {
						mAdapter.setGuangBo(mGuangBo);
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
						
						if(completed)
							mPtrlContent.loadComplete(reviewList.getCp(), reviewList.getPc());
					}else {
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();

						mPc = reviewList.getPc();
						mCp = reviewList.getCp();
					}
					
				}else{	//服务端返回空
					// An empty result closes the load without paging values, but only once the
					// details are done.
					if(mGuangBoFlag) {
						mAdapter.setGuangBo(mGuangBo);
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
						
						if(completed)
							mPtrlContent.loadComplete();
					}
				}
				
				MessageRemindTask.getMessageRemind();	//刷新消息提醒
			}
		};
		
		OpenApi.getGuangBoReviewList(params, refresh, callback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the @-mention picker: each selected contact is inserted into the static
		// currentAtEditText. A null or empty list is ignored.
		if(requestCode == AtEditText.REQUEST_CODE_AT && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
			
			if(list != null && list.size() > 0) {
				for(SyAddressBook ab : list) {
					AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
				}
			}
		}
	}

}
