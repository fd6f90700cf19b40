/*
 * Drives one form for creating or editing a customer's buy or rent demand, and for reopening such
 * a demand from a draft. The static launchers put an action code and a demand category in the
 * Intent, and onCreate turns them into a BuyRentCommitTask that holds the demand data, the
 * customer list and the registration flag. updateContent shows or hides sections by deal and
 * property category, fills them from the task, and enables each one by its permission object.
 * Single- and multi-select popups and server-backed autocompletion keep the choices in member
 * fields. On publish, checkDemandInfo validates, then getCustomerInfo and getDemandInfo copy the
 * form back into the task before it is submitted in the background or stored as a draft.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyToBuyRentDemandData;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.draft.DraftItem;
import com.dalbevex.xfbroker.task.BuyRentCommitTask;
import com.dalbevex.xfbroker.ui.dialog.CityAreaDialog;
import com.dalbevex.xfbroker.ui.view.CustomerInfoView;
import com.dalbevex.xfbroker.ui.widget.CustomSinnper;
import com.dalbevex.xfbroker.util.ConstDefine;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KeYuanRegistActivity extends BaseBackActivity {
	/**
	 * Action codes sent in the "Action" extra. They select a fresh registration, an edit of a
	 * demand loaded from the server, or a task reopened from the draft box.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	
	/**
	 * When Customer_flag equals "Customer", the demand belongs to the customer whose id is
	 * Customer_id. The customer input views are then hidden, their validation is skipped, and only
	 * that id is written into the task.
	 */
	private String Customer_flag,Customer_id;
	
	/**
	 * Set once in onCreate. saveDraft and publish read it to set the task's registration flag; for
	 * ACTION_DRAFT they leave the flag the draft already had.
	 */
	private int mAction;
	private String mDemandId;
	private TextView mTvTitle;
	private TextView mTvSubTitle;
	private LinearLayout mLlContent;
	// title
	protected View mBtnLeft;
	protected View mBtnRight;
	
	private ScrollView mSvContent;
	/**
	 * Holds the category, demand data, customer list and registration flag. It is the only source
	 * updateContent reads from and the only target getCustomerInfo and getDemandInfo write to.
	 */
	private BuyRentCommitTask commitTask;
	
	/**
	 * Three city/area pairs, one per tvCityArea label, filled by updateContent or by
	 * CityAreaDialog. getDemandInfo writes them back as ids, and an empty string where a value is
	 * null.
	 */
	private SyCityVm mCity1;
	private SyAreaVm mArea1;
	private SyCityVm mCity2;
	private SyAreaVm mArea2;
	private SyCityVm mCity3;
	private SyAreaVm mArea3;
	
	/**
	 * The defaults are read from CommonDict when the activity object is built, so these
	 * dictionaries must already be loaded. The payment-terms and lift lists need at least two
	 * entries, because index 1 is used for them.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mFuKuan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mNianDai = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_BUILD_TIME).get(0);
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusToBuy.get(0);
	private SyDictVm mFang1 = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ROOM_LIMIT).get(0);
	private SyDictVm mFang2 = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ROOM_LIMIT).get(0);
	/**
	 * Multi-select values held as lists of dictionary keys. The same list objects go to the
	 * multi-select dialog, which changes them in place, and getDemandInfo then stores them in the
	 * demand data.
	 */
	private List<Integer> mKeTing = new ArrayList<Integer>();
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mLouCen = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_NUMBER).get(0);
	private SyDictVm mCenShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_DEMAND).get(0);
	private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	/**
	 * Rent style flag: false stands for the first of the two labels shown by showChuZuFangShiDlg,
	 * true for the second.
	 */
	private boolean mChuZu = false;
	
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	private List<Integer> mHangYe = new ArrayList<Integer>();
	
	/**
	 * The one popup currently shown. Each show method replaces it, and dismissDialog closes it and
	 * clears the reference.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Scroll offset saved in onPause and restored in onResume, so returning from another screen
	 * keeps the form position.
	 */
	private int mScrollY = 0;
	
	private LinearLayout mLlCustomerHolder;
	/**
	 * One CustomerInfoView per entry of the task's customer list, in the same order.
	 * addCustomerView rebuilds it; getCustomerInfo and checkDemandInfo read it.
	 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	
	private TextView tvTiShi; // tv_customer_title
	private TextView tvWuYeType; // tv_wuye_type
	private TextView tvCityArea1; // tv_city_area1
	private TextView tvCityArea2; // tv_city_area2
	private TextView tvCityArea3; // tv_city_area3
	
	private LinearLayout llXiaoQu; // ll_xiaoqu
	private AutoCompleteTextView edtXiaoQu; // edt_xiaoqu
	private LinearLayout llDiDuan; // ll_diduan
	private AutoCompleteTextView edtDiDuan; // edt_diduan
	private LinearLayout llXueQu; // ll_xuequ
	private AutoCompleteTextView edtXueQu; // edt_xuequ
	
	private EditText edtMianJi1; // edt_mianji1
	private EditText edtMianJi2; // edt_mianji2
	private LinearLayout llZongJia; // ll_zongjia
	private EditText edtZongJia1; // edt_zongjia1
	private EditText edtZongJia2; // edt_zongjia2
	private LinearLayout llDanJia; // ll_danjia
	private EditText edtDanJia1; // edt_danjia1
	private EditText edtDanJia2; // edt_danjia2
	private LinearLayout llZuJin; // ll_zujin
	private EditText edtZuJin1; // edt_zujin1
	private EditText edtZuJin2; // edt_zujin2
	private LinearLayout llFuKuan; // ll_fukuanfangshi
	private TextView tvFuKuan; // tv_fukuanfangshi
	
	private LinearLayout llNianDai; // ll_niandai
	private TextView tvNianDai; // tv_niandai
	private LinearLayout llZhuangTai; // ll_zhuangtai
	private TextView tvZhuangTai; // tv_zhuangtai
	
	private LinearLayout llHouse; // ll_holder_house
	private CustomSinnper spFang1; // sp_fang1
	private CustomSinnper spFang2; // sp_fang2
	
	private LinearLayout llKeTing; // ll_keting
	private TextView tvKeTing; // tv_ketingchaoxiang
	private LinearLayout llDianTi; // ll_dianti
	private TextView tvDianTi; // tv_dianti
	private LinearLayout llLouCen; // ll_loucen
	private TextView tvLouCen; // tv_loucen
	
	private LinearLayout llZhuanXiu; // ll_zhuanxiu
	private TextView tvZhuanXiu; // tv_zhuanxiu
	private LinearLayout llJiaJu; // ll_jiaju
	private TextView tvJiaJu; // tv_jiaju
	private LinearLayout llJiaDian; // ll_jiadian
	private TextView tvJiaDian; // tv_jiadian
	private LinearLayout llChuZu; // ll_chuzufangshi
	private TextView tvChuZu; // tv_chuzufangshi
	
	private LinearLayout llShop; // ll_holder_shop
	private LinearLayout llCenShu; // ll_censhu
	private TextView tvCenShu; // tv_censhu
	private TextView tvPuWei; // tv_shop_weizhi
	private TextView tvHangYe; // tv_shop_hangye
	
	private EditText edtBeiZhu; // edt_beizhu
	
	/**
	 * demandCategory should lie between 6 and 11, because updateContent subtracts 6 to pick the
	 * subtitle from a six-entry array.
	 */
	public static void newKeYuan(Context context, int demandCategory) {
		Intent intent = new Intent(context, KeYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the launcher above, but the new demand is tied to an existing customer through the
	 * flag and id extras.
	 */
	public static void newKeYuan(Context context, int demandCategory,String flag,String id) {
		Intent intent = new Intent(context, KeYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("Customer_flag", flag);
		intent.putExtra("Customer_id", id);
		context.startActivity(intent);
	}
	
	/**
	 * Editing needs the latest demand from the server, so when offline only an error dialog is
	 * shown and the activity is not started.
	 */
	public static void modifyKeYuan(Context context, String demandId, int demandCategory) {
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper.showErrorDlg(context, "当前网络不可用，不能从服务器取得最新的客源信息，暂时不能编辑，请在网络连接后重试！", null, "确定");
		} else {
			Intent intent = new Intent(context, KeYuanRegistActivity.class);
			intent.putExtra("Action", ACTION_MODIFY);
			intent.putExtra("DemandId", demandId);
			intent.putExtra("DemandCategory", demandCategory);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Only keyuan drafts are opened. The restored task is passed as a Serializable extra, and a
	 * null task makes the call do nothing.
	 */
	public static void openDraft(Context context, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_KEYUAN) {
			BuyRentCommitTask task = (BuyRentCommitTask)draft.taskFromObj();
			if (task != null) {
				Intent intent = new Intent(context, KeYuanRegistActivity.class);
				intent.putExtra("Action", ACTION_DRAFT);
				intent.putExtra("Task", task);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * The room-limit dictionary and the adapter built from it share the same order. A spinner
	 * position therefore indexes fangDicts directly.
	 */
	private List<SyDictVm> fangDicts;
	private ArrayAdapter<String> fangAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter is built before super.onCreate so that it already exists if initView runs
		// during that call and hands it to both room spinners.
		fangDicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ROOM_LIMIT);
		List<String> fangList = new ArrayList<String>();
		for (SyDictVm fang : fangDicts) {
			fangList.add(fang.getValue());
		}
		fangAdapter = new ArrayAdapter<String>(KeYuanRegistActivity.this, R.layout.sinnper_list_item, fangList);
		
		Intent intent = getIntent();
		// A missing Action extra is treated as a new registration.
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		Customer_flag = intent.getStringExtra("Customer_flag");
		Customer_id = intent.getStringExtra("Customer_id");
		super.onCreate(savedInstanceState);
		if (mAction == ACTION_NEW) {
			mTvTitle.setText(R.string.regist_keyuan);
			commitTask = new BuyRentCommitTask();
			commitTask.setRegist(true);
			// A new demand starts from SyToBuyRentDemandData.getDefault(), so the permission
			// objects that updateContent and checkDemandInfo read are present. The category
			// defaults to 6 when the extra is missing.
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 6));
			commitTask.setDemandData(SyToBuyRentDemandData.getDefault());
			updateContent();
		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_keyuan);
			mDemandId = intent.getStringExtra("DemandId");
			commitTask = new BuyRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			// In edit mode the form stays empty until the remote chain finishes:
			// getRemoteDemandInfo, then getRemoteCustomerList, then updateContent. Any failure
			// along the way closes the screen through getRemoteDemandFail.
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			// A draft task comes back whole from the Intent. Its own registration flag decides
			// whether the register or the modify title is shown.
			commitTask = (BuyRentCommitTask)(intent.getSerializableExtra("Task"));
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_keyuan : R.string.modify_keyuan);
			updateContent();
		}
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_keyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_keyuan_regist;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// The offset is read here because the scroll view is still laid out while the activity
		// pauses.
		mScrollY = mSvContent.getScrollY();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A zero offset is skipped, so a form that was never scrolled is not animated.
		if (mScrollY > 0) {
			mSvContent.smoothScrollTo(0, mScrollY);
		}
	}
	
	@Override
	protected void initView() {
		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnRight = findViewById(R.id.btn_titlebar_right);
		
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnPublishClick();
			}
		});
		
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvSubTitle = (TextView)findViewById(R.id.tv_sub_title);
		// Blank until updateContent writes the category name.
		mTvSubTitle.setText("");
		mSvContent = (ScrollView)findViewById(R.id.sv_content);
		mLlContent = (LinearLayout)findViewById(R.id.ll_content_regist);
		mLlCustomerHolder = (LinearLayout)findViewById(R.id.ll_customer_holder);
		
		tvTiShi = (TextView)findViewById(R.id.tv_customer_title);
		tvWuYeType = (TextView)findViewById(R.id.tv_wuye_type);
		tvWuYeType.setOnClickListener(selectorClick);
		tvCityArea1 = (TextView)findViewById(R.id.tv_city_area1);
		tvCityArea1.setOnClickListener(selectorClick);
		tvCityArea2 = (TextView)findViewById(R.id.tv_city_area2);
		tvCityArea2.setOnClickListener(selectorClick);
		tvCityArea3 = (TextView)findViewById(R.id.tv_city_area3);
		tvCityArea3.setOnClickListener(selectorClick);
		
		llXiaoQu = (LinearLayout)findViewById(R.id.ll_xiaoqu);
		edtXiaoQu = (AutoCompleteTextView)findViewById(R.id.edt_xiaoqu);
		llDiDuan = (LinearLayout)findViewById(R.id.ll_diduan);
		edtDiDuan = (AutoCompleteTextView)findViewById(R.id.edt_diduan);
		llXueQu = (LinearLayout)findViewById(R.id.ll_xuequ);
		edtXueQu = (AutoCompleteTextView)findViewById(R.id.edt_xuequ);
		
		edtMianJi1 = (EditText)findViewById(R.id.edt_mianji1);
		edtMianJi2 = (EditText)findViewById(R.id.edt_mianji2);
		llZongJia = (LinearLayout)findViewById(R.id.ll_zongjia);
		edtZongJia1 = (EditText)findViewById(R.id.edt_zongjia1);
		edtZongJia2 = (EditText)findViewById(R.id.edt_zongjia2);
		llDanJia = (LinearLayout)findViewById(R.id.ll_danjia);
		edtDanJia1 = (EditText)findViewById(R.id.edt_danjia1);
		edtDanJia2 = (EditText)findViewById(R.id.edt_danjia2);
		llZuJin = (LinearLayout)findViewById(R.id.ll_zujin);
		edtZuJin1 = (EditText)findViewById(R.id.edt_zujin1);
		edtZuJin2 = (EditText)findViewById(R.id.edt_zujin2);
		llFuKuan = (LinearLayout)findViewById(R.id.ll_fukuanfangshi);
		tvFuKuan = (TextView)findViewById(R.id.tv_fukuanfangshi);
		tvFuKuan.setOnClickListener(selectorClick);
		
		llNianDai = (LinearLayout)findViewById(R.id.ll_niandai);
		tvNianDai = (TextView)findViewById(R.id.tv_niandai);
		tvNianDai.setOnClickListener(selectorClick);
		llZhuangTai = (LinearLayout)findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView)findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);
		
		llHouse = (LinearLayout)findViewById(R.id.ll_holder_house);
		spFang1 = (CustomSinnper)findViewById(R.id.sp_fang1);
		spFang1.setAdapter(fangAdapter);
		// The bounds check keeps an out-of-range position from replacing mFang1; the previous
		// choice is kept instead.
		spFang1.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
			@Override
			public void onItemSeleted(AdapterView<?> parent, View view, int position,
					long id) {
				if (position >=0 && position < fangDicts.size()) {
					mFang1 = fangDicts.get(position);
				}
			}
		});
		spFang2 = (CustomSinnper)findViewById(R.id.sp_fang2);
		spFang2.setAdapter(fangAdapter);
		spFang2.setOnItemSeletedListener(new CustomSinnper.OnItemSeletedListener() {
			@Override
			public void onItemSeleted(AdapterView<?> parent, View view, int position,
					long id) {
				if (position >=0 && position < fangDicts.size()) {
					mFang2 = fangDicts.get(position);
				}
			}
		});
		
		llKeTing = (LinearLayout)findViewById(R.id.ll_keting);
		tvKeTing = (TextView)findViewById(R.id.tv_ketingchaoxiang);
		tvKeTing.setOnClickListener(selectorClick);
		llDianTi = (LinearLayout)findViewById(R.id.ll_dianti);
		tvDianTi = (TextView)findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);
		llLouCen = (LinearLayout)findViewById(R.id.ll_loucen);
		tvLouCen = (TextView)findViewById(R.id.tv_loucen);
		tvLouCen.setOnClickListener(selectorClick);
		
		llZhuanXiu = (LinearLayout)findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView)findViewById(R.id.tv_zhuanxiu);
		tvZhuanXiu.setOnClickListener(selectorClick);
		llJiaJu = (LinearLayout)findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView)findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		llJiaDian = (LinearLayout)findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView)findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		llChuZu = (LinearLayout)findViewById(R.id.ll_chuzufangshi);
		tvChuZu = (TextView)findViewById(R.id.tv_chuzufangshi);
		tvChuZu.setOnClickListener(selectorClick);
		
		llShop = (LinearLayout)findViewById(R.id.ll_holder_shop);
		llCenShu = (LinearLayout)findViewById(R.id.ll_censhu);
		tvCenShu = (TextView)findViewById(R.id.tv_censhu);
		tvCenShu.setOnClickListener(selectorClick);
		
		tvPuWei = (TextView)findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		tvHangYe = (TextView)findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);
		
		edtBeiZhu = (EditText)findViewById(R.id.edt_beizhu);
		
		// Several names can be entered, separated by spaces, and only the last word is sent for
		// completion. For "Alpha Be" the query is "Be". String.split drops trailing empty parts,
		// so "Alpha Beta " still queries "Beta". An empty field splits to one empty word, and
		// autoCompleteXiaoQu then closes the dropdown.
		edtXiaoQu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String xq = s.toString();
				if(xq !=null){
				  String[] xqs = s.toString().split(" ");
				  if (xqs != null && xqs.length > 0) {
					  autoCompleteXiaoQu(xqs[xqs.length-1]);
				  }
				}
               // Typing clears the selected mark. setText in onItemClick fires this watcher at
               // once, and onItemClick then sets the mark back to true after it, so the reply to
               // that query closes the list instead of showing it.
               mXiaoQuItemSelected = false;				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the latest change. onItemClick uses it to keep
				// the words typed before the one being completed.
				mStrXiaoQu = edtXiaoQu.getText().toString();					
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Rebuilds the text from every word of the snapshot except the last, then the chosen item
		// and a trailing space. With snapshot "Alpha Be" and chosen "Beta", the result is "Alpha
		// Beta ".
		edtXiaoQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String xq = "";
				if(mStrXiaoQu != null){
					String[] xqs = mStrXiaoQu.toString().split(" ");
					if(xqs != null && xqs.length >0 ){
						for(int i=0;i<xqs.length-1;i++){
							xq += xqs[i] + " ";
						}
					}
				}	
				xq += parent.getItemAtPosition(position) + " ";
				edtXiaoQu.setText(xq);
				edtXiaoQu.setSelection(xq.length());
				// setText has just started another query. isXiaoQuSetValue keeps its reply from
				// opening the dropdown again.
				isXiaoQuSetValue = true;	
				mXiaoQuItemSelected = true;
			}
		});
		
		
		// Works like the estate watcher above, with its own snapshot and flags, and queries
		// location names.
		edtDiDuan.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String dd = s.toString();
				if(dd !=null){
				  String[] dds = s.toString().split(" ");
				  if (dds != null && dds.length > 0) {
					  autoCompleteDiDuan(dds[dds.length-1]);
				  }
				}
               mDiDuanItemSelected = false;				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mStrDiDuan = edtDiDuan.getText().toString();					
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Same word-replacement rule as the estate field, applied to the location field.
		edtDiDuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String dd = "";
				if(mStrDiDuan != null){
					String[] dds = mStrDiDuan.toString().split(" ");
					if(dds != null && dds.length >0 ){
						for(int i=0;i<dds.length-1;i++){
							dd += dds[i] + " ";
						}
					}
				}	
				dd += parent.getItemAtPosition(position) + " ";
				edtDiDuan.setText(dd);
				edtDiDuan.setSelection(dd.length());
				isDiDuanSetValue = true;
				mDiDuanItemSelected = true;
			}
		});
		
		
		// Works like the estate watcher, but autoCompleteXueQu queries school names.
		edtXueQu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String xq = s.toString();
				if(xq !=null){
				  String[] xqs = s.toString().split(" ");
				  if (xqs != null && xqs.length > 0) {
					  autoCompleteXueQu(xqs[xqs.length-1]);
				  }
				}
				mXueQuItemSelected = false;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				mStrXueQu = edtXueQu.getText().toString();				
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Same word-replacement rule, applied to the school field.
		edtXueQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String xq = "";
				if(mStrXueQu != null){
					String[] xqs = mStrXueQu.toString().split(" ");
					if(xqs != null && xqs.length >0 ){
						for(int i=0;i<xqs.length-1;i++){
							xq += xqs[i] + " ";
						}
					}
				}	
				xq += parent.getItemAtPosition(position) + " ";
				edtXueQu.setText(xq);
				edtXueQu.setSelection(xq.length());
				isXueQuSetValue = true;
				mXueQuItemSelected = true;
			}
		});
		
		
		// Asking the parent not to intercept stops the ScrollView from taking vertical drags that
		// start inside these fields. Returning false lets the field still handle the touch itself.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);				
				return false;
			}
		};
		edtXiaoQu.setOnTouchListener(touchListener);
		edtDiDuan.setOnTouchListener(touchListener);
		edtXueQu.setOnTouchListener(touchListener);
		edtBeiZhu.setOnTouchListener(touchListener);		
		
		//Customer_flag为Customer时隐藏客户信息录入
		if("Customer".equals(Customer_flag)){
			mLlCustomerHolder.setVisibility(View.GONE);
			tvTiShi.setVisibility(View.GONE);
		}
	}
	
	/**
	 * isXiaoQuSetValue marks text set by code, so the next reply must not open the dropdown.
	 * mXiaoQuItemSelected marks text produced by choosing a suggestion.
	 */
	private boolean isXiaoQuSetValue;	
	private boolean mXiaoQuItemSelected;
	private List<SyAutomaticHouseRepository> xiaoQuList = new ArrayList<SyAutomaticHouseRepository>();
	private String mStrXiaoQu;	
	
	/**
	 * An empty word closes the list without a request. Otherwise one request is sent for each
	 * change, with the word as "q" and 20 as "x". A null reply changes nothing, while a reply with
	 * no items installs an empty adapter.
	 */
	private void autoCompleteXiaoQu(String name) {
		if (StringUtils.isEmpty(name)) {
			edtXiaoQu.dismissDropDown();
		} else {
			ApiInputParams params = new ApiInputParams("q", name);
			params.put("x", 20);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						SyAutomaticHouseRepository[] xqList = ret.fromExtend(SyAutomaticHouseRepository[].class);
						xiaoQuList.clear();
						ArrayList<String> names = new ArrayList<String>();
						if (xqList != null) {
							for (SyAutomaticHouseRepository xq: xqList) {
								xiaoQuList.add(xq);
								names.add(xq.getPn());
							}
						}
						setXiaoQuAdapter(names);
					}
				}
			};
			OpenApi.getHouseRepository(params, cb);
		}
	}
	
	/**
	 * The adapter is swapped on the field's own thread through post. Then: after a chosen item, an
	 * open list is closed; after typing, the list is shown; after text set by code, nothing is
	 * shown. The set-by-code mark always resets, so the next typed query can show the list.
	 */
	private void setXiaoQuAdapter(final List<String> xqNames) {
		edtXiaoQu.post(new Runnable() {
			@Override
			public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						KeYuanRegistActivity.this, R.layout.xiaoqu_autocomplete_item,
						xqNames);
				edtXiaoQu.setAdapter(adapter);
				if(mXiaoQuItemSelected){	
					if(edtXiaoQu.isPopupShowing()){		
				    	edtXiaoQu.dismissDropDown();															
					}
				}else if(!isXiaoQuSetValue){	
					edtXiaoQu.showDropDown();
				}					
				isXiaoQuSetValue = false;					
			}
		});
	}
	
	/**
	 * State for the location field. It has the same meaning as the estate fields above but is kept
	 * apart, so the two fields never affect each other's dropdown.
	 */
	private boolean isDiDuanSetValue;
	private List<SyAutomaticHouseRepository> diDuanList = new ArrayList<SyAutomaticHouseRepository>();
	private String mStrDiDuan;
	private boolean mDiDuanItemSelected;
	
	/**
	 * Same request as the estate completion, against the same repository endpoint, but it feeds
	 * the location field and diDuanList.
	 */
	private void autoCompleteDiDuan(String name) {
		if (StringUtils.isEmpty(name)) {
			edtDiDuan.dismissDropDown();
		} else {
			ApiInputParams params = new ApiInputParams("q", name);
			params.put("x", 20);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						SyAutomaticHouseRepository[] xqList = ret.fromExtend(SyAutomaticHouseRepository[].class);
						diDuanList.clear();
						ArrayList<String> names = new ArrayList<String>();
						if (xqList != null) {
							for (SyAutomaticHouseRepository xq: xqList) {
								diDuanList.add(xq);
								names.add(xq.getPn());
							}
						}
						setDiDuanAdapter(names);
					}
				}
			};
			OpenApi.getHouseRepository(params, cb);
		}
	}
	
	/**
	 * Same dropdown rules as setXiaoQuAdapter, applied to the location field.
	 */
	private void setDiDuanAdapter(final List<String> xqNames) {
		edtDiDuan.post(new Runnable() {
			@Override
			public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						KeYuanRegistActivity.this, R.layout.xiaoqu_autocomplete_item,
						xqNames);
				edtDiDuan.setAdapter(adapter);
				if(mDiDuanItemSelected){	
					if(edtDiDuan.isPopupShowing()){			
				    	edtDiDuan.dismissDropDown();														
					}
				}else if(!isDiDuanSetValue){	
					edtDiDuan.showDropDown();
				}				
				isDiDuanSetValue = false;				
			}
		});
	}
	
	/**
	 * State for the school field. Here the reply is plain strings rather than repository objects.
	 */
	private boolean isXueQuSetValue;
	private List<String> xueQuList = new ArrayList<String>();
	private String mStrXueQu;
	private boolean mXueQuItemSelected;
	
	/**
	 * Calls the school endpoint with the same "q" and "x" parameters. The adapter receives a copy
	 * of xueQuList, so clearing that list on the next reply does not change an adapter that is
	 * already shown.
	 */
	private void autoCompleteXueQu(String name) {
		if (StringUtils.isEmpty(name)) {
			edtXueQu.dismissDropDown();
		} else {
			ApiInputParams params = new ApiInputParams("q", name);
			params.put("x", 20);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null) {
						String[] xqList = ret.fromExtend(String[].class);
						xueQuList.clear();
						if (xqList != null) {
							for (String xq: xqList) {
								xueQuList.add(xq);
							}
						}
						setXueQuAdapter(new ArrayList<String>(xueQuList));
					}
				}
			};
			OpenApi.getHouseSchool(params, cb);
		}
	}
	
	private void setXueQuAdapter(final List<String> xqNames) {
		// Unlike the other two fields, the school adapter is applied after a 100 ms delay rather
		// than on the next loop.
		edtXueQu.postDelayed(new Runnable() {
			@Override
			public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						KeYuanRegistActivity.this, R.layout.xiaoqu_autocomplete_item,
						xqNames);
				edtXueQu.setAdapter(adapter);
				if(mXueQuItemSelected){	
					if(edtXueQu.isPopupShowing()){				
				    	edtXueQu.dismissDropDown();										
					}
				}else if(!isXueQuSetValue){	
					edtXueQu.showDropDown();
				}					
				isXueQuSetValue = false;						
			}
		},100);
	}
	
	/**
	 * Rebuilds the customer views from the task. If the task has no customers, one blank customer
	 * is created, with tel2, tel3 and address getting r set to 0 and the other fields keeping
	 * their defaults, and it is stored in the task. The first view is added with no margin and
	 * each later one with a 16dp top margin.
	 */
	private void addCustomerView() {
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		int space = LocalDisplay.dp2px(16);
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		if(scList == null || scList.size() == 0) {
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
		for (int i = 0; i < scList.size(); i++) {
			CustomerInfoView civ = new CustomerInfoView(this);
			if(i == 0) {
				mLlCustomerHolder.addView(civ.getView());
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, space, 0, 0);
				mLlCustomerHolder.addView(civ.getView(), lp);
			}
			customerViewList.add(civ);
			civ.bindCustomer(scList.get(i));
		}
	}
	
	/**
	 * The "Id" parameter is sent only when an id is present. Deal category 2 uses the to-buy
	 * endpoint and 3 the to-rent endpoint; any other value sends nothing, so the form is never
	 * filled. A null reply, or demand data that cannot be read, ends in getRemoteDemandFail.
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
					SyToBuyRentDemandData demandData = ret.fromExtend(SyToBuyRentDemandData.class);
					if (demandData != null) {
						commitTask.setDemandData(demandData);
						// In edit mode the customers still have to be loaded before the form can
						// be drawn, so that request is chained here.
						if (mAction == ACTION_NEW) {
							updateContent();
						} else {
							getRemoteCustomerList();
						}
					} else {
						getRemoteDemandFail();
					}
				} else {
					getRemoteDemandFail();
				}
			}
		};
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 2) {
			OpenApi.getToBuyDemandInfo(params, cb);			
		} else if (dc == 3) {
			OpenApi.getToRentDemandInfo(params, cb);			
		}
	}
	
	/**
	 * Fetches the customers of the demand by "Did". Only a reply with status code 1 counts as
	 * success; anything else closes the screen through getRemoteDemandFail.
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
					updateContent();
				} else {
					getRemoteDemandFail();
				}
			}
		});
	}
	
	/**
	 * Without server data the form cannot be edited, so confirming the dialog finishes the
	 * activity. The check on isDestroy keeps a late reply from showing a dialog for a screen that
	 * is already gone.
	 */
	@SuppressLint("NewApi")
	private void getRemoteDemandFail() {
		if (!isDestroy()) {
			new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
						.setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {
							@Override
							public void onClick(SyMessageDialog dialog) {								
									finish();																	
							}
						}).show();
		}
	}
	
	/**
	 * Draws the whole form from commitTask: the customer views first, then section visibility,
	 * then each field's value and its enabled state from the permission objects. A null demand
	 * data still sets visibility, but fills no fields.
	 */
	private void updateContent() {
		addCustomerView();
		
		String[] subTitleArray = new String[]{
				getString(R.string.tobuy_house), 
				getString(R.string.tobuy_shop), 
				getString(R.string.tobuy_office),
				getString(R.string.torent_house),
				getString(R.string.torent_shop),
				getString(R.string.torent_office)
		};
		// Categories 6 to 11 map to indices 0 to 5. For example, category 9 gives index 3, the
		// torent_house string.
		mTvSubTitle.setText(subTitleArray[commitTask.getDemandCategory() - 6]);
		
		int demandCategory = commitTask.getDemandCategory();
		// 6 and 9 use the estate and school fields; 7 uses location and school; 8, 10 and 11 use
		// location only. getDemandInfo reads the same category groups back.
		if (demandCategory == 6 || demandCategory == 9) {
			llXiaoQu.setVisibility(View.VISIBLE);
			llDiDuan.setVisibility(View.GONE);
			llXueQu.setVisibility(View.VISIBLE);
		} else if (demandCategory == 7) {
			llXiaoQu.setVisibility(View.GONE);
			llDiDuan.setVisibility(View.VISIBLE);
			llXueQu.setVisibility(View.VISIBLE);
		} else if (demandCategory == 8 || demandCategory == 10 || demandCategory == 11) {
			llXiaoQu.setVisibility(View.GONE);
			llDiDuan.setVisibility(View.VISIBLE);
			llXueQu.setVisibility(View.GONE);
		}
		
		// The status row appears only when editing. Registration always stores status 1 in
		// getDemandInfo.
		llZhuangTai.setVisibility(commitTask.isRegist() ? View.GONE : View.VISIBLE);
		
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		// Deal category 2 shows total price, unit price, payment and building year; any other
		// value shows the rent range. When the status row is hidden, the year row or rent row gets
		// a transparent background.
		if (dc == 2) {
			llZongJia.setVisibility(View.VISIBLE);
			llDanJia.setVisibility(View.VISIBLE);
			llZuJin.setVisibility(View.GONE);
			llFuKuan.setVisibility(View.VISIBLE);
			llNianDai.setVisibility(View.VISIBLE);
			if (llZhuangTai.getVisibility() != View.VISIBLE) {
				llNianDai.setBackgroundResource(R.color.transparent);
			}
		} else {
			llZongJia.setVisibility(View.GONE);
			llDanJia.setVisibility(View.GONE);
			llZuJin.setVisibility(View.VISIBLE);
			llFuKuan.setVisibility(View.GONE);
			llNianDai.setVisibility(View.GONE);
			if (llZhuangTai.getVisibility() != View.VISIBLE) {
				llZuJin.setBackgroundResource(R.color.transparent);
			}
		}
		// Property category 1 shows the house block and splits its rows by deal category:
		// orientation, floor, lift and fitment for 2, and furniture, appliances and rent style for
		// 3. Category 2 shows the shop block, with its floor row only for buying. Category 3 hides
		// both blocks.
		if (pc == 1) {
			llHouse.setVisibility(View.VISIBLE);
			llShop.setVisibility(View.GONE);
			llKeTing.setVisibility(dc == 2 ? View.VISIBLE : View.GONE);
			llLouCen.setVisibility(dc == 2 ? View.VISIBLE : View.GONE);
			llDianTi.setVisibility(dc == 2 ? View.VISIBLE : View.GONE);
			llZhuanXiu.setVisibility(dc == 2 ? View.VISIBLE : View.GONE);
			llJiaJu.setVisibility(dc == 3 ? View.VISIBLE : View.GONE);
			llJiaDian.setVisibility(dc == 3 ? View.VISIBLE : View.GONE);
			llChuZu.setVisibility(dc == 3 ? View.VISIBLE : View.GONE);
		} else if (pc == 2) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.VISIBLE);
			llCenShu.setVisibility(dc == 2 ? View.VISIBLE : View.GONE);
		} else if (pc == 3) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		}
		
		SyToBuyRentDemandData demandData = commitTask.getDemandData();
		if (demandData != null) {
			// The property type dictionary depends on the property category. A null value falls
			// back to the first entry, while a key that findDict does not find leaves the label
			// text as it was.
			List<SyDictVm> dicts = null;
			if (pc == 1) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			} else if (pc == 2) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
			} else if (pc == 3) {
				dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			}
			Integer propertyType = demandData.getPt().getV();
			if (propertyType != null) {
				mWuYeType = SyDictVm.findDict(dicts, propertyType);
			} else {
				mWuYeType = dicts.get(0);
			}
			assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());
			
			// Each city is looked up by id, and its area only when the area field is present. A
			// missing city leaves that slot at its previous value.
			if (demandData.getCi() != null) {
				mCity1 = CityArea.getInstance().getCity(demandData.getCi().getV());
				if (demandData.getAr()!= null) {
					mArea1 = CityArea.getInstance().getArea(demandData.getCi().getV(), 
							demandData.getAr().getV());
				}
			}
			if (demandData.getCi1() != null) {
				mCity2 = CityArea.getInstance().getCity(demandData.getCi1().getV());
				if (demandData.getAr1()!= null) {
					mArea2 = CityArea.getInstance().getArea(demandData.getCi1().getV(), 
							demandData.getAr1().getV());
				}
			}
			if (demandData.getCi2() != null) {
				mCity3 = CityArea.getInstance().getCity(demandData.getCi2().getV());
				if (demandData.getAr2()!= null) {
					mArea3 = CityArea.getInstance().getArea(demandData.getCi2().getV(), 
							demandData.getAr2().getV());
				}
			}
			
			tvCityArea1.setText(getCityAreaStr(mCity1, mArea1));
			tvCityArea2.setText(getCityAreaStr(mCity2, mArea2));
			tvCityArea3.setText(getCityAreaStr(mCity3, mArea3));
			
			// Filling the three fields below fires their text watchers and queries. Setting the
			// marks first keeps those replies from opening dropdowns.
			isXiaoQuSetValue = true;
			isDiDuanSetValue = true;
			isXueQuSetValue = true;
			// Both fields get the same pn value, because only one of them is visible for a given
			// category.
			assignedPermission(edtXiaoQu, demandData.getPn());
			assignedPermission(edtDiDuan, demandData.getPn());
			assignedPermission(edtXueQu, demandData.getSo());
			
			assignedPermission(edtMianJi1, demandData.getFa1());
			assignedPermission(edtMianJi2, demandData.getFa2());
			assignedPermission(edtZongJia1, demandData.getTp1());
			assignedPermission(edtZongJia2, demandData.getTp2());
			assignedPermission(edtDanJia1, demandData.getPr1());
			assignedPermission(edtDanJia2, demandData.getPr2());
			// Rent uses the same pr1/pr2 fields as unit price; the two row groups are never
			// visible together.
			assignedPermission(edtZuJin1, demandData.getPr1());
			assignedPermission(edtZuJin2, demandData.getPr2());
			
			if (demandData.getPa() != null && demandData.getPa().getV() != null) {
				mFuKuan = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS), 
						demandData.getPa().getV());
			}
			assignedPermission(tvFuKuan, mFuKuan, demandData.getPa());
			if (demandData.getBt() != null && demandData.getBt().getV() != null) {
				mNianDai = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_BUILD_TIME), 
						demandData.getBt().getV());
			}
			assignedPermission(tvNianDai, mNianDai, demandData.getBt());
			// The status key is looked up in the to-buy or to-rent status list, chosen by deal
			// category.
			switch (dc) {
			case 2 :
				if (demandData.getSt() != null && demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, demandData.getSt().getV());
				}
				break;
			case 3 :
				if (demandData.getSt() != null && demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusToRent, demandData.getSt().getV());
				}
				break;
			}			
			assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());
			
			
			if (pc == 1) {
				if (demandData.getBr1() != null && demandData.getBr1().getV() != null) {
					mFang1 = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ROOM_LIMIT), 
							demandData.getBr1().getV());
				}
				assignedPermission(spFang1, mFang1, demandData.getBr1());
				if (demandData.getBr2() != null && demandData.getBr2().getV() != null) {
					mFang2 = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ROOM_LIMIT), 
							demandData.getBr2().getV());
				}
				assignedPermission(spFang2, mFang2, demandData.getBr2());
				
				// Each multi-select list is rebuilt from the data. When the data has no keys, the
				// first dictionary key becomes the default, so the list is never empty after this
				// block.
				mKeTing.clear();
				if (demandData.getPo() != null && demandData.getPo().getV() != null 
						&& demandData.getPo().getV().size() > 0) {
					mKeTing.addAll(demandData.getPo().getV());
				}
				if(mKeTing.size() == 0){
					mKeTing.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY).get(0).getKey());
				}												
				assignedPermission(tvKeTing, mKeTing, demandData.getPo(), 
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY));
				if (demandData.getLi() != null && demandData.getLi().getV() != null) {
					mDianTi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT), 
							demandData.getLi().getV());
				}
				assignedPermission(tvDianTi, mDianTi, demandData.getLi());
				if (demandData.getFd() != null && demandData.getFd().getV() != null) {
					mLouCen = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_NUMBER), 
							demandData.getFd().getV());
				}
				assignedPermission(tvLouCen, mLouCen, demandData.getFd());
				if (demandData.getFi() != null && demandData.getFi().getV() != null) {
					mZhuanXiu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT), 
							demandData.getFi().getV());
				}
				assignedPermission(tvZhuanXiu, mZhuanXiu, demandData.getFi());				
				mJiaJu.clear();
				if (demandData.getFu() != null && demandData.getFu().getV() != null 
						&& demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if(mJiaJu.size() == 0){
					mJiaJu.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE).get(0).getKey());
				}												
				assignedPermission(tvJiaJu, mJiaJu, demandData.getFu(), 
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE));
				mJiaDian.clear();
				if (demandData.getAp() != null && demandData.getAp().getV() != null 
						&& demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if(mJiaDian.size() == 0){
					mJiaDian.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES).get(0).getKey());
				}												
				assignedPermission(tvJiaDian, mJiaDian, demandData.getAp(), 
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
				// The rent style flag is overwritten only when the data carries a value; otherwise
				// the current choice is kept.
				if (demandData.getSh() != null && demandData.getSh().getV() != null) {
					mChuZu =  demandData.getSh().getV();
				}
				assignedPermissionChuZu(tvChuZu, mChuZu, demandData.getSh());
			} else  if (pc == 2) {
				if (demandData.getFd() != null && demandData.getFd().getV() != null) {
					mCenShu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_DEMAND), 
							demandData.getFd().getV());
				}
				assignedPermission(tvCenShu, mCenShu, demandData.getFd());
				
				if (demandData.getStp() != null && demandData.getStp().getV() != null) {
					mPuWei = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE), 
							demandData.getStp().getV());
				}
				assignedPermission(tvPuWei, mPuWei, demandData.getStp());
				
				mHangYe.clear();
				if (demandData.getDt() != null && demandData.getDt().getV() != null 
						&& demandData.getDt().getV().size() > 0) {
					mHangYe.addAll(demandData.getDt().getV());
				}
				if(mHangYe.size() == 0){
					mHangYe.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE).get(0).getKey());
				}												
				assignedPermission(tvHangYe, mHangYe, demandData.getDt(), 
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE));
			}
			
			// The generic helper first shows the raw value and sets the enabled state.
			// Html.fromHtml then replaces the text, so the <br> tags written by getDemandInfo come
			// back as line breaks; "a<br>b" shows as two lines.
			assignedPermission(edtBeiZhu, demandData.getDn());
			if (demandData.getDn() != null && demandData.getDn().getV() != null) {
				edtBeiZhu.setText(Html.fromHtml(demandData.getDn().getV()));
			}
		}
	}
	
	/**
	 * Returns "" when there is no city, the city name alone when there is no area, and otherwise
	 * "City Area" joined by one space.
	 */
	private String getCityAreaStr(SyCityVm city, SyAreaVm area) {
		String ret = "";
		if (city != null) {
			ret = city.getName();
			if (area != null) {
				ret += " " + area.getName();
			}
		}
		return ret;
	}
	private String getChuZuFangShiStr(boolean fangshi) {
		return fangshi ? "合租" : "整租";
	}
	/**
	 * Sets the rent style label; a null permission leaves the enabled state unchanged.
	 */
	private void assignedPermissionChuZu(TextView tv, boolean fangshi, SyPermissionDemand pd) {
		tv.setText(getChuZuFangShiStr(fangshi));
		if (pd != null) {
			tv.setEnabled(pd.getE() == 1);
		}
	}
	/**
	 * The label changes only for a non-null dictionary entry. Editing is allowed only when e
	 * equals 1, and a null permission leaves the enabled state unchanged.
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
	 * The label is replaced even when no key matches, which gives an empty string.
	 */
	private void assignedPermission(TextView tv, List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts) {
		tv.setText(multiDictStr(dts, dicts));
		if (pd != null) {
			tv.setEnabled(pd.getE() == 1);
		}
	}
	/**
	 * A null permission leaves the field's text and enabled state as they are. Otherwise the value
	 * is shown through vToStr.
	 */
	private void assignedPermission(EditText edt, SyPermissionDemand pd) {
		if (pd != null) {
			edt.setText(pd.vToStr());
			edt.setEnabled(pd.getE() == 1);
		}
	}
	
	private void assignedPermission(CustomSinnper sinnper, SyDictVm dict, SyPermissionDemand pd) {
		if (dict != null) {
			sinnper.setText(dict.getValue());
		}
		if (pd != null) {
			sinnper.setEnabled(pd.getE() == 1);
		}
	}
	
	/**
	 * These setters write only into permission objects that already exist in the demand data. A
	 * field missing from the data stays missing.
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
	
	/**
	 * Keys with no match are skipped. The matched values are joined by single spaces in the list's
	 * order, and the final space is removed. Keys [2, 5] that match "A" and "B" give "A B"; no
	 * matches give "".
	 */
	private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts) {
		String ret = "";
		if (dts != null && dts.size() > 0 && dicts != null && dicts.size() > 0) {
			for (int i = 0; i < dts.size(); i++) {
				SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i).intValue());
				if (dict != null) {
					ret += dict.getValue() + " ";
				}
			}
		}
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}
	
	/**
	 * A linear search that skips null entries. Comparing the Integer with the int unboxes it, so
	 * values are compared, not references.
	 */
	private boolean dictIsSelected(int adt, List<Integer> dts) {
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
	 * One listener serves every selector label and dispatches on which view was clicked.
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tvWuYeType) {
				showWuYeTypeDlg();
			} else if (v == tvCityArea1) {
				showCityAreaSelector(1);
			} else if (v == tvCityArea2) {
				showCityAreaSelector(2);
			} else if (v == tvCityArea3) {
				showCityAreaSelector(3);
			} else if (v == tvFuKuan) {
				showFuKuanFangShiDlg();
			} else if (v == tvNianDai) {
				showNianDaiDlg();
			} else if (v == tvZhuangTai) {
				showZhuangTaiDlg();
			} else if (v == tvKeTing) {
				showKeTingChaoXiangDlg();
			} else if (v == tvDianTi) {
				showDianTiDlg();
			} else if (v == tvLouCen) {
				showLouCenDlg();
			} else if (v == tvZhuanXiu) {
				showZhuanXiuDlg();
			} else if (v == tvJiaJu) {
				showJiaJuDlg();
			} else if (v == tvJiaDian) {
				showJiaDianDlg();
			} else if (v == tvChuZu) {
				showChuZuFangShiDlg();
			} else if (v == tvCenShu) {
				showCenShuDlg();
			} else if (v == tvPuWei) {
				showPuWeiDlg();
			} else if (v == tvHangYe) {
				showHangYeDlg();
			}
		}
	};
	
	/**
	 * Finds the second-level area that contains the current area, by id, so the dialog can open on
	 * the full current path. The labelled break stops at the first match. The callback writes the
	 * result only into the slot given by index.
	 */
	private void showCityAreaSelector(final int index) {
		SyCityVm city = null;
		SySecondAreaVm secondArea = null;
		SyAreaVm area = null;
		if (index == 1) {
			city = mCity1;
			area = mArea1;
		} else if (index == 2) {
			city = mCity2;
			area = mArea2;
		} else if (index == 3) {
			city = mCity3;
			area = mArea3;
		}
		if (city != null && area != null && city.getSecondAreas() != null && city.getSecondAreas().size() > 0) {
			areaSearch: for (SySecondAreaVm sa : city.getSecondAreas()) {
				if (sa.getAreas() != null && sa.getAreas().size() > 0) {
					for (SyAreaVm ar : sa.getAreas()) {
						if (ar.getId().equals(area.getId())) {
							secondArea = sa;
							break areaSearch;
						}
					}
				}
			}
		}
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setTitle(getString(R.string.city_area_title));
		dlg.setCancelSelected(true);
		dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener() {
			@Override
			public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea,
					SyAreaVm area) {
				if (index == 1) {
					mCity1 = city;
					mArea1 = area;
					tvCityArea1.setText(getCityAreaStr(mCity1, mArea1));
				} else if (index == 2) {
					mCity2 = city;
					mArea2 = area;
					tvCityArea2.setText(getCityAreaStr(mCity2, mArea2));
				} else if (index == 3) {
					mCity3 = city;
					mArea3 = area;
					tvCityArea3.setText(getCityAreaStr(mCity3, mArea3));
				}
			}
		});
		dlg.selectCityArea(getFragmentManager(), city, secondArea, area, false, false, false);
	}
	
	/**
	 * The dictionary depends on property category. If none applies, showDialog gets null and
	 * returns without showing anything.
	 */
	private void showWuYeTypeDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
		case 1 :
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			break;
		case 2 :
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
			break;
		case 3 :
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			break;
		}		
		showDialog(
				getString(R.string.wuye_type),
				dicts, 
				mWuYeType,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWuYeType = (SyDictVm)(v.getTag());
						tvWuYeType.setText(mWuYeType.getValue());
						dismissDialog();
					}
				});		
	}
	
	private void showDianTiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT);
		showDialog(
				getString(R.string.qiwangdianti),
				dicts, 
				mDianTi,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDianTi = (SyDictVm)(v.getTag());
						tvDianTi.setText(mDianTi.getValue());
						dismissDialog();
					}
				});			
	}
	
	private void showLouCenDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_NUMBER);
		showDialog(
				getString(R.string.qiwangloucen),
				dicts, 
				mLouCen,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLouCen = (SyDictVm)(v.getTag());
						tvLouCen.setText(mLouCen.getValue());
						dismissDialog();
					}
				});		
	}
	
	private void showCenShuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FLOOR_DEMAND);
		showDialog(
				getString(R.string.qiwangcenshu),
				dicts, 
				mCenShu,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCenShu = (SyDictVm)(v.getTag());
						tvCenShu.setText(mCenShu.getValue());
						dismissDialog();
					}
				});			
	}
	
	private void showFuKuanFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
		showDialog(
				getString(R.string.fukuanfangshi),
				dicts, 
				mFuKuan,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mFuKuan = (SyDictVm)(v.getTag());
						tvFuKuan.setText(mFuKuan.getValue());
						dismissDialog();
					}
				});			
	}
	
	private void showNianDaiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_BUILD_TIME);
		showDialog(
				getString(R.string.jianzhuniandia),
				dicts, 
				mNianDai,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mNianDai = (SyDictVm)(v.getTag());
						tvNianDai.setText(mNianDai.getValue());
						dismissDialog();
					}
				});			
	}
	
	private void showZhuanXiuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT);
		showDialog(
				getString(R.string.zhuanxiuzhuankuang),
				dicts, 
				mZhuanXiu,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mZhuanXiu = (SyDictVm)(v.getTag());
						tvZhuanXiu.setText(mZhuanXiu.getValue());
						dismissDialog();
					}
				});			
	}
	
	/**
	 * The status options come from the keys listed in the demand data's stv. Each key is resolved
	 * in the status list for the deal category, and keys with no match are dropped. Nothing is
	 * shown when stv is empty or when no key resolves.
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
			case 0 :
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale, st);
				break;
			case 1 :
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent, st);
				break;
			case 2 :
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, st);
				break;
			case 3 :
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent, st);	
				break;
			}
			if (dict != null) {
				dicts.add(dict);
			}
		}
		if (dicts.size() > 0) {
			showDialog(
					getString(R.string.zhuangtai),
					dicts,
					mZhuangTai,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mZhuangTai = (SyDictVm)(v.getTag());
							tvZhuangTai.setText(mZhuangTai.getValue());
							dismissDialog();
						}
					});
		}
	}	
	
	private void showPuWeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
		showDialog(
				getString(R.string.shop_weizhi),
				dicts, 
				mPuWei,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPuWei = (SyDictVm)(v.getTag());
						tvPuWei.setText(mPuWei.getValue());
						dismissDialog();
					}
				});		
	}
	
	/**
	 * The multi-select dialogs get the live selection list, so a tapped row changes mKeTing at
	 * once.
	 */
	private void showKeTingChaoXiangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
		showDialog(
				getString(R.string.ketingchaoxiang),
				tvKeTing, 
				mKeTing, 
				dicts);
	}
	
	private void showHangYeDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
		showDialog(
				getString(R.string.shiyonghangye),
				tvHangYe, 
				mHangYe, 
				dicts);
	}
	
	private void showJiaJuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE);
		showDialog(
				getString(R.string.jiaju),
				tvJiaJu, 
				mJiaJu, 
				dicts);
	}
	
	private void showJiaDianDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES);
		showDialog(
				getString(R.string.jiadian),
				tvJiaDian, 
				mJiaDian, 
				dicts);
	}
	
	/**
	 * A two-option popup for rent style. The current option is drawn in the highlight color with a
	 * tick. The first row gets a bottom border and the second the last-row style, the same as
	 * showDialog.
	 */
	private void showChuZuFangShiDlg() {
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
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
		if (!mChuZu) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvChuZu.setText("整租");
				mChuZu = false;
				dismissDialog();
			}
		});
		llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv = new TextView(this);
		tv.setText("合租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZu) {
			tv.setTextColor(getResources().getColor(R.color.app_red));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvChuZu.setText("合租");
				mChuZu = true;
				dismissDialog();
			}
		});
		llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The keyboard is hidden before the full-screen popup covers the form.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable on older platforms for outside touches and the
		// back key to dismiss it. A drawable with a null bitmap meets that need without painting
		// anything.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Shows a single-choice popup, and returns at once for a null or empty dictionary. Each row
	 * carries its dictionary entry as its tag, which the caller's listener reads back. The entry
	 * equal to selected is highlighted, and tapping the blank area closes the popup.
	 */
	private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}	
	
	/**
	 * Shows a multi-choice popup. Each tap adds or removes the key in selectedList at once. The
	 * label is refreshed only by OK, so closing through the blank area keeps the list changes but
	 * shows the old label.
	 */
	private void showDialog(String title, TextView tvValue, List<Integer> selectedList, List<SyDictVm> dicts) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView)v;
				SyDictVm dict = (SyDictVm)v.getTag();
				if (dictIsSelected(dict.getKey(), selectedList)) {
					// Integer.valueOf makes this remove by value; a plain int would remove by
					// index.
					selectedList.remove(Integer.valueOf(dict.getKey()));
					tv.setTextColor(getResources().getColor(R.color.content_text_color));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					selectedList.add(dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.app_red));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
				}
			}
		};
		
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		Button btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvValue.setText(multiDictStr(selectedList, dicts));
				dismissDialog();
			}
		});
		tvTitle.setText(title);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dictIsSelected(dict.getKey(), selectedList)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Clearing the reference lets the next show method start from an empty state.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	
	/**
	 * Only a focused view has a window token to hide the keyboard from, so nothing is done without
	 * focus.
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * When the user is not logged in or the network is down, a notice is shown and the draft is
	 * saved when it is dismissed, however that happens. Otherwise the demand is published.
	 */
	private void btnPublishClick() {
		if (!BrokerApplication.isLogined()) {
			SyMessageDialog dlg = new SyMessageDialog(this, 1)
				.setTitleText("您当前没有登录，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					saveDraft();
				}
			});
			dlg.show();
		} else if (!BrokerApplication.isNetworkConnected()) {
			SyMessageDialog dlg = new SyMessageDialog(this, 1)
				.setTitleText("当前网络不可用，将暂存到草稿箱！")
				.setPositiveButton("确定", null);
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					saveDraft();
				}
			});
			dlg.show();
		} else {
			publish();
		}
	}
	
	/**
	 * New and edit set the registration flag; a draft keeps its own. The form is copied into the
	 * task before it is saved.
	 */
	private void saveDraft() {
		if (mAction == ACTION_NEW) {
			commitTask.setRegist(true);
		} else if (mAction == ACTION_MODIFY) {
			commitTask.setRegist(false);
		}
		getCustomerInfo();
		getDemandInfo();
		commitTask.saveToDraftBox();
	}
	
	/**
	 * Nothing is copied or sent until validation passes. The task then runs in the background, and
	 * the activity closes without waiting for the result.
	 */
	private void publish() {
		if (checkDemandInfo()) {
			if (mAction == ACTION_NEW) {
				commitTask.setRegist(true);
			} else if (mAction == ACTION_MODIFY) {
				commitTask.setRegist(false);
			}
			getCustomerInfo();
			getDemandInfo();
			BuyRentCommitTask.doBackground(commitTask);
			finish();
		}
	}
	
	/**
	 * For a linked customer, only the id is set. Otherwise the task's list is cleared in place and
	 * refilled from the views in display order, or created first if it is null.
	 */
	private void getCustomerInfo() {
		if("Customer".equals(Customer_flag)) {
			commitTask.setCustomerId(Customer_id);
		} else {
			List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
			if (scList == null) {
				scList = new ArrayList<SyServiceCustomerVm>();
				commitTask.setCustomerList(scList);
			}
			scList.clear();
			if (customerViewList != null && customerViewList.size() > 0) {
				for (CustomerInfoView civ: customerViewList) {
					scList.add(civ.getCustomerInfo());
				}
			}
		}
	}
	
	/**
	 * Copies every form value into the task's demand data. Registration forces status 1 and change
	 * status 1; editing stores the chosen status key and change status 2.
	 */
	private void getDemandInfo() {
		SyToBuyRentDemandData demandData = commitTask.getDemandData();
			
		if(commitTask.isRegist()){
			setPermissionValue(demandData.getSt(), 1);
			demandData.setChangeStatus(1);
		}else{
			setPermissionValue(demandData.getSt(), mZhuangTai.getKey());					
			demandData.setChangeStatus(2);
		}
			
		
		int demandCategory = commitTask.getDemandCategory();
		int dc = ConstDefine.dealCategoryOfDemand(demandCategory);
		int pc = ConstDefine.propertyCategoryOfDemand(demandCategory);
		
		demandData.setPc(pc);
		setPermissionValue(demandData.getPt(), mWuYeType.getKey());
		// Unselected cities and areas are stored as empty strings, not null.
		setPermissionValue(demandData.getCi(), mCity1 != null ? mCity1.getId() : "");
		setPermissionValue(demandData.getAr(), mArea1 != null ? mArea1.getId() : "");
		setPermissionValue(demandData.getCi1(), mCity2 != null ? mCity2.getId() : "");
		setPermissionValue(demandData.getAr1(), mArea2 != null ? mArea2.getId() : "");
		setPermissionValue(demandData.getCi2(), mCity3 != null ? mCity3.getId() : "");
		setPermissionValue(demandData.getAr2(), mArea3 != null ? mArea3.getId() : "");
		// pn and so are read from the same fields that updateContent shows for each category
		// group.
		if (demandCategory == 6 || demandCategory == 9) {
			setPermissionValue(demandData.getPn(), edtXiaoQu.getText().toString());
			setPermissionValue(demandData.getSo(), edtXueQu.getText().toString());
		} else if (demandCategory == 7) {
			setPermissionValue(demandData.getPn(), edtDiDuan.getText().toString());
			setPermissionValue(demandData.getSo(), edtXueQu.getText().toString());
		} else if (demandCategory == 8 || demandCategory == 10 || demandCategory == 11) {
			setPermissionValue(demandData.getPn(), edtDiDuan.getText().toString());
		}
		
		setPermissionValue(demandData.getFa1(), StringUtils.strToInt(edtMianJi1.getText().toString()));
		setPermissionValue(demandData.getFa2(), StringUtils.strToInt(edtMianJi2.getText().toString()));
		// Total and unit prices, payment and year are stored only for deal category 2. Otherwise
		// pr1/pr2 take the rent values.
		if (dc == 2) {
			setPermissionValue(demandData.getTp1(), StringUtils.strToDouble(edtZongJia1.getText().toString()));
			setPermissionValue(demandData.getTp2(), StringUtils.strToDouble(edtZongJia2.getText().toString()));
			setPermissionValue(demandData.getPr1(), StringUtils.strToDouble(edtDanJia1.getText().toString()));
			setPermissionValue(demandData.getPr2(), StringUtils.strToDouble(edtDanJia2.getText().toString()));
			setPermissionValue(demandData.getPa(), mFuKuan.getKey());
			setPermissionValue(demandData.getBt(), mNianDai.getKey());			
		} else {
			setPermissionValue(demandData.getPr1(), StringUtils.strToDouble(edtZuJin1.getText().toString()));
			setPermissionValue(demandData.getPr2(), StringUtils.strToDouble(edtZuJin2.getText().toString()));
		}
		// Floor demand comes from the floor dialog for category 6 and from the floor-count dialog
		// for category 7.
		if (demandCategory == 6) {
			setPermissionValue(demandData.getFd(), mLouCen.getKey());
		} else if (demandCategory == 7) {
			setPermissionValue(demandData.getFd(), mCenShu.getKey());
		}
		if (pc == 1) {
			setPermissionValue(demandData.getBr1(), mFang1.getKey());
			setPermissionValue(demandData.getBr2(), mFang2.getKey());
			if (demandData.getPo() != null) {
			  demandData.getPo().setV(mKeTing);
			}									
			setPermissionValue(demandData.getLi(), mDianTi.getKey());			
			setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
			if (demandData.getFu() != null) {
				demandData.getFu().setV(mJiaJu);
			}				
			if (demandData.getAp() != null) {
				demandData.getAp().setV(mJiaDian);
			}				
			if (demandData.getSh() != null) {
				demandData.getSh().setV(mChuZu);
			}				
		} else if (pc == 2) {
			setPermissionValue(demandData.getStp(), mPuWei.getKey());
			if (demandData.getDt() != null) {
			  demandData.getDt().setV(mHangYe);
			}				
		}
		// Line breaks are stored as <br>, which updateContent turns back into lines with
		// Html.fromHtml.
		String dn = edtBeiZhu.getText().toString().replace("\n", "<br>");
		setPermissionValue(demandData.getDn(), dn);
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows an alert and returns false. A field
	 * is required when its permission r equals 1. The customer views are checked first unless the
	 * demand is tied to an existing customer.
	 */
	private boolean checkDemandInfo() {
		if (!"Customer".equals(Customer_flag) && customerViewList != null && customerViewList.size() > 0) {
			for (CustomerInfoView civ: customerViewList) {
				if (!civ.checkContent()) {
					return false;
				}
			}
		}
		
		SyToBuyRentDemandData demandData = commitTask.getDemandData();
		int demandCategory = commitTask.getDemandCategory();
		int dc = ConstDefine.dealCategoryOfDemand(demandCategory);
		int pc = ConstDefine.propertyCategoryOfDemand(demandCategory);
		if (mWuYeType == null && demandData.getPt().getR() == 1) {
			showAlertDlg("请选择物业类型");
			return false;
		}
		if (demandData.getCi().getR() == 1) {
			if (mCity1 == null || mArea1 == null) {
				showAlertDlg("请选择城市区域1");
				return false;
			}
		}
		if (demandData.getCi1().getR() == 1) {
			if (mCity2 == null || mArea2 == null) {
				showAlertDlg("请选择城市区域2");
				return false;
			}
		}
		if (demandData.getCi2().getR() == 1) {
			if (mCity3 == null || mArea3 == null) {
				showAlertDlg("请选择城市区域3");
				return false;
			}
		}
		// Property category 1 checks the estate field and any other checks the location field.
		if (demandData.getPn().getR() == 1) {
			// pn 楼盘名称 小区名称/地理位置
			if (pc == 1 && StringUtils.isEmpty(edtXiaoQu.getText().toString())) {
				showAlertDlg("请输入期望小区");
				return false;
			} if (pc != 1 && StringUtils.isEmpty(edtDiDuan.getText().toString())) {
				showAlertDlg("请输入期望地段");
				return false;
			}
		}
		if ((demandCategory == 6 || demandCategory == 9 || demandCategory == 7)
				&& StringUtils.isEmpty(edtXueQu.getText().toString()) && demandData.getSo().getR() == 1) {
			showAlertDlg("请输入期望学区");
			return false;
		}
		if (StringUtils.isEmpty(edtMianJi1.getText().toString()) && demandData.getFa1().getR() == 1) {
			showAlertDlg("请输入期望面积上限");
			return false;
		}
		if (StringUtils.isEmpty(edtMianJi2.getText().toString()) && demandData.getFa2().getR() == 1) {
			showAlertDlg("请输入期望面积下限");
			return false;
		}
		// Each range is rejected when the second value is smaller than the first. For example, 90
		// and 60 fail, while 60 and 90 pass.
		Integer fa1 = StringUtils.strToInt(edtMianJi1.getText().toString());
		Integer fa2 = StringUtils.strToInt(edtMianJi2.getText().toString());
		if (fa2 < fa1) {
			showAlertDlg("期望面积下限不能小于上限");
			return false;
		}
		// The price checks apply only to deal category 2. Any other deal category is checked as a
		// rent range instead.
		if (dc == 2) {
			if (StringUtils.isEmpty(edtZongJia1.getText().toString()) && demandData.getTp1().getR() == 1) {
				showAlertDlg("请输入期望总价上限");
				return false;
			}
			if (StringUtils.isEmpty(edtZongJia2.getText().toString()) && demandData.getTp2().getR() == 1) {
				showAlertDlg("请输入期望总价下限");
				return false;
			}
			Double d1 = StringUtils.strToDouble(edtZongJia1.getText().toString());
			Double d2 = StringUtils.strToDouble(edtZongJia2.getText().toString());
			if (d2 < d1) {
				showAlertDlg("期望总价下限不能小于上限");
				return false;
			}
			if (StringUtils.isEmpty(edtDanJia1.getText().toString()) && demandData.getPr1().getR() == 1) {
				showAlertDlg("请输入期望单价上限");
				return false;
			}
			if (StringUtils.isEmpty(edtDanJia2.getText().toString()) && demandData.getPr2().getR() == 1) {
				showAlertDlg("请输入期望单价下限");
				return false;
			}
			d1 = StringUtils.strToDouble(edtDanJia1.getText().toString());
			d2 = StringUtils.strToDouble(edtDanJia2.getText().toString());
			if (d2 < d1) {
				showAlertDlg("期望单价下限不能小于上限");
				return false;
			}
			if (mFuKuan == null && demandData.getPa().getR() == 1) {
				showAlertDlg("请选择付款方式");
				return false;
			}
			if (mNianDai == null && demandData.getBt().getR() == 1) {
				showAlertDlg("请选择建筑年代");
				return false;
			}
					
		} else {
			if (StringUtils.isEmpty(edtZuJin1.getText().toString()) && demandData.getPr1().getR() == 1) {
				showAlertDlg("请输入期望租金上限");
				return false;
			}
			if (StringUtils.isEmpty(edtZuJin2.getText().toString()) && demandData.getPr2().getR() == 1) {
				showAlertDlg("请输入期望租金下限");
				return false;
			}
			Double d1 = StringUtils.strToDouble(edtZuJin1.getText().toString());
			Double d2 = StringUtils.strToDouble(edtZuJin2.getText().toString());
			if (d2 < d1) {
				showAlertDlg("期望租金下限不能小于上限");
				return false;
			}
		}
		if (demandCategory == 6) {
			if (mLouCen == null && demandData.getFd().getR() == 1) {
				showAlertDlg("请选择期望楼层");
				return false;
			}
		} else if (demandCategory == 7) {
			if (mCenShu == null && demandData.getFd().getR() == 1) {
				showAlertDlg("请选择期望层数");
				return false;
			}
		}
		// Property category 1 checks the room limits always, orientation, lift and fitment only
		// for deal 2, and furniture and appliances only for deal 3. Property category 2 checks
		// shop position and trades.
		if (pc == 1) {
			if (mFang1 == null && demandData.getBr1().getR() == 1) {
				showAlertDlg("请选择期望户型上限");
				return false;
			}
			if (mFang2 == null && demandData.getBr2().getR() == 1) {
				showAlertDlg("请选择期望户型下限");
				return false;
			}
			if (dc == 2) {
				if ((mKeTing == null || mKeTing.size() == 0) && demandData.getPo().getR() == 1) {
					showAlertDlg("请选择客厅朝向");
					return false;
				}
				if (mDianTi == null && demandData.getLi().getR() == 1) {
					showAlertDlg("请选择期望电梯");
					return false;
				}
				if (mZhuanXiu == null && demandData.getFi().getR() == 1) {
					showAlertDlg("请选择期望装修");
					return false;
				}				
			} else if (dc == 3) {
				if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
					showAlertDlg("请选择家具");
					return false;
				}	
				if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
					showAlertDlg("请选择家电");
					return false;
				}				
			}
		} else if (pc == 2) {
			if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
				showAlertDlg("请选择商铺位置");
				return false;
			}
			if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
				showAlertDlg("请选择商铺适用行业");
				return false;
			}
		}
		if (StringUtils.isEmpty(edtBeiZhu.getText().toString()) && demandData.getDn().getR() == 1) {
			showAlertDlg("请输入需求备注");
			return false;
		}
		return true;
	}
	
	/**
	 * Shows a warning with a single confirm button and no callback; the form stays open for
	 * correction.
	 */
	private void showAlertDlg(String msg) {
		SyDialogHelper.showWarningDlg(KeYuanRegistActivity.this, msg, null, "知道了");
	}
}
