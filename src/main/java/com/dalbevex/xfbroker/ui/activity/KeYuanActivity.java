/*
 * A list screen for property demand records (buying or renting a house, shop or office) that a
 * broker can browse, filter, sort and page through, either across everyone ("all") or for their
 * own records ("my"). The filter and sort state lives in the activity's fields. getPageData turns
 * those fields into ApiInputParams and sends them to one of twelve OpenApi endpoints, chosen by
 * mDemandCategory and the checked radio tab. The reply fills DemandListAdapter inside a
 * PtrlListContent. Header buttons open PopupWindows or SearchDemandActivity; these write back into
 * the same fields, start page 1 again, and on dismiss call updateAllFilterBtn so each header
 * button's checked state shows whether its filter is active. Broadcasts for logout and for a
 * committed demand reset or reload the list.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KeYuanActivity extends BaseBackActivity implements View.OnClickListener {
	/**
	 * Callback for the request in flight; getPageData cancels it before sending a new request, so
	 * a late reply to an older filter set cannot append to the list, and the callback clears it
	 * once a reply arrives with completed set.
	 */
	private ApiResponseBase mCb;
	
	/**
	 * Popup showing the total count under the filter header; it is set to null whenever it is
	 * dismissed, so a non-null value means it is on screen.
	 */
	private PopupWindow mDemandCountWindow;
	private RadioButton btnAllKeYuan;
	private RadioButton btnMyKeYuan;
	private View headerFilter;
	private CheckBox btnKeYuanType;
	private CheckBox btnTotalPrice;
	private CheckBox btnMore;
	private CheckBox btnSort;

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;
	private BroadcastReceiver mReceiver;
	/**
	 * Shared by every selector popup (type, price, sort, register type); each show method replaces
	 * it, and the row and blank-area handlers dismiss whichever popup is current.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Demand category code, kept in 6..11: 6, 7 and 8 pick the to-buy house, shop and office
	 * endpoints, and 9, 10 and 11 pick the to-rent ones; several lookups, including
	 * mKeYuanTypeStr, depend on this range.
	 */
	private int mDemandCategory = 6;
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/**
	 * Dictionary filters start at the BuXian or BuXianRegion sentinels, and getPageData leaves out
	 * any filter still equal to its sentinel.
	 */
	private SyDictVm mType = ConstDefine.BuXian;
	private SyDictRegionVm mZongJia = ConstDefine.BuXianRegion;
	private SyDictRegionVm mZuJin = ConstDefine.BuXianRegion;
	private SyDictRegionVm mDanJia = ConstDefine.BuXianRegion;
	private SyDictRegionVm mHuXing = ConstDefine.BuXianRegion;
	private SyDictRegionVm mMianJi = ConstDefine.BuXianRegion;
	private SyDictVm mFangShi = ConstDefine.BuXian;
	private SyDictVm mJiaJu = ConstDefine.BuXian;
	private SyDictVm mJiaDian = ConstDefine.BuXian;
	private SyDictVm mWeiZhi = ConstDefine.BuXian;
	/**
	 * The status default is entry 1 of the to-buy status list, matching the starting category 6;
	 * clearSearchCondition and isValidStatus use the same per-category default.
	 */
	private SyDictVm mStatus = SyConstDict.DemandStatusToBuy.get(1);
	private SyDictVm mShenHe = ConstDefine.BuXian;
	private SyDictVm mShuiFei = ConstDefine.BuXian;
	private SyDictRegionVm mFangLin = ConstDefine.BuXianRegion;
	private SyDictVm mLouCenBuy = ConstDefine.BuXian;
	private SyDictRegionVm mWoShi = ConstDefine.BuXianRegion;
	private SyDictVm mZhuanXiu = ConstDefine.BuXian;
	/**
	 * Sort starts at the all/to-buy default, which matches category 6 with the "all" tab checked.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandToBuySort;
	/**
	 * Free-text filters; null or empty means unset, which is the state clearSearchCondition
	 * restores.
	 */
	private String mXiaoQu;
	private String mDengZuo;
	private String mDanYuan;
	private String mLouCen;
	private String mFangHao;
	private String mDiZhi;
	private String mMenPaiHao;
	private String mDemandId;
	private String mYeZhu;
	private String mBroker;
	private String mXueQu;
	private String mDiDuan;
	private String mKeHu;
	
	/**
	 * Starts this screen with no extras; it reads its starting city from CityArea rather than from
	 * the intent.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, KeYuanActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	public void onPause() {
		// Closes the count popup so it does not stay attached while the activity is in the
		// background.
		this.dismissDemandCount();
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The current city is read before the base onCreate runs, so it is already set when the
		// view setup and the first page request read mCity.
		mCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		
		// The receiver registered here is removed in onDestroy; the initial load that follows
		// needs mPtrlContent, which getContentView must already have created.
		this.registBroadcast();
		
		//load data
		mPtrlContent.loadInitialPage(true);
	}
	
	@Override
	public void onDestroy() {
		this.unregistBroadcast();
		
		super.onDestroy();
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_keyuan;
	}
	
	@Override
	protected void initView() {
		// Both tabs share one listener, so switching between "all" and "my" resets the filters and
		// reloads page 1 in the same way.
		btnAllKeYuan = (RadioButton) findViewById(R.id.btn_all_keyuan);
		btnMyKeYuan = (RadioButton) findViewById(R.id.btn_my_keyuan);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The radio check has already changed when this runs, so clearSearchCondition
				// picks the default sort that matches the newly chosen tab.
				clearSearchCondition();
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnAllKeYuan.setOnClickListener(listener);
		btnMyKeYuan.setOnClickListener(listener);
		
		//filter
		headerFilter = findViewById(R.id.header_filter_keyuan);
		btnKeYuanType = (CheckBox)findViewById(R.id.btn_keyuan_type);
		btnKeYuanType.setOnClickListener(this);
		btnTotalPrice = (CheckBox)findViewById(R.id.btn_total_price);
		btnTotalPrice.setOnClickListener(this);
		btnMore = (CheckBox)findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		btnSort = (CheckBox)findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		
		//list
		mAdapter = new DemandListAdapter(mDemandCategory);
		// The adapter is built with the current category, so it is created before any
		// updateKeYuanType call can change that category.
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is looked up through the ListView, and the instanceof check ignores any
				// row that is not a SyDemandVm.
				Object obj = mListView.getItemAtPosition(position);
				if ((obj != null) && (obj instanceof SyDemandVm))
					showKeYuanDetail((SyDemandVm)obj);
			}
		});
	}
	
	@Override
	protected View getContentView() {
		// Builds the content as a vertical stack: the filter header at its natural height, then
		// the pull-to-refresh list filling the rest.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		
		View header = this.getLayoutInflater().inflate(R.layout.header_filter_keyuan, null);
		root.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		//支持下拉刷新和自动加载的列表
		mPtrlContent = new PtrlListContent(this) {
			// Every page the list asks for, whether from pull-to-refresh or from auto-loading the
			// next page, goes through getPageData with the current filter fields.
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		// Shown by PtrlListContent when a load returns no rows.
		mPtrlContent.setHint("抱歉，没有找到相关客源！");
		root.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		return root;
	}
	
	@Override
	protected void onRightButtonClick() {
		this.showTypeSelectorOnRegist();
	}
	
	/**
	 * The receiver is created once and reused; it handles only the two actions it is registered
	 * for here.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					// On logout the category returns to 6 before the filters are cleared, so
					// clearSearchCondition restores the to-buy status and sort defaults; the list
					// is only emptied and is not reloaded.
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						//当用户退出的时候,切换到默认的客源
						updateKeYuanType(6);
						clearSearchCondition();
						clearList();
					}
					else if (BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
						Bundle bundle = intent.getExtras();
						// The committed task travels in the broadcast extras under BUNDLE_TASK;
						// anything else under that key is ignored.
						Object obj = bundle.get(BrokerBroadcast.BUNDLE_TASK);
						if ((obj != null) && (obj instanceof BuyRentCommitTask)) {
							 BuyRentCommitTask task = (BuyRentCommitTask)obj;
							 // Page 1 is reloaded only when the task reports status 1 and belongs
							 // to the category on screen, so commits in other categories leave
							 // this list alone.
							 if ((task.getStatus() == 1) && (task.getDemandCategory() == mDemandCategory))
								 getPageData(1, true);
						}
					}
				}
			};
		}
		
		BrokerBroadcast.registBroadcastReceiver(new String[] {
			BrokerBroadcast.ACTION_LOGOUT, 
			BrokerBroadcast.ACTION_COMMIT_KEYUAN}, mReceiver);
	}
	
	private void unregistBroadcast() {
		// The receiver field is kept after unregistering; registBroadcast would register the same
		// object again.
		if (mReceiver != null)
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
	}
	
	/**
	 * Builds the request from every filter field and sends it to the endpoint for the current tab
	 * and category; pageIndex 1 replaces the list contents, and higher pages append.
	 */
	private void getPageData(final int pageIndex, final boolean refresh) {
		// The page index always goes under "Cp", and pages are counted from 1.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// The type filter key depends on the category: 6 and 9 use "Pc", while 7, 8, 10 and 11 use
		// "Xtp"; for example, a shop type chosen in category 7 is sent as Xtp.
		if (!ConstDefine.BuXian.equals(mType)) {
			if ((mDemandCategory == 6) || (mDemandCategory == 9))
				params.put("Pc", mType.getKey());
			else
				params.put("Xtp", mType.getKey());
		}
		if (mCity != null)
			params.put("Cs", mCity.getValue());
		if (mSecondArea != null)
			params.put("Sar", mSecondArea.getValue());
		if (mArea != null)
			params.put("Ar", mArea.getValue());
		if (!ConstDefine.BuXian.equals(mStatus))
			params.put("St", mStatus.getKey());
		if (!ConstDefine.BuXian.equals(mShenHe))
			params.put("Sa", mShenHe.getKey());
		
		// mZongJia and mZuJin both write "Ta" and "Tb"; mZuJin is written second.
		if (!ConstDefine.BuXianRegion.equals(mZongJia)) {
			params.put("Ta", mZongJia.getStart());
			params.put("Tb", mZongJia.getEnd());
		}
		if (!ConstDefine.BuXian.equals(mLouCenBuy))
			params.put("Fd", mLouCenBuy.getKey());
		
		if (!ConstDefine.BuXianRegion.equals(mZuJin)) {
			params.put("Ta", mZuJin.getStart());
			params.put("Tb", mZuJin.getEnd());
		}
		if (!ConstDefine.BuXianRegion.equals(mDanJia)) {
			params.put("Ua", mDanJia.getStart());
			params.put("Ub", mDanJia.getEnd());
		}
		if (!ConstDefine.BuXianRegion.equals(mFangLin)) {
			params.put("Aa", mFangLin.getStart());
			params.put("Ab", mFangLin.getEnd());
		}
		if (!ConstDefine.BuXianRegion.equals(mMianJi)) {
			params.put("Da", mMianJi.getStart());
			params.put("Db", mMianJi.getEnd());
		}
		if (!ConstDefine.BuXianRegion.equals(mWoShi)) {
			params.put("Ra", mWoShi.getStart());
			params.put("Rb", mWoShi.getEnd());
		}
		if (!ConstDefine.BuXian.equals(mZhuanXiu))
			params.put("Fit", mZhuanXiu.getKey());
		
		// mHuXing writes the same "Ra"/"Rb" keys as mWoShi, and it is written after it.
		if (!ConstDefine.BuXianRegion.equals(mHuXing)) {
			params.put("Ra", mHuXing.getStart());
			params.put("Rb", mHuXing.getEnd());
		}
		if (!ConstDefine.BuXian.equals(mFangShi))
			params.put("Rt", mFangShi.getKey());
		if (!ConstDefine.BuXian.equals(mJiaJu))
			params.put("Fu", mJiaJu.getKey());
		if (!ConstDefine.BuXian.equals(mJiaDian))
			params.put("Ap", mJiaDian.getKey());
		if (!ConstDefine.BuXian.equals(mShuiFei))
			params.put("Tax", mShuiFei.getKey());
		if (!ConstDefine.BuXian.equals(mWeiZhi))
			params.put("Stp", mWeiZhi.getKey());
		
		if (!StringUtils.isEmpty(mXiaoQu))
			params.put("Q", mXiaoQu);
		// In the shop and office categories (7, 8, 10, 11), mDiDuan is written under "Q" after
		// mXiaoQu.
		if ((mDemandCategory == 7) || (mDemandCategory == 8)
				|| (mDemandCategory == 10) || (mDemandCategory == 11)) {
			if (!StringUtils.isEmpty(mDiDuan))
				params.put("Q", mDiDuan);
		}
		// "Nh" and "Nr" each take two fields: mDengZuo and mFangHao first, then mDiZhi and
		// mMenPaiHao.
		if (!StringUtils.isEmpty(mDengZuo))
			params.put("Nh", mDengZuo);
		if (!StringUtils.isEmpty(mDanYuan))
			params.put("Uh", mDanYuan);
		if (!StringUtils.isEmpty(mLouCen))
			params.put("Fc", mLouCen);
		if (!StringUtils.isEmpty(mFangHao))
			params.put("Nr", mFangHao);
		if (!StringUtils.isEmpty(mDiZhi))
			params.put("Nh", mDiZhi);
		if (!StringUtils.isEmpty(mMenPaiHao))
			params.put("Nr", mMenPaiHao);
		if (!StringUtils.isEmpty(mDemandId))
			params.put("It", mDemandId);
		// "Na" takes mYeZhu when the category is 5 or below, and mKeHu otherwise.
		if (mDemandCategory <= 5) {
			if (!StringUtils.isEmpty(mYeZhu))
				params.put("Na", mYeZhu);
		}
		else {
			if (!StringUtils.isEmpty(mKeHu))
				params.put("Na", mKeHu);
		}
		// The broker filter is sent only on the "all" tab, as "Opb" for categories 5 and below and
		// as "Crb" otherwise; on the "my" tab it is left out even if set.
		if (btnAllKeYuan.isChecked() && !StringUtils.isEmpty(mBroker)) {
			if (mDemandCategory <= 5)
				params.put("Opb", mBroker);
			else
				params.put("Crb", mBroker);
		}
		if (!StringUtils.isEmpty(mXueQu))
			params.put("So", mXueQu);
		
		// Sort is always sent, because mSort always holds a dictionary entry and never the BuXian
		// sentinel.
		params.put("Sf", mSort.getKey());
		
		//cancel last request
		if (this.mCb != null)
			this.mCb.cancel();
		
		//new request.
        this.mCb = new ApiResponseBase() {
        	// The adapter is cleared only when page 1 returns status 1, so a failed refresh keeps
        	// the rows already shown; a reply with completed false can still show page 1 data, but
        	// later pages are added only when completed is true.
        	@Override
        	public void onResponse(boolean completed, ApiBaseReturn ret) {
        		SyDemandList kyList = null;
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						kyList = ret.fromExtend(SyDemandList.class);
						
						if (pageIndex == 1) {
							mAdapter.clearDemandList();
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				
				if (kyList != null) {
					//显示客源总数 (只有刷新第一页时才显示)
					if ((kyList.getCp() == 1) && refresh && completed)
						showDemandCount(kyList.getIc());
					
					//仅当成功返回或者下拉刷新才显示数据 (如果错误, 则不显示新数据)
					if ((pageIndex == 1) || completed) {
						mAdapter.addDemandList(kyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					
					// loadComplete gets the page numbers from the reply, and clearing mCb means
					// the next request has nothing to cancel.
					if (completed) {
						mPtrlContent.loadComplete(kyList.getCp(), kyList.getPc());
						mCb = null;
					}
				}
				else {
					// When there is no usable list (null reply or status other than 1), a
					// completed reply still ends the loading state without touching the adapter.
					if (completed) {
						mPtrlContent.loadComplete();
						mCb = null;
					}
				}
        	}
        };
        // Tab and category together pick one of twelve endpoints; a category outside 6..11 would
        // send no request and the callback would never run.
        if (btnAllKeYuan.isChecked()) {
        	if (mDemandCategory == 6)
        		OpenApi.getAllToBuyHouse(params, refresh, this.mCb);
        	else if (mDemandCategory == 7)
        		OpenApi.getAllToBuyShop(params, refresh, this.mCb);
        	else if (mDemandCategory == 8)
        		OpenApi.getAllToBuyOffice(params, refresh, this.mCb);
        	else if (mDemandCategory == 9)
        		OpenApi.getAllToRentHouse(params, refresh, this.mCb);
        	else if (mDemandCategory == 10)
        		OpenApi.getAllToRentShop(params, refresh, this.mCb);
        	else if (mDemandCategory == 11)
        		OpenApi.getAllToRentOffice(params, refresh, this.mCb);
        }
        else {
        	if (mDemandCategory == 6)
        		OpenApi.getMyToBuyHouse(params, refresh, this.mCb);
        	else if (mDemandCategory == 7)
        		OpenApi.getMyToBuyShop(params, refresh, this.mCb);
        	else if (mDemandCategory == 8)
        		OpenApi.getMyToBuyOffice(params, refresh, this.mCb);
        	else if (mDemandCategory == 9)
        		OpenApi.getMyToRentHouse(params, refresh, this.mCb);
        	else if (mDemandCategory == 10)
        		OpenApi.getMyToRentShop(params, refresh, this.mCb);
        	else if (mDemandCategory == 11)
        		OpenApi.getMyToRentOffice(params, refresh, this.mCb);
        }
	}
	
	/**
	 * Skipped while the activity is paused; the count is formatted for the default locale, so in
	 * an English locale 12345 shows as 12,345.
	 */
	private void showDemandCount(int count) {
		if (!this.isPaused()) {
			View view = LayoutInflater.from(this).inflate(R.layout.toast_keyuan_count, null);
			TextView tvCount = (TextView)view.findViewById(R.id.tv_count);
			tvCount.setText(DecimalFormat.getNumberInstance().format(count));
			
			// Any count popup already showing is closed first, so only one is ever on screen.
			if ((mDemandCountWindow != null) && mDemandCountWindow.isShowing())
				mDemandCountWindow.dismiss();
			
			mDemandCountWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			mDemandCountWindow.setTouchable(true);
			mDemandCountWindow.setOutsideTouchable(true);
			// The empty BitmapDrawable gives the popup a non-null background, which PopupWindow
			// needs before outside touches and back presses can close it.
			mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
			// Anchored 1 px below the filter header, the same offset the selector popups use.
			mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
			mDemandCountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clears the field on every kind of dismissal: timer, outside touch or
					// dismissDemandCount.
					mDemandCountWindow = null;
				}
			});
			
			//5秒
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Five seconds after showing, this dismisses whichever count popup is current
					// at that moment, which may be a newer one.
					dismissDemandCount();
				}
			}, 5000);
		}
	}
	
	/**
	 * Safe to call at any time; it does nothing when no count popup is showing.
	 */
	private void dismissDemandCount() {
		if ((mDemandCountWindow != null) && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}
	
	/**
	 * True when mStatus is still the default for the category (entry 1 of the to-buy or to-rent
	 * status list, or BuXian otherwise); updateAllFilterBtn uses it to tell whether status counts
	 * as a set filter.
	 */
	private boolean isValidStatus() {
		boolean valid = true;
		if ((mDemandCategory == 6) || (mDemandCategory == 7)
				|| (mDemandCategory == 8)) {
			// The comparison is by reference, so a status equal in value but read back from an
			// Intent counts as a different object here.
			if (mStatus != SyConstDict.DemandStatusToBuy.get(1))
				valid = false;
		}
		else if ((mDemandCategory == 9) || (mDemandCategory == 10)
				|| (mDemandCategory == 11)) {
			if (mStatus != SyConstDict.DemandStatusToRent.get(1))
				valid = false;
		}
		else {
			if (mStatus != ConstDefine.BuXian)
				valid = false;
		}
		return valid;
	}
	
	private void updateAllFilterBtn() {
		// The type button shows as checked whenever the category is not 6.
		btnKeYuanType.setChecked(mDemandCategory != 6);
		// The price button reflects both price fields, because that popup serves both buying and
		// renting.
		btnTotalPrice.setChecked(!ConstDefine.BuXianRegion.equals(mZongJia) || !ConstDefine.BuXianRegion.equals(mZuJin));
		// The "more" button is checked if any filter that SearchDemandActivity edits differs from
		// its default, and it follows the same category and tab conditions that getPageData uses
		// for mDiDuan and mBroker.
		btnMore.setChecked(
			(mCity != null) || (mSecondArea != null) || (mArea != null)
			|| !isValidStatus()
			|| !ConstDefine.BuXian.equals(mShenHe)
			|| !ConstDefine.BuXian.equals(mLouCenBuy)
			
			|| !ConstDefine.BuXianRegion.equals(mZuJin)
			|| !ConstDefine.BuXianRegion.equals(mDanJia)
			|| !ConstDefine.BuXianRegion.equals(mFangLin)
			|| !ConstDefine.BuXianRegion.equals(mMianJi)
			|| !ConstDefine.BuXianRegion.equals(mWoShi)
			|| !ConstDefine.BuXian.equals(mZhuanXiu)
			
			|| !ConstDefine.BuXianRegion.equals(mHuXing)
			|| !ConstDefine.BuXian.equals(mFangShi)
			|| !ConstDefine.BuXian.equals(mJiaJu)
			|| !ConstDefine.BuXian.equals(mJiaDian)
			|| !ConstDefine.BuXian.equals(mShuiFei)
			|| !ConstDefine.BuXian.equals(mWeiZhi)
			
			|| !StringUtils.isEmpty(mXiaoQu)
			|| (((mDemandCategory == 7) || (mDemandCategory == 8) 
					|| (mDemandCategory == 10) || (mDemandCategory == 11))
				&& !StringUtils.isEmpty(mDiDuan))
			|| !StringUtils.isEmpty(mDengZuo)
			|| !StringUtils.isEmpty(mDanYuan)
			|| !StringUtils.isEmpty(mLouCen)
			|| !StringUtils.isEmpty(mFangHao)
			|| !StringUtils.isEmpty(mDiZhi)
			|| !StringUtils.isEmpty(mMenPaiHao)
			|| !StringUtils.isEmpty(mDemandId)
			|| !StringUtils.isEmpty(mYeZhu)
			|| !StringUtils.isEmpty(mKeHu)
			|| (btnAllKeYuan.isChecked() && !StringUtils.isEmpty(mBroker))
			|| !StringUtils.isEmpty(mXueQu)
		);
		// The sort button is checked only when mSort matches none of the four defaults; a default
		// for the other tab or kind therefore still counts as unchecked.
		btnSort.setChecked(
			!ConstDefine.DefaultAllDemandToBuySort.equals(mSort)
			&& !ConstDefine.DefaultAllDemandToRentSort.equals(mSort)
			&& !ConstDefine.DefaultMyDemandToBuySort.equals(mSort)
			&& !ConstDefine.DefaultMyDemandToRentSort.equals(mSort)
		);
	}
	
	private void updateKeYuanType(int type) {
		// Nothing changes when the type is unchanged, so callers can pass the current category
		// safely.
		if (type != mDemandCategory) {
			mDemandCategory = type;
			// The label is looked up by category minus 6; for example, category 9 gives index 3,
			// which is torent_house, so the category must stay within 6..11.
			btnKeYuanType.setText(mKeYuanTypeStr[mDemandCategory - 6]);
			btnKeYuanType.setChecked(false);
			// Rent categories relabel the price button, but the value is still stored in mZongJia
			// by showTotalPriceSelector.
			if ((mDemandCategory == 9) 
					|| (mDemandCategory == 10)
					|| (mDemandCategory == 11))
				btnTotalPrice.setText(R.string.rent_price);
			else
				btnTotalPrice.setText(R.string.total_price);
		}
	}
	
	/**
	 * Resets every filter to its default except city, second area and area, which keep their
	 * values; the status and sort defaults are chosen from mDemandCategory and the checked tab, so
	 * set the category before calling this.
	 */
	private void clearSearchCondition() {
		mType = ConstDefine.BuXian;
		mZongJia = ConstDefine.BuXianRegion;
		mZuJin = ConstDefine.BuXianRegion;
		mDanJia = ConstDefine.BuXianRegion;
		mHuXing = ConstDefine.BuXianRegion;
		mMianJi = ConstDefine.BuXianRegion;
		mFangShi = ConstDefine.BuXian;
		mJiaJu = ConstDefine.BuXian;
		mJiaDian = ConstDefine.BuXian;
		mWeiZhi = ConstDefine.BuXian;
		
		// The default status per category matches the rules in isValidStatus, so after this call
		// that check returns true.
		if ((mDemandCategory == 6) || (mDemandCategory == 7)
				|| (mDemandCategory == 8))
			mStatus = SyConstDict.DemandStatusToBuy.get(1);
		else if ((mDemandCategory == 9) || (mDemandCategory == 10)
				|| (mDemandCategory == 11))
			mStatus = SyConstDict.DemandStatusToRent.get(1);
		else
			mStatus = ConstDefine.BuXian;
		
		mShenHe = ConstDefine.BuXian;
		mShuiFei = ConstDefine.BuXian;
		mFangLin = ConstDefine.BuXianRegion;
		mLouCenBuy = ConstDefine.BuXian;
		mWoShi = ConstDefine.BuXianRegion;
		mZhuanXiu = ConstDefine.BuXian;
		
		mXiaoQu = null;
		mDengZuo = null;
		mDanYuan = null;
		mLouCen = null;
		mFangHao = null;
		mDiZhi = null;
		mMenPaiHao = null;
		mDemandId = null;
		mYeZhu = null;
		mBroker = null;
		mXueQu = null;
		mDiDuan = null;
		mKeHu = null;
		
		//排序
		if (btnAllKeYuan.isChecked()) {
			// Each of the four tab and kind combinations has its own default sort, and
			// updateAllFilterBtn treats all four as not set.
			if ((mDemandCategory == 6) || (mDemandCategory == 7)
					|| (mDemandCategory == 8))
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			else
				mSort = ConstDefine.DefaultAllDemandToRentSort;
		}
		else {
			if ((mDemandCategory == 6) || (mDemandCategory == 7)
					|| (mDemandCategory == 8))
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			else
				mSort = ConstDefine.DefaultMyDemandToRentSort;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The four header buttons are matched by reference; the type-picker rows are matched by
		// id, because showTypeSelector routes their clicks here.
		if (v == btnKeYuanType) {
			this.showTypeSelector();
		}
		else if (v == btnTotalPrice) {
			this.showTotalPriceSelector();
		}
		else if (v == btnMore) {
			this.showSearchActivity();
		}
		else if (v == btnSort) {
			this.showSortSelector();
		}
		else if (id == R.id.tv_tobuy_house) {
			// Category first, then reset, so the defaults match the new category; the page reload
			// comes before the popup closes, whose dismiss listener then refreshes the header
			// buttons.
			updateKeYuanType(6);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_shop) {
			updateKeYuanType(7);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_office) {
			updateKeYuanType(8);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_house) {
			updateKeYuanType(9);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_shop) {
			updateKeYuanType(10);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_office) {
			updateKeYuanType(11);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Empties the list without a network call; this is used on logout.
	 */
	private void clearList() {
		mAdapter.clearDemandList();
		mAdapter.notifyDataSetChanged();
	}
	
	private void showKeYuanDetail(SyDemandVm demand) {
		// The detail screen gets the current category along with the id, so it opens the record as
		// the kind of demand being listed.
		DemandDetailActivity.showDemandDetail(KeYuanActivity.this, demand.getId(), mDemandCategory);
	}
	
	/**
	 * Row labels in category order, so index i corresponds to category i + 6.
	 */
	private int[] mKeYuanTypeStr = {
		R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office,
		R.string.torent_house, R.string.torent_shop, R.string.torent_office
	};
	
	/**
	 * Builds a full-screen picker whose rows open KeYuanRegistActivity for the chosen category; it
	 * has no dismiss listener, because it changes no filter.
	 */
	private void showTypeSelectorOnRegist() {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					// Every tap dismisses the popup, but only a tag within 6..11 opens the
					// register screen.
					int category = (Integer)v.getTag();
					if (category >= 6 && category <= 11)
						KeYuanRegistActivity.newKeYuan(KeYuanActivity.this, category);
				}
				mPopupWindow.dismiss();
			}
		};
		
		//生成dialog
		int[] strType = {
			R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office,
			R.string.torent_house, R.string.torent_shop, R.string.torent_office
		};
		// The base_dialog layout supplies the title, the row holder and a blank area that closes
		// the popup when tapped.
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		final TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		final LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		
		tvTitle.setText(R.string.regist_keyuan);
		
		//点击空白关闭弹窗
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		// 12 dp of padding on each side of every row.
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < strType.length; i++) {
			// The tag carries the category for the row; for example, row 3 is tagged 9
			// (torent_house).
			int category = i + 6;
			
			TextView tv = new TextView(this);
			tv.setTag(category);
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			// The last row gets the selector background, and the others get the bottom-border
			// background that works as a separator.
			if (i == strType.length - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		// The popup fills the whole screen and is placed at 0,0 with headerFilter used only to
		// reach the window, unlike the filter popups, which drop down below the header.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Lists the six categories, with the current one in app_red; row taps go to this activity's
	 * onClick, which switches category and reloads.
	 */
	private void showTypeSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_keyuan_type, null);
		// Tapping the backdrop outside the rows closes the popup without changing anything.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		TextView kytToBuyHouse = (TextView)contentView.findViewById(R.id.tv_tobuy_house);
		kytToBuyHouse.setOnClickListener(this);
		if (mDemandCategory == 6)
			kytToBuyHouse.setTextColor(getResources().getColor(R.color.app_red));
		TextView kytToBuyShop = (TextView)contentView.findViewById(R.id.tv_tobuy_shop);
		kytToBuyShop.setOnClickListener(this);
		if (mDemandCategory == 7)
			kytToBuyShop.setTextColor(getResources().getColor(R.color.app_red));
		TextView kytToBuyOffice = (TextView)contentView.findViewById(R.id.tv_tobuy_office);
		kytToBuyOffice.setOnClickListener(this);
		if (mDemandCategory == 8)
			kytToBuyOffice.setTextColor(getResources().getColor(R.color.app_red));
		TextView kytToRentHouse = (TextView)contentView.findViewById(R.id.tv_torent_house);
		kytToRentHouse.setOnClickListener(this);
		if (mDemandCategory == 9)
			kytToRentHouse.setTextColor(getResources().getColor(R.color.app_red));
		TextView kytToRentShop = (TextView)contentView.findViewById(R.id.tv_torent_shop);
		kytToRentShop.setOnClickListener(this);
		if (mDemandCategory == 10)
			kytToRentShop.setTextColor(getResources().getColor(R.color.app_red));
		TextView kytToRentOffice = (TextView)contentView.findViewById(R.id.tv_torent_office);
		kytToRentOffice.setOnClickListener(this);
		if (mDemandCategory == 11)
			kytToRentOffice.setTextColor(getResources().getColor(R.color.app_red));
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Dismissal from any path (row, backdrop, outside touch) resyncs the header buttons'
		// checked state.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}
	
	/**
	 * Offers price ranges for the current category; the chosen range is stored in mZongJia for
	 * both buying and renting categories, and page 1 is reloaded.
	 */
	private void showTotalPriceSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
		
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				// Only rows tagged with a range react; the popup closes before the reload starts.
				if (tag != null && tag instanceof SyDictRegionVm) {
					mZongJia = (SyDictRegionVm)tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		
		int px = LocalDisplay.dp2px(12);
		List<SyDictRegionVm> list = new ArrayList<SyDictRegionVm>();
		// "No limit" is always the first choice, followed by the ranges for the category; shop and
		// office categories share the shop ranges.
		list.add(ConstDefine.BuXianRegion);
		if (mDemandCategory == 6)
			list.addAll(SyConstDict.SaleHousePrice);
		else if ((mDemandCategory == 7) || (mDemandCategory == 8))
			list.addAll(SyConstDict.SaleShopPrice);
		else if (mDemandCategory == 9)
			list.addAll(SyConstDict.RentHousePrice);
		else if ((mDemandCategory == 10) || (mDemandCategory == 11))
			list.addAll(SyConstDict.RentShopPrice);
		
		for (int i = 0; i < list.size(); i++) {
			SyDictRegionVm dict = list.get(i);
			
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The current selection is shown in app_red, using equals so a matching range is
			// recognised even when it is a different instance.
			if (dict.equals(mZongJia))
				tv.setTextColor(getResources().getColor(R.color.app_red));
			else
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			
			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}
	
	/**
	 * Lists the sort options for the current tab and kind, with the matching default first;
	 * picking one sets mSort and reloads page 1.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
		
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm)tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// The default is inserted at index 0 so that it is the first row, and the matching list is
		// appended after it.
		if (btnAllKeYuan.isChecked()) {
			if ((mDemandCategory == 6) || (mDemandCategory == 7)
					|| (mDemandCategory == 8)) {
				list.add(0, ConstDefine.DefaultAllDemandToBuySort);
				list.addAll(SyConstDict.AllDemandToBuySort);
			}
			else {
				list.add(0, ConstDefine.DefaultAllDemandToRentSort);
				list.addAll(SyConstDict.AllDemandToRentSort);
			}
		}
		else {
			if ((mDemandCategory == 6) || (mDemandCategory == 7)
					|| (mDemandCategory == 8)) {
				list.add(0, ConstDefine.DefaultMyDemandToBuySort);
				list.addAll(SyConstDict.MyDemandToBuySort);
			}
			else {
				list.add(0, ConstDefine.DefaultMyDemandToRentSort);
				list.addAll(SyConstDict.MyDemandToRentSort);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1)
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			else
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(mSort))
				tv.setTextColor(getResources().getColor(R.color.app_red));
			else
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			
			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}
	
	/**
	 * Passes every filter to the search screen. The keys must match those read back in
	 * onActivityResult. mZongJia is not read back there.
	 */
	private void showSearchActivity() {
		// The category goes along with the filters so that the search screen can show only the
		// fields that apply to it.
		Intent intent = new Intent(KeYuanActivity.this, SearchDemandActivity.class);
		intent.putExtra("DemandCategory", mDemandCategory);
		intent.putExtra("City", mCity);
		intent.putExtra("SecondArea", mSecondArea);
		intent.putExtra("Area", mArea);
		intent.putExtra("Type", mType);
		intent.putExtra("DanJia", mDanJia);
		intent.putExtra("ZuJin", mZuJin);
		intent.putExtra("HuXing", mHuXing);
		intent.putExtra("MianJi", mMianJi);
		intent.putExtra("WeiZhi", mWeiZhi);
		intent.putExtra("FangShi", mFangShi);
		intent.putExtra("JiaJu", mJiaJu);
		intent.putExtra("JiaDian", mJiaDian);
		intent.putExtra("Status", mStatus);
		intent.putExtra("ShenHe", mShenHe);
		intent.putExtra("ShuiFei", mShuiFei);
		intent.putExtra("FangLin", mFangLin);
		intent.putExtra("LouCenBuy", mLouCenBuy);
		intent.putExtra("WoShi", mWoShi);
		intent.putExtra("ZhuanXiu", mZhuanXiu);
		intent.putExtra("XiaoQu", mXiaoQu);
		intent.putExtra("DengZuo", mDengZuo);
		intent.putExtra("DanYuan", mDanYuan);
		intent.putExtra("LouCen", mLouCen);
		intent.putExtra("FangHao", mFangHao);
		intent.putExtra("DiZhi", mDiZhi);
		intent.putExtra("MenPaiHao", mMenPaiHao);
		intent.putExtra("DemandId", mDemandId);
		intent.putExtra("YeZhu", mYeZhu);
		intent.putExtra("Broker", mBroker);
		intent.putExtra("XueQu", mXueQu);
		intent.putExtra("DiDuan", mDiDuan);
		intent.putExtra("KeHu", mKeHu);
		// Request code 1 is the value onActivityResult checks for.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from request 1 replaces the filters, and mDemandCategory and mZongJia
		// keep their values.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			// Each field is overwritten by its extra as is, so the search screen must send back
			// every key, including ones still at their sentinel.
			mType = (SyDictVm)data.getSerializableExtra("Type");
			mCity = (SyCityVm)data.getSerializableExtra("City");
			mSecondArea = (SySecondAreaVm)data.getSerializableExtra("SecondArea");
			mArea = (SyAreaVm)data.getSerializableExtra("Area");
			mZuJin = (SyDictRegionVm)data.getSerializableExtra("ZuJin");
			mDanJia = (SyDictRegionVm)data.getSerializableExtra("DanJia");
			mHuXing = (SyDictRegionVm)data.getSerializableExtra("HuXing");
			mMianJi = (SyDictRegionVm)data.getSerializableExtra("MianJi");
			mWeiZhi = (SyDictVm)data.getSerializableExtra("WeiZhi");
			mFangShi = (SyDictVm)data.getSerializableExtra("FangShi");
			mJiaJu = (SyDictVm)data.getSerializableExtra("JiaJu");
			mJiaDian = (SyDictVm)data.getSerializableExtra("JiaDian");
			mStatus = (SyDictVm)data.getSerializableExtra("Status");
			mShenHe = (SyDictVm)data.getSerializableExtra("ShenHe");
			mShuiFei = (SyDictVm)data.getSerializableExtra("ShuiFei");
			mFangLin = (SyDictRegionVm)data.getSerializableExtra("FangLin");
			mLouCenBuy = (SyDictVm)data.getSerializableExtra("LouCenBuy");
			mWoShi = (SyDictRegionVm)data.getSerializableExtra("WoShi");
			mZhuanXiu = (SyDictVm)data.getSerializableExtra("ZhuanXiu");
			
			// String extras that are missing come back as null, which getPageData treats as unset.
			mXiaoQu = data.getStringExtra("XiaoQu");
			mDengZuo = data.getStringExtra("DengZuo");
			mDanYuan = data.getStringExtra("DanYuan");
			mLouCen = data.getStringExtra("LouCen");
			mFangHao = data.getStringExtra("FangHao");
			mDiZhi = data.getStringExtra("DiZhi");
			mMenPaiHao = data.getStringExtra("MenPaiHao");
			mDemandId = data.getStringExtra("DemandId");
			mYeZhu = data.getStringExtra("YeZhu");
			mBroker = data.getStringExtra("Broker");
			mXueQu = data.getStringExtra("XueQu");
			mDiDuan = data.getStringExtra("DiDuan");
			mKeHu = data.getStringExtra("KeHu");
			
			// New filters always restart from page 1 with refresh, so the count popup appears
			// again.
			mPtrlContent.loadInitialPage(true);
		}
		// Runs for every result, including a cancelled one, so the header buttons always match the
		// current fields.
		updateAllFilterBtn();
	}
}
