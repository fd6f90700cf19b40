/*
 * Shows a paged, pull-to-refresh list of GuangBo entries with two tabs, one for all entries and
 * one for the current broker's own releases. getContentView builds a PtrlListContent whose getPage
 * callback feeds getPageData, which reads the checked tab to choose the endpoint and keeps one
 * in-flight callback in mLastCb. mPtrlContent is only assigned in getContentView, so that must
 * have run inside super.onCreate before onCreate uses it. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, patches the adapter in place for local posts, likes and
 * comments, and reloads the list on login or remind.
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

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyGuangBoList;
import com.dalbevex.api.bean.SyMyReleaseList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.task.AddFollowReviewTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.xbui.activity.XbMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuangBoActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private ReleaseListAdapter mAdapter;
	/**
	 * Callback of the page request still in flight; it is cancelled when a newer page is requested
	 * and set to null once a response arrives with completed true.
	 */
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	private RadioButton btnAll;
	private RadioButton btnMy;
	/**
	 * Broker id of the last logged-in broker, read once in onCreate and used only to reset this
	 * broker's unread GuangBo count.
	 */
	private String id;
	private UnReadRelatedMeDao dao;

	public static void show(Context context)
	{
		Intent i = new Intent(context, GuangBoActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		dao = new UnReadRelatedMeDao();

		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		// Passes true unconditionally here, whereas the tab clicks pass the current network state.
		mPtrlContent.loadInitialPage(true);
		registBroadcast();
	}

	@Override
	public void onDestroy()
	{
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId()
	{
		return R.layout.titlebar_guangbo;
	}

	@Override
	protected void onRightButtonClick()
	{
		FaGuangBoActivity.faGuangBo(GuangBoActivity.this);
	}

	@Override
	protected void initView()
	{
		btnAll = (RadioButton) findViewById(R.id.btn_all_guangbo);
		btnMy = (RadioButton) findViewById(R.id.btn_my_guangbo);

		// 标签的点击
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnAll.setOnClickListener(l);
		btnMy.setOnClickListener(l);

		mAdapter = new ReleaseListAdapter();
		mAdapter.setShowTypeTag(true);

		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Routing: rt 2 with a gb opens its detail; rt 3 with a re opens a GenJin detail
				// when fg is 1 or a GuangBo detail when fg is 2, both by fid; any other
				// combination does nothing.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyMyReleaseVm)
				{
					SyMyReleaseVm re = (SyMyReleaseVm) obj;
					if (re.getRt() == 2 && re.getGb() != null)
					{
						GuangBoDetailActivity.showGuangBo(GuangBoActivity.this, re.getGb());
					}
					else if (re.getRt() == 3 && re.getRe() != null)
					{
						if (re.getRe().getFg() == 1)
						{
							GenJinDetailActivity.showGenJin(GuangBoActivity.this, re.getRe().getFid());
						}
						else if (re.getRe().getFg() == 2)
						{
							GuangBoDetailActivity.showGuangBo(GuangBoActivity.this, re.getRe().getFid());
						}
					}

				}
			}
		});
	}

	@Override
	protected View getContentView()
	{
		// 创建下拉刷新监听
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				getPageData(pageIndex, refresh);
			}
		};
		
		mPtrlContent.setHint("抱歉，没有找到相关内容！");

		return mPtrlContent.getView();
	}

	/**
	 * Requests one page for the checked tab; if neither tab is checked, no request is sent, but
	 * any earlier callback has still been cancelled.
	 */
	private void getPageData(final int pageIndex, final boolean refresh)
	{
		if (mLastCb != null)
		{
			mLastCb.cancel();
		}

		if (refresh)
		{
			// A refresh resets the stored unread GuangBo count for this broker to 0 before the
			// request goes out.
			dao.setGuangBo(id, 0);
		}

		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		if (btnAll.isChecked())
		{
			mLastCb = new ApiResponseBase() {

				// A call with completed false only fills the first page; a call with completed
				// true also reports paging and releases mLastCb.
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret)
				{
					SyGuangBoList gbList = null;
					if (ret != null && ret.getStatusCode() == 1)
					{
						gbList = ret.fromExtend(SyGuangBoList.class);

						// The first page replaces the list: page 1 clears the adapter before rows
						// are added.
						if (pageIndex == 1)
						{
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
					}

					if (gbList != null)
					{
						mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);

						// Later pages append only on the completed call, so a page is never added
						// twice. For example, pageIndex 3 arriving with completed false adds
						// nothing; the completed call appends its rows and reports cp and pc.
						if (pageIndex == 1 || completed)
						{
							// An empty or missing list adds nothing, and showContent is not
							// called.
							if (gbList != null && gbList.getList() != null && gbList.getList().size() > 0)
							{
								mAdapter.addGuangBoList(gbList.getList());
								mAdapter.notifyDataSetChanged();
								mPtrlContent.showContent();
							}
						}

						if (completed)
						{
							mPtrlContent.loadComplete(gbList.getCp(), gbList.getPc());
							mLastCb = null;
						}
					}
					else
					{
						// On failure, rows are cleared only if the adapter still holds the other
						// tab's view type, so rows from one tab never stay on screen under the
						// other.
						if (mAdapter.getViewType() != ReleaseListAdapter.VIEW_ALL)
						{
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}

						if (completed)
						{
							mPtrlContent.loadComplete();
							mLastCb = null;
						}
					}
				}
			};
			OpenApi.getGuangBoList(params, refresh, mLastCb);
		}
		else if (btnMy.isChecked())
		{
			mLastCb = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret)
				{
					SyMyReleaseList reList = null;
					if (ret != null && ret.getStatusCode() == 1)
					{
						reList = ret.fromExtend(SyMyReleaseList.class);

						if (pageIndex == 1)
						{
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
					}

					if (reList != null)
					{
						mAdapter.setViewType(ReleaseListAdapter.VIEW_MY);
						if (pageIndex == 1 || completed)
						{
							// Unlike the all tab, the list is passed to the adapter without an
							// empty check.
							mAdapter.addReleaseList(reList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}

						if (completed)
						{
							mPtrlContent.loadComplete(reList.getCp(), reList.getPc());
							mLastCb = null;
						}
					}
					else
					{

						if (mAdapter.getViewType() != ReleaseListAdapter.VIEW_MY)
						{
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}

						if (completed)
						{
							mPtrlContent.loadComplete();
							mLastCb = null;
						}
					}
				}
			};
			OpenApi.getMyGuangBoList(params, refresh, mLastCb);
		}
	}

	private void clearList()
	{
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the receiver once and registers it for all seven actions in one call.
	 */
	private void registBroadcast()
	{
		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent)
				{
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act))
					{
						clearList();
					}
					else if (BrokerBroadcast.ACTION_FA_GUANGBO.equals(act))
					{
						// Each of the task actions reads the task object from the intent extras
						// and ignores it when it is absent or of another type.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof GuangBoTask)
						{
							GuangBoTask task = (GuangBoTask) obj;
							onGuangBoTask(task);
						}
					}
					else if (BrokerBroadcast.ACTION_ZAN.equals(act))
					{
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof AddFollowDecideTask)
						{
							AddFollowDecideTask task = (AddFollowDecideTask) obj;
							// Only status 1 triggers a refetch of that entry.
							if (task.getStatus() == 1)
							{
								updateGuangBo(task.getId());
							}
						}
					}
					else if (BrokerBroadcast.ACTION_PINGLUN.equals(act))
					{
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof AddFollowReviewTask)
						{
							AddFollowReviewTask task = (AddFollowReviewTask) obj;
							if (task.getStatus() == 1 || task.getStatus() == 1)
							{
								updateGuangBo(task.getId());
							}
							else
							{
								mAdapter.notifyDataSetChanged();
							}
						}
					}
					else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act))
					{
						List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
						if (list != null && list.size() > 0)
						{
							for (SyAddressBook book : list)
							{
							}
						}
					}
					else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act))
					{
						// Both a remind and a login reload the first page with refresh true.
						mPtrlContent.loadInitialPage(true);
					}
					else if (BrokerBroadcast.ACTION_LOGIN.equals(act))
					{
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_FA_GUANGBO, BrokerBroadcast.ACTION_ZAN,
				BrokerBroadcast.ACTION_PINGLUN, BrokerBroadcast.ACTION_GUANG_BO_PING_LUN,
				BrokerBroadcast.ACTION_GUANGBO_REMIND, BrokerBroadcast.ACTION_LOGIN
		}, mReceiver);
	}

	private void unregistBroadcast()
	{
		if (mReceiver != null)
		{
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Applies a local posting task to the list, but only when the task has no group ids or is
	 * open. Status 0 inserts a sending placeholder at the top, keyed by the task id. Status 1
	 * swaps the server result into the matching row. Status 2 removes that row by the same id.
	 */
	private void onGuangBoTask(GuangBoTask task)
	{
		if (task != null)
		{
			if (task.getGroupIds() == null || task.getGroupIds().size() <= 0 || task.isOpen())
			{
				if (task.getStatus() == 0)
				{
					SyGuangBo gb = new SyGuangBo();
					gb.setId(task.getTaskId().toString());
					// ty is "0" when there are no group ids and "1" otherwise; it can only be "1"
					// here when the task is open.
					gb.setTy((task.getGroupIds() == null || task.getGroupIds().size() == 0) ? "0" : "1");

					gb.setSending(true);
					gb.setBn(BrokerConfig.getInstance().getLastBroker().getName());
					gb.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
					gb.setTm(new Date());
					gb.setCn(task.getContent());
					List<File> pl = task.getPhotoList();
					if (pl != null && pl.size() > 0)
					{
						ArrayList<String> cp = new ArrayList<String>();
						for (File file : pl)
						{
							// Local photo files are shown by their path strings until the server
							// result replaces the placeholder.
							cp.add(file.toString());
						}
						gb.setCp(cp);
					}
					gb.setSd(task.getDemand());

					mAdapter.addGuangBoToFirst(gb);
					mAdapter.notifyDataSetChanged();
				}
				else if (task.getStatus() == 1)
				{
					// This local id shadows the broker id field and holds the task id that was
					// given to the placeholder.
					String id = task.getTaskId().toString();
					List<SyMyReleaseVm> dataList = mAdapter.getDataList();
					for (int i = 0; i < dataList.size(); i++)
					{
						SyMyReleaseVm re = dataList.get(i);
						// Only rt 2 rows are compared, and their gb is dereferenced without a null
						// check; the loop stops at the first match.
						if (re.getRt() == 2 && re.getGb().getId().equals(id))
						{
							re.setGb(task.getResult());
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				else if (task.getStatus() == 2)
				{
					String id = task.getTaskId().toString();
					mAdapter.removeGuangBo(id);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Refetches one entry by Id and merges the returned object into the adapter, using cached data
	 * when offline according to the network flag.
	 */
	private void updateGuangBo(String id)
	{
		ApiInputParams params = new ApiInputParams("Id", id);
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null)
				{
					SyGuangBo gb = ret.fromExtend(SyGuangBo.class);
					if (gb != null)
					{
						mAdapter.updateGuangBo(gb);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		};
		OpenApi.getGuangBoInfo(params, BrokerApplication.isNetworkConnected(), cb);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The selected contacts are appended one by one as mentions to the AtEditText held in the
		// static currentAtEditText.
		if (requestCode == AtEditText.REQUEST_CODE_AT && resultCode == RESULT_OK)
		{
			List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
			if (list != null && list.size() > 0)
			{
				for (SyAddressBook ab : list)
				{
					AtEditText.currentAtEditText.at(ab.getId(), ab.getNa());
				}
			}
		}
	}

	@Override
	protected void onLeftButtonClick()
	{
		// Both the left title button and the back key open XbMainActivity and then finish this
		// screen, rather than simply popping it.
		XbMainActivity.show(this);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		XbMainActivity.show(this);
		finish();
	}
}
