/*
 * Shows a paged list of property demands for either a broker (mType 0 or 1, keyed by the broker
 * id) or a customer (mType 2 to 5, keyed by the customer id), with a header holding a category
 * button and a sort button. mType is fixed by the launcher that built the Intent, while
 * mDemandCategory (0 to 11) and mSort change through popups. Each change calls
 * mPtrlContent.loadInitialPage, whose getPage hook runs getPageData; that method builds the
 * request from all three fields and picks the matching OpenApi call. Customer views also offer a
 * right button that opens a registration popup, and a broadcast receiver reloads the list after a
 * matching commit succeeds.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.ui.adapter.DemandListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;

import java.util.ArrayList;
import java.util.List;

public class DemandOfBrokerActivity extends CustomerDetailXuQiuBackActivity implements OnClickListener {

	/**
	 * Anchor view for every popup in this activity: filter popups drop down below it, and
	 * registration popups are placed at its window origin.
	 */
	private View headerFilter;
	private RadioButton btnDemandType;
	private RadioButton btnSort;
	
	// Data
	private SyBrokerInfoVm mBroker;
	/**
	 * Current demand category, 0 to 11, grouped in threes: 0-2 sale, 3-5 rent, 6-8 to-buy, 9-11
	 * to-rent, each as house, shop, office. It drives the status filter, the OpenApi endpoint, the
	 * sort list, the adapter and the detail screen opened on tap.
	 */
	private int mDemandCategory = 0;
	/**
	 * Selected sort entry; its key is sent as "Sf" on every page request, and the sort popup
	 * highlights the row equal to it.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;
	// 0/1: a broker's listings/customers; 2-5: a customer's sale/rent/to-buy/to-rent demands
	private int mType=0;
	private SyViewCustomerVm syViewCustomerVm;
	
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;
	/**
	 * One field shared by all five popup builders; each builder overwrites it, so the click
	 * handlers always dismiss whichever popup was shown last.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Created lazily in registBroadcast and cleared in unregistBroadcast, so its being non-null
	 * means it is registered.
	 */
	private BroadcastReceiver mReceiver;
	
	/**
	 * Each static launcher puts a fixed "Type" value (0 to 5) into the Intent, which onCreate
	 * reads as mType. The two broker launchers pass the broker under "Broker"; the four customer
	 * launchers pass the customer under "SyViewCustomerVm".
	 */
	public static void showFangYuan(Context context, SyBrokerInfoVm broker) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", broker);
		intent.putExtra("Type", 0);
		context.startActivity(intent);
	}
	
	public static void showKeYuan(Context context, SyBrokerInfoVm broker) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", broker);
		intent.putExtra("Type", 1);
		context.startActivity(intent);
	}
	/**
	 * Types 2 to 5 carry only the customer, so mBroker stays null for them and every
	 * broker-specific branch is guarded by mType 0 or 1.
	 */
	public static void showCustomerChuShou(Context context, SyViewCustomerVm SyViewCustomerVm) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", SyViewCustomerVm);
		intent.putExtra("Type", 2);
		context.startActivity(intent);
	}
	public static void showCustomerChuZu(Context context, SyViewCustomerVm SyViewCustomerVm) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", SyViewCustomerVm);
		intent.putExtra("Type", 3);
		context.startActivity(intent);
	}
	public static void showCustomerQiuGou(Context context, SyViewCustomerVm SyViewCustomerVm) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", SyViewCustomerVm);
		intent.putExtra("Type", 4);
		context.startActivity(intent);
	}
	public static void showCustomerQiuZu(Context context, SyViewCustomerVm SyViewCustomerVm) {
		Intent intent = new Intent(context, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", SyViewCustomerVm);
		intent.putExtra("Type", 5);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so mType is already set when getContentView and
		// initView read it; mAdapter and mPtrlContent, built in those methods, are only used after
		// super.onCreate returns.
		Intent i = getIntent();
		mBroker = (SyBrokerInfoVm) i.getSerializableExtra("Broker");
		syViewCustomerVm=(SyViewCustomerVm) i.getSerializableExtra("SyViewCustomerVm");
		mType=i.getIntExtra("Type", 0);
		super.onCreate(savedInstanceState);
		// Maps mType to a starting category and default sort. For example, type 3 starts at
		// category 3 (rent, house) with DefaultMyDemandForRentSort. Broker views take the All*
		// defaults and customer views the My* defaults, matching the list endpoints getPageData
		// picks.
		if(mType==0){
			setTitle(mBroker.getNa()+"的房源");
			mDemandCategory = 0;
			mSort=ConstDefine.DefaultAllDemandForSaleSort;
		}else if(mType==1){
			setTitle(mBroker.getNa()+"的客源");
			mDemandCategory = 6;
			mSort=ConstDefine.DefaultAllDemandToBuySort;
		}else if(mType==2){
			setTitle("客户出售需求列表");
			mDemandCategory = 0;
			mSort=ConstDefine.DefaultMyDemandForSaleSort;
		}else if(mType==3){
			setTitle("客户出租需求列表");
			mDemandCategory = 3;
			mSort=ConstDefine.DefaultMyDemandForRentSort;
		}else if(mType==4){
			setTitle("客户求购需求列表");
			mDemandCategory = 6;
			mSort=ConstDefine.DefaultMyDemandToBuySort;
		}else if(mType==5){
			setTitle("客户求租需求列表");
			mDemandCategory = 9;
			mSort=ConstDefine.DefaultMyDemandToRentSort;
		}
		mAdapter.setDemandCategory(mDemandCategory);
		
		registBroadcast();
		// Registers before the first load, so a commit broadcast that arrives while page one is
		// loading still triggers a reload.
		mPtrlContent.loadInitialPage(true);
	}
	@Override
	protected void onRightButtonClick() {
		// The right button is only made visible for types 2 to 5 in initView. Sale and rent views
		// register a listing (categories 0-5); to-buy and to-rent views register a customer demand
		// (categories 6-11).
		if(mType==2||mType==3){
			showTypeFangYuanSelectorOnRegist();
		}else if(mType==4||mType==5){
			showKeYuanSelectorOnRegist();
		}
	}
	
	@Override
	protected void onLeftButtonClick() {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering before super.onDestroy stops the receiver from calling
		// mPtrlContent.loadInitialPage on a destroyed activity.
		unregistBroadcast();
		super.onDestroy();
	}
	
	@Override
	protected View getContentView() {
		// Stacks the demand filter header on top of the pull-to-refresh list. The anonymous
		// PtrlListContent routes every page request to getPageData, which is how loadInitialPage
		// calls elsewhere reach the server.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		View header = getLayoutInflater().inflate(R.layout.header_filter_demand, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		mPtrlContent = new PtrlListContent(this) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关"+(mType==0?"房源！":"客源"));
		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return ll;
	}
	
	@Override
	protected void initView() {
		// Only customer views (types 2 to 5) show the right button used for registration.
		if(mType==2||mType==3||mType==4||mType==5){
			mBtnRight.setVisibility(View.VISIBLE);
		}
		headerFilter = findViewById(R.id.header_filter_demand);
		btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
		// The button label follows mType here, because the category is chosen later in onCreate;
		// updateDemandType relabels it from mDemandTypeStr after that.
		if(mType==0){
			btnDemandType.setText("出售住宅");
		}else if(mType==1){
			btnDemandType.setText("求购住宅");
		}else if(mType==2){
			btnDemandType.setText("出售住宅");
		}else if(mType==3){
			btnDemandType.setText("出租住宅");
		}else if(mType==4){
			btnDemandType.setText("求购住宅");
		}else if(mType==5){
			btnDemandType.setText("求租住宅");
		}
		btnDemandType.setOnClickListener(this);
		btnSort = (RadioButton) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		
		// initView runs before onCreate chooses the category, so onCreate and updateDemandType
		// pass each category on to the adapter.
		mAdapter = new DemandListAdapter(mDemandCategory);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		// Looks the row up through the ListView rather than the adapter, so any extra rows the
		// list carries are accounted for. Rows that are not SyDemandVm are ignored, and the detail
		// screen receives the current category.
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if(obj != null && obj instanceof SyDemandVm) {
					DemandDetailActivity.showDemandDetail(DemandOfBrokerActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory);
				}
			}
			
		});
	}
	
	/**
	 * Builds the request for one page and dispatches it. The owner id goes under "Bid" for broker
	 * views or "Uid" for customer views, the sort key under "Sf" and the page number under "Cp".
	 * Broker views also filter on status, using the second entry (index 1) of the status
	 * dictionary for the category's group. Customer views send no status, so they cover every
	 * status.
	 */
	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		if(mType==0||mType==1){
			params.put("Bid", mBroker.getId());
			Log.i("TAG", "经纪人Id"+mBroker.getId());
		}else{
			params.put("Uid", syViewCustomerVm.getId());
			Log.i("TAG", "客户Id"+syViewCustomerVm.getId());
		}
		if(mDemandCategory == 0
				|| mDemandCategory == 1
				|| mDemandCategory == 2) {	
			if(mType==0||mType==1){
				params.put("St", SyConstDict.DemandStatusForSale.get(1).getKey());
				Log.i("TAG", ""+SyConstDict.DemandStatusForSale.get(1).getKey());
			}
		} else if(mDemandCategory == 3
				|| mDemandCategory == 4
				|| mDemandCategory == 5) {
			if(mType==0||mType==1){
				params.put("St", SyConstDict.DemandStatusForRent.get(1).getKey());
				Log.i("TAG", ""+SyConstDict.DemandStatusForRent.get(1).getKey());
			}
		} else if(mDemandCategory == 6
				|| mDemandCategory == 7
				|| mDemandCategory == 8) {
			if(mType==0||mType==1){
				params.put("St", SyConstDict.DemandStatusToBuy.get(1).getKey());
				Log.i("TAG", ""+SyConstDict.DemandStatusToBuy.get(1).getKey());
			}
		} else if(mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			if(mType==0||mType==1){
				params.put("St", SyConstDict.DemandStatusToRent.get(1).getKey());
				Log.i("TAG", ""+SyConstDict.DemandStatusToRent.get(1).getKey());
			}
		}
		params.put("Sf", mSort.getKey());
		params.put("Cp", pageIndex);
		
		// pageIndex 1 marks the first page. A successful page-1 response clears the adapter before
		// adding, so a first page that is answered twice (once with completed false, then with
		// completed true) replaces its rows rather than duplicating them.
		ApiResponseBase cb = new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList fyList = null;
				// Only statusCode 1 counts as success; any other code, or a null return, leaves
				// fyList null.
				if(ret != null && ret.getStatusCode() == 1) {
					fyList = ret.fromExtend(SyDemandList.class);
					
					if(pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if(fyList != null) {
					// Later pages are appended only when completed is true, so a non-completed
					// response for page 2 and on adds nothing. For page 1, rows are shown right
					// away even when completed is false.
					if(pageIndex == 1 || completed) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					
					if(completed) {
						// Hands the server's current page (Cp) and page count (Pc) to the list so
						// it can decide whether more pages exist.
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
					}
				} else {
					// On failure, paging is closed without page counts, and only once the call is
					// completed.
					if(completed) {
						mPtrlContent.loadComplete();
					}
				}
			}
		};

		if(mType==0&&mDemandCategory == 0) {
			OpenApi.getAllSaleHouse(params, refresh, cb);
			Log.i("TAG", "请求出售住宅");
		} else if(mType==0&&mDemandCategory == 1) {
			OpenApi.getAllSaleShop(params, refresh, cb);
		} else if(mType==0&&mDemandCategory == 2) {
			OpenApi.getAllSaleOffice(params, refresh, cb);
		} else if(mType==0&&mDemandCategory == 3) {
			OpenApi.getAllRentHouse(params, refresh, cb);
		} else if(mType==0&&mDemandCategory == 4) {
			OpenApi.getAllRentShop(params, refresh, cb);
		} else if(mType==0&&mDemandCategory == 5) {
			OpenApi.getAllRentOffice(params, refresh, cb);
		}
		if(mType==1&&mDemandCategory == 6) {
			OpenApi.getAllToBuyHouse(params, refresh, cb);
		} else if(mType==1&&mDemandCategory == 7) {
			OpenApi.getAllToBuyShop(params, refresh, cb);
		} else if(mType==1&&mDemandCategory == 8) {
			OpenApi.getAllToBuyOffice(params, refresh, cb);
		} else if(mType==1&&mDemandCategory == 9) {
			OpenApi.getAllToRentHouse(params, refresh, cb);
		} else if(mType==1&&mDemandCategory == 10) {
			OpenApi.getAllToRentShop(params, refresh, cb);
		} else if(mType==1&&mDemandCategory == 11) {
			OpenApi.getAllToRentOffice(params, refresh, cb);
		}
		if(mType==2&&mDemandCategory == 0) {
			OpenApi.getMySaleHouse(params, refresh, cb);
		} else if(mType==2&&mDemandCategory == 1) {
			OpenApi.getMySaleShop(params, refresh, cb);
		} else if(mType==2&&mDemandCategory == 2) {
			OpenApi.getMySaleOffice(params, refresh, cb);
		} else if(mType==3&&mDemandCategory == 3) {
			OpenApi.getMyRentHouse(params, refresh, cb);
		} else if(mType==3&&mDemandCategory == 4) {
			OpenApi.getMyRentShop(params, refresh, cb);
		} else if(mType==3&&mDemandCategory == 5) {
			OpenApi.getMyRentOffice(params, refresh, cb);
		}
			if(mType==4&&mDemandCategory == 6) {
			OpenApi.getMyToBuyHouse(params, refresh, cb);
		} else if(mType==4&&mDemandCategory == 7) {
			OpenApi.getMyToBuyShop(params, refresh, cb);
		} else if(mType==4&&mDemandCategory == 8) {
			OpenApi.getMyToBuyOffice(params, refresh, cb);
		}else if(mType==5&&mDemandCategory == 9) {
			OpenApi.getMyToRentHouse(params, refresh, cb);
		} else if(mType==5&&mDemandCategory == 10) {
			OpenApi.getMyToRentShop(params, refresh, cb);
		} else if(mType==5&&mDemandCategory == 11) {
			OpenApi.getMyToRentOffice(params, refresh, cb);
		}
	}
	

	/**
	 * Called from every filter popup's dismiss listener so that neither header button stays
	 * checked after its popup closes.
	 */
	private void uncheckAllFilterBtn() {
		btnDemandType.setChecked(false);
		btnSort.setChecked(false);
	}
	
	/**
	 * Builds the sale/rent category picker, colouring the current category's row red. Each row
	 * routes through this activity's onClick, which changes the category and reloads. A tap on the
	 * popup background dismisses it.
	 */
	private void showFangYuanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
		contentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
		fytSaleHouse.setOnClickListener(this);
		if(mDemandCategory == 0) {
			fytSaleHouse.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
		fytSaleShop.setOnClickListener(this);
		if(mDemandCategory == 1) {
			fytSaleShop.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
		fytSaleOffice.setOnClickListener(this);
		if(mDemandCategory == 2) {
			fytSaleOffice.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
		fytRentHouse.setOnClickListener(this);
		if(mDemandCategory == 3) {
			fytRentHouse.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
		fytRentShop.setOnClickListener(this);
		if(mDemandCategory == 4) {
			fytRentShop.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
		fytRentOffice.setOnClickListener(this);
		// Customer views narrow the picker to their own group: type 2 hides the rent rows and type
		// 3 hides the sale rows. Broker type 0 keeps all six.
		if(mType==2){
			fytRentHouse.setVisibility(View.GONE);
			fytRentShop.setVisibility(View.GONE);
			fytRentOffice.setVisibility(View.GONE);
		}else if(mType==3){
			fytSaleHouse.setVisibility(View.GONE);
			fytSaleShop.setVisibility(View.GONE);
			fytSaleOffice.setVisibility(View.GONE);
		}
		if(mDemandCategory == 5) {
			fytRentOffice.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		
		// A full-screen focusable popup with an empty BitmapDrawable background, shown just below
		// the filter header. Dismissing it unchecks the header buttons.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}

	/**
	 * Same shape as the sale/rent picker but for to-buy and to-rent categories 6 to 11; type 4
	 * hides the to-rent rows and type 5 hides the to-buy rows. This layout gets no background tap
	 * handler.
	 */
	private void showKeYuanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_keyuan_type, null);
		
		TextView kytToBuyHouse = (TextView) contentView.findViewById(R.id.tv_tobuy_house);
		kytToBuyHouse.setOnClickListener(this);
		if(mDemandCategory == 6) {
			kytToBuyHouse.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView kytToBuyShop = (TextView) contentView.findViewById(R.id.tv_tobuy_shop);
		kytToBuyShop.setOnClickListener(this);
		if(mDemandCategory == 7) {
			kytToBuyShop.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView kytToBuyOffice = (TextView) contentView.findViewById(R.id.tv_tobuy_office);
		kytToBuyOffice.setOnClickListener(this);
		if(mDemandCategory == 8) {
			kytToBuyOffice.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView kytToRentHouse = (TextView) contentView.findViewById(R.id.tv_torent_house);
		kytToRentHouse.setOnClickListener(this);
		if(mDemandCategory == 9) {
			kytToRentHouse.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView kytToRentShop = (TextView) contentView.findViewById(R.id.tv_torent_shop);
		kytToRentShop.setOnClickListener(this);
		if(mDemandCategory == 10) {
			kytToRentShop.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		TextView kytToRentOffice = (TextView) contentView.findViewById(R.id.tv_torent_office);
		kytToRentOffice.setOnClickListener(this);
		if(mType==4){
			kytToRentHouse.setVisibility(View.GONE);
			kytToRentShop.setVisibility(View.GONE);
			kytToRentOffice.setVisibility(View.GONE);
		}
		else if(mType==5){
			kytToBuyHouse.setVisibility(View.GONE);
			kytToBuyShop.setVisibility(View.GONE);
			kytToBuyOffice.setVisibility(View.GONE);
		}
		if(mDemandCategory == 11) {
			kytToRentOffice.setTextColor(this.getResources().getColor(R.color.app_red));
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}
	/**
	 * Builds the sort picker: a default entry first, then the matching dictionary list. Broker
	 * views (types 0 and 1) use the All* lists and customer views the My* lists, each chosen by
	 * the category group. Picking a row stores it as mSort, dismisses the popup and reloads from
	 * page 1.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		final LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if(tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		// Padding for each row: 12dp converted to pixels for the current screen density.
		int px = LocalDisplay.dp2px(12);
		
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// The group tests are two separate if/else pairs, but only one can match, since the
		// category ranges 0-5 and 6-11 do not overlap.
		if(mType == 0 || mType == 1) {
			if(mDemandCategory == 0
					|| mDemandCategory == 1
					|| mDemandCategory == 2) {
				list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
				list.addAll(SyConstDict.AllDemandForSaleSort);
			} else if(mDemandCategory == 3
					|| mDemandCategory == 4
					|| mDemandCategory == 5) {
				list.add(0, ConstDefine.DefaultAllDemandForRentSort);
				list.addAll(SyConstDict.AllDemandForRentSort);
			}
			
			if(mDemandCategory == 6
					|| mDemandCategory == 7
					|| mDemandCategory == 8) {
				list.add(0, ConstDefine.DefaultAllDemandToBuySort);
				list.addAll(SyConstDict.AllDemandToBuySort);
			} else if(mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				list.add(0, ConstDefine.DefaultAllDemandToRentSort);
				list.addAll(SyConstDict.AllDemandToRentSort);
			}
		} else {
			if(mDemandCategory == 0
					|| mDemandCategory == 1
					|| mDemandCategory == 2) {
				list.add(0, ConstDefine.DefaultMyDemandForSaleSort);
				list.addAll(SyConstDict.MyDemandForSaleSort);
			} else if(mDemandCategory == 3
					|| mDemandCategory == 4
					|| mDemandCategory == 5) {
				list.add(0, ConstDefine.DefaultMyDemandForRentSort);
				list.addAll(SyConstDict.MyDemandForRentSort);
			}
			
			if(mDemandCategory == 6
					|| mDemandCategory == 7
					|| mDemandCategory == 8) {
				list.add(0, ConstDefine.DefaultMyDemandToBuySort);
				list.addAll(SyConstDict.MyDemandToBuySort);
			} else if(mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				list.add(0, ConstDefine.DefaultMyDemandToRentSort);
				list.addAll(SyConstDict.MyDemandToRentSort);
			}
		}
		
		for(int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			
			// The last row gets a background without a bottom border, so no divider appears under
			// the final entry.
			if(i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Matched with equals, so the highlight works even if the stored mSort and the list
			// entry are different instances.
			if(dict.equals(mSort)){
				tv.setTextColor(this.getResources().getColor(R.color.app_red));
			} else {
				tv.setTextColor(this.getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}
	
	/**
	 * String labels indexed by category number, so their order must match the 0-11 category
	 * numbering used in onClick and in the OpenApi dispatch.
	 */
	private int[] mDemandTypeStr = new int[] { 
			R.string.sale_house, 
			R.string.sale_shop,
			R.string.sale_office,
			R.string.rent_house, 
			R.string.rent_shop,
			R.string.rent_office,
			R.string.tobuy_house,
			R.string.tobuy_shop,
			R.string.tobuy_office,
			R.string.torent_house,
			R.string.torent_shop,
			R.string.torent_office,
	};
	
	/**
	 * Does nothing when the category is unchanged, so reselecting the current category skips the
	 * adapter and label update. The caller still resets mSort and reloads.
	 */
	private void updateDemandType(int type) {
		if(type != mDemandCategory) {
			mDemandCategory = type;
			mAdapter.setDemandCategory(mDemandCategory);
			btnDemandType.setText(mDemandTypeStr[mDemandCategory]);
			btnDemandType.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The header buttons open popups, and the category rows inside those popups route back
		// here by view id. Type 0 and the sale/rent customer types get the sale/rent picker; types
		// 1, 4 and 5 get the to-buy/to-rent picker.
		if(v == btnDemandType) {
			if(mType==0||mType==2||mType==3){
				showFangYuanSelector();
			}else{
				showKeYuanSelector();
			}
			
		} else if(v == btnSort) {
			showSortSelector();
		} else if(id == R.id.tv_sale_house) {
			updateDemandType(0);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForSaleSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForSaleSort;
			}
			
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if(id == R.id.tv_sale_shop) {
			updateDemandType(1);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForSaleSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_sale_office) {
			updateDemandType(2);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForSaleSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_rent_house) {
			updateDemandType(3);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_rent_shop) {
			updateDemandType(4);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_rent_office) {
			updateDemandType(5);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandForRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_tobuy_house) {
			updateDemandType(6);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToBuySort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_tobuy_shop) {
			updateDemandType(7);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToBuySort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_tobuy_office) {
			updateDemandType(8);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToBuySort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_torent_house) {
			updateDemandType(9);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_torent_shop) {
			updateDemandType(10);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		} else if(id == R.id.tv_torent_office) {
			updateDemandType(11);
			if(mType==0||mType==1){
				mSort=ConstDefine.DefaultAllDemandToRentSort;
			}else{
				mSort=ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
			
		}
	}
	
	/**
	 * Registration popup for customer sale/rent views. Each row is tagged with its category, i +
	 * 0, giving 0 to 5 in the order of strType. Tapping a row starts FangYuanRegistActivity for
	 * that category, linked to this customer by id. Any tap on a row dismisses the popup; a tap on
	 * the blank area dismisses it too.
	 */
	private void showTypeFangYuanSelectorOnRegist() {
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() != null) {
					int category = (Integer) v.getTag();
					// The range check ignores any tag outside the sale/rent categories, so only 0
					// to 5 can reach the listing registration screen.
					if(category >= 0 && category <= 5) {
						FangYuanRegistActivity.newFangYuan(DemandOfBrokerActivity.this, category,"Customer",syViewCustomerVm.getId());
					}
				}
				mPopupWindow.dismiss();
			}
		};
		int[] strType = new int[] { 
				R.string.sale_house, 
				R.string.sale_shop,
				R.string.sale_office,
				R.string.rent_house, 
				R.string.rent_shop,
				R.string.rent_office,
		};
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		tvTitle.setText(R.string.regist_fangyuan);
		
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		int px = LocalDisplay.dp2px(12f);
		for(int i = 0; i < strType.length; i++) {
			int category = i + 0;
			TextView tv = new TextView(this);
			tv.setTag(category);
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			
			if(i == strType.length - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		// Unlike the filter popups, this one is placed at (0, 0) in the window that holds
		// headerFilter, and it has no dismiss listener, so the header buttons are left as they
		// are.
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
		
	}
	/**
	 * Registration popup for customer to-buy/to-rent views. Rows are tagged i + 6, so the six
	 * labels map to categories 6 to 11, which the range check in the click handler requires before
	 * KeYuanRegistActivity is started for this customer.
	 */
	private void showKeYuanSelectorOnRegist() {
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() != null) {
					int category = (Integer) v.getTag();
					if(category >= 6 && category <= 11) {
						KeYuanRegistActivity.newKeYuan(DemandOfBrokerActivity.this, category,"Customer",syViewCustomerVm.getId());
					}
				}
				mPopupWindow.dismiss();
			}
		};
		int[] strType = new int[] { 
				R.string.tobuy_house, 
				R.string.tobuy_shop,
				R.string.tobuy_office,
				R.string.torent_house, 
				R.string.torent_shop,
				R.string.torent_office,
		};
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		tvTitle.setText(R.string.regist_keyuan);
		
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		int px = LocalDisplay.dp2px(12f);
		for(int i = 0; i < strType.length; i++) {
			int category = i + 6;
			TextView tv = new TextView(this);
			tv.setTag(category);
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			
			if(i == strType.length - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
		
	}
	
	/**
	 * Listens for listing and demand commit broadcasts. A reload runs only when the task reports
	 * status 1 and its category equals the one now shown, so a commit in another category leaves
	 * the list alone. The receiver is created once and reused while it stays registered.
	 */
	private void registBroadcast() {
		if(mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						// Each action expects its own task type; a payload of the other type, or
						// no payload, is ignored.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							if(task.getStatus() == 1 && task.getDemandCategory() == mDemandCategory) {
								mPtrlContent.loadInitialPage(true);
							}
						}
					} else if(BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof BuyRentCommitTask) {
							BuyRentCommitTask task = (BuyRentCommitTask) obj;
							if(task.getStatus() == 1 && task.getDemandCategory() == mDemandCategory) {
								mPtrlContent.loadInitialPage(true);
							}
						}
					}
				}
				
			};
		}
		
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_COMMIT_FANGYUAN, BrokerBroadcast.ACTION_COMMIT_KEYUAN }, mReceiver);
	}
	
	/**
	 * Clearing the field after unregistering means a later registBroadcast builds and registers a
	 * fresh receiver, and a second call here does nothing.
	 */
	private void unregistBroadcast() {
		if(mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	
}
