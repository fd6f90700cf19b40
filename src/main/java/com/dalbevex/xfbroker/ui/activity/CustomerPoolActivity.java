/*
 * Lists public new-house demand records in pages, filtered by fields the user sets through two
 * search screens. The title bar's right button opens a popup with two entries, each starting a
 * search activity. onActivityResult stores the returned filters, switches the button text and
 * reloads page 1. getPageData turns each non-empty filter into a request parameter and cancels any
 * earlier request, so only the newest response fills the adapter. Clicking the button while it
 * shows the clear text wipes every filter and reloads. A re-recommend success broadcast also
 * reloads from page 1.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.adapter.TuiJianListAdapter;
import com.dalbevex.xfbroker.ui.view.PtrlListContent;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomerPoolActivity extends BaseBackActivity implements View.OnClickListener {

	private PtrlListContent mPtrlContent;
	private TuiJianListAdapter mAdapter;
	private ListView mListView;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;
	/**
	 * Its text doubles as filter state: onActivityResult sets it to the clear text, and onClick
	 * resets the filters only while it shows that text.
	 */
	private Button btnRight;


	private PopupWindow mPopupWindow;


	/**
	 * Optional date range, null when unset; sent as St and Et in four-digit-year, month, day form.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;

	/**
	 * Set from the pn of the repository picked on request 1 and sent as Q.
	 */
	private String mXiaoQu;
	private String mPhone;
	/**
	 * Three area levels; getPageData sends only the most specific non-null one as Cid.
	 */
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;

	private String Uid;


	/**
	 * Compared by reference, so only a value other than the BuXian instance adds the Ap parameter.
	 */
	protected SyDictVm mStatus = ConstDefine.BuXian;

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * City handed to XiaoQuSearchActivity. It starts as the current city area and is replaced by
	 * the City extra of a request 1 result.
	 */
	private SyCityVm mBaoBeiCity;


	public static void show(Context context) {
		Intent intent = new Intent(context, CustomerPoolActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mBaoBeiCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);

		mPtrlContent.loadInitialPage(true);

		registBroadcast();
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有相关的信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_order);

		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {

		// The button lives in the title bar inflated from getTitlebarResId.
		btnRight = (Button) mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
		btnRight.setOnClickListener(this);


		mAdapter = new TuiJianListAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setDivider(getResources().getDrawable(R.drawable.divider));
		mListView.setDividerHeight(LocalDisplay.dp2px(1));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyListContentVm) {
					SyListContentVm listContentVm = (SyListContentVm) obj;
					XinFangBaoBeiDetailActivity.verifyDemand(CustomerPoolActivity.this,
							listContentVm.getId(), true);
				}
			}
		});

	}



	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customer_pool;
	}


	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	protected void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		if (mStatus != null && mStatus != ConstDefine.BuXian) {
			params.put("Ap", mStatus.getKey());
		}


		if (mStartDate != null) {
			params.put("St", sdf.format(mStartDate.getTime()));
		}

		if (mEndDate != null) {
			params.put("Et", sdf.format(mEndDate.getTime()));
		}

		if (!StringUtils.isEmpty(mPhone)) {
			params.put("Tel", mPhone);
		}
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}
		if (!StringUtils.isEmpty(Uid)) {
			params.put("Uid", Uid);
		}
		// Example: city and second area chosen but no area sends the second area's id as Cid.
		if (selectAreaVm != null) {
			params.put("Cid", selectAreaVm.getId());
		} else if (selectSecondAreaVm != null){
			params.put("Cid", selectSecondAreaVm.getId());
		} else if (selectCityVm != null){
			params.put("Cid", selectCityVm.getId());
		}

		if(mLastCb != null)
			mLastCb.cancel();

		mLastCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed,
								   ApiBaseReturn ret) {
				SyLouPanList louPanList = null;
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						louPanList = ret.fromExtend(SyLouPanList.class);
						// Page 1 clears the old demands on a successful status, before any new
						// rows are added.
						if (pageIndex == 1) {
							mAdapter.clearDemandList();
							mAdapter.setShowShare(false);
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				if (louPanList != null) {
					// An empty list skips adding rows and showContent, while loadComplete still
					// runs once completed.
					if (pageIndex == 1 || completed) {
						if (louPanList != null && louPanList.getList() != null
								&& louPanList.getList().size() > 0) {

							mAdapter.addDemandList(louPanList.getList());
							mAdapter.setShowShare(false);
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					if (completed) {
						mPtrlContent.loadComplete(louPanList.getCp(),
								louPanList.getPc());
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
		mLastCb.setToast(false);
		OpenApi.getHomeNewHouseDemandPublicList(params, refresh, mLastCb);
	}

	private void showRightTitleBar(){

		// The popup is rebuilt on each open, and mPopupWindow always points at the newest
		// instance.
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_main_more1, null);

		LinearLayout llSearch = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		LinearLayout llMore = (LinearLayout) contentView.findViewById(R.id.ll_saoma);

		View.OnClickListener click = new View.OnClickListener() {

			public void onClick(View v) {

				// The numbers 1 and 2 passed here are the values onActivityResult checks as
				// request codes. The popup is dismissed after either entry.
				if(v == llSearch) {
					XiaoQuSearchActivity.searchLouPan(CustomerPoolActivity.this, 1,mBaoBeiCity, false);
				} else if(v == llMore) {
					SearchXinFangActivity.search(CustomerPoolActivity.this, 2, mStartDate, mEndDate, mPhone);
				}
				mPopupWindow.dismiss();
			}
		};
		llSearch.setOnClickListener(click);
		llMore.setOnClickListener(click);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		int korX = LocalDisplay.dp2px(10);


		mPopupWindow = new PopupWindow(contentView, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);


		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		// The popup is one third of the screen wide, and the offset places its right edge korX
		// short of the screen edge. Example: 1080 px width at density 3 gives width 360 and offset
		// 1080/3*2 - 30 = 690, so the popup spans 690 to 1050.
		mPopupWindow.showAsDropDown(mTitlebarHolder, screenWidth / 3 * 2 - korX, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}


	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v){

		// Clearing resets every filter except mStatus and mBaoBeiCity before reloading page 1.
		if(v == btnRight){
			if("清除".equals(btnRight.getText())){
				btnRight.setText("筛选");
				mXiaoQu = null;
				mStartDate = null;
				mEndDate = null;
				mPhone = null;
				selectCityVm = null;
				selectSecondAreaVm =  null;
				selectAreaVm = null;
				mPtrlContent.loadInitialPage(true);
			}else {
				showRightTitleBar();
			}
		}
	}


	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS.equals(act)) {
						mPtrlContent.loadInitialPage(true);
					}
				}
			};
		}
		// Only the re-recommend success action is subscribed; it reloads from page 1.
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS}, mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}



	@Override
	public void onActivityResult(int requestCode,
								 int resultCode,
								 Intent data) {

		// Request 1 updates mXiaoQu and mBaoBeiCity only when Selected is a
		// SyAutomaticHouseRepository. The reload still happens either way, and the date, phone and
		// area filters are kept.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {

			btnRight.setText("清除");
			Object obj = data.getExtras().get("Selected");
			if(obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mXiaoQu = xq.getPn();
				mBaoBeiCity = city;
			}
			mPtrlContent.loadInitialPage(true);

		} else if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
			btnRight.setText("清除");
			mStartDate = (Calendar) data.getSerializableExtra("StartDate");
			mEndDate = (Calendar) data.getSerializableExtra("EndDate");
			mPhone = data.getStringExtra("Phone");

			selectCityVm = (SyCityVm) data.getSerializableExtra("SyCityVm");
			selectSecondAreaVm =  (SySecondAreaVm) data.getSerializableExtra("SySecondAreaVm");
			selectAreaVm = (SyAreaVm) data.getSerializableExtra("SyAreaVm");

			mPtrlContent.loadInitialPage(true);
		}

	}
}
