/*
 * Shows one demand record fetched by id and lets the user review it, contact the people on it and,
 * when opened for verification, edit its status slots, four dictionary fields, a note and photos
 * and save them. onCreate reads the intent extras and starts the first load through mPtrScroll;
 * loadDemandDetail stores the reply in mNewHouseDemand and, when getFc() is positive, chains
 * loadDemandFollow, and either path ends in updateDemand, which clears mRootHolder and rebuilds
 * every section. Every popup (selector lists, status picker, more menu, QR code, call/SMS chooser)
 * is held in the one mPopupWindow field, so opening a new one replaces the reference the dismiss
 * handlers use. Saving runs save, which uploads new photos first, then postDemand, which sends
 * kept and new photo ids, the statuSelect values, the chosen dictionary keys and the note. A
 * broadcast receiver registered in onCreate and removed in onDestroy reloads or closes the screen
 * when related events arrive.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.zxing.WriterException;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyUserInfo;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.api.bean.SyViewPhotoVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.bean.PhotoOperation;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.BaseConfig;
import com.dalbevex.xfbroker.config.BrokerConfig;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.task.FollowTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.dialog.FenPeiShouLouYuanDialog;
import com.dalbevex.xfbroker.ui.view.DemandFollowRowView;
import com.dalbevex.xfbroker.ui.view.HousePhotoOperationView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.ui.view.RowItemSelect;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.yuntongxun.ui.CCPAppManager;
import com.dalbevex.xfbroker.yuntongxun.ui.SDKCoreHelper;
import com.dalbevex.xfbroker.zxing.encoding.EncodingHandler;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XinFangBaoBeiDetailActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{
	/**
	 * Request code for the scanner opened from the more menu; onActivityResult matches it to post
	 * the scanned text for this demand.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Read from the "DemandId" extra; sent as "Id" by the detail, follow and scan requests and
	 * compared with the demand id carried by follow-task broadcasts.
	 */
	private String mDemandId;
	/**
	 * Read from the "Verify" extra; it decides whether the right title button is a visible save
	 * button and whether photos are shown as an editable strip or a read-only row.
	 */
	private boolean mVerify;
	
	private PtrScrollContent mPtrScroll;
	private LinearLayout mRootHolder;
	private Button mBtnMore;
	private Button mBtnGenJin;
	/**
	 * Shared by every popup in this screen; each show method assigns a fresh instance, so the
	 * dismiss handlers act on whichever popup was opened last.
	 */
	private PopupWindow mPopupWindow;
	private View mDivSave;
	private Button mBtnBaoBei;

	/**
	 * Created only by addPic in verify mode, so photo results and save treat it as possibly null.
	 */
	private HousePhotoOperationView hpoView;
	/**
	 * isThumb and hdFile are captured by onTakePhoto and read back in onActivityResult to decide
	 * where the captured image comes from.
	 */
	private boolean isThumb;
	private File hdFile;
	private BroadcastReceiver mReceiver;
	/**
	 * Set by loadDemandFollow and reset to null before each parse, so a failed follow request
	 * shows no entries rather than old ones.
	 */
	private List<SyCustomerFollow> mFollowList;
	private RowItemSelect rowPic;
	private SyViewNewHouseDemandInfo mNewHouseDemand;
	
	/**
	 * The status last picked in the verify dialog; starts at entry 0 of the verify result
	 * dictionary.
	 */
	private SyDictVm mVerifyStatus = SyConstDict.NewHouseVerifyResultDict.get(0);
	private EditText mEdtNote;
	/**
	 * Both lists are filled with addAll every time addVerify runs; listZhuangTai is indexed by the
	 * values of mapGroup to find the status shown in each slot.
	 */
	private List<SyDictVm> listGroup = new ArrayList<>();
	private List<SyDictVm> listZhuangTai = new ArrayList<>();
	/**
	 * Slot position (0 to 7) to an index into listZhuangTai, taken from getSta() of the detail.
	 */
	private Map<Integer, Integer> mapGroup;
	/**
	 * Slot position to the candidate status indices offered in that slot, taken from getRd();
	 * addVerify filters each list in place against allowedVerifyIds.
	 */
	private Map<Integer, List<Integer>> mapZhuangTai;
	private List<Integer> allowedVerifyIds;
	/**
	 * Slot position to the chosen status key; seeded by addVerify from mapGroup, overwritten by
	 * showVerifyDialog, and read for slots 0 to 7 by postDemand.
	 */
	private Map<Integer,Integer>statuSelect = new HashMap<Integer, Integer>();
	private TextView tvYongTu;
	private TextView tvLaiFangQuDao;
	private TextView tvDeZhiTuJing;
	private TextView tvGuanZhuShiXiang;
	/**
	 * These four start at entry 0 of their dictionaries; addVerify replaces them with findDict
	 * matches, which can be null, and postDemand skips any that are null.
	 */
	private SyDictVm mYongTu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLICATION).get(0);
	private SyDictVm mLaiFangQuDao= CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINDWAY).get(0);
	private SyDictVm mDeZhiTuJing= CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_WAYTOLEARN).get(0);
	private SyDictVm mGuangZhuShiXiang= CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_MAJORCONCERN).get(0);
	private Bitmap qrCodeBitmap;
	private boolean resourcePool;
	/**
	 * Opens the screen read-only: no "Verify" extra is set, so mVerify defaults to false.
	 */
	public static void showDemandDetail(Context context, String id) {
		Intent intent = new Intent(context, XinFangBaoBeiDetailActivity.class);
		intent.putExtra("DemandId", id);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the screen in verify mode, which shows the save button and the editable photo strip.
	 */
	public static void verifyDemand(Context context, String id) {
		Intent intent = new Intent(context, XinFangBaoBeiDetailActivity.class);
		intent.putExtra("DemandId", id);
		intent.putExtra("Verify", true);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the two-argument form, and also passes the "ResourcePool" flag.
	 */
	public static void verifyDemand(Context context, String id, boolean resourcePool) {
		Intent intent = new Intent(context, XinFangBaoBeiDetailActivity.class);
		intent.putExtra("DemandId", id);
		intent.putExtra("Verify", true);
		intent.putExtra("ResourcePool", resourcePool);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that mVerify already holds its value when
		// initView and the content setup run.
		Intent intent = getIntent();
		mDemandId = intent.getStringExtra("DemandId");
		mVerify = intent.getBooleanExtra("Verify", false);
		resourcePool = intent.getBooleanExtra("ResourcePool", false);
		super.onCreate(savedInstanceState);
		
		// 加载数据
		mPtrScroll.loadInitialPage(true);
		
		// 注册监听
		registBroadcast();
	}
	
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no broadcast can trigger a reload on a destroyed
		// screen.
		unregistBroadcast();
		
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_baobei_detial;
	}

	@Override
	protected View getContentView() {
		// The inflated panel's ll_demand_root becomes mRootHolder, which updateDemand clears and
		// refills; getPage ignores pageIndex, so every page request reloads the whole detail.
		View v = getLayoutInflater().inflate(R.layout.panel_demand_detail, null);
		mRootHolder = (LinearLayout) v.findViewById(R.id.ll_demand_root);
		mPtrScroll = new PtrScrollContent(this, v) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				loadDemandDetail(refresh);
			}
		};
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		// The follow button starts hidden or shown by updateDemand; tapping it opens the follow
		// editor for this demand id.
		mBtnGenJin = (Button) findViewById(R.id.btn_genjin);
		mBtnGenJin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaGuangBoActivity.followBaoBei(XinFangBaoBeiDetailActivity.this, mDemandId);
			}
		});
		mBtnMore = (Button) findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu reads several detail fields, so it opens only after a detail has
				// loaded.
				if(mNewHouseDemand != null){
					showRightTitleBar();
				}
			}
		});
		mDivSave = findViewById(R.id.div_save);

		// Both branches set the same title; only verify mode turns the right title button into a
		// white "save" button, and updateDemand may hide it again later.
		if (mVerify) {
			setTitle(R.string.tuijian_process);
			((Button) mBtnRight).setTextColor(getResources().getColor(R.color.white));
			((Button) mBtnRight).setText(R.string.save);
		} else {
			setTitle(R.string.tuijian_process);
			mBtnRight.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the new-record panel outside mRootHolder via addContentView, so removeAllViews does not
	 * clear it; the null check on mBtnBaoBei keeps repeated reloads from adding it twice.
	 */
	private void addBtnBaoBei() {
		if(mBtnBaoBei == null && mNewHouseDemand != null){
            View v = getLayoutInflater().inflate(R.layout.panel_new_baobei, null);
            addContentView(v);
            mBtnBaoBei = (Button) v.findViewById(R.id.btn_new_baobei);
            mBtnBaoBei.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                    // Reopens the record form prefilled from the loaded detail, with the final
                    // flag set to true.
                    XinFangBaoBeiActivity.show(XinFangBaoBeiDetailActivity.this, mNewHouseDemand.getHid(),mNewHouseDemand.getCid(),mNewHouseDemand.getId(),mNewHouseDemand.getPn(),
                            mNewHouseDemand.getName(), mNewHouseDemand.getTel(),true);
                }
            });
		}
	}
	
	/**
	 * Fetches the detail for mDemandId; refresh is passed through to OpenApi and on to
	 * loadDemandFollow.
	 */
	private void loadDemandDetail(boolean refresh) {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Callbacks with completed false are ignored, so the loader is finished and views
				// rebuilt only on a completed call.
				if (!completed) {
					return;
				}
				if (ret != null && ret.getStatusCode() == 1) {
					
					mNewHouseDemand = ret.fromExtend(SyViewNewHouseDemandInfo.class);

					// When getFc() is positive, loadDemandFollow finishes the loader and calls
					// updateDemand itself, so the screen is rebuilt once with both results;
					// otherwise it is rebuilt here without follows.
					if (mNewHouseDemand != null && mNewHouseDemand.getFc() > 0) {
						loadDemandFollow(refresh);
					} else {
						mPtrScroll.loadComplete();
						updateDemand();
					}
				}else{
					// On a failed or null reply only the loader stops; mNewHouseDemand and the
					// built views stay as they were.
					if(completed){
						mPtrScroll.loadComplete();
					}
				} 
			}
		};
		OpenApi.getNewHouseDemandInfo(params, refresh, cb);
	}

	/**
	 * Requests page 1 with page size 2, so at most two follow entries reach the follow row.
	 */
	private void loadDemandFollow(boolean refresh) {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		params.put("Cp", 1);
		params.put("Ps", 2); // 默认取两条
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (!completed) {
					return;
				}
				// The loader is finished before the status check, so a failed follow request still
				// ends the pull state and the detail is shown without follows.
				mPtrScroll.loadComplete();
				mFollowList = null;
				if (ret != null && ret.getStatusCode() == 1) {
					SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
					mFollowList = gjList.getList();
				}
				updateDemand();
			}
		};
		OpenApi.getDemandFollowList(params, refresh, cb);
	}

	/**
	 * Does nothing until a detail has loaded, so callers can invoke it without checking.
	 */
	private void updateDemand() {
		if (mNewHouseDemand != null) {
			// When getAs() is -2 and isIce() is true, the record is treated as closed: the
			// new-record panel appears, the menu and save button are hidden and only the follow
			// button remains.
			if(mNewHouseDemand != null && mNewHouseDemand.getAs() == -2 && mNewHouseDemand.isIce()){
				addBtnBaoBei();
				mBtnMore.setVisibility(View.GONE);
				mBtnRight.setVisibility(View.GONE);
				mBtnGenJin.setVisibility(View.VISIBLE);
			}else{
				mBtnMore.setVisibility(View.VISIBLE);
				// In every other case the save button is shown only in verify mode.
				mBtnRight.setVisibility(mVerify ? View.VISIBLE : View.GONE);
				mBtnGenJin.setVisibility(View.GONE);
			}

			// Sections are rebuilt in this fixed order; addVerify must run before the user can
			// open selectors because it assigns the TextView fields selectorClick compares
			// against, and addNote assigns mEdtNote, which postDemand reads.
			mRootHolder.removeAllViews();
			addBasic();
			addVerify();
			addNote();
			addLog();
			addFollow();
			addPic();
		}
	}

	/**
	 * Fills the basic-info panel; getCon1() must hold at least two entries, with entry 1 shown in
	 * the first field and entry 0 in the second.
	 */
	private void addBasic() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout linearBase = (LinearLayout) inflater.inflate(R.layout.tuijian_detail_customer_basic_item, null);
		TextView tvSatus = (TextView) linearBase.findViewById(R.id.et_name);
		TextView tvLouPan = (TextView) linearBase.findViewById(R.id.et_phone1);
		TextView tvName = (TextView) linearBase.findViewById(R.id.et_phone2);
		TextView tvPhone = (TextView) linearBase.findViewById(R.id.et_phone3);
		TextView tvTJBroker = (TextView) linearBase.findViewById(R.id.et_phone4);
		TextView tvZHBroker = (TextView) linearBase.findViewById(R.id.et_phone5);
		TextView tvTJBrokerPhone = (TextView) linearBase.findViewById(R.id.et_phone6);
		TextView tvZHBrokerPhone = (TextView) linearBase.findViewById(R.id.et_phone7);
		TextView tvShouLouYuan = (TextView) linearBase.findViewById(R.id.et_phone8);
		TextView tvShouLouYuanPhone = (TextView) linearBase.findViewById(R.id.et_phone9);
		TextView tvTuiJianRenBuMen = (TextView) linearBase.findViewById(R.id.et_tuijianren_bumen);
		TextView tvShouLouYuanBuMen = (TextView) linearBase.findViewById(R.id.et_shoulouyuan_bumen);
		LinearLayout llDaiKanShiJian = (LinearLayout) linearBase.findViewById(R.id.ll_daikan_shijian);
		TextView tvDaiKanShiJian = (TextView) linearBase.findViewById(R.id.et_daikan_shijian);
		TextView tvDaoFangFangShi = (TextView) linearBase.findViewById(R.id.et_daochang_fangshi);
		LinearLayout llDetailDaoChangFangShi = (LinearLayout) linearBase.findViewById(R.id.ll_detail_daofang_fangshi);
		LinearLayout keRenLayout = (LinearLayout) linearBase.findViewById(R.id.ll_kerenshu);
		TextView tvKeRenShu = (TextView) linearBase.findViewById(R.id.et_kerenshu);
		LinearLayout yeWuYuanLayout = (LinearLayout) linearBase.findViewById(R.id.ll_yewuyuanrenshu);
		TextView tvYeWuYuanShu = (TextView) linearBase.findViewById(R.id.et_yewuyuanrenshu);
		LinearLayout zongRenLayout = (LinearLayout) linearBase.findViewById(R.id.ll_zongrenshu);
		TextView tvZongRenShu = (TextView) linearBase.findViewById(R.id.et_zongrenshu);
		LinearLayout jieKeTimeLayout = (LinearLayout) linearBase.findViewById(R.id.ll_jieke_shijian);
		TextView tvJieKeShiJian = (TextView) linearBase.findViewById(R.id.et_jieke_shijian);
		LinearLayout jieKeAddressLayout = (LinearLayout) linearBase.findViewById(R.id.ll_jieke_didian);
		TextView tvJieKeDiDian = (TextView) linearBase.findViewById(R.id.et_jieke_didian);
		TextView tvKeRenQuYu = (TextView) linearBase.findViewById(R.id.et_kerenquyu);
		List<String> infoList = mNewHouseDemand.getCon1();
		String name = mNewHouseDemand.getName();
		final String phone = mNewHouseDemand.getTel();
		final String plainTel=mNewHouseDemand.getPlainTel();
		String tuijianName = mNewHouseDemand.getDb();
		String zhuchangName = mNewHouseDemand.getZb();
		final String tuijianNamePhone = mNewHouseDemand.getDp();
		final String zhuchangNamePhone = mNewHouseDemand.getZp();
		String shouLouYuanName = mNewHouseDemand.getSb();
		final String shouLouYuanPhone = mNewHouseDemand.getSp();
		String tuijianDepartment = mNewHouseDemand.getDd();
		String shouLouYuanDepartment = mNewHouseDemand.getSd();
		String daiKanTime = mNewHouseDemand.getBt();
		int daoChangType = mNewHouseDemand.getPc();
		int keRenCount = mNewHouseDemand.getCc();
		int yeWuYuanCount = mNewHouseDemand.getSc();
		int totalCount= mNewHouseDemand.getHc();
		String jieKeTime = mNewHouseDemand.getSt();
		String jieKeAddress = mNewHouseDemand.getSa();
		String keRenArea= mNewHouseDemand.getCtn();
		
		tvSatus.setText(infoList.get(1));
		tvLouPan.setText(infoList.get(0));
		tvName.setText(name);
		tvPhone.setText(phone);
		
		tvTJBroker.setText(tuijianName);
		tvZHBroker.setText(zhuchangName);
		tvTJBrokerPhone.setText(tuijianNamePhone);
		tvZHBrokerPhone.setText(zhuchangNamePhone);
		if(shouLouYuanName == null){
			shouLouYuanName = "";
		}
		tvShouLouYuan.setText(shouLouYuanName);
		tvShouLouYuanPhone.setText(shouLouYuanPhone == null ? "" : shouLouYuanPhone);
		if(tuijianDepartment == null){
			tuijianDepartment = "";
		}
		tvTuiJianRenBuMen.setText(tuijianDepartment);
		if(shouLouYuanDepartment == null){
			shouLouYuanDepartment = "";
		}
		tvShouLouYuanBuMen.setText(shouLouYuanDepartment);
		// The viewing-time row is hidden when getBt() is null or empty.
		llDaiKanShiJian.setVisibility(StringUtils.isEmpty(daiKanTime) ?  View.GONE : View.VISIBLE);
		tvDaiKanShiJian.setText(daiKanTime);
		// getPc() of 1 shows "派车" and reveals the detail row; any other value shows "不派车" and
		// hides it.
		tvDaoFangFangShi.setText(daoChangType == 1 ? "派车" : "不派车");
		llDetailDaoChangFangShi.setVisibility(daoChangType == 1? View.VISIBLE : View.GONE);
		// Counts get a "人" suffix, so a count of 3 shows as "3人".
		tvKeRenShu.setText(String.valueOf(keRenCount)+ "人");
		tvYeWuYuanShu.setText(String.valueOf(yeWuYuanCount)+ "人");
		tvZongRenShu.setText(String.valueOf(totalCount)+ "人");
		// Empty or null pickup time, place and area are shown as empty text.
		jieKeTime = (StringUtils.isEmpty(jieKeTime) ? "" : jieKeTime);
		tvJieKeShiJian.setText(jieKeTime);
		jieKeAddress = (StringUtils.isEmpty(jieKeAddress) ? "" : jieKeAddress);
		tvJieKeDiDian.setText(jieKeAddress);
		keRenArea = (StringUtils.isEmpty(keRenArea) ? "" : keRenArea);
		tvKeRenQuYu.setText(keRenArea);
		
		// The customer number passes getPlainTel() first and the displayed getTel() second;
		// showSystemSelector sends the first to the callback service and uses the second for the
		// SDK call, local dial and SMS.
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSystemSelector("Customer", plainTel, phone);
			}
		});
		// The broker and sales numbers pass the same number twice, so every call path uses that
		// number.
		tvTJBrokerPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSystemSelector("TuiJian", tuijianNamePhone, tuijianNamePhone);
			}
		});
		tvZHBrokerPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSystemSelector("JingJi", zhuchangNamePhone, zhuchangNamePhone);
			}
		});

		tvShouLouYuanPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSystemSelector("ShouLou", shouLouYuanPhone, shouLouYuanPhone);
			}
		});

		mRootHolder.addView(linearBase);
	}

	/**
	 * Rebuilt with each refresh, so any unsaved note typed before a reload is replaced by getRe();
	 * the hint appears only when the stored note is empty or null.
	 */
	private void addNote() {
		String remark = mNewHouseDemand.getRe();//客户备注
		LinearLayout linearNote = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tuijian_note_item, null);
		mEdtNote = (EditText) linearNote.findViewById(R.id.edt_customer_beizhu);
		if (!StringUtils.isEmpty(remark)) {
			mEdtNote.setText(remark);
		} else {
			mEdtNote.setHint("请输入备注内容...");
		}
		mRootHolder.addView(linearNote);
	}
	
	/**
	 * Skipped entirely when getLog() is null or empty.
	 */
	private void addLog() {
		List<String> logs = mNewHouseDemand.getLog();
		if (logs == null || logs.size() == 0) {
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_log, null);
		LinearLayout scLog = (LinearLayout) contentView.findViewById(R.id.tuijian_log);//推荐日志
		for (int i = 0; i < logs.size(); i++) {
			View logItem = LayoutInflater.from(this).inflate(R.layout.panel_tuijian_log_item, null);
			ImageView point = (ImageView) logItem.findViewById(R.id.im_icon);
			View im_shang_line = logItem.findViewById(R.id.im_shang_line);
			View im_xia_line = logItem.findViewById(R.id.im_xia_line);
			TextView tvContent = (TextView) logItem.findViewById(R.id.tv_content);
			TextView tvStatus = (TextView) logItem.findViewById(R.id.tv_status);
			// The first entry gets the log_true icon and no upper connector; every later entry
			// gets log_false and both connectors.
			if (i == 0) {
				point.setImageDrawable(getResources().getDrawable(R.drawable.log_true));
				im_shang_line.setVisibility(View.GONE);
				im_xia_line.setVisibility(View.VISIBLE);
			} else {
				point.setImageDrawable(getResources().getDrawable(R.drawable.log_false));
				im_shang_line.setVisibility(View.VISIBLE);
				im_xia_line.setVisibility(View.VISIBLE);
			}
			// Each entry must contain a "|"; the text before the first "|" is the content and the
			// rest the status, so "a|b|c" gives "a" and "b|c".
			String tihtString = logs.get(i);
			String conString = tihtString.substring(0, tihtString.indexOf("|"));
			String statusString = tihtString.substring(tihtString.indexOf("|") + 1);
			tvContent.setText(conString);
			tvStatus.setText(statusString);
			scLog.addView(logItem);
		}
		mRootHolder.addView(contentView);
		// Called after addView because the LinearLayout parent is what gives the view
		// LinearLayout.LayoutParams, which setMargin casts to.
		setMargin(contentView);
	}
	
	/**
	 * Builds the eight status slots and the four dictionary fields; slot positions in mapGroup and
	 * mapZhuangTai must be 0 to 7 because they index listTextView.
	 */
	private void addVerify() {
        listGroup.addAll(SyConstDict.NewHouseRecommendGroupDict);
        listZhuangTai.addAll(SyConstDict.NewHouseVerifyResultDict);
		allowedVerifyIds = mNewHouseDemand.getPl();
		mapGroup = mNewHouseDemand.getSta();//推荐状态
		mapZhuangTai = mNewHouseDemand.getRd();//可选状态
		final int purpose = mNewHouseDemand.getPur();
		final int channel = mNewHouseDemand.getChn();
		final int wayToLearn = mNewHouseDemand.getWtl();
		final int majorConcern = mNewHouseDemand.getMc();
		final List<TextView> listTextView = new ArrayList<TextView>();
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout row = (LinearLayout) inflater.inflate(R.layout.panel_tuijianzhuangtai_info, null);
		LinearLayout ll = (LinearLayout) row.findViewById(R.id.tuijianzhuangtai);
		TextView tv0 = (TextView) ll.findViewById(R.id.tv_value1);
		TextView tv1 = (TextView) ll.findViewById(R.id.tv_value2);
		TextView tv2 = (TextView) ll.findViewById(R.id.tv_value3);
		TextView tv3 = (TextView) ll.findViewById(R.id.tv_value4);
		TextView tv4 = (TextView) ll.findViewById(R.id.tv_value5);
		TextView tv5 = (TextView) ll.findViewById(R.id.tv_value6);
		TextView tv6 = (TextView) ll.findViewById(R.id.tv_value7);
		TextView tv7 = (TextView) ll.findViewById(R.id.tv_value8);
		
		tvYongTu = (TextView) ll.findViewById(R.id.tv_yongtu);
		tvYongTu.setOnClickListener(selectorClick);
		// findDict looks up the server value in the dictionary; when nothing matches the field is
		// set to null, the TextView keeps its layout text and postDemand omits that key.
		mYongTu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLICATION),purpose);
		if(mYongTu != null){
			tvYongTu.setText(mYongTu.getValue());
		}
		
		tvLaiFangQuDao = (TextView) ll.findViewById(R.id.tv_laifangqudao);
		tvLaiFangQuDao.setOnClickListener(selectorClick);
		mLaiFangQuDao = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINDWAY), channel);
		if(mLaiFangQuDao != null){
			tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
		}
		
		tvDeZhiTuJing = (TextView) ll.findViewById(R.id.tv_dezhitujing);
		tvDeZhiTuJing.setOnClickListener(selectorClick);
		mDeZhiTuJing = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_WAYTOLEARN),wayToLearn);
		if(mDeZhiTuJing != null){
			tvDeZhiTuJing.setText(mDeZhiTuJing.getValue());
		}
		
		tvGuanZhuShiXiang = (TextView) ll.findViewById(R.id.tv_guanzhushixiang);
		tvGuanZhuShiXiang.setOnClickListener(selectorClick);
		mGuangZhuShiXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_MAJORCONCERN), majorConcern);
		if(mGuangZhuShiXiang != null){
			tvGuanZhuShiXiang.setText(mGuangZhuShiXiang.getValue());
		}
		
		listTextView.add(tv0);
		listTextView.add(tv1);
		listTextView.add(tv2);
		listTextView.add(tv3);
		listTextView.add(tv4);
		listTextView.add(tv5);
		listTextView.add(tv6);
		listTextView.add(tv7);
				
		// For each slot from getSta(), the stored index picks a status from listZhuangTai; for
		// example an entry {2: 3} writes entry 3's value into the third slot and records its key
		// in statuSelect under 2.
		for (final Integer key : mapGroup.keySet()) {
			int pos = key.intValue();
			final TextView tv = listTextView.get(pos);
			SyDictVm syDictVm = listZhuangTai.get(mapGroup.get(pos));
			statuSelect.put(pos, syDictVm.getKey());
			String name = syDictVm.getValue();
			tv.setText(name);	
	  }
	    //判断是否有权限
		if(allowedVerifyIds != null && allowedVerifyIds.size() > 0){
			for (final Integer key : mapZhuangTai.keySet()) {
				final TextView tv = listTextView.get(key);
				final List<Integer> listZhuangTai1 = mapZhuangTai.get(key);
				List<Integer> listtemp = new ArrayList<Integer>();
				for(int i = 0;i<listZhuangTai1.size();i++){	
					Integer integer = listZhuangTai1.get(i);
					if(allowedVerifyIds != null && !allowedVerifyIds.contains(integer)){
						listtemp.add(integer);
					}
				}
				listZhuangTai1.removeAll(listtemp);
			    
	            // A slot with candidates left opens the status picker with them; a slot with none
	            // opens the no-permission dialog.
	            if(listZhuangTai1 != null && listZhuangTai1.size() > 0){
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String nameString = (String) tv.getText();
						showVerifyDialog(listZhuangTai1, tv, nameString, key);
						Log.i("", "");
					}
				});
	          }else{
	        	  tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFunction();
					}
				});
	          }
	      }
		}else{
			
			// Without a permission list, every slot that has candidates opens the no-permission
			// dialog; slots absent from mapZhuangTai get no listener in either branch.
			for (final Integer key : mapZhuangTai.keySet()) {
				TextView tv = listTextView.get(key);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFunction();
					}
				});
			}
		}
		mRootHolder.addView(row);
		setMargin(row);
	}
		
	/**
	 * Tells the four dictionary fields apart by view identity with the TextViews assigned in
	 * addVerify.
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == tvYongTu){
				showYongTuDlg();
			}else if(v == tvLaiFangQuDao){
				showLaiFangQuDaoDlg();
			}else if (v == tvDeZhiTuJing){
				showDeZhiTuJingDlg();
			}else if (v == tvGuanZhuShiXiang){
				showGuanZhuShiXiangDlg();
			}
		}
	};

	/**
	 * Each of these four pickers shows its full dictionary with the current choice ticked; the
	 * tapped row's tag replaces the field and text, and the value is only sent to the server by
	 * postDemand.
	 */
	protected void showGuanZhuShiXiangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_MAJORCONCERN);
		showDialog(getString(R.string.guanzhushixiang), dicts, mGuangZhuShiXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGuangZhuShiXiang = (SyDictVm) v.getTag();
				if (mGuangZhuShiXiang != null) {
					 tvGuanZhuShiXiang.setText(mGuangZhuShiXiang.getValue());
				}
				dismissDialog();
			}
		});
		
	}

	protected void showDeZhiTuJingDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_WAYTOLEARN);
		showDialog(getString(R.string.dezhitujing), dicts, mDeZhiTuJing, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeZhiTuJing = (SyDictVm) v.getTag();
				if (mDeZhiTuJing != null) {
					tvDeZhiTuJing.setText(mDeZhiTuJing.getValue());
				}
				dismissDialog();
			}
		});
		
	}

	protected void showLaiFangQuDaoDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINDWAY);
		showDialog(getString(R.string.laifangqudao), dicts, mLaiFangQuDao, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLaiFangQuDao = (SyDictVm) v.getTag();
				if (mLaiFangQuDao != null) {
					 tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
				}
				dismissDialog();
			}
		});
	    
	}

	protected void showYongTuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLICATION);
		showDialog(getString(R.string.yongtu), dicts, mYongTu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mYongTu = (SyDictVm) v.getTag();
				if (mYongTu != null) {
					 tvYongTu.setText(mYongTu.getValue());
				}
				dismissDialog();
			}
		});
	}

	/**
	 * Preselects the Level entry whose value equals getLevel(); with a null level nothing is
	 * ticked and every choice counts as a change.
	 */
	protected void showPriorityDlg() {
		List<SyDictVm> dicts = SyConstDict.Level;
		SyDictVm vm = null;
		final String level = mNewHouseDemand.getLevel();
		for(SyDictVm dictVm : dicts){
			if(level != null && dictVm.getValue().equals(level)){
				vm = dictVm;
			}
		}
		showDialog(getString(R.string.priority), dicts, vm,new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SyDictVm dictVm = (SyDictVm) v.getTag();
				// Only a different level is posted, by id and the chosen key; on success the
				// detail reloads to show it, and the popup closes whether or not a request was
				// sent.
				if (!dictVm.getValue().equals(level)) {//做出了改变
					ApiInputParams params = new ApiInputParams();
					params.put("id", mNewHouseDemand.getId());
					params.put("level",  dictVm.getKey());
					UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "正在设置...");
					ApiResponseBase responseBase = new ApiResponseBase() {
						@Override
						public void onResponse(boolean completed, ApiBaseReturn ret) {
							if(ret != null && ret.getStatusCode() == 1){
								UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "设置成功", R.drawable.ok);
								loadDemandDetail(true);
							}
						}
					};
					OpenApi.getRecommendLevel(params, responseBase);
				}
				dismissDialog(); 
			}
		});
	}
	
	/**
	 * Returns without showing anything when dicts is null or empty; each row carries its SyDictVm
	 * as tag so the click listener can read the choice.
	 */
	private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		tvTitle.setText(title);

		int px = LocalDisplay.dp2px(12);
		// 添加内容
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			
			tv.setText(dict.getValue());

			// The last row gets the plain row background and the others a bottom-border one, so
			// separators appear only between rows.
			if (i == (dicts.size() - 1)) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}

			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The match uses SyDictVm.equals against selected, so a null selected ticks no row.
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Hides the keyboard first so it does not stay over the full-screen popup.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so outside touches and the back key can dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Clears the reference after dismissing so a second call does nothing.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * In verify mode existing photos become PhotoOperation entries carrying their server id, which
	 * lets save keep them without reuploading.
	 */
	private void addPic() {
		List<SyViewPhotoVm> pics = mNewHouseDemand.getPic();
		if (mVerify) {
			LinearLayout rowView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.panel_info, null);
			TextView tvTitle = (TextView) rowView.findViewById(R.id.tv_info_title);
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tvTitle.setText(R.string.fujian_pic);
			hpoView = new HousePhotoOperationView(this, 0, false);
			hpoView.getView().setBackgroundResource(R.color.transparent);
			hpoView.setListener(this);
			// The photo strip is added 200 px high.
			rowView.addView(hpoView.getView(), LayoutParams.MATCH_PARENT, 200);
			ArrayList<PhotoOperation> poList = new ArrayList<PhotoOperation>();
			if (pics != null && pics.size() >= 0) {
				for (SyViewPhotoVm photo : pics) {
					PhotoOperation po = new PhotoOperation(0, photo.getPic(), photo.getId());
					poList.add(po);
				}
			}
			hpoView.setPhotoOperationList(poList);
			mRootHolder.addView(rowView);
		} else {
			// In view mode the row is skipped only when getPic() is null; an empty list shows
			// "0张", and three photos show "3张".
			if (pics == null || pics.size() < 0) {
				return;
			}
			rowPic = new RowItemSelect(this, getString(R.string.fujian_pic), String.format("%d张",pics.size())) {
				@Override
				protected void showSelector() {
					// Collects photo URLs from the current detail each time, so the browser opens
					// at index 0 with what was last loaded.
					ArrayList<String> photoList = new ArrayList<String>();
					for (SyViewPhotoVm photo : mNewHouseDemand.getPic()) {
						photoList.add(photo.getPic());
					}
					ImageBrowserActivity.browseImageUrlList(XinFangBaoBeiDetailActivity.this, photoList, 0, true);
				}
			};
			rowPic.setBackground(R.drawable.top_bottom_border_bg_selector);
			mRootHolder.addView(rowPic.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * The follow row is always visible; it is bound to the follow list only when getFc() is
	 * positive and follows were fetched, otherwise it shows "推荐跟进(0)".
	 */
	private void addFollow() {
		DemandFollowRowView rowFollow = new DemandFollowRowView(this);
		mRootHolder.addView(rowFollow.getView());
		if (mNewHouseDemand.getFc() > 0 && mFollowList != null && mFollowList.size() > 0) {
			rowFollow.getView().setVisibility(View.VISIBLE);
			rowFollow.bindBaoBeiFollow(mNewHouseDemand.getId(), mNewHouseDemand.getFc(), mFollowList);
		}else{
			rowFollow.getView().setVisibility(View.VISIBLE);
			rowFollow.setText("推荐跟进(0)");
		}
	}

	/**
	 * 设置边距
	 */
	private void setMargin(View view) {
		// Adds a 12 dp top margin and no side or bottom margin.
		setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
	}
	
	/**
	 * 设置View之间边距
	 */
	private void setMargin(View view, int left, int top, int right, int bottom) {
		// The cast needs LinearLayout.LayoutParams, so the view must already be added to a
		// LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}

	/**
	 * allowedIds are indices into NewHouseVerifyResultDict; the current status is ticked by
	 * comparing its value text with name, and a tap stores the chosen key in statuSelect for pos
	 * and updates the slot text.
	 */
	private void showVerifyDialog(List<Integer> allowedIds, final TextView tv1, String name, final int pos) {
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVerifyStatus = (SyDictVm) v.getTag();
				tv1.setText(mVerifyStatus.getValue());
				statuSelect.put(pos, mVerifyStatus.getKey());
				mPopupWindow.dismiss();
			}
		};
		tvTitle.setText(R.string.gengjin_type);
		
		int px = LocalDisplay.dp2px(12);
		// 添加内容
		for (int i = 0; i < allowedIds.size(); i++) {
			Integer statusIndex = allowedIds.get(i);
			SyDictVm dict = SyConstDict.NewHouseVerifyResultDict.get(statusIndex);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			
			tv.setText(dict.getValue());

			if (i == (allowedIds.size() - 1)) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}

			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.getValue().equals(name)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.xuanzhong), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mRootHolder, Gravity.NO_GRAVITY, 0, 0);
	}
	
	@Override
	public void onPhotoChangeType(PhotoOperation po) {
	}
	
	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO && resultCode == RESULT_OK) {
			// The picked files arrive as a serializable list; a failed cast is swallowed and
			// nothing is added.
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					hpoView.setAddPhotoList(files);
				} catch (Exception e) {
					// Ignore
				}
			}
		}else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			// For a thumbnail capture the file at the returned URI is tried first, then the bitmap
			// in the "data" extra, which is saved as "Sy" plus the current milliseconds plus
			// ".jpg".
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) { // 尝试获得uri
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(photo);
						return;
					}
				}

				Bitmap bmp = null;
				Bundle bundle = data.getExtras(); // 尝试从Extra中获取bitmap
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}

				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						addTakePhotoToView(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else { // 获得图片失败
					UiHelper.showToast(this, "拍照失败");
				}
			} else {
				// For a full-size capture the file prepared before the camera ran must exist; it
				// is added and passed to the media scanner.
				if (hdFile.exists()) {
					addTakePhotoToView(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
		}else if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
			// Posts the scanned text as "Q" for this demand with the default toast off, so only
			// the success or error dialog is shown.
			Bundle bundle = data.getExtras();
			String content = bundle.getString("result");
			ApiInputParams params = new ApiInputParams();
			params.put("Id", mDemandId);
			params.put("Q", content);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyDialogHelper.showSuccessDlg(XinFangBaoBeiDetailActivity.this,
								"推荐成功",
								null, 
								"确定");
					} else {
						SyDialogHelper.showErrorDlg(XinFangBaoBeiDetailActivity.this, 
								"推荐失败", 
								null, 
								"确定");
					}
				}
			};
			cb.setToast(false);
			OpenApi.postTuiJianSao(params, cb);
		} else if (requestCode == FenPeiShouLouYuanDialog.REQUEST_CODE_SHOULOUYUAN && resultCode == RESULT_OK) {
			// The chosen salesperson arrives as a SyUserInfo extra and is handed to the dialog
			// class.
			Object obj = data.getExtras().get("SyUserInfo");
			if (obj != null) {
				if (obj instanceof SyUserInfo) {
					SyUserInfo syUserInfo = (SyUserInfo) obj;
					FenPeiShouLouYuanDialog.updateUnreadChatNum(syUserInfo);
				}
			}
		}
	}
	
	/**
	 * 添加一个拍照数据到查看中
	 */
	private void addTakePhotoToView(File photo) {
		// A new photo has type 0, operation 1 and no id; save treats an empty id as a file to
		// upload.
		PhotoOperation po = new PhotoOperation();
		po.setType(0);
		po.setOperation(1);
		po.setPhoto(photo.toString());
		hpoView.addPhotoOperation(po);
	}
	
	@Override
	protected void onRightButtonClick() {
		save();
	}
	
	/**
	 * Builds the more menu; the assign item shows only when isSbtn() is true and reads "分配售楼员"
	 * when both salesperson name and phone are null, else "重新分配售楼员".
	 */
	private void showRightTitleBar() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_more, null);

		final LinearLayout llWriteGenJin  = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		final LinearLayout llSaoMa  = (LinearLayout) contentView.findViewById(R.id.ll_saoma);
		final LinearLayout llErweiMa  = (LinearLayout) contentView.findViewById(R.id.ll_erweima);
		final LinearLayout llFenPei  = (LinearLayout) contentView.findViewById(R.id.ll_fenpei);
		final TextView tvFenPei  = (TextView) contentView.findViewById(R.id.tv_fenpei);
		final LinearLayout llPriority  = (LinearLayout) contentView.findViewById(R.id.ll_priority);
		final TextView tvPriority  = (TextView) contentView.findViewById(R.id.tv_priority);
		
		if(mNewHouseDemand != null){
			boolean showAssignBtn = mNewHouseDemand.isSbtn();
			String shouLouYuanName = mNewHouseDemand.getSb();
			String shouLouYuanPhone = mNewHouseDemand.getSp();
			if(showAssignBtn){
				llFenPei.setVisibility(View.VISIBLE);
			}else{
				llFenPei.setVisibility(View.GONE);
			}
			if(shouLouYuanName == null && shouLouYuanPhone == null){
				tvFenPei.setText("分配售楼员");
			}else{
				tvFenPei.setText("重新分配售楼员");
			}
		}else{
			llFenPei.setVisibility(View.GONE);
		}
		

		if(mNewHouseDemand != null){
			boolean levelBtn = mNewHouseDemand.isLbtn();
			String level = mNewHouseDemand.getLevel();
			// The priority item shows the current level in brackets when one is set and is shown
			// only when isLbtn() is true.
			tvPriority.setText((level == null ? "优先级":"优先级  [  " + level + "  ]"));
			if(levelBtn){
				llPriority.setVisibility(View.VISIBLE);
			}else{
				llPriority.setVisibility(View.GONE);
			}
		}else {
			llPriority.setVisibility(View.GONE);
		}
		//点击事件
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu closes before any action, so the action's own popup can take over
				// mPopupWindow.
				mPopupWindow.dismiss();
				if (v == llWriteGenJin) {
					FaGuangBoActivity.followBaoBei(XinFangBaoBeiDetailActivity.this, mDemandId);
				}else if (v == llSaoMa) {
					Intent intent = new Intent();
			        intent.setClass(XinFangBaoBeiDetailActivity.this, CaptureActivity.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				}else if(v == llFenPei){
					FenPeiShouLouYuanDialog.fenpei(XinFangBaoBeiDetailActivity.this, mNewHouseDemand.getHid(),mNewHouseDemand.getId());
				}else if(v == llPriority){
					showPriorityDlg();
				}else if(v == llErweiMa){
                    showCode(mNewHouseDemand.getId());
				}
			}
		};
		llWriteGenJin.setOnClickListener(listener);
		llSaoMa.setOnClickListener(listener);
		llFenPei.setOnClickListener(listener);
		llPriority.setOnClickListener(listener);
		llErweiMa.setOnClickListener(listener);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay ().getWidth();
		int height = wm.getDefaultDisplay ().getHeight();
		int px = LocalDisplay.dp2px(10);
		// Width is two fifths of the screen and the x offset three fifths minus 10 dp; on a 1080
		// px screen that is 432 px wide at 648 px minus 10 dp, since width/5 is taken first.
		mPopupWindow = new PopupWindow(contentView, width/5*2,LayoutParams.WRAP_CONTENT , true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		mPopupWindow.showAsDropDown(mTitlebarHolder,width/5*3-px, -1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
	}
    /**
     * 二维码弹窗
     * @param id 生成二维码的内容
     */
	protected void showCode(String id) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.panel_er_wei_ma_info, null);
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_qr_image);
		try {
			if(!StringUtils.isEmpty(id)){
				qrCodeBitmap = EncodingHandler.createQRCode(id, 360);
			    Log.i("TAG", "" + qrCodeBitmap);
				iv.setImageBitmap(qrCodeBitmap);
			}
		} catch (WriterException e) {
			
		}
		
		// Tapping the backdrop or the image closes the popup and recycles the bitmap.
		View.OnClickListener click = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				qrCodeBitmap.recycle();
			}
		};
		contentView.setOnClickListener(click);
		iv.setOnClickListener(click);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay ().getWidth();
		int height = wm.getDefaultDisplay ().getHeight();
		int px = LocalDisplay.dp2px(10);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		mPopupWindow.showAsDropDown(mTitlebarHolder,0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
				qrCodeBitmap.recycle();
			}
		});
	}
	
	/**
	 * Stops early without login or network; photos with an empty id are uploaded, photos with an
	 * id and operation 0 are kept by id, and other photos with an id are left out, so ops [new
	 * file, id A op 0, id B op 1] upload one file and keep [A].
	 */
	private void save() {
		if (!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		
		final ArrayList<String> pids = new ArrayList<String>();
		ArrayList<File> uploadPics = new ArrayList<File>();
		List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
		if(hpoView != null){
			poList = hpoView.getPhotoOperationList();
		}
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				if (StringUtils.isEmpty(po.getId())) { // 新图片需要上传
					uploadPics.add(new File(po.getPhoto()));
				} else {
					if (po.getOperation() == 0) { // 保留图片ID
						pids.add(po.getId());
					}
				}
			}
		}
		
		// The save button stays disabled until the upload or save reply arrives.
		mBtnRight.setEnabled(false);
		if (uploadPics.size() > 0) {
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传图片");
			// 上传图片
			ApiInputParams params = new ApiInputParams();
			params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("Mark", 7);
			params.put("Dir", 0);
			File[] files = new File[uploadPics.size()];
			final List<File> tempFiles = new ArrayList<File>();
			for (int i = 0; i < uploadPics.size(); i++) {
				// Each image is compressed to at most 1024 by 1024; a result that is a different
				// object from the source is a temporary copy and is deleted after the upload
				// reply.
				File f = ImageUtils.compressImage(BrokerApplication.gApplication, uploadPics.get(i).toString(),1024,1024);
				if (f != uploadPics.get(i)) {
					tempFiles.add(f);
				}
				files[i] = f;
			}
			OpenApi.uploadRelatedPhoto(params, files, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();
					mBtnRight.setEnabled(true);
					if (tempFiles.size() > 0) {
						for (File f : tempFiles) {
							f.delete();
						}
					}
					
					// The returned photo ids are appended to the kept ids before the save request;
					// on upload failure nothing is saved.
					if (ret != null && ret.getStatusCode() == 1) {
						String[] photoGuids = ret.fromExtend(String[].class);
						pids.addAll(Arrays.asList(photoGuids));
						// 保存数据
						postDemand(pids);
					} else {
						SyDialogHelper.showErrorDlg(XinFangBaoBeiDetailActivity.this,
								"图片上传失败",
								null, 
								"确定");
						return;
					}
				}
			});
			
		} else {
			// 保存数据
			postDemand(pids);
		}
	}
	
    @SuppressLint("NewApi")
	private void postDemand(ArrayList<String> pids){
    	UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "正在为您保存...");
    	final List<Integer>listZhuangTaiSave = new ArrayList<Integer>();
    	 ApiInputParams params = new ApiInputParams("Id",mNewHouseDemand.getId());
		 if (pids != null && pids.size() > 0) {
			  for (String pid : pids) {
				params.put("Pid", pid);
			  }
		  } else {
			params.put("Pid","null");
		 }
		 // Statuses are gathered from slots 0 to 7 in slot order, so statuSelect {0: 4, 3: 7}
		 // sends Sid 4 then 7; keys outside 0 to 7 are not sent.
		 for( int i = 0;i<8;i++){//推荐状态改变后id和position
			 Integer staKey = statuSelect.get(i);
			 if(staKey != null){
				 listZhuangTaiSave.add(staKey);
			 }
		 }
		if(listZhuangTaiSave != null && listZhuangTaiSave.size() > 0){
			for(Integer integer:listZhuangTaiSave){
				params.put("Sid", integer);
			}
		 }else{
			params.put("Sid",null);
		 }
	// Ver comes from the loaded detail; the note is sent only when non-empty and each dictionary
	// key only when its field is non-null.
	params.put("Ver", (mNewHouseDemand).getVer());
	if(mEdtNote != null){
		String note = mEdtNote.getText().toString();//备注
		if (!StringUtils.isEmpty(note)) {
			params.put("Re", note);
		}
	}
	if(mYongTu != null){
		params.put("Pur", mYongTu.getKey());
	}
	if(mLaiFangQuDao != null){
		params.put("Channel", mLaiFangQuDao.getKey());
	}
	if(mDeZhiTuJing != null){
		params.put("WayToLearn", mDeZhiTuJing.getKey());
	}
	if(mGuangZhuShiXiang != null){
		params.put("MajorConcern", mGuangZhuShiXiang.getKey());
	}
	mBtnRight.setEnabled(false);
	OpenApi.editNewHouseDemand(params, new ApiResponseBase() {
		@Override
		public void onResponse(boolean completed, ApiBaseReturn ret) {
			mBtnRight.setEnabled(true);
			// On success the screen reloads, tells other screens through broadcastBaobeiChanged
			// and closes; a failed reply only re-enables the button.
			if (ret != null && ret.getStatusCode() == 1) {
				UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "保存成功", R.drawable.ok);
				loadDemandDetail(true);
				BrokerBroadcast.broadcastBaobeiChanged();
				finish();
			}
		}
	});
    }

    @SuppressLint("NewApi")
	private void showFunction(){
    	if(!isDestroy()){
    		SyMessageDialog dialog = new SyMessageDialog(this, 1)
		    .setTitleText("抱歉，您没有修改权限...")
		    .setPositiveButton("知道了", null);
		    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialog.dismiss();
				}
		    });
            dialog.show();
	   }
    }
	
	/**
	 * The receiver is created once; a finished follow task (status 1) for this demand or a
	 * salesperson assignment reloads the detail, and ACTION_TUIJIAN_AGAIN_SUCCESS closes the
	 * screen.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && (obj instanceof FollowTask)) {
							FollowTask task = (FollowTask) obj;
							if (task.getStatus() == 1 && mDemandId.equals(task.getDemandId())) {
								loadDemandDetail(true);
							}
						}
					}else if (BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS.equals(act)) {
						XinFangBaoBeiDetailActivity.this.finish();
					}else if (BrokerBroadcast.ACTION_FENPEI_SHOULOUYUAN_SUCCESS.equals(act)) {
						loadDemandDetail(true);
					} else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
						@SuppressWarnings("unchecked")
						List<SyAddressBook> list = (List<SyAddressBook>) intent.getSerializableExtra("Selected");
						if (list != null && list.size() > 0) {
							for (SyAddressBook book : list) {
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { 
				BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS,
				BrokerBroadcast.ACTION_FENPEI_SHOULOUYUAN_SUCCESS,
		        BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
	}

	private void unregistBroadcast() {
		// Does nothing when no receiver was created.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * 打电话/发短信选择弹窗
	 * @param flag 类型
	 */
	private void showSystemSelector(final String flag, final String phone1,final String phone2) {
		   if(phone1 == null || "".equals(phone1)|| phone2 == null || "".equals(phone2)){
			   return ;
		   }
			View contentView = LayoutInflater.from(this).inflate(R.layout.customer_system_service, null);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			final TextView tvPhone = (TextView) contentView.findViewById(R.id.dadianhua);
			final TextView tvMessage = (TextView) contentView.findViewById(R.id.faduanxin);
			final TextView tvCancle = (TextView) contentView.findViewById(R.id.quxiao);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v == tvPhone) {//拨打电话
						BaseConfig baseConfig = BaseConfig.getInstance();
						if(baseConfig != null){
							// With the cloud-call flag off or no config, the local dialer opens
							// with phone2; with it on, the ali flag chooses the callback service,
							// otherwise the SDK call.
							boolean openYunTongXun = baseConfig.getYunTongXunStatus();
							boolean aliYun = baseConfig.getAliYunStatus();
							if(openYunTongXun){
								if(aliYun){
									postCallBack(flag, phone1, phone2);
								}else{
									// When the SDK is not initialized this tap only starts
									// reinitialization and places no call; the user must tap
									// again.
									if(!SDKCoreHelper.getInitialization()){
				                    	UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "服务器连接失败，现在正为你执行重连...");
				                    	SDKCoreHelper.init(XinFangBaoBeiDetailActivity.this);
									}else{
									CCPAppManager.callVoIPAction(XinFangBaoBeiDetailActivity.this, ECVoIPCallManager.CallType.DIRECT, phone2, phone1, false);
				                   }
				                }
						 }else{
							 tackTel(phone2);
						 }
						}else{
		                  tackTel(phone2);
						}
						mPopupWindow.dismiss();
					} else if (v == tvMessage) {//发送短信
						sendMessage(phone2);
						mPopupWindow.dismiss();
					}  else if (v == tvCancle) {
						mPopupWindow.dismiss();
					}
				}
			};
			tvPhone.setOnClickListener(listener);
			tvMessage.setOnClickListener(listener);
			tvCancle.setOnClickListener(listener);
			mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mPopupWindow.showAsDropDown(mTitlebarHolder,0, -1);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopupWindow.dismiss();
				}
			});
		}
    
	//添加获取云通讯回调接口
	protected void postCallBack(String flag,final String phone1,final String phone2) {
		if(phone1 == null || "".equals(phone1) || phone2 == null || "".equals(phone2)){
			 return ;
		}
		ApiInputParams params = new ApiInputParams();
		params.put("Tel", phone1);
	    UiHelper.showToast(this, "正在为你转接云通讯...");
		ApiResponseBase base = new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyCallStatus callStatus = ret.fromExtend(SyCallStatus.class);
					if (callStatus != null) {
						boolean callStatusOk = callStatus.isCallStatus();
						if (callStatusOk) {
							UiHelper.showToast(XinFangBaoBeiDetailActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
						} else {
							showCallCenterTip(ret.getTitle(), phone2);
						}
					} else {
						showCallCenterTip(ret.getTitle(), phone2);
					}
				}else{
					showCallCenterTip(ret != null ? ret.getTitle() : null, phone2);
				}
			}
		};
		base.setToast(false);
		OpenApi.getCallBack(params, base);
	}
	
	@SuppressLint("NewApi")
	protected void showCallCenterTip(String msg,final String phone) {
		// A null or empty message is replaced with a default, and no dialog is shown when phone is
		// empty.
		if("".equals(msg)|| msg == null){
			msg = "调用云通讯失败";
		}
		if(StringUtils.isEmpty(phone)){
		    return;
		}
		 if(!isDestroy()){
			 new SyMessageDialog(this, 2)
		      .setMessageText(msg+ ",是否使用本机拨打电话?")
		      .setPositiveButton("确定", new SyMessageDialog.OnClickListener () {
	              @Override
                  public void onClick(SyMessageDialog dialog) {
	            	  tackTel(phone);
			        }
			    })
			  .setNegativeButton("取消",null)
			  .show();
		 }
	}
    
    private void tackTel(String phone){
    	try {
    		// ACTION_DIAL opens the dialer with the number filled in and does not place the call;
    		// failures to start it show a toast.
    		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
    		startActivity(intent);
    	}catch (Exception e) {
    		UiHelper.showToast(this, "该设备无法拨打电话");
    	}
    }
    
    private void sendMessage(String phone){
    	try {
		  Intent intent = new Intent();
		  intent.setAction(Intent.ACTION_SENDTO);
		  // Opens an SMS composer addressed to phone through the smsto scheme; failures to start
		  // it show a toast.
		  intent.setData(Uri.parse("smsto:"+phone));
		  startActivity(intent);
    	}catch (Exception e) {
			UiHelper.showToast(this, "该设备无法发送短信");
		}
    }
}
