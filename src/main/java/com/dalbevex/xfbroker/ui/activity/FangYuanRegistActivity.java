/*
 * Drives the form for registering or editing a sale or rent listing. It opens in one of three
 * modes (new, modify, draft) and keeps all state in one SaleRentCommitTask, showing or hiding
 * field groups by the demand's deal category and property category. In modify mode it loads the
 * demand, then its customers, then its photos from the server, in that order, before updateContent
 * binds them to the views. Users edit text fields directly or through popup pickers that write
 * into the m* selection fields. publish and saveDraft read views and fields back into the task
 * through getCustomerInfo, getDemandInfo and getPhotoOperationList, while the duplicate check and
 * optional house sharing run as separate server calls.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.SaleRentCommitTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.CustomerInfoView;
import com.dalbevex.xfbroker.ui.view.HousePhotoOperationView;
import com.dalbevex.xfbroker.ui.widget.CustomSinnper;
import com.dalbevex.xfbroker.ui.widget.SlidButton;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {
	/**
	 * Launch modes passed in the "Action" extra. onCreate branches on them, and saveDraft and
	 * publish use them to set the task's regist flag. A draft matches neither NEW nor MODIFY
	 * there, so it keeps whatever regist flag it was saved with.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private int mAction;
	private String mDemandId;
	/**
	 * The one object the whole screen reads from and writes to. Demand data, customer list, photo
	 * operations, file token and the regist flag all live here until publish queues it or
	 * saveDraft stores it.
	 */
	private SaleRentCommitTask commitTask;
	/**
	 * Extras from the four-argument newFangYuan. When the flag equals "Customer", initView hides
	 * the customer section and publish sends Customer_id instead of reading the customer views.
	 */
	private String Customer_flag;
	private String Customer_id;
	
	private TextView mTvSubTitle;
	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	private LinearLayout mLlCustomerHolder;
	private TextView mTvNoCustomerHint;
	private Button mBtnCheck;
	private TextView mTvCustomerTitle;
	private LinearLayout mLlNotRegistCustomerHolder;
	private SlidButton mBtnNotRegistCustomer;
	private TextView tvTiShi;
	
	private TextView tvWuYeType;
	/**
	 * Picker defaults are read from CommonDict when the activity object is constructed. The
	 * dictionaries must already be loaded, and each list read with get(1) must hold at least two
	 * entries, or construction throws. updateContent replaces these with the demand's stored
	 * values when those are present.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private EditText edtXiaoQu;
	private TextView tvWuYeDiZhiHint;
	private String mXiaoQuId;
	private LinearLayout llHouseDiZhi;
	private LinearLayout llShopDiZhi;
	private LinearLayout llOfficeDiZhi;
	private CustomSinnper spDong;
	private EditText edtDanYuan;
	private EditText edtLou;
	private EditText edtHao;
	private EditText edtJieQu;
	private EditText edtPuHao;
	private EditText edtDongOffice;
	private EditText edtDanYuanOffice;
	private EditText edtLouOffice;
	private EditText edtHaoOffice;
	private LinearLayout llHouse;
	private LinearLayout llShop;
	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private EditText edtHeight;
	private EditText edtWidth;
	private EditText edtDepth;
	private EditText edtLayers;
	private EditText edtMianJi;
	private LinearLayout llZongJia;
	private EditText edtZongJia;
	private LinearLayout llZuJin;
	private EditText edtZuJin;
	private TextView tvKeTingChaoXiang;
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private TextView tvWoShiChaoXiang;
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private TextView tvDianTi;
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private TextView tvDanCenHuShu;
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private EditText edtWuGuangFei;
	private EditText edtLouLin;
	private LinearLayout llYeZhuShuiFei;
	private TextView tvYeZhuShuiFei;
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private LinearLayout llShuiFeiChengDan;
	private TextView tvShuiFeiChengDan;
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private LinearLayout llFuKuanFangShi;
	private TextView tvFuKuanFangShi;
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private LinearLayout llYeZhuanXiu;
	private TextView tvZhuanXiu;
	private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private TextView tvKanFang;
	private SyDictVm mKanFang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	private LinearLayout llZhuangTai;
	private TextView tvZhuangTai;
	/**
	 * The status default always comes from the sale status list. updateContent swaps in a
	 * rent-list value only when a rent demand carries a stored status.
	 */
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private TextView tvPuWei;
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	private TextView tvHangYe;
	/**
	 * Key lists for the multi-select pickers. The multi-select dialog edits these very lists in
	 * place, and getDemandInfo hands the same list objects to the demand data.
	 */
	private List<Integer> mHangYe = new ArrayList<Integer>();
	private EditText edtGuangGaoYu;
	private EditText edtFangYuanNote;
	private EditText edtXuQiuMiaoShu;
	private LinearLayout llJiaJu;
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private LinearLayout llJiaDian;
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	private TextView tvJiaJu;
	private TextView tvJiaDian;
	private LinearLayout llChuZuFangShi;
	private TextView tvChuZuFangShi;
	/**
	 * false is shown as 整租 and true as 合租; getChuZuFangShiStr and showChuZuFangShiDlg use the same
	 * mapping.
	 */
	private boolean mChuZuFangShi = false;
	
	/**
	 * Only one popup is tracked at a time. Each picker overwrites this reference, and
	 * dismissDialog clears it.
	 */
	private PopupWindow mPopupWindow;
	
	
	/**
	 * Camera state recorded by onTakePhoto and saved in onSaveInstanceState. onActivityResult for
	 * REQUEST_CODE_TAKE_PHOTO needs the type, the mode and the target file after the camera
	 * returns, even if the activity was recreated in between.
	 */
	private int takePhotoType;
	private boolean isThumb;
	private File hdFile;
	
	/**
	 * Scroll offset captured in onPause and restored in onResume.
	 */
	private int mScrollY = 0;
	
	/**
	 * Starts a blank registration for the given demand category with no preset customer.
	 */
	public static void newFangYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the two-argument form, but also passes a customer flag and id. onCreate reads both
	 * before the views are set up.
	 */
	public static void newFangYuan(Context context, int demandCategory, String flag,String id) {
		Intent intent = new Intent(context, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("Customer_flag",flag);
		intent.putExtra("Customer_id",id);
		
		context.startActivity(intent);
	}
	
	/**
	 * Editing starts from the server copy, so without a network the screen is not opened and only
	 * an error dialog is shown.
	 */
	public static void modifyFangYuan(Context context, String demandId, int demandCategory) {
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper.showErrorDlg(context, "当前网络不可用，不能从服务器取得最新的房源信息，暂时不能编辑，请在网络连接后重试！", null, "确定");
		}
		else {
			Intent intent = new Intent(context, FangYuanRegistActivity.class);
			intent.putExtra("Action", ACTION_MODIFY);
			intent.putExtra("DemandId", demandId);
			intent.putExtra("DemandCategory", demandCategory);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Opens only drafts of type DRAFT_FANGYUAN whose stored object converts back to a task. Any
	 * other draft, or a null task, does nothing. The task travels to onCreate as a Serializable
	 * extra.
	 */
	public static void openDraft(Context context, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask)draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context, FangYuanRegistActivity.class);
				intent.putExtra("Action", ACTION_DRAFT);
				intent.putExtra("Task", task);
				context.startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView reads dongAdapter and Customer_flag, so both are prepared ahead of
		// super.onCreate. The adapter gets its own copy of the default list, so setDongList can
		// clear the adapter without touching defDongList.
		initDongList();
		dongAdapter = new ArrayAdapter<String>(this, R.layout.sinnper_list_item, new ArrayList<String>(defDongList));
		
		Intent intent = getIntent();
		// A missing Action extra falls back to a new registration.
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		Customer_flag=intent.getStringExtra("Customer_flag");
	    Customer_id=intent.getStringExtra("Customer_id");
		
		super.onCreate(savedInstanceState);
		// Restores the camera state after the activity was recreated while the camera was open.
		if (savedInstanceState != null) {
			takePhotoType = savedInstanceState.getInt("takePhotoType");
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}
		// New mode: a fresh task with default demand data is bound straight away.
		if (mAction == ACTION_NEW) {
			mTvTitle.setText(R.string.regist_fangyuan);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault());
			updateContent();
		}
		else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			mDemandId = intent.getStringExtra("DemandId");
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			getRemoteDemandInfo();
		}
		else if (mAction == ACTION_DRAFT) {
			commitTask = (SaleRentCommitTask)intent.getSerializableExtra("Task");
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_fangyuan : R.string.modify_fangyuan);
			updateContent();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("takePhotoType", takePhotoType);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}
	
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_fangyuan_regist;
	}
	
	
	private ArrayAdapter<String> dongAdapter;
	private List<String> defDongList;
	/**
	 * Builds the default building list: "001" to "300", zero-padded to three digits, then the
	 * single letters "A" to "Z", 326 entries in total.
	 */
	private void initDongList() {
		defDongList = new ArrayList<String>();
		int i;
		for (i = 1; i <= 300; i++) {
			defDongList.add(String.format("%03d", i));
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			defDongList.add(String.valueOf(c));
		}
	}
	
	/**
	 * Merges the community's own list with the defaults. Server entries come first in their order,
	 * "/" is put at the front if absent, then each default not already present is appended.
	 * Example: ["3","001"] becomes ["/","3","001","002",…,"300","A",…,"Z"]. A null or empty list
	 * yields "/" followed by all 326 defaults.
	 */
	private void setDongList(List<String> list) {
		List<String> dongList = new ArrayList<String>();
		if (list != null && list.size() > 0) {
			dongList.addAll(list);
		}
		if (!dongList.contains("/")) {
			dongList.add(0, "/");
		}
		for (String item : defDongList) {
			if (!dongList.contains(item)) {
				dongList.add(item);
			}
		}
		// clear and addAll refill the adapter in place, so the spinner already bound to it in
		// initView shows the new list.
		dongAdapter.clear();
		dongAdapter.addAll(dongList);
	}
	
	/**
	 * First step of the modify load chain. The request goes to the sale endpoint for deal category
	 * 0 and the rent endpoint for 1. For any other value no request is sent and the form stays
	 * unbound. A null return or unparsable demand data ends in getRemoteDemandFail; in modify mode
	 * success continues to getRemoteCustomerList.
	 */
	private void getRemoteDemandInfo() {
		ApiInputParams params = new ApiInputParams();
		if (!StringUtils.isEmpty(mDemandId)) {
			params.put("Id", mDemandId);
		}
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					// fromExtend parses the response body into the demand type; a null result is
					// treated as a failure below.
					SyForSaleRentDemandData demandData = ret.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null) {
						commitTask.setDemandData(demandData);
						if (mAction == ACTION_NEW) {
							updateContent();
						}
						else {
							getRemoteCustomerList();
						}
						return;
					}
				}
				getRemoteDemandFail();
			}
		};
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {
			OpenApi.getSaleDemandInfo(params, cb);
		}
		else if (dc == 1) {
			OpenApi.getRentDemandInfo(params, cb);
		}
	}
	
	/**
	 * Second step: loads the demand's customers by Did and stores them on the task. Only status
	 * code 1 continues to the photo request; anything else ends the screen through
	 * getRemoteDemandFail.
	 */
	private void getRemoteCustomerList() {
		ApiInputParams params = new ApiInputParams();
		params.put("Did", mDemandId);
		OpenApi.getCustomerInfo(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyServiceCustomerList remoteCustomerList = ret.fromExtend(SyServiceCustomerList.class);
					commitTask.setCustomerList(remoteCustomerList);
					getRemoteDemandPhotoList();
				}
				else {
					getRemoteDemandFail();
				}
			}
		});
	}
	
	/**
	 * Last step: turns each server photo record into a PhotoOperation carrying id, picture and
	 * type. It stores the list, which may be empty, on the task, and only then binds the whole
	 * form.
	 */
	private void getRemoteDemandPhotoList() {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", mDemandId);
		OpenApi.getDemandImages(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);
					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0) {
						for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList) {
							PhotoOperation po = new PhotoOperation();
							po.setId(dpr.getId());
							po.setPhoto(dpr.getPic());
							po.setType(dpr.getTy());
							poList.add(po);
						}
					}
					commitTask.setPhotoOperationList(poList);
					updateContent();
				}
				else {
					getRemoteDemandFail();
				}
			}
		});
	}
	
	/**
	 * Shared failure end of the modify chain. It shows a dialog whose button closes the screen,
	 * and it is skipped when isDestroy() reports true, since the response can arrive after the
	 * activity is gone.
	 */
	@SuppressLint("NewApi")
	private void getRemoteDemandFail() {
		if (!isDestroy()) {
			new SyMessageDialog(this, 4)
				.setTitleText("从服务获取最新需求信息失败，请稍后重试!")
				.setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						finish();
					}
				}).show();
		}
	}
	
	/**
	 * Binds the task to the form in this order: customers, subtitle, visibility by deal and
	 * property category, every field from the demand data, then photos. The demand category
	 * indexes the six-entry subtitle array directly (sale house, shop, office, then rent house,
	 * shop, office), so it must be 0 to 5. Dict-backed fields keep their field default when no
	 * stored value exists. findDict may return null, and a null dict leaves the label text
	 * unchanged.
	 */
	private void updateContent() {
		addCustomerView();
		// 委托标题
		mTvSubTitle.setText(new int[]{R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.rent_house, R.string.rent_shop, R.string.rent_office}[0 + commitTask.getDemandCategory()]);
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		// Deal category 0 shows the sale-only rows (total price, payment, tax split, owner tax)
		// and hides the rent-only rows (rent, furniture, appliances, rent mode); 1 does the
		// reverse. Any other value leaves visibility as laid out.
		if (dc == 0) {
			llZongJia.setVisibility(View.VISIBLE);
			llFuKuanFangShi.setVisibility(View.VISIBLE);
			llShuiFeiChengDan.setVisibility(View.VISIBLE);
			llZuJin.setVisibility(View.GONE);
			llYeZhuShuiFei.setVisibility(View.VISIBLE);
			llYeZhuanXiu.setBackgroundResource(R.color.transparent);
			llJiaJu.setVisibility(View.GONE);
			llJiaDian.setVisibility(View.GONE);
			llChuZuFangShi.setVisibility(View.GONE);
		}
		else if (dc == 1) {
			llZongJia.setVisibility(View.GONE);
			llFuKuanFangShi.setVisibility(View.GONE);
			llShuiFeiChengDan.setVisibility(View.GONE);
			llZuJin.setVisibility(View.VISIBLE);
			llYeZhuShuiFei.setVisibility(View.GONE);
			llJiaJu.setVisibility(View.VISIBLE);
			llJiaDian.setVisibility(View.VISIBLE);
			llChuZuFangShi.setVisibility(View.VISIBLE);
		}
		
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		// Property category picks one address block and one detail block: 1 the house views, 2 the
		// shop views, 3 the office address views, which have no detail block.
		if (pc == 1) {
			llHouseDiZhi.setVisibility(View.VISIBLE);
			llShopDiZhi.setVisibility(View.GONE);
			llOfficeDiZhi.setVisibility(View.GONE);
			llHouse.setVisibility(View.VISIBLE);
			llShop.setVisibility(View.GONE);
		}
		else if (pc == 2) {
			llHouseDiZhi.setVisibility(View.GONE);
			llShopDiZhi.setVisibility(View.VISIBLE);
			llOfficeDiZhi.setVisibility(View.GONE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.VISIBLE);
		}
		else if (pc == 3) {
			llHouseDiZhi.setVisibility(View.GONE);
			llShopDiZhi.setVisibility(View.GONE);
			llOfficeDiZhi.setVisibility(View.VISIBLE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		}
		
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		if (demandData != null) {
			List<SyDictVm> dicts = null;
			if (pc == 1) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			}
			else if (pc == 2) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
			}
			else if (pc == 3) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			}
			// The type list depends on the property category. A null stored type falls back to the
			// list's first entry.
			Integer propertyType = demandData.getPt().getV();
			if (propertyType != null) {
				mWuYeType = SyDictVm.findDict(dicts, propertyType);
			}
			else {
				mWuYeType = dicts.get(0);
			}			
			assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());
			
			mXiaoQuId = demandData.getHid();
			// The hint text switches on getSa() being 1 or 3. The hint is visible for house
			// listings or for those getSa() values, and hidden otherwise.
			tvWuYeDiZhiHint.setText((demandData.getSa() == 1 || demandData.getSa() == 3) ? R.string.wuye_dizhi_hint : R.string.dongzuo_hint);
			tvWuYeDiZhiHint.setVisibility((pc == 1 || demandData.getSa() == 1 || demandData.getSa() == 3) ? View.VISIBLE : View.GONE);
			assignedPermission(edtXiaoQu, demandData.getPn());
			// The same Nh and Nr values, plus Uh and Fc for house and office, are bound into
			// whichever address block is visible, so only that block's views hold data.
			if (pc == 1) {
				assignedPermission(spDong, demandData.getNh());
				assignedPermission(edtDanYuan, demandData.getUh());
				assignedPermission(edtLou, demandData.getFc());
				assignedPermission(edtHao, demandData.getNr());
			}
			else if (pc == 2) {
				assignedPermission(edtJieQu, demandData.getNh());
				assignedPermission(edtPuHao, demandData.getNr());
			}
			else if (pc == 3) {
				assignedPermission(edtDongOffice, demandData.getNh());
				assignedPermission(edtDanYuanOffice, demandData.getUh());
				assignedPermission(edtLouOffice, demandData.getFc());
				assignedPermission(edtHaoOffice, demandData.getNr());
			}
			assignedPermission(edtMianJi, demandData.getAr());
			assignedPermission(edtZongJia, demandData.getTp());
			// The rent value is bound only for rent listings. The total price is bound in every
			// case, although its row is hidden for rent.
			if (dc == 1) {
				assignedPermission(edtZuJin, demandData.getPr());
			}
			if (demandData.getPa() != null && demandData.getPa().getV() != null) {
				mFuKuanFangShi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS), demandData.getPa().getV());
			}
			assignedPermission(tvFuKuanFangShi, mFuKuanFangShi, demandData.getPa());
			if (demandData.getTa() != null && demandData.getTa().getV() != null) {
				mShuiFeiChengDan = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE), demandData.getTa().getV());
			}
			assignedPermission(tvShuiFeiChengDan, mShuiFeiChengDan, demandData.getTa());
			assignedPermission(edtWuGuangFei, demandData.getBm());
			assignedPermission(edtLouLin, demandData.getBt());
			if (demandData.getKf() != null && demandData.getKf().getV() != null) {
				mKanFang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN), demandData.getKf().getV());
			}
			assignedPermission(tvKanFang, mKanFang, demandData.getKf());
			// The stored status is resolved against the status list that matches the deal
			// category. The row appears only when editing, because getDemandInfo always sends
			// status 1 for a new registration.
			switch (dc) {
				case 0:
					if (demandData.getSt() != null && demandData.getSt().getV() != null) {
						mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForSale, demandData.getSt().getV());
					}
					break;
					
				case 1:
					if (demandData.getSt() != null && demandData.getSt().getV() != null) {
						mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForRent, demandData.getSt().getV());
					}
					break;
			}
			assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());
			llZhuangTai.setVisibility(commitTask.isRegist() ? View.GONE : View.VISIBLE);
			
			if (pc == 1) {
				assignedPermission(edtFang, demandData.getNor());
				assignedPermission(edtTing, demandData.getNoh());
				assignedPermission(edtWei, demandData.getNot());
				assignedPermission(edtYangTai, demandData.getNob());
				if (demandData.getPo() != null && demandData.getPo().getV() != null) {
					mKeTingChaoXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS), demandData.getPo().getV());
				}
				assignedPermission(tvKeTingChaoXiang, mKeTingChaoXiang, demandData.getPo());
				if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
					mWoShiChaoXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS), demandData.getMbo().getV());
				}
				assignedPermission(tvWoShiChaoXiang, mWoShiChaoXiang, demandData.getMbo());
				if (demandData.getLi() != null && demandData.getLi().getV() != null) {
					mDianTi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT), demandData.getLi().getV());
				}
				assignedPermission(tvDianTi, mDianTi, demandData.getLi());
				if (demandData.getNf() != null && demandData.getNf().getV() != null) {
					mDanCenHuShu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY), demandData.getNf().getV());
				}
				assignedPermission(tvDanCenHuShu, mDanCenHuShu, demandData.getNf());
				if (demandData.getJo() != null && demandData.getJo().getV() != null) {
					mYeZhuShuiFei = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES), demandData.getJo().getV());
				}
				assignedPermission(tvYeZhuShuiFei, mYeZhuShuiFei, demandData.getJo());
				if (demandData.getFi() != null && demandData.getFi().getV() != null) {
					mZhuanXiu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT), demandData.getFi().getV());
				}
				assignedPermission(tvZhuanXiu, mZhuanXiu, demandData.getFi());
				
				// Furniture keys are copied from the demand. When none are stored, the first
				// furniture entry is preselected, so the label is never blank. Appliances below
				// follow the same rule. Both are seeded for every house listing, though their rows
				// are shown only for rent.
				mJiaJu.clear();
				if (demandData.getFu()!=null && demandData.getFu().getV() != null && demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if (mJiaJu.size() == 0) {
					mJiaJu.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE).get(0).getKey());
				}
				assignedPermission(tvJiaJu, mJiaJu, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE));
				
				mJiaDian.clear();
				if (demandData.getAp() != null && demandData.getAp().getV() != null && demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if (mJiaDian.size() == 0) {
					mJiaDian.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES).get(0).getKey());
				}
				assignedPermission(tvJiaDian, mJiaDian, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
				
				// Rent mode stays at its current value (false at start) unless the demand carries
				// one.
				if(demandData.getSh() != null && demandData.getSh().getV() != null){
					mChuZuFangShi = demandData.getSh().getV();
				}
				assignedPermissionChuZu(tvChuZuFangShi, mChuZuFangShi, demandData.getSh());
				
			}
			else if (pc == 2) {
				assignedPermission(edtHeight, demandData.getHe());
				assignedPermission(edtWidth, demandData.getWi());
				assignedPermission(edtDepth, demandData.getDe());
				assignedPermission(edtLayers, demandData.getLa());
				if (demandData.getStp() != null && demandData.getStp().getV() != null) {
					mPuWei = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE), demandData.getStp().getV());
				}
				assignedPermission(tvPuWei, mPuWei, demandData.getStp());
				
				// The shop industry list uses the same fallback: the first DEALTYPE entry when
				// nothing is stored.
				mHangYe.clear();
				if (demandData.getDt() != null && demandData.getDt().getV() != null && demandData.getDt().getV().size() > 0) {
					mHangYe.addAll(demandData.getDt().getV());
				}
				if (mHangYe.size() == 0) {
					mHangYe.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE).get(0).getKey());
				}
				assignedPermission(tvHangYe, mHangYe, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE));
			}
			
			assignedPermission(edtGuangGaoYu, demandData.getSl());
			// The note is set directly, without a permission object, so this binding never
			// disables it.
			edtFangYuanNote.setText(demandData.getDn());
			// The description is first bound as plain text to get its enabled state, then replaced
			// by the HTML-rendered text. getDemandInfo turns line breaks back into <br> when
			// saving, so the two conversions round-trip.
			assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
			if (demandData.getPd()!=null && demandData.getPd().getV() != null) {
				edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));
			}
		}
		// Each stored photo is routed to the view whose photo type matches; see
		// addPhotoOperationToView.
		List<PhotoOperation> poList = commitTask.getPhotoOperationList();
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				addPhotoOperationToView(po);
			}
		}
	}
	
	/**
	 * Joins the display values of the given keys with single spaces and skips keys that are not in
	 * the dictionary. Example: keys [2,5] with 2→"A" and 5→"B" build "A B ", and the trailing
	 * space is cut, giving "A B". Null or empty input gives "".
	 */
	private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts) {		
		String ret = "";
		if (dts != null && dts.size() > 0) {			
			if (dicts != null && dicts.size() > 0) {				
				for (int i=0; i<dts.size(); i++) {	
					SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i).intValue());					
					if (dict != null) {
						ret += (dict.getValue() + " ");
					}
				}			
			}
		}
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length()-1);
		}
		
		return ret;
	}
	
	/**
	 * One view per customer in the task's list. addCustomerView rebuilds it, and getCustomerInfo,
	 * checkDemandInfo, checkRepeat and shareHouse read from it.
	 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	
	// 判断字典id是否已经被选中
	private boolean dictIsSelected(int adt, List<Integer> dts) {
		// dt == adt unboxes dt, so this compares values, not Integer identity. Null entries are
		// skipped first to avoid an unboxing exception.
		if (dts != null && dts.size() > 0) {
			for (Integer dt : dts) {
				if (dt != null && dt == adt) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Filled once by addPicSelector in HousePhotoType order. Every photo operation is matched to
	 * one of these views by type.
	 */
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	/**
	 * Adds the operation only to the first view with a matching type. An operation whose type has
	 * no view is dropped.
	 */
	private void addPhotoOperationToView(PhotoOperation po) {
		for (HousePhotoOperationView hpov : photoViewList) {
			if (hpov.getPhotoType() == po.getType()) {
				hpov.addPhotoOperation(po);
				break;
			}
		}
	}
	
	// 添加拍照对象到View
	private void addTakePhotoToView(int photoType, File photo) {
		// A freshly taken photo is recorded with operation code 1 and its file path; it carries no
		// server id.
		PhotoOperation po = new PhotoOperation();
		po.setType(photoType);
		po.setOperation(1);
		po.setPhoto(photo.toString());
		addPhotoOperationToView(po);
	}
	
	/**
	 * true gives 合租 and false gives 整租, matching the labels built in showChuZuFangShiDlg.
	 */
	private String getChuZuFangShiStr(boolean fangshi){
		String ret = fangshi ? "合租" : "整租";
		return ret;
	}
	
	/**
	 * The enabled state follows getE() == 1 only when permission data exists; otherwise the view
	 * keeps its current state.
	 */
	private void assignedPermissionChuZu(TextView tv, boolean fangshi, SyPermissionDemand pd) {
		tv.setText(getChuZuFangShiStr(fangshi));
		if (pd != null) {
			tv.setEnabled(pd.getE() == 1);
		}
	}
	
	/**
	 * A null dict leaves the old text, and a null permission leaves the enabled state as it was.
	 */
	private void assignedPermission(TextView tv, SyDictVm dict, SyPermissionDemand pd) {
		if (dict != null) {
			tv.setText(dict.getValue());
		}
		if (pd != null) {
			tv.setEnabled(pd.getE() == 1);
		}
	}
	
	/**
	 * Always overwrites the text, so an empty key list blanks the label.
	 */
	private void assignedPermission(TextView tv, List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts) {
		tv.setText(multiDictStr(dts, dicts));
		if (pd != null) {
			tv.setEnabled(pd.getE() == 1);
		}
	}
	
	/**
	 * Unlike the TextView variants, a null permission here also leaves the text untouched, so the
	 * field keeps whatever it already showed.
	 */
	private void assignedPermission(EditText edt, SyPermissionDemand pd) {
		if (pd != null) {
			edt.setText(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
		}
	}
	
	private void assignedPermission(CustomSinnper sinnper, SyPermissionDemand pd) {
		if (pd != null) {
			sinnper.setText(pd.vToStr());
			sinnper.setEnabled(pd.getE() == 1);
		}
	}
	
	/**
	 * Each setPermissionValue overload writes only when the permission object exists. A null one
	 * silently drops the value, so the demand data decides which fields can be saved.
	 */
	private void setPermissionValue(SyPermissionDemandString pd, String value) {
		if (pd != null) {
			pd.setV(value);
		}
	}
	
	private void setPermissionValue(SyPermissionDemandInt pd, Integer value) {
		if (pd != null) {
			pd.setV(value);
		}
	}
	
	private void setPermissionValue(SyPermissionDemandDouble pd, Double value) {
		if (pd != null) {
			pd.setV(value);
		}
	}
	
	private void setPermissionValue(SyPermissionDemandDate pd, Date value) {
		if (pd != null) {
			pd.setV(value);
		}
	}
	
	/**
	 * The scroll position is saved on pause and restored with a smooth scroll on resume, but only
	 * when it is above zero.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mScrollY = mSvContent.getScrollY();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mScrollY > 0) {
			mSvContent.smoothScrollTo(0, mScrollY);
		}
	}

	/**
	 * Looks up every view and wires each picker label to selectorClick. addPicSelector runs early,
	 * so the photo sections are appended to mLlContent during setup.
	 */
	@Override
	protected void initView() {
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvSubTitle = (TextView)findViewById(R.id.tv_sub_title);
		mTvSubTitle.setText("");
		
		mSvContent = (ScrollView)findViewById(R.id.sv_content);
		mLlContent = (LinearLayout)findViewById(R.id.ll_content_regist);
		mLlCustomerHolder = (LinearLayout)findViewById(R.id.ll_customer_holder);
		addPicSelector();
		mTvNoCustomerHint = (TextView)findViewById(R.id.tv_no_customer_hint);
		// title
		mTvCustomerTitle = (TextView)findViewById(R.id.tv_customer_title);
		
		tvTiShi = (TextView)findViewById(R.id.tv_tishi);
		// 未登记的客户信息
		mLlNotRegistCustomerHolder = (LinearLayout)findViewById(R.id.ll_notregist_customerinfo);
		// Turning the switch on hides the customer block and shows a notice that a listing may
		// have no customer; turning it off shows the block again. For new listings, its state
		// decides whether the fixed no-customer id is sent.
		mBtnNotRegistCustomer = (SlidButton)findViewById(R.id.sbtn_notregist_customerinfo);
		mBtnNotRegistCustomer.SetOnChangedListener(new SlidButton.OnChangedListener() {			
			@Override
			public void OnChanged(boolean checkState) {
				if (checkState) {
					hideCustomerInfo();
					showNotice();
				}
				else {
					showCustomerInfo();
				}
			}
		});
		
		mBtnCheck = (Button)findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				checkRepeat();
			}
		});
		
		tvWuYeType = (TextView)findViewById(R.id.tv_wuye_type);
		tvWuYeType.setOnClickListener(selectorClick);
		tvWuYeDiZhiHint = (TextView)findViewById(R.id.tv_wuye_dizhi_hint);
		edtXiaoQu = (EditText)findViewById(R.id.edt_xiaoqu);
		llHouseDiZhi = (LinearLayout)findViewById(R.id.ll_holder_house_dizhi);
		llShopDiZhi = (LinearLayout)findViewById(R.id.ll_holder_shop_dizhi);
		llOfficeDiZhi = (LinearLayout)findViewById(R.id.ll_holder_office_dizhi);
		spDong = (CustomSinnper)findViewById(R.id.edt_dong);
		// The building spinner is bound to dongAdapter, which setDongList refills after a
		// community is picked.
		spDong.setAdapter(dongAdapter);
		edtDanYuan = (EditText)findViewById(R.id.edt_danyuan);
		edtLou = (EditText)findViewById(R.id.edt_lou);
		edtHao = (EditText)findViewById(R.id.edt_hao);
		edtJieQu = (EditText)findViewById(R.id.edt_jiequ);
		edtPuHao = (EditText)findViewById(R.id.edt_puhao);
		edtDongOffice = (EditText)findViewById(R.id.edt_dong_office);
		edtDanYuanOffice = (EditText)findViewById(R.id.edt_danyuan_office);
		edtLouOffice = (EditText)findViewById(R.id.edt_lou_office);
		edtHaoOffice = (EditText)findViewById(R.id.edt_hao_office);
		llHouse = (LinearLayout)findViewById(R.id.ll_holder_house);
		llShop = (LinearLayout)findViewById(R.id.ll_holder_shop);
		edtFang = (EditText)findViewById(R.id.edt_fang);
		edtTing = (EditText)findViewById(R.id.edt_ting);
		edtWei = (EditText)findViewById(R.id.edt_wei);
		edtYangTai = (EditText)findViewById(R.id.edt_yangtai);
		edtHeight = (EditText)findViewById(R.id.edt_height);
		edtWidth = (EditText)findViewById(R.id.edt_width);
		edtDepth = (EditText)findViewById(R.id.edt_depth);
		edtLayers = (EditText)findViewById(R.id.edt_layers);
		edtMianJi = (EditText)findViewById(R.id.edt_mianji);
		llZongJia = (LinearLayout)findViewById(R.id.ll_zongjia);
		edtZongJia = (EditText)findViewById(R.id.edt_zongjia);
		llZuJin = (LinearLayout)findViewById(R.id.ll_zujin);
		edtZuJin = (EditText)findViewById(R.id.edt_zujin);
		tvKeTingChaoXiang = (TextView)findViewById(R.id.tv_ketingchaoxiang);
		tvKeTingChaoXiang.setOnClickListener(selectorClick);
		tvWoShiChaoXiang = (TextView)findViewById(R.id.tv_woshichaoxiang);
		tvWoShiChaoXiang.setOnClickListener(selectorClick);
		tvDianTi = (TextView)findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);
		tvDanCenHuShu = (TextView)findViewById(R.id.tv_dancenhushu);
		tvDanCenHuShu.setOnClickListener(selectorClick);
		edtWuGuangFei = (EditText)findViewById(R.id.edt_wuguangfui);
		edtLouLin = (EditText)findViewById(R.id.edt_louling);
		llYeZhuShuiFei = (LinearLayout)findViewById(R.id.ll_yezhushuifei);
		tvYeZhuShuiFei = (TextView)findViewById(R.id.tv_yezhushuifei);
		tvYeZhuShuiFei.setOnClickListener(selectorClick);
		llShuiFeiChengDan = (LinearLayout)findViewById(R.id.ll_shuifeichengdan);
		tvShuiFeiChengDan = (TextView)findViewById(R.id.tv_shuifeichengdan);
		tvShuiFeiChengDan.setOnClickListener(selectorClick);
		llFuKuanFangShi = (LinearLayout)findViewById(R.id.ll_fukuanfangshi);
		tvFuKuanFangShi = (TextView)findViewById(R.id.tv_fukuanfangshi);
		tvFuKuanFangShi.setOnClickListener(selectorClick);
		llYeZhuanXiu = (LinearLayout)findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView)findViewById(R.id.tv_zhuanxiuzhuankuang);
		tvZhuanXiu.setOnClickListener(selectorClick);
		llJiaJu = (LinearLayout)findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView)findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		llJiaDian = (LinearLayout)findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView)findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		llChuZuFangShi = (LinearLayout)findViewById(R.id.ll_chuzufangshi);
		tvChuZuFangShi = (TextView)findViewById(R.id.tv_chuzufangshi);
		tvChuZuFangShi.setOnClickListener(selectorClick);
		
		tvKanFang = (TextView)findViewById(R.id.tv_kanfang);
		tvKanFang.setOnClickListener(selectorClick);
		llZhuangTai = (LinearLayout)findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView)findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);
		tvPuWei = (TextView)findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		tvHangYe = (TextView)findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);
		edtGuangGaoYu = (EditText)findViewById(R.id.edt_guanggaoyu);
		edtFangYuanNote = (EditText)findViewById(R.id.edt_beizhu);
		edtXuQiuMiaoShu = (EditText)findViewById(R.id.edt_xuqiumiaoxu);
		
		// Removing the key listener blocks typing, so the community can only be chosen through the
		// search screen. Its result comes back under request code 0 in onActivityResult.
		edtXiaoQu.setKeyListener(null);
		edtXiaoQu.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				XiaoQuSearchActivity.searchXiaoQu(FangYuanRegistActivity.this, 0, null);
			}
		});		
		// Multiline note fields ask their parent not to intercept touches, so they can scroll
		// their own text inside the ScrollView. Returning false keeps the normal touch handling.
		View.OnTouchListener l = new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		};
		edtFangYuanNote.setOnTouchListener(l);
		edtXuQiuMiaoShu.setOnTouchListener(l);
		// When the screen is opened for a preset customer, the whole customer section, switch
		// included, is hidden and the switch is set on. checkDemandInfo therefore skips the
		// customer views, and publish uses Customer_id.
		if("Customer".equals(Customer_flag)){
			hideCustomerInfo();
			mBtnNotRegistCustomer.setVisibility(View.GONE);
			this.mBtnNotRegistCustomer.setChecked(true);
			this.mLlNotRegistCustomerHolder.setVisibility(View.GONE);
		}
	}
	
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}
	
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}
	
	// 可以没有客户，显示无客户提醒
	private void showNotice() {
		SyDialogHelper.showInfoDlg(this, null, getString(R.string.notregist_customerinfo_notice), "知道了");
	}
	
	/**
	 * True when the task's customer id is the fixed no-customer id, or when any customer in the
	 * task's list carries that id. getCustomerInfo and checkDemandInfo use it for edits in place
	 * of the switch.
	 */
	private boolean hasNullCustomer() {
		boolean ret = false;
		// 已设置无客户的ID
		if("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(commitTask.getCustomerId())){
			ret = true;
		} else {
			// 查看数据里是否有无客户的ID
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList != null && scList.size() >= 0) {
				for (SyServiceCustomerVm sc : scList) {
					if ("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f".equalsIgnoreCase(sc.getId())) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	// 通过后台数据，添加客户绑定
	private void addCustomerView() {
		// For new registrations the switch row is shown. If the task already stands for no
		// customer, a new listing gets the switch set on while an edit shows a hint, and the
		// customer block is hidden either way. The views are then rebuilt from scratch.
		if (commitTask.isRegist()) {
			mLlNotRegistCustomerHolder.setVisibility(View.VISIBLE);
		}
		if (hasNullCustomer()) {
			if (commitTask.isRegist()) {
				mLlNotRegistCustomerHolder.setVisibility(View.VISIBLE);
				mBtnNotRegistCustomer.setChecked(true);
			}
			else {
				mTvNoCustomerHint.setVisibility(View.VISIBLE);
			}
			hideCustomerInfo();
		}
		
		// Clearing both the list and the holder keeps customerViewList aligned, index for index,
		// with the task's customer list.
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		int space = LocalDisplay.dp2px(16);
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		// With no customers, a blank one with empty permission fields is created so the view has
		// something to bind. It is stored on the task so getCustomerInfo finds a list later. Tel2,
		// Tel3 and address get setR(0); name, gender and Tel1 keep their defaults.
		if (scList == null || scList.size() == 0) {
			SyServiceCustomerVm sc = new SyServiceCustomerVm();
			sc.setName(new SyPermissionDemandString());
			sc.setGender(new SyPermissionDemandBool());
			sc.setTel1(new SyPermissionDemandString());
			sc.setTel2(new SyPermissionDemandString());
			sc.getTel2().setR(0);
			sc.setTel3(new SyPermissionDemandString());
			sc.getTel3().setR(0);
			sc.setAddress(new SyPermissionDemandString());
			sc.getAddress().setR(0);
			scList = new ArrayList<SyServiceCustomerVm>();
			scList.add(sc);
			commitTask.setCustomerList(scList);
		}
		for (int i=0; i<scList.size(); i++) {
			CustomerInfoView civ = new CustomerInfoView(this);
			// Only the customers after the first get a 16dp top margin.
			if (i == 0) {
				mLlCustomerHolder.addView(civ.getView());
			}
			else {
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, space, 0, 0);
				mLlCustomerHolder.addView(civ.getView(), lp);
			}
			customerViewList.add(civ);
			civ.bindCustomer(scList.get(i));
		}
	}
	
	// 添加图片选择器
	private void addPicSelector() {
		// For each photo type, a label and a HousePhotoOperationView are appended to the content.
		// Each view is registered both as a callback source and in photoViewList for routing.
		int pd = LocalDisplay.dp2px(10);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (SyDictVm hpt : SyConstDict.HousePhotoType) {
			TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
			tv.setText(hpt.getValue());
			tv.setPadding(pd, pd, pd, pd);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(getResources().getColor(R.color.comment_text_color));
			mLlContent.addView(tv);
			
			HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
			hpoView.setListener(this);
			photoViewList.add(hpoView);
			mLlContent.addView(hpoView.getView(), lp);
		}
	}
	
	/**
	 * Offers the type list for the current property category. Any other category leaves the list
	 * null, and showDialog then opens nothing. The choice is kept only in mWuYeType until
	 * getDemandInfo copies it.
	 */
	private void showWuYeTypeDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
			case 1:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
				break;
				
			case 2:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
				break;
				
			case 3:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
				break;
		}
		
		showDialog(getString(R.string.wuye_type), dicts, mWuYeType, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mWuYeType = (SyDictVm)v.getTag();
				tvWuYeType.setText(mWuYeType.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * Deal categories 0 and 1 use the regular orientation list, 2 and 3 a separate one; any other
	 * value shows nothing.
	 */
	private void showKeTingChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
			case 0:
			case 1:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
				break;
			case 2:
			case 3:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
				break;
		}
		
		showDialog(getString(R.string.ketingchaoxiang), dicts, mKeTingChaoXiang, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mKeTingChaoXiang = (SyDictVm)v.getTag();
				tvKeTingChaoXiang.setText(mKeTingChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * Picks its list exactly as the living-room picker does.
	 */
	private void showWoShiChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
			case 0:
			case 1:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
				break;
			case 2:
			case 3:
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
				break;
		}
	
		showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mWoShiChaoXiang = (SyDictVm)v.getTag();
				tvWoShiChaoXiang.setText(mWoShiChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * Each single-choice picker below follows one pattern: it shows the dictionary with the
	 * current choice ticked, and on a tap stores the row's tagged dict in its field, updates the
	 * label and closes.
	 */
	private void showDianTiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT);
		showDialog(getString(R.string.dianti), dicts, mDianTi, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mDianTi = (SyDictVm)v.getTag();
				tvDianTi.setText(mDianTi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showDanCenHuShuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY);
		showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mDanCenHuShu = (SyDictVm)v.getTag();
				tvDanCenHuShu.setText(mDanCenHuShu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showYeZhuShuiFeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES);
		showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mYeZhuShuiFei = (SyDictVm)v.getTag();
				tvYeZhuShuiFei.setText(mYeZhuShuiFei.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showShuiFeiChengDanDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
		showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mShuiFeiChengDan = (SyDictVm)v.getTag();
				tvShuiFeiChengDan.setText(mShuiFeiChengDan.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showFuKuanFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
		showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mFuKuanFangShi = (SyDictVm)v.getTag();
				tvFuKuanFangShi.setText(mFuKuanFangShi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showZhuanXiuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT);
		showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mZhuanXiu = (SyDictVm)v.getTag();
				tvZhuanXiu.setText(mZhuanXiu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKanFangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
		showDialog(getString(R.string.kanfang), dicts, mKanFang, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mKanFang = (SyDictVm)v.getTag();
				tvKanFang.setText(mKanFang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * Status choices come only from the demand's own getStv() keys, translated through the status
	 * list for the deal category. Null or unknown keys are skipped, and nothing opens when
	 * getStv() is empty or no key resolves.
	 */
	private void showZhuangTaiDlg() {
		List<Integer> stv = commitTask.getDemandData().getStv();
		if (stv == null || stv.size() == 0) {
			return;
		}
		List<SyDictVm> dicts = new ArrayList<SyDictVm>();
		for (Integer st : stv) {
			if (st == null) {
				continue;
			}
			SyDictVm dict = null;
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
				case 0:
					dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale, st);
					break;
					
				case 1:
					dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent, st);
					break;					
			
				case 2:
					dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, st);				
					break;
					
				case 3:
					dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent, st);
					break;
			}
			
			if (dict != null) {
				dicts.add(dict);
			}
		}
		if (dicts.size() > 0) {
			showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new OnClickListener() {			
				@Override
				public void onClick(View v) {
					mZhuangTai = (SyDictVm)v.getTag();
					tvZhuangTai.setText(mZhuangTai.getValue());
					dismissDialog();
				}
			});
		}
	}
	
	private void showPuWeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
		showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new OnClickListener() {			
			@Override
			public void onClick(View v) {
				mPuWei = (SyDictVm)v.getTag();
				tvPuWei.setText(mPuWei.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * The multi-select pickers pass the live key list; see the four-argument showDialog.
	 */
	private void showHangYeDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
		showDialog(getString(R.string.shiyonghangye), tvHangYe, mHangYe, dicts);
	}
	
	private void showJiaJuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE);
		showDialog(getString(R.string.jiaju), tvJiaJu, mJiaJu, dicts);
	}
	
	private void showJiaDianDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES);
		showDialog(getString(R.string.jiadian), tvJiaDian, mJiaDian, dicts);
	}
	
	//出租方式
	private void showChuZuFangShiDlg(){
		// Builds a two-row popup by hand and ticks the row that matches mChuZuFangShi. A tap sets
		// the flag and the label, then closes the popup.
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(R.string.chuzufangshi);
		int px = LocalDisplay.dp2px(12);
		TextView tv = new TextView(this);
		tv.setText("整租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZuFangShi == false) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				tvChuZuFangShi.setText("整租");
				mChuZuFangShi = false;
				dismissDialog();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		
		tv = new TextView(this);
		tv.setText("合租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZuFangShi == true) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				tvChuZuFangShi.setText("合租");
				mChuZuFangShi = true;
				dismissDialog();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);	
		
		// The keyboard is hidden first. The popup fills the screen and takes focus, and its blank
		// area closes it.
		this.hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Single-choice popup. Each row carries its dict as a tag, so the click listener reads the
	 * choice from v.getTag(). A null or empty list opens nothing. The current choice is ticked
	 * through equals, so it is marked only when SyDictVm equality holds between the stored and
	 * listed objects.
	 */
	private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, OnClickListener click) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		
		int px = LocalDisplay.dp2px(12);
		for (int i=0; i<dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the borderless row background; the others get a bottom border.
			if (i == dicts.size()-1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}
			else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}	
		
		this.hideSoftInputWindow();
		// A new PopupWindow replaces mPopupWindow; any earlier popup is not dismissed here.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Multi-select popup. Tapping a row toggles its key in selectedList at once, and that list is
	 * the activity's own field, so the choices hold even if the popup is closed through the blank
	 * area. Only the OK button refreshes the label, through multiDictStr.
	 */
	private void showDialog(String title, TextView tvValue, final List<Integer> selectedList, final List<SyDictVm> dicts) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		OnClickListener click = new OnClickListener() {			
			@Override
			public void onClick(View v) {
				TextView tv = (TextView)v;
				SyDictVm dict = (SyDictVm)v.getTag();	
				if (dictIsSelected(dict.getKey(), selectedList)) {
					// The cast selects remove(Object), which removes by value. A plain int would
					// call remove(int) and delete by position.
					selectedList.remove((Integer) dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.content_text_color));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				else {
					selectedList.add(dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.app_red));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
				}
			}
		};
		View contentView = this.getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		Button btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				tvValue.setText(multiDictStr(selectedList, dicts));
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		
		int px = LocalDisplay.dp2px(12);
		for (int i=0; i<dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size()-1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}
			else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dictIsSelected(dict.getKey(), selectedList)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}	
		
		this.hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Nulls the reference after dismissing, so a second call does nothing.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	// hide SoftInputWindow
	private void hideSoftInputWindow() {
		// The keyboard is hidden only when some view has focus, since the window token is taken
		// from that view.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the community search started from edtXiaoQu. The result fills the
		// name, stores the id that checkRepeat and getDemandInfo use, and rebuilds the building
		// list from getSub().
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository)obj;
				edtXiaoQu.setText(xq.getPn());
				mXiaoQuId = xq.getId();
				setDongList(xq.getSub());
			}
		}
		else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO && resultCode == RESULT_OK) {
			// Gallery images come back with the photo type in EXTRA_CODE and go to the first view
			// of that type. A failed cast is swallowed, so bad data adds nothing.
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>)obj;
					for (HousePhotoOperationView hpoView : photoViewList) {
						if (hpoView.getPhotoType() == extraCode) {
							hpoView.setAddPhotoList(files);
							break;
						}
					}
				} catch (Exception e) {						
				}
			}
		}
		else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			// Thumbnail mode first tries the file behind the returned URI. If that is missing, it
			// saves the bitmap from the "data" extra as Sy<millis>.jpg and uses that file. With
			// neither, a toast reports failure.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(takePhotoType, photo);
						return;
					}
				} 
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
		            bmp = (Bitmap)bundle.get("data");
		        }
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
			else {
				// Full-size mode relies on the hdFile recorded by onTakePhoto and restored after
				// recreation. The photo is added and handed to the media scanner only if the
				// camera wrote the file.
				if (hdFile.exists()) {
					addTakePhotoToView(takePhotoType, hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				}
				else {
					UiHelper.showToast(this, "拍照失败");
				}
			}				
		}
	}

	/**
	 * A photo moved to another type is added to every view of that type; unlike
	 * addPhotoOperationToView, there is no break.
	 */
	@Override
	public void onPhotoChangeType(PhotoOperation po) {		
		for (HousePhotoOperationView view : photoViewList) {
			if (view.getPhotoType() == po.getType()) {
				view.addPhotoOperation(po);
			}
		}
	}

	/**
	 * Called before the camera starts, so onActivityResult knows which type, mode and file the
	 * photo belongs to.
	 */
	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		this.takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}
	
	/**
	 * One listener for every picker label. It dispatches by view identity, so each label must be
	 * the exact field instance assigned in initView.
	 */
	private OnClickListener selectorClick = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			if (v == tvWuYeType) {
				showWuYeTypeDlg();
			}
			else if (v == tvKeTingChaoXiang) {
				showKeTingChaoXiangDlg();
			}
			else if (v == tvWoShiChaoXiang) {
				showWoShiChaoXiangDlg();
			}
			else if (v == tvDianTi) {
				showDianTiDlg();
			}
			else if (v == tvDanCenHuShu) {
				showDanCenHuShuDlg();
			}
			else if (v == tvYeZhuShuiFei) {
				showYeZhuShuiFeiDlg();
			}
			else if (v == tvShuiFeiChengDan) {
				showShuiFeiChengDanDlg();
			}
			else if (v == tvFuKuanFangShi) {
				showFuKuanFangShiDlg();
			}
			else if (v == tvZhuanXiu) {
				showZhuanXiuDlg();
			}
			else if (v == tvKanFang) {
				showKanFangDlg();
			}
			else if (v == tvZhuangTai) {
				showZhuangTaiDlg();
			}
			else if (v == tvPuWei) {
				showPuWeiDlg();
			}
			else if (v == tvHangYe) {
				showHangYeDlg();
			}
			else if (v == tvJiaJu) {
				showJiaJuDlg();
			}
			else if (v == tvJiaDian) {
				showJiaDianDlg();
			}
			else if (v == tvChuZuFangShi){
				showChuZuFangShiDlg();
			}
		}
	};
	
	
	@Override
	protected void onLeftButtonClick() {
		finish();
	}
	
	/**
	 * Without login or network, the data is not sent but saved as a draft once the notice closes;
	 * the dismiss listener fires however the dialog is closed. Otherwise publish validates and
	 * sends.
	 */
	@Override
	protected void onRightButtonClick() {
		if (!BrokerApplication.isLogined()) {
			SyMessageDialog dlg = new SyMessageDialog(this, 1)
				.setTitleText("您当前没有登录，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
			dlg.setOnDismissListener(new OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					saveDraft();
				}
			});
			dlg.show();
		}
		else if (!BrokerApplication.isNetworkConnected()) {
			SyMessageDialog dlg = new SyMessageDialog(this, 1)
				.setTitleText("当前网络不可用，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
			dlg.setOnDismissListener(new OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					saveDraft();
				}
			});
			dlg.show();
		}
		else {
			publish();
		}
	}
	
	/**
	 * Collects the same data as publish but skips validation and does not close the screen. Draft
	 * mode keeps the task's existing regist flag. The file token comes from the last broker in
	 * BrokerConfig.
	 */
	private void saveDraft() {
		if (mAction == ACTION_NEW) {
			commitTask.setRegist(true);
		}
		else if (mAction == ACTION_MODIFY) {
			commitTask.setRegist(false);
		}
		getCustomerInfo();
		getDemandInfo();
		commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
		commitTask.setPhotoOperationList(getPhotoOperationList());
		commitTask.saveToDraftBox();
	}
	
	/**
	 * Runs only after checkDemandInfo passes. It sets the regist flag from the mode, fills the
	 * task, queues it with doBackground and closes at once, so this screen does not wait for the
	 * upload result.
	 */
	private void publish() {
		if (checkDemandInfo()) {
			if (mAction == ACTION_NEW) {
				commitTask.setRegist(true);
			}
			else if (mAction == ACTION_MODIFY) {
				commitTask.setRegist(false);
			}
			
			// A preset customer bypasses the customer views; only its id is set on the task.
			if("Customer".equals(Customer_flag)){
				commitTask.setCustomerId(Customer_id);
			}else{
				getCustomerInfo();
			}
			
			getDemandInfo();
			commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
			commitTask.setPhotoOperationList(getPhotoOperationList());
			SaleRentCommitTask.doBackground(commitTask);
			finish();
		}
	}
	
	/**
	 * Sends the fixed no-customer id when the switch is on for a new listing, or when the stored
	 * data already holds it for an edit. Otherwise the task's list is cleared in place and
	 * refilled from the views, and a list is created first if the task has none.
	 */
	private void getCustomerInfo() {
		if ((commitTask.isRegist() && mBtnNotRegistCustomer.isChecked())
				|| (!commitTask.isRegist() && hasNullCustomer())) {
			commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
		}
		else {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList == null) {
				scList = new ArrayList<SyServiceCustomerVm>();
				commitTask.setCustomerList(scList);
			}
			scList.clear();
			if (customerViewList != null && customerViewList.size() > 0) {
				for (CustomerInfoView civ : customerViewList) {
					scList.add(civ.getCustomerInfo());
				}
			}
		}
		
	}
	
	// 数据绑定
	private void getDemandInfo() {
		// Writes the visible fields back into the task's demand data, mirroring updateContent.
		// Text is parsed with StringUtils, pickers contribute their getKey(), and fields of other
		// categories are left untouched.
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		
		// New registrations always send status 1 and change status 1. Edits send the picked status
		// and change status 2.
		if (commitTask.isRegist()) {
			setPermissionValue(demandData.getSt(), 1);
			demandData.setChangeStatus(1);
		}
		else {
			setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
			demandData.setChangeStatus(2);
		}
		
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		demandData.setPc(pc);
		setPermissionValue(demandData.getPt(), mWuYeType.getKey());
		demandData.setHid(mXiaoQuId);
		setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
		if (pc == 1) {
			setPermissionValue(demandData.getNh(), spDong.getText().toString());	
			setPermissionValue(demandData.getUh(), edtDanYuan.getText().toString());
			setPermissionValue(demandData.getFc(), StringUtils.strToInt(edtLou.getText().toString()));
			setPermissionValue(demandData.getNr(), edtHao.getText().toString());
		}
		else if (pc == 2) {
			setPermissionValue(demandData.getNh(), edtJieQu.getText().toString());
			setPermissionValue(demandData.getNr(), edtPuHao.getText().toString());
		}
		else if (pc == 3) {
			setPermissionValue(demandData.getNh(), edtDongOffice.getText().toString());
			setPermissionValue(demandData.getUh(), edtDanYuanOffice.getText().toString());
			setPermissionValue(demandData.getFc(), StringUtils.strToInt(edtLouOffice.getText().toString()));
			setPermissionValue(demandData.getNr(), edtHaoOffice.getText().toString());
		}
		
		setPermissionValue(demandData.getAr(), StringUtils.strToDouble(edtMianJi.getText().toString()));
		
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		// Sale writes the total price, payment and tax split, and sets the rent value to 0.0. Rent
		// writes only the rent value and leaves the sale fields as they were.
		if (dc == 0) {
			setPermissionValue(demandData.getTp(), StringUtils.strToDouble(edtZongJia.getText().toString()));
			setPermissionValue(demandData.getPr(), 0.0);
			setPermissionValue(demandData.getPa(), mFuKuanFangShi.getKey());
			setPermissionValue(demandData.getTa(), mShuiFeiChengDan.getKey());
		}
		else if (dc == 1) {
			setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtZuJin.getText().toString()));
		}
		setPermissionValue(demandData.getBm(), StringUtils.strToDouble(edtWuGuangFei.getText().toString()));
		// The building age text is a year, so "2005" becomes 2005-01-01 through dateOfYear.
		setPermissionValue(demandData.getBt(), dateOfYear(edtLouLin.getText().toString()));
		setPermissionValue(demandData.getKf(), mKanFang.getKey());
		if (pc == 1) {
			setPermissionValue(demandData.getNor(), StringUtils.strToInt(edtFang.getText().toString()));
			setPermissionValue(demandData.getNoh(), StringUtils.strToInt(edtTing.getText().toString()));
			setPermissionValue(demandData.getNot(), StringUtils.strToInt(edtWei.getText().toString()));
			setPermissionValue(demandData.getNob(), StringUtils.strToInt(edtYangTai.getText().toString()));
			setPermissionValue(demandData.getPo(), mKeTingChaoXiang.getKey());
			setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
			setPermissionValue(demandData.getLi(), mDianTi.getKey());
			setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
			setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
			setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
			// Rent-only house lists: the demand gets this activity's live lists, not copies, so
			// later edits to mJiaJu or mJiaDian also change the task.
			if (dc == 1) {
				if (demandData.getFu() != null) {
					demandData.getFu().setV(mJiaJu);
				}
				if (demandData.getAp() != null) {
					demandData.getAp().setV(mJiaDian);
				}
				if (demandData.getSh() != null) {
					demandData.getSh().setV(mChuZuFangShi);
				}
			}
		}
		else if (pc == 2) {
			setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
			setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
			setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
			setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			if (demandData.getDt() != null) {
				demandData.getDt().setV(mHangYe);
			}
		}
		setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
		demandData.setDn(edtFangYuanNote.getText().toString());
		// Line breaks become <br> to match the Html.fromHtml rendering used when binding.
		String pd = edtXuQiuMiaoShu.getText().toString().replace("\n", "<br>");
		
		setPermissionValue(demandData.getPd(), pd);
	}
	
	/**
	 * Empty text gives null. Otherwise the year is padded to a full date, so "1998" becomes
	 * "1998-01-01" and is parsed with the pattern yyyy-MM-dd.
	 */
	private Date dateOfYear(String value) {
		return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(value + "-01-01", "yyyy-MM-dd");
	}
	
	// 从所有图片View中获取所有的操作类
	private List<PhotoOperation> getPhotoOperationList() {
		// Concatenates the operations of every photo view in photoViewList order into a new list
		// on each call.
		ArrayList<PhotoOperation> list = new ArrayList<PhotoOperation>();
		for (HousePhotoOperationView hpo : photoViewList) {
			List<PhotoOperation> opList = hpo.getPhotoOperationList();
			if (opList != null && opList.size() > 0) {
				list.addAll(opList);
			}
		}
		return list;
	}
	
	// 检查门牌是否正确
	private boolean testFangHao(String value) {
		// Accepts a letter alone or followed by 1–9 ("A", "B3"), or 01–09, or 10–99. "00", "A0"
		// and "100" fail, because matches() tests the whole string.
		String telRegex = "(^[a-zA-Z][1-9]?$)|(^0[1-9]$)|(^[1-9][0-9]$)";
		return value.matches(telRegex);
	}
	
	// 检查单元是否正确
	private boolean testDanYuan(String value) {
		// Accepts one letter or 01–99; "00", "5" and "AB" fail.
		String telRegex = "(^[a-zA-Z]$)|(^0[1-9]$)|(^[1-9][0-9]$)";
		return value.matches(telRegex);
	}
	
	// 检查必填项
	private boolean checkDemandInfo() {
		// Returns at the first problem, after showing a warning. Customer views are checked only
		// when customers apply. Every other field is reported only when it is empty and its
		// permission's getR() returns 1. Unit and room numbers are also padded and then checked
		// against a pattern.
		if (((commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked())
			|| (!commitTask.isRegist() && !hasNullCustomer()))
			&& customerViewList != null && customerViewList.size() > 0) {
			for (CustomerInfoView civ : customerViewList) {
				if (!civ.checkContent()) {
					return false;
				}
			}
		}
		if (mWuYeType == null && commitTask.getDemandData().getPt().getR() == 1) {
			showAlertDlg("请选择物业类型");
			return false;
		}
		if (StringUtils.isEmpty(edtXiaoQu.getText().toString()) && commitTask.getDemandData().getPn().getR() == 1) {
			showAlertDlg("请输入小区");
			return false;
		}
		
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		if (pc == 1) {
			if (StringUtils.isEmpty(spDong.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
				showAlertDlg("请输入物业地址-栋");
				return false;
			}			
			if (StringUtils.isEmpty(edtDanYuan.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
				showAlertDlg("请输入物业地址-单元");
				return false;
			}
			//检查单元信息当只填写1-9时自动添加数字头0
			String s =  edtDanYuan.getText().toString();
			// A single digit from 1 to 9 is padded in the view itself, so "7" becomes "07", and
			// both the pattern check and the later save see the padded text. "0" stays as it is
			// and fails the pattern. Non-numeric text such as "A" throws, the exception is caught,
			// and the pattern decides.
			try{
				Integer iDanYuan = Integer.valueOf(s);
				if(iDanYuan > 0 && iDanYuan <= 9){
					s = String.format("%02d", iDanYuan);
					this.edtDanYuan.setText(s);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			if (!StringUtils.isEmpty(edtDanYuan.getText().toString()) && !testDanYuan(edtDanYuan.getText().toString())) {
				showAlertDlg("单元只支持01-99、A-Z");
				return false;
			}
			if (StringUtils.isEmpty(edtLou.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
				showAlertDlg("请输入物业地址-楼层");
				return false;			
			}
			if (StringUtils.isEmpty(edtHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
				showAlertDlg("请输入物业地址-号");
				return false;
			}
			//检查房号信息当只填写1-9时自动添加数字头0
			s =  edtHao.getText().toString();
			try{
				Integer iHao = Integer.valueOf(s);
				if(iHao > 0 && iHao <= 9){
					s = String.format("%02d", iHao);
					this.edtHao.setText(s);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The format check runs whatever getR() returns, but only on non-empty text.
			if (!StringUtils.isEmpty(edtHao.getText().toString()) && !testFangHao(edtHao.getText().toString())) {
				showAlertDlg("房号只支持01-99、A1-Z9");
				return false;
			}
		}
		else if (pc == 2) {
			if (StringUtils.isEmpty(edtJieQu.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
				showAlertDlg("请输入物业地址-街区");
				return false;
			}
			if (StringUtils.isEmpty(edtPuHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
				showAlertDlg("请输入物业地址-铺号");
				return false;
			}
		}
		else if (pc == 3) {		
			if (StringUtils.isEmpty(edtDongOffice.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
				showAlertDlg("请输入物业地址-栋");
				return false;
			}
			if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
				showAlertDlg("请输入物业地址-单元");
				return false;
			}
			//检查单元信息当只填写1-9时自动添加数字头0
			String s =  edtDanYuanOffice.getText().toString();
			try {
				Integer iDanYuan = Integer.valueOf(s);
				if(iDanYuan > 0 && iDanYuan <= 9){
					s = String.format("%02d", iDanYuan);
					this.edtDanYuanOffice.setText(s);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (!StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) && !testDanYuan(edtDanYuanOffice.getText().toString())) {
				showAlertDlg("单元只支持01-99、A-Z");
				return false;
			}
			if (StringUtils.isEmpty(edtLouOffice.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
				showAlertDlg("请输入物业地址-楼层");
				return false;
			}
			if (StringUtils.isEmpty(edtHaoOffice.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
				showAlertDlg("请输入物业地址-号");
				return false;
			}
			//检查房号信息当只填写1-9时自动添加数字头0
			s =  edtHaoOffice.getText().toString();
			try {
				Integer iHao = Integer.valueOf(s);
				if(iHao > 0 && iHao <= 9){
					s = String.format("%02d", iHao);
					this.edtHaoOffice.setText(s);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (!StringUtils.isEmpty(edtHaoOffice.getText().toString()) && !testFangHao(edtHaoOffice.getText().toString())) {
				showAlertDlg("房号只支持01-99、A1-Z9");
				return false;
			}
		}
		if (StringUtils.isEmpty(edtMianJi.getText().toString()) && commitTask.getDemandData().getAr().getR() == 1) {
			showAlertDlg("请输入建筑面积");
			return false;
		}
		// Price checks follow the deal category: total price, payment and tax split for sale, the
		// rent value for rent.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {
			if (StringUtils.isEmpty(edtZongJia.getText().toString()) && commitTask.getDemandData().getTp().getR() == 1) {
				showAlertDlg("请输入总价");
				return false;
			}
			if (mFuKuanFangShi == null && commitTask.getDemandData().getPa().getR() == 1) {
				showAlertDlg("请选择付款方式");
				return false;
			}
			if (mShuiFeiChengDan == null && commitTask.getDemandData().getTa().getR() == 1) {
				showAlertDlg("请选择税费承担方式");
				return false;
			}
		}
		else if (dc == 1) {
			if (StringUtils.isEmpty(edtZuJin.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
				showAlertDlg("请输入租金");
				return false;
			}
		}		
		if (StringUtils.isEmpty(edtWuGuangFei.getText().toString()) && commitTask.getDemandData().getBm().getR() == 1) {
			showAlertDlg("请输入物管费");
			return false;
		}
		if (StringUtils.isEmpty(edtLouLin.getText().toString()) && commitTask.getDemandData().getBt().getR() == 1) {
			showAlertDlg("请输入楼龄");
			return false;
		}
		if (pc == 1) {
			if (StringUtils.isEmpty(edtFang.getText().toString()) && commitTask.getDemandData().getNor().getR() == 1) {
				showAlertDlg("请输入户型-房");
				return false;
			}
			if (StringUtils.isEmpty(edtTing.getText().toString()) && commitTask.getDemandData().getNoh().getR() == 1) {
				showAlertDlg("请输入户型-厅");
				return false;
			}
			if (StringUtils.isEmpty(edtWei.getText().toString()) && commitTask.getDemandData().getNot().getR() == 1) {
				showAlertDlg("请输入户型-卫");
				return false;
			}
			if (StringUtils.isEmpty(edtYangTai.getText().toString()) && commitTask.getDemandData().getNob().getR() == 1) {
				showAlertDlg("请输入户型-阳台");
				return false;
			}
			if (mKeTingChaoXiang == null && commitTask.getDemandData().getPo().getR() == 1) {
				showAlertDlg("请选择客厅朝向");
				return false;
			}
			if (mWoShiChaoXiang == null && commitTask.getDemandData().getMbo().getR() == 1) {
				showAlertDlg("请选择卧室朝向");
				return false;
			}
			if (mDianTi == null && commitTask.getDemandData().getLi().getR() == 1) {
				showAlertDlg("请选择电梯");
				return false;
			}
			if (mDanCenHuShu == null && commitTask.getDemandData().getFc().getR() == 1) {
				showAlertDlg("请选择单层户数");
				return false;
			}
			if (dc == 0 && mYeZhuShuiFei == null && commitTask.getDemandData().getJo().getR() == 1) {
				showAlertDlg("请选择业主税费");
				return false;
			}
			if (mZhuanXiu == null && commitTask.getDemandData().getFi().getR() == 1) {
				showAlertDlg("请选择装修状况");
				return false;
			}
			// Furniture and appliances are required only for rent. updateContent seeds each list
			// with a first entry, so they are empty only if the user deselected everything.
			if (dc == 1) {
				if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
					showAlertDlg("请选择家具");
					return false;
				}
				if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
					showAlertDlg("请选择家电");
					return false;
				}
			}
		}
		else if (pc == 2) {
			if (StringUtils.isEmpty(edtHeight.getText().toString()) && commitTask.getDemandData().getHe().getR() == 1) {
				showAlertDlg("请输入铺位-高度");
				return false;
			}
			if (StringUtils.isEmpty(edtWidth.getText().toString()) && commitTask.getDemandData().getWi().getR() == 1) {
				showAlertDlg("请输入铺位-宽度");
				return false;
			}
			if (StringUtils.isEmpty(edtDepth.getText().toString()) && commitTask.getDemandData().getDe().getR() == 1) {
				showAlertDlg("请输入铺位-进深");
				return false;
			}
			if (StringUtils.isEmpty(edtLayers.getText().toString()) && commitTask.getDemandData().getLa().getR() == 1) {
				showAlertDlg("请输入铺位-层");
				return false;
			}
			if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
				showAlertDlg("请选择商铺位置");
				return false;
			}
			if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
				showAlertDlg("请选择商铺适用行业");
				return false;
			}
		}
		if (StringUtils.isEmpty(edtGuangGaoYu.getText().toString()) && commitTask.getDemandData().getSl().getR() == 1) {
			showAlertDlg("请输入广告语");
			return false;
		}
		if (StringUtils.isEmpty(edtXuQiuMiaoShu.getText().toString()) && commitTask.getDemandData().getPd().getR() == 1) {
			showAlertDlg("请输入需求描述");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Asks the server whether this address is already listed. It needs login and network, plus
	 * either a customer name and phone (new listing), customer ids (edit) or the no-customer id,
	 * then the community id and both address parts. A loading dialog stays up until the response
	 * arrives.
	 */
	private void checkRepeat() {
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		// Pc goes in through the constructor; the other keys are added with put.
		ApiInputParams params = new ApiInputParams("Pc", pc);
		if (commitTask.isRegist()) {
			if (!mBtnNotRegistCustomer.isChecked()) {
				for (CustomerInfoView civ : customerViewList) {
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					if (StringUtils.isEmpty(sc.getName().getV())) {
						Log.i("TAG", "11222");
						showAlertDlg("请输入客户姓名");
						return;
					}
					// The first non-empty value of Tel1, Tel2 and Tel3 is used. With several
					// customers, each one's phone is put under the same key in turn.
					String tel = sc.getTel1().getV();
					if (StringUtils.isEmpty(tel)) {
						tel = sc.getTel2().getV();
					}
					if (StringUtils.isEmpty(tel)) {
						tel = sc.getTel3().getV();
					}
					if (StringUtils.isEmpty(tel)) {
						showAlertDlg("请输入客户电话");
						return;
					}
					params.put("Tel", tel);				
				}
			}
			else {
				params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			}
		}
		else {
			for (CustomerInfoView civ : customerViewList) {
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put(new String("Cid"), sc.getId());
			}
		}
		// For shops, nh and nr come from the block and shop-number fields. Offices send only nh
		// and nr, and uh and fc stay null and are left out.
		String nh= null, uh = null, fc = null, nr = null;
		if (StringUtils.isEmpty(mXiaoQuId)) {
			showAlertDlg("请输入物业地址-小区");
			return;
		}
		if (pc == 1) {
			nh = spDong.getText().toString();	
			uh = edtDanYuan.getText().toString();
			fc = edtLou.getText().toString();
			nr = edtHao.getText().toString();
		}
		else if (pc == 2) {
			nh = edtJieQu.getText().toString();
			nr = edtPuHao.getText().toString();
		}
		else if (pc == 3) {
			nh = edtDongOffice.getText().toString();
			nr = edtHaoOffice.getText().toString();
		}
		if (StringUtils.isEmpty(nh)) {
			showAlertDlg("请输入物业地址-栋");
			return;
		}
		if (StringUtils.isEmpty(nr)) {
			showAlertDlg("请输入物业地址-" + (pc == 2 ? "铺号" : "号"));
			return;
		}
		
		// The loading dialog is dismissed first thing in the callback, whatever the outcome.
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在检查,请稍候...");
		params.put("Hid", mXiaoQuId);
		// Sale is true only for deal category 0.
		params.put("Sale", (dc == 0));
		if (!StringUtils.isEmpty(nh))
			params.put("Nh", nh);
		if (!StringUtils.isEmpty(uh))
			params.put("Uh", uh);
		if (!StringUtils.isEmpty(fc))
			params.put("Fc", fc);
		if (!StringUtils.isEmpty(nh))
			params.put("Nr", nr);
		
		OpenApi.checkHouseRepeat(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				// A getK() of 0 shows a success dialog, 1 an alert with the server's title and
				// text, and 100 offers sharing; any parsed result ends here. A missing result or a
				// failing status falls through to the error dialog, which uses the server title
				// when one is given.
				String msg = "查重失败";
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if (result != null) {
							if (result.getK() == 0) {
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity.this, "该房源还没有人登记!", null, "确定");
							}
							else if (result.getK() == 1) {
								showAlertDlg(result.getCt(), result.getC());
							}
							else if (result.getK() == 100) {
								showShareHouseDlg(result.getCt(), result.getC());
							}
							return;
						}
					}
					else if (!StringUtils.isEmpty(ret.getTitle())) {
						msg = ret.getTitle();
					}
				}				
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity.this, msg, null, "确定");
			}
		});
		
	}
	
	/**
	 * Sends the address and property type with either the no-customer id, each customer's contact
	 * fields (new listing) or the customer ids (edit). The response is handled as in checkRepeat,
	 * without the sharing branch.
	 */
	private void shareHouse() {
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		ApiInputParams params = new ApiInputParams("Pc", pc);
		params.put("Pt", mWuYeType.getKey());
		if (commitTask.isRegist()) {
			if (mBtnNotRegistCustomer.isChecked()) {
				params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
			}
			else {
				for (CustomerInfoView civ : customerViewList) {
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put("Name", sc.getName().getV());
					params.put("Tel1", sc.getTel1().getV());
					params.put("Tel2", sc.getTel2().getV());
					params.put("Tel3", sc.getTel3().getV());
					params.put("Gender", sc.getGender().getV());
					params.put("Address", sc.getAddress().getV());				
				}
			}
		}
		else {
			for (CustomerInfoView civ : customerViewList) {
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put(new String("Cid"), sc.getId());				
			}
		}
		params.put("Hid", mXiaoQuId);
		String nh= null, uh = null, fc = null, nr = null;
		if (pc == 1) {
			nh = spDong.getText().toString();			
			uh = edtDanYuan.getText().toString();
			fc = edtLou.getText().toString();
			nr = edtHao.getText().toString();
		}
		else if (pc == 2) {
			nh = edtJieQu.getText().toString();
			nr = edtPuHao.getText().toString();
		}
		else if (pc == 3) {
			nh = edtDongOffice.getText().toString();
			nr = edtHaoOffice.getText().toString();
		}
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在共享房源...");
		params.put("Hid", mXiaoQuId);
		if (!StringUtils.isEmpty(nh))
			params.put("Nh", nh);
		if (!StringUtils.isEmpty(uh))
			params.put("Uh", uh);
		if (!StringUtils.isEmpty(fc))
			params.put("Fc", fc);
		if (!StringUtils.isEmpty(nh))
			params.put("Nr", nr);
		
		OpenApi.setShareHouse(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				String msg = "共享房源失败";
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if (result != null) {
							if (result.getK() == 0) {
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity.this, "共享房源成功!", null, "确定");
							}
							else if (result.getK() == 1) {
								showAlertDlg(result.getCt(), result.getC());
							}
							return;
						}
					}
					else if (!StringUtils.isEmpty(ret.getTitle())) {
						msg = ret.getTitle();
					}
				}				
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity.this, msg, null, "确定");
			}
		});
	}
	
	/**
	 * Warning with a title only and no message text.
	 */
	private void showAlertDlg(String msg) {
		showAlertDlg(msg, null);
	}
	
	private void showAlertDlg(String title, String msg) {
		SyDialogHelper.showWarningDlg(this, title, msg, "知道了");
	}
	
	/**
	 * Offered after a duplicate check returns 100; the positive button starts shareHouse. It is
	 * skipped when isDestroy() reports true, since the check response may arrive after the screen
	 * has closed.
	 */
	@SuppressLint("NewApi")
	private void showShareHouseDlg(String title, String msg) {
		if (!isDestroy()) {
			new SyMessageDialog(this, 2)
				.setTitleText(title)
				.setMessageText(msg)
				.setPositiveButton("共享", new SyMessageDialog.OnClickListener() {
					@Override
					public void onClick(SyMessageDialog dialog) {
						shareHouse();
					}
				})
				.setNegativeButton("取消", null)
				.show();
		}
	}
}
