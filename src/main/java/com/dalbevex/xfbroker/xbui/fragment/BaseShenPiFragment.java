/*
 * Shows a paged, pull-to-refresh SyCustomerList below a three-button filter header, with a popup
 * chooser that sets the sort key sent to the server. onCreateView inflates the header and creates
 * a PtrlListContent whose getPage forwards to getPageData, then runs initView and registers a
 * receiver; onActivityCreated starts the first load. getPageData cancels any pending callback,
 * sends fixed parameters plus mSort's key to OpenApi.getCustomerList, and fills
 * XbShenQingListAdapter from the reply. Picking an entry in the popup stores it in mSort and
 * reloads from page 1, and onDestroy unregisters the receiver.
 */
package com.dalbevex.xfbroker.xbui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerList;
import com.dalbevex.api.bean.SyDictVm;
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
import com.dalbevex.xfbroker.xbui.activity.XbShenPiActivity;
import com.dalbevex.xfbroker.xbui.activity.XbShenPiDetailsActivity;
import com.dalbevex.xfbroker.xbui.adapter.XbShenQingListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <pre>
 *     ps：基类Fragment
 * </pre>
 */
public class BaseShenPiFragment extends BaseTitlebarFragment implements
		OnClickListener {


	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private UnReadRelatedMeDao dao;
	private XbShenQingListAdapter mAdapter;
	/**
	 * Callback of the request in flight; getPageData cancels it before issuing a new one, and a
	 * completed reply sets it to null.
	 */
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	/**
	 * The most recent selector popup; the popup's own click listeners dismiss it through this
	 * field.
	 */
	private PopupWindow mPopupWindow;

	private View header;
	/**
	 * Anchor for the selector popup, found inside header by initView.
	 */
	private View headerFilter;
	private CheckBox cheLeiXing, cheName, cheDate;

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
		mPtrlContent.loadInitialPage(true);
		mPtrlContent.showLoading();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);

		// The filter header is added before the list, so it sits above it. initView looks up its
		// buttons, so it must be inflated first.
		header = getActivity().getLayoutInflater().inflate(R.layout.xb_header_filter_jihua, null);
		rootView.addView(header, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();

		// Anonymous subclass that routes each page request, with its index and refresh flag, into
		// getPageData.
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
	private ListView mListView;

	@Override
	protected void initView() {
		dao = new UnReadRelatedMeDao();

		// Broker id that getPageData passes to dao.setNewHouseDemand on refresh loads.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();

		mAdapter = new XbShenQingListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1));
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				// A row click opens the details screen only when the host is XbShenPiActivity; no
				// row data is passed along.
				if (getActivity() instanceof XbShenPiActivity) {
					XbShenPiDetailsActivity.show(getActivity());
				}
			}
		});

		headerFilter = header.findViewById(R.id.header_filter_keren);
		cheLeiXing = (CheckBox) header.findViewById(R.id.btn_status);
		cheName = (CheckBox) header.findViewById(R.id.btn_sort);
		cheDate = (CheckBox) header.findViewById(R.id.btn_day);

		// All three header buttons are relabelled, but only cheLeiXing gets a click listener, so
		// only it opens the selector.
		cheLeiXing.setText("审批类型");
		cheName.setText("审批名称");
		cheDate.setText("申请日期");

		cheLeiXing.setOnClickListener(this);

	}

	/**
	 * Sort value sent as Sf. It starts as the first NewCustomerSort entry and is replaced by
	 * whichever ShenQingLeiXing entry is picked in the popup.
	 */
	private SyDictVm mSort = SyConstDict.NewCustomerSort.get(0);


	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		// Only one callback is kept: the previous one is cancelled before mLastCb is replaced.
		if (mLastCb != null)
			mLastCb.cancel();

		// Only refresh loads call dao.setNewHouseDemand, with the broker id and 0.
		if (refresh) {
			dao.setNewHouseDemand(id,
					0);
		}


		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Local to each reply; it stays null when ret is null or its status code is not 1,
				// which leads to the else branch.
				SyCustomerList customerList = null;

				if (ret != null && ret.getStatusCode() == 1) {
					customerList = ret
							.fromExtend(SyCustomerList.class);
					// Page 1 clears the adapter first, so reloads replace rows instead of
					// appending them.
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (customerList != null) {
					// Replies that are not completed fill only page 1; later pages are added only
					// from the completed reply.
					if (pageIndex == 1 || completed) {
						if (customerList != null
								&& customerList.getList() != null
								&& customerList.getList().size() > 0) {
							mAdapter.addDemandList(customerList.getList());
							mAdapter.notifyDataSetChanged();

							mPtrlContent.showContent();
						}
					}


					// The reply's getCp and getPc go to loadComplete, and the finished callback is
					// dropped.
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

		// Apart from Cp and Sf, every parameter is fixed: Na, Te and Ps are empty and My is 0. Cp
		// is put again with the same pageIndex the constructor received. For example, page 2 with
		// the first sort entry sends Cp=2 and Sf set to that entry's key.
		params.put("Na", "");
		params.put("Te", "");
		params.put("My", 0);
		params.put("Cp", pageIndex);
		params.put("Ps", "");
		params.put("Sf", mSort.getKey());

		OpenApi.getCustomerList(params, refresh, mLastCb);

	}




	@Override
	public void onClick(View v) {

		// Only the type button is handled; clicks from other views do nothing.
		if (v == cheLeiXing) {
			showSortSelector();
		}
	}



	private void showSortSelector() {

		// A new popup view is built on every open, so the rows always reflect the current mSort.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_temp,null);
		// Tapping the backdrop outside the rows dismisses the popup.
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout llHolder = (LinearLayout) rootView
				.findViewById(R.id.ll_filter_item_holder);

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row carries its SyDictVm as a tag; a tagged tap stores it in mSort, closes
				// the popup and reloads from page 1 so the new Sf is sent.
				Object vobj = v.getTag();
				if (vobj != null) {
					if (vobj instanceof SyDictVm) {
						mSort = ((SyDictVm) vobj);

						mPopupWindow.dismiss();

						mPtrlContent.loadInitialPage(true);
					}
				}
			}
		};

		int marginDp = LocalDisplay.dp2px(12);
		List<SyDictVm> mlist = new ArrayList<>();
		mlist.addAll(SyConstDict.ShenQingLeiXing);
		// One row per ShenQingLeiXing entry. The entry equal to mSort is drawn in yellow with its
		// check image shown, and the rest use the normal text colour.
		for (int i = 0; i < mlist.size(); i++) {
			SyDictVm vm = mlist.get(i);
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.panel_sort_item, null);
			LinearLayout llTitle = (LinearLayout) v
					.findViewById(R.id.ll_title);
			TextView tvTitle = (TextView) v.findViewById(R.id.text_title);
			ImageView imTitle = (ImageView) v.findViewById(R.id.im_title);

			tvTitle.setTag(vm);
			tvTitle.setOnClickListener(click);
			tvTitle.setText(vm.getValue());
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (vm.equals(mSort)) {
				tvTitle.setTextColor(getResources().getColor(
						R.color.yellowffd124));
				imTitle.setVisibility(View.VISIBLE);
			} else
				tvTitle.setTextColor(getResources().getColor(
						R.color.content_text_color));
			llHolder.addView(v, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		}

		// Full-screen and focusable, so it takes input until dismissed.
		mPopupWindow = new PopupWindow(rootView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Set alongside setOutsideTouchable; on older platform versions a PopupWindow needs a
		// background for outside touches to dismiss it.
		mPopupWindow
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						(Bitmap) null));

		// Below API 24 the popup drops down from headerFilter. From 24 on it is placed at absolute
		// screen coordinates just under it, e.g. a header top at y=300 with height 120 puts the
		// popup top at y=420.
		if(Build.VERSION.SDK_INT < 24) {
			mPopupWindow.showAsDropDown(
					headerFilter, 0, 0);
		}else{
			int[] location = new int[2] ;
			headerFilter.getLocationOnScreen(location) ;
			mPopupWindow.showAtLocation(headerFilter,Gravity.NO_GRAVITY,0,location[1] + headerFilter.getHeight());
		}

		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
					}
				});
	}

	private void updateAllFilterBtn() {
		cheLeiXing.setChecked(true);
	}



	@SuppressWarnings("deprecation")
	private void registBroadcast() {
		if (mReceiver == null) {

			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					intent.getAction();
				}
			};
		}

		// Registers for ACTION_BAOBEI_CHANGED and ACTION_LOGIN; onReceive only reads the action
		// and changes no state.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_BAOBEI_CHANGED,
				BrokerBroadcast.ACTION_LOGIN }, mReceiver);
	}

	/**
	 * Clearing the field lets a later registBroadcast create a new receiver.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
