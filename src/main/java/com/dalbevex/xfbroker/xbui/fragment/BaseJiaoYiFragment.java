/*
 * Shows a paged, pull-to-refresh list of SyJiaoYiVm rows; the request it sends depends on the type
 * field and on a status or estate filter. onCreateView builds a vertical layout holding a
 * PtrlListContent whose getPage override forwards every page request to getPageData, then wires
 * the list in initView and registers a broadcast receiver. onActivityCreated triggers the first
 * load, so the view must already exist. getPageData builds the parameters, picks an OpenApi call
 * by type and fills DaiDingDanAdapter from the callback. Broadcasts that set mXiaoQu restart
 * loading from page 1, and onDestroy unregisters the receiver.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyJiaoYiList;
import com.dalbevex.api.bean.SyJiaoYiVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.db.UnReadRelatedMeDao;
import com.dalbevex.xfbroker.ui.fragment.BaseTitlebarFragment;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanActivity;
import com.dalbevex.xfbroker.xbui.activity.XbDingDanDetailsActivity;
import com.dalbevex.xfbroker.xbui.adapter.DaiDingDanAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <pre>
 *     ps：基类Fragment
 * </pre>
 */
public class BaseJiaoYiFragment extends BaseTitlebarFragment implements
		OnClickListener {


	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private UnReadRelatedMeDao dao;


	/**
	 * Callback of the latest request; an onResponse with completed true sets it back to null.
	 */
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;


	private View header;

	/**
	 * Created in onCreateView and then used by onActivityCreated, initView and the receiver, which
	 * all expect it to be non-null.
	 */
	public PtrlListContent mPtrlContent;

	private SyCityVm mBaoBeiCity;



	/**
	 * 城市选择器对象
	 */
	protected SyCityVm selectCityVm;

	/**
	 * 区域选择器对象
	 */
	protected SyAreaVm selectAreaVm;

	/**
	 * 二级区域选择器对象
	 */
	protected SySecondAreaVm selectSecondAreaVm;

	/**
	 * 状态
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian;




	/**
	 * 开始时间
	 */
	protected Calendar mStartDate;

	/**
	 * 结束时间
	 */
	protected Calendar mEndDate;

	/**
	 * 列表类型
	 */
	protected int type = 0;

	protected String mPhone;

	/**
	 * 小区
	 */
	protected String mXiaoQu;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts loading page 1 through getPage and getPageData; this relies on onCreateView
		// having already created mPtrlContent.
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);


		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();

		// Anonymous subclass that routes each page request, with its index and refresh flag, into
		// the protected getPageData.
		mPtrlContent = new PtrlListContent(getActivity()) {

			@Override
			protected void getPage(final int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};


		mPtrlContent.setHint("抱歉，没有相关的申请信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);
		rootView.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// initView takes the ListView from mPtrlContent, so it must run after the list content is
		// created above.
		initView();

		registBroadcast();

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	private String id;
	private String Uid;

	private DaiDingDanAdapter mAdapter;
	private ListView mListView;
	@Override
	protected void initView() {
		dao = new UnReadRelatedMeDao();

		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();


		mAdapter = new DaiDingDanAdapter(type);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(LocalDisplay.dp2px(0));
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read through the ListView, and only a SyJiaoYiVm row opens the
				// details screen, keyed by its id.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null) {
					if (obj instanceof SyJiaoYiVm) {
						String _id = ((SyJiaoYiVm) obj)
								.getId();
						XbDingDanDetailsActivity.show(getActivity(), _id);



					}
				}
			}
		});



	}

	private SyJiaoYiList customerList = null;

	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);


	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		// For type 6 the current page of the static XbDingDanFragment.viewPager decides the filter
		// header: pages 0 and 1 show header_filter_keren and every other page hides it. The static
		// fields of XbDingDanFragment must already be set.
		if (type == 6) {
			XbDingDanFragment.num = XbDingDanFragment.viewPager.getCurrentItem();

			if (XbDingDanFragment.num == 0 || XbDingDanFragment.num == 1) {
				XbDingDanFragment.header_filter_keren.setVisibility(View.VISIBLE);
			} else {
				XbDingDanFragment.header_filter_keren.setVisibility(View.GONE);
			}

		}

		// For type 6 the filter comes from mXiaoQu: null or empty leaves st out, "100" sends st as
		// an empty string, and any other text is sent as is, e.g. a broadcast value "12" gives
		// st="12".
		if (type == 6) {
			if (!StringUtils.isEmpty(mXiaoQu)) {
				if (mXiaoQu.equals("100")) {
					params.put("st", "");
				} else {
					params.put("st", mXiaoQu);
				}
			}

		} else {


			// Other types filter by mStatus: null or the BuXian default leaves st out, key 100
			// sends an empty st, and any other key is sent as its number.
			if (mStatus != null && mStatus != ConstDefine.BuXian) {
				if (mStatus.getKey() == 100) {
					params.put("st", "");
				} else {
					params.put("st", mStatus.getKey());
				}
			}

		}



		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				// Reset on every response, so a null reply or a status code other than 1 goes to
				// the else branch below rather than reusing an earlier page.
				customerList = null;
				if (ret != null && ret.getStatusCode() == 1) {
					customerList = ret.fromExtend(SyJiaoYiList.class);
					// Page 1 empties the adapter before adding, so a reload or a second delivery
					// for page 1 replaces the rows instead of appending them.
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (customerList != null) {
					// A reply with completed false only fills page 1, and later pages are added
					// only from the completed reply. An empty list leaves the adapter unchanged.
					if (pageIndex == 1 || completed) {
						if (customerList != null
								&& customerList.getList() != null
								&& customerList.getList().size() > 0) {
							mAdapter.addDemandList(customerList.getList());
							mAdapter.notifyDataSetChanged();

							mPtrlContent.showContent();
						}
					}


					// Hands the reply's current page (getCp) and page count (getPc) to
					// loadComplete; when nothing was parsed, the no-argument loadComplete is used
					// instead.
					if (completed) {
						mPtrlContent.loadComplete(customerList.getCp(),
								customerList.getPc());
						mLastCb = null;

					}
				} else {
					if(completed) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
				// The empty hint is set only after a completed reply that left the adapter with no
				// rows.
				if (completed && mAdapter.getCount() == 0) {
					mPtrlContent.setHint("抱歉，没有找到相关客人信息!");
				}
			}
		};

		mLastCb.setToast(false);

		int Uid = XbDingDanActivity.Uid;



		// Types 1 to 5 each map to one OpenApi list call. Type 0, the default, and any value above
		// 6 send no request.
		if (type == 1) {

			OpenApi.TradingManageList(params, refresh, mLastCb);
		} else if (type == 2) {

			OpenApi.AppointmentList(params, refresh,mLastCb);
		} else if (type == 3) {

			OpenApi.HouseOrderList(params, refresh, mLastCb);
		} else if (type == 4) {
			OpenApi.NetSignList(params, refresh, mLastCb);

		}else if (type == 5) {

			OpenApi.AgreementList(params, refresh, mLastCb);
		} else if (type == 6) {

			// Type 6 picks one of four calls by mStatus key 0 to 3; any other key sends nothing.
			switch (mStatus.getKey()) {
				case 0:
					OpenApi.NHTicketFiling(params, refresh, mLastCb);
					break;
				case 1:
					OpenApi.NHMortgageList(params, refresh, mLastCb);
					break;
				case 2:
					OpenApi.NHOneOffPaymentList(params, refresh, mLastCb);
					break;
				case 3:
					OpenApi.NHHirePurchaseList(params, refresh, mLastCb);
					break;
			}

		}



	}




	@Override
	public void onClick(View v) {
	}




	@SuppressWarnings("deprecation")
	private void registBroadcast() {
		// The receiver is built once and reused, while registration runs on every onCreateView.
		if (mReceiver == null) {

			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					// ACTION_DINGDAN replaces mXiaoQu with the DinDan extra, which may be null,
					// and reloads from page 1.
					if (BrokerBroadcast.ACTION_DINGDAN.equals(act)) {
						String DinDan = intent.getStringExtra("DinDan");

						mXiaoQu = DinDan;
						mPtrlContent.loadInitialPage(true);
					} else if (BrokerBroadcast.BUNDLE_DINDANSEACH.equals(act)) {
						// For the search action, only a Selected extra of type
						// SyAutomaticHouseRepository changes mXiaoQu, setting it to its getPn
						// value.
						Object obj = intent.getExtras().get("Selected");
						if (obj != null) {
							if (obj instanceof SyAutomaticHouseRepository) {
								SyCityVm city = (SyCityVm) intent.getExtras()
										.get("City");


								SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;

								mXiaoQu = xq.getPn();


							}
						}

						// The reload runs even when no matching selection arrived, using the
						// mXiaoQu already held.
						mPtrlContent.loadInitialPage(true);
					}

				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_DINGDAN,
				BrokerBroadcast.BUNDLE_DINDANSEACH }, mReceiver);
	}

	/**
	 * Clearing the field lets a later registBroadcast build a new receiver.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
