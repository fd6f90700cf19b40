/*
 * Shows one customer's follow records as a paged list and keeps that list in step with follow
 * events broadcast elsewhere in the app. The customer bean arrives as an intent extra, and its id
 * is sent as Uid with each page request. PtrlListContent drives paging through getPage into
 * getPageData, and only one page request stays live at a time through mLastCb. The broadcast
 * receiver edits the shared adapter in place. Logout clears it, write-follow tasks insert, replace
 * or remove a row by task id, and a successful zan task refetches one follow. Clicks open a detail
 * screen chosen by the row's rt and fg values.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.task.AddFollowDecideTask;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.xfbroker.ui.view.AtEditText;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerGenJinActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	private ReleaseListAdapter mAdapter;
	private ListView mListView;

	/**
	 * Callback of the page request in flight, so a newer request can cancel it; set back to null
	 * once a response arrives with completed true.
	 */
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	private SyViewCustomerVm syViewCustomerVm;


	/**
	 * The bean travels as a serializable extra under the key "SyViewCustomerVm", which onCreate
	 * reads back with the same key.
	 */
	public static void show(Context context,SyViewCustomerVm syViewCustomerVm) {
		Intent intent = new Intent(context, CustomerGenJinActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before loadInitialPage, because getPageData dereferences it for Uid; a
		// missing extra leaves it null.
		syViewCustomerVm = (SyViewCustomerVm) getIntent().getSerializableExtra("SyViewCustomerVm");
		super.onCreate(savedInstanceState);
		// Registered here and released in onDestroy, so the receiver lives exactly as long as this
		// screen.
		registBroadcast();
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected View getContentView() {
		// Every page request from the pull-to-refresh wrapper is routed to getPageData; initView
		// and onCreate both rely on mPtrlContent having been created here first.
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关内容！");

		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {

		setTitle(R.string.all_genjin);

		mAdapter = new ReleaseListAdapter();
		mAdapter.setShowTypeTag(true);

		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(LocalDisplay.dp2px(16));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with rt 1 open their embedded fo follow. Rows with rt 3 open by re's fid:
				// fg 1 opens the follow detail and fg 2 opens the GuangBo detail. Any other
				// combination is ignored.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyMyReleaseVm) {
					SyMyReleaseVm re = (SyMyReleaseVm) obj;
					if (re.getRt() == 1 && re.getFo() != null) {
						GenJinDetailActivity.showGenJin(CustomerGenJinActivity.this, re.getFo());
					} else if (re.getRt() == 3 && re.getRe() != null) {

						if (re.getRe().getFg() == 1) {
							GenJinDetailActivity.showGenJin(CustomerGenJinActivity.this, re.getRe().getFid());
						} else if (re.getRe().getFg() == 2) {
							GuangBoDetailActivity.showGuangBo(CustomerGenJinActivity.this, re.getRe().getFid());
						}
					}

				}

			}
		});

	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		// Cancelling the previous callback keeps a slow response for an older page from being
		// added after a newer request.
		if(mLastCb != null) {
			mLastCb.cancel();
		}

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed,
								   ApiBaseReturn ret) {
				// onResponse can run with completed false before the final completed call. An
				// interim result is shown only for page 1, and later pages are appended once, when
				// completed. For example, page 3 adds nothing on an interim call and appends and
				// calls loadComplete on the completed call.
				SyCustomerFollowList gjList = null;
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						gjList = ret.fromExtend(SyCustomerFollowList.class);
						// Page 1 empties the adapter on any successful status, so a refresh
						// replaces rows instead of appending to them.
						if (pageIndex == 1) {
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				if(gjList != null) {
					if(pageIndex == 1 || completed) {
						mAdapter.setViewType(ReleaseListAdapter.VIEW_ALL);
						mAdapter.addGenJinList(gjList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if(completed) {
						// Hands the server's Cp and Pc values to the wrapper; the failure branch
						// uses the no-argument form instead.
						mPtrlContent.loadComplete(gjList.getCp(), gjList.getPc());
						mLastCb = null;
					}
				} else {
					// On failure, rows already in VIEW_ALL mode are kept; only a list in another
					// view type is cleared.
					if(mAdapter.getViewType() != ReleaseListAdapter.VIEW_ALL) {
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();
					}
					if(completed) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}

		};
		params.put("Cp",pageIndex);
		params.put("Uid",syViewCustomerVm.getId());
		OpenApi.getFollowList(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		// The receiver is built once and reused, so a repeated registration passes the same
		// instance.
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						clearList();
					} else if(BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						// Assumes these broadcasts always carry extras; a null bundle would throw
						// here.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof FollowTask) {
							FollowTask task = (FollowTask) obj;
							onFollowTask(task);
						}
					} else if(BrokerBroadcast.ACTION_ZAN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof AddFollowDecideTask) {
							AddFollowDecideTask task = (AddFollowDecideTask) obj;
							// Only a task with status 1 triggers a refetch of that follow.
							if(task.getStatus() == 1) {
								updateFollow(task.getId());
							}
						}
					} else if(BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
						List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
						if(list != null && list.size() > 0) {
							for(SyAddressBook ab : list) {
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_ZAN,
				BrokerBroadcast.ACTION_GUANG_BO_PING_LUN
		}, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	private void clearList() {
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Status 0 inserts a local sending placeholder at the top whose id is the task id string.
	 * Status 1 finds the rt 1 row with that id and swaps in the task result. Status 2 removes the
	 * row by the same id. Steps 1 and 2 therefore depend on the id used in step 0.
	 */
	private void onFollowTask(FollowTask task) {
		if(task != null) {
			if(task.getStatus() == 0) {
				SyCustomerFollow gj = new SyCustomerFollow();
				gj.setId(task.getTaskId().toString());
				gj.setSending(true);
				gj.setTy(String.valueOf(task.getType()));
				// Author name and icon come from the last broker in BrokerConfig, which must be
				// non-null here.
				gj.setBn(BrokerConfig.getInstance().getLastBroker().getName());
				gj.setBi(BrokerConfig.getInstance().getLastBroker().getIconUrl());
				gj.setTm(new Date());
				gj.setCn(task.getContent());

				List<File> photos = task.getPhotoList();
				if(photos != null && photos.size() > 0) {
					ArrayList<String> photoPaths = new ArrayList<>();
					for(File file : photos) {
						photoPaths.add(file.toString());
					}
					gj.setCp(photoPaths);
				}
				mAdapter.addGenJinToFirst(gj);
				mAdapter.notifyDataSetChanged();
			} else if(task.getStatus() == 1) {
				String id = task.getTaskId().toString();
				List<SyMyReleaseVm> reList = mAdapter.getDataList();
				for(int i = 0; i < reList.size(); i++) {
					SyMyReleaseVm re = reList.get(i);
					if(re.getRt() == 1 && re.getId().equals(id)) {
						re.setFo(task.getResult());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			} else if(task.getStatus() == 2) {
				String id = task.getTaskId().toString();
				mAdapter.removeGenJin(id);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fetches one follow by Id, with the current network state as the refresh flag. Any non-null
	 * return that parses into SyCustomerFollow replaces the matching adapter row through
	 * updateGenJin.
	 */
	private void updateFollow(final String id) {
		ApiInputParams params = new ApiInputParams("Id", id);
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed,
								   ApiBaseReturn ret) {
				if (ret != null) {
					SyCustomerFollow gj = ret.fromExtend(SyCustomerFollow.class);
					if(gj != null) {
						mAdapter.updateGenJin(gj);
						mAdapter.notifyDataSetChanged();
					}
				}
			}

		};

		OpenApi.getFollowInfo(params, BrokerApplication.isNetworkConnected(), cb);
	}


	@Override
	protected void onActivityResult(int requestCode,
									int resultCode,
									Intent data) {

		// Result of the contact picker started by AtEditText. Each selected contact is inserted
		// into the static currentAtEditText, so that field must still point at a live editor.
		if(requestCode == AtEditText.REQUEST_CODE_AT && resultCode == Activity.RESULT_OK) {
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
