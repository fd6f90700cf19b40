/*
 * Shows one new-house recommendation record, picked by the "DemandId" extra, and in verify mode
 * lets the user edit and save it. Each pull-to-refresh page request calls loadDemandDetail; when
 * the record's getFc() value is above zero a follow-list request runs next, and only then is the
 * screen rebuilt by updateDemand. Rebuilding fills an info block and a status block; picks made
 * later in popups are kept in fields such as statuSelect and mYongTu, which save and postDemand
 * read back when the title-bar save button is pressed. Every popup is stored in the single
 * mPopupWindow field, so each new popup replaces the reference to the previous one. A broadcast
 * receiver is registered in onCreate and removed in onDestroy; it reloads the record or closes the
 * screen when related actions succeed elsewhere.
 */
package com.dalbevex.xfbroker.xbui.activity;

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
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.ui.activity.CaptureActivity;
import com.dalbevex.xfbroker.ui.activity.FaGuangBoActivity;
import com.dalbevex.xfbroker.ui.activity.ImageAddActivity;
import com.dalbevex.xfbroker.ui.activity.ImageBrowserActivity;
import com.dalbevex.xfbroker.ui.activity.XinFangBaoBeiActivity;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新房报备处理界面（保存Demand）
 * 
 */
public class TuiJianHandleActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * 扫码的请求码
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Pull-to-refresh wrapper built in getContentView. Its getPage override ignores the page index
	 * and reloads the whole record, and each finished load path must call loadComplete on it.
	 */
	private PtrScrollContent mPtrScroll;
	/**
	 * Holder that updateDemand empties and refills on every reload, so sections never pile up
	 * across refreshes.
	 */
	private LinearLayout mRootHolder;

	/**
	 * Record id from the launching Intent. Every request sends it, and the receiver compares it
	 * with follow tasks, so it must be non-null when a follow broadcast arrives.
	 */
	private String mDemandId;
	/**
	 * Last record returned with status code 1. It is null until the first successful load; the
	 * menu button and addBtnBaoBei check for that before using it.
	 */
	private SyViewNewHouseDemandInfo mNewHouseDemand;
	/**
	 * Follow entries from the latest follow request; reset to null before each response is parsed,
	 * so a failed request leaves no stale entries.
	 */
	private List<SyCustomerFollow> mFollowList;
	/**
	 * One field holds whichever popup was opened last. The option, status, menu, QR and phone
	 * popups all assign it.
	 */
	private PopupWindow mPopupWindow;
	private Button mBtnGenJin;
	/**
	 * Created at most once by addBtnBaoBei, which checks for null so that repeated reloads add no
	 * second bottom panel.
	 */
	private Button mBtnBaoBei;
	/**
	 * Assigned only by addNote. postDemand sends its text as "Re" only when this field is set and
	 * the text is not empty.
	 */
	private EditText mEdtNote;
	private Button mBtnMore;
	/**
	 * From the "Verify" extra. When true, initView turns the right title button into a save button
	 * and addPic shows the editable photo strip.
	 */
	private boolean mVerify;
	/**
	 * Status picked most recently in showVerifyDialog; it starts as the first entry of
	 * NewHouseVerifyResultDict.
	 */
	private SyDictVm mVerifyStatus = SyConstDict.NewHouseVerifyResultDict.get(0);
	private View mDivSave;
	/**
	 * addVerify appends the dictionary entries to this list and the next one on every run without
	 * clearing them. Index lookups still find the same entries, because the first copy always
	 * stays at the front.
	 */
	private List<SyDictVm> listGroup = new ArrayList<SyDictVm>();
	private List<SyDictVm> listZhuangTai = new ArrayList<SyDictVm>();
	private TextView tvYongTu;
	private TextView tvLaiFangQuDao;
	private TextView tvDeZhiTuJing;
	private TextView tvGuanZhuShiXiang;
	/**
	 * Maps a status row position (0 to 7) to the chosen status key. addVerify seeds it from
	 * mapGroup, showVerifyDialog overwrites single rows, and postDemand reads positions 0 to 7 in
	 * order.
	 */
	private Map<Integer, Integer> statuSelect = new HashMap<Integer, Integer>();
	/**
	 * Map from getSta(): row position to an index into the verify-result list; addVerify uses it
	 * to show each row's current status.
	 */
	private Map<Integer, Integer> mapGroup;
	/**
	 * Map from getRd(): row position to the status indexes that row may offer. addVerify filters
	 * each list in place against allowedStatusList.
	 */
	private Map<Integer, List<Integer>> mapZhuangTai;
	/**
	 * Starts as the first entry of the application dictionary; addVerify replaces it with whatever
	 * SyDictVm.findDict returns for the record's getPur() value. The three fields below follow the
	 * same pattern for their own dictionaries.
	 */
	private SyDictVm mYongTu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_APPLICATION).get(0);
	private SyDictVm mLaiFangQuDao = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_VISITINDWAY).get(0);
	private SyDictVm mDeZhiTuJing = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_WAYTOLEARN).get(0);
	private SyDictVm mGuangZhuShiXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_MAJORCONCERN).get(0);

	/**
	 * Created only by addPic in verify mode. save reads photos from it only when it is non-null,
	 * and the photo result branches of onActivityResult use it directly.
	 */
	private HousePhotoOperationView hpoView;
	/**
	 * From getPl(). When it is null or empty, addVerify gives every status row the no-permission
	 * notice instead of a picker.
	 */
	private List<Integer> allowedStatusList;
	/**
	 * isThumb and hdFile are stored by onTakePhoto, because the camera result delivered to
	 * onActivityResult carries neither of them.
	 */
	private boolean isThumb;
	private File hdFile;
	/**
	 * Opens the screen in view mode: no "Verify" extra is set, so mVerify falls back to false and
	 * the save button is hidden.
	 */
	public static void showDemandDetail(Context context, String demandId) {
		Intent i = new Intent(context, TuiJianHandleActivity.class);
		i.putExtra("DemandId", demandId);
		context.startActivity(i);
	}

	/**
	 * Opens the screen in verify mode, which shows the save button and the editable photo strip.
	 */
	public static void verifyDemand(Context context, String demandId) {
		Intent i = new Intent(context, TuiJianHandleActivity.class);
		i.putExtra("DemandId", demandId);
		i.putExtra("Verify", true);
		context.startActivity(i);
	}
	/**
	 * Verify mode as above, and also passes the ResourcePool flag that onCreate reads into the
	 * field below.
	 */
	public static void verifyDemand(Context context, String demandId,boolean ResourcePool) {
		Intent i = new Intent(context, TuiJianHandleActivity.class);
		i.putExtra("DemandId", demandId);
		i.putExtra("Verify", true);
		i.putExtra("ResourcePool", ResourcePool);
		context.startActivity(i);
	}
	private boolean ResourcePool; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate because initView reads mVerify. mPtrScroll,
		// created in getContentView, is used right after the super call.
		Intent i = getIntent();
		mDemandId = i.getStringExtra("DemandId");
		mVerify = i.getBooleanExtra("Verify", false);
		ResourcePool = i.getBooleanExtra("ResourcePool", false);
		super.onCreate(savedInstanceState);
		// 使用下拉刷新
		mPtrScroll.loadInitialPage(true);

		// The receiver stays registered for the whole life of the activity and is removed again in
		// onDestroy.
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_baobei_detial;
	}

	@Override
	protected View getContentView() {
		// The panel is inflated without a parent and wrapped by PtrScrollContent, whose view
		// becomes the content; mRootHolder is found first so the loaders can fill it.
		View v = getLayoutInflater().inflate(R.layout.panel_demand_detail, null);
		mRootHolder = (LinearLayout) v.findViewById(R.id.ll_demand_root);
		mPtrScroll = new PtrScrollContent(this, v) {
			@Override
			protected void getPage(int pageIndex, boolean reloadData) {
				loadDemandDetail(reloadData);
			}
		};
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		// The follow button opens the follow writer for this record; updateDemand shows it only in
		// the re-report state.
		mBtnGenJin = (Button) findViewById(R.id.btn_genjin);
		mBtnGenJin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FaGuangBoActivity.followBaoBei(TuiJianHandleActivity.this, mDemandId);
			}
		});
		mBtnMore = (Button) findViewById(R.id.btn_more);
		mBtnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu items read fields of the record, so the menu stays closed until a
				// record has loaded.
				if (mNewHouseDemand != null)
					showRightTitleBar();
			}
		});
		mDivSave = findViewById(R.id.div_save);
		// Both branches set the same title. Only verify mode keeps the right button, restyled as a
		// white "save" button whose clicks reach onRightButtonClick.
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
	 * Adds the bottom re-report panel once, and only after a record exists. Its button opens the
	 * new report screen prefilled with the record's ids, name and phone, passing true as the last
	 * flag.
	 */
	private void addBtnBaoBei() {
		if (mBtnBaoBei == null && mNewHouseDemand != null) {
			View v = getLayoutInflater().inflate(R.layout.panel_new_baobei, null);
			addContentView(v);

			mBtnBaoBei = (Button) v.findViewById(R.id.btn_new_baobei);
			mBtnBaoBei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					XinFangBaoBeiActivity.show(TuiJianHandleActivity.this, mNewHouseDemand.getHid(),
							mNewHouseDemand.getCid(), mNewHouseDemand.getId(),mNewHouseDemand.getPn(),
							mNewHouseDemand.getName(), mNewHouseDemand.getTel(), true);
				}
			});
		}
	}

	/**
	 * Requests the record with reloadData passed through to OpenApi. Status code 1 parses the
	 * record. When getFc() is above zero, loadComplete and the rebuild are left to
	 * loadDemandFollow; otherwise both happen here. Any other status only ends the refresh, so the
	 * previous screen content stays. When completed is false nothing is done.
	 */
	private void loadDemandDetail(final boolean reloadData) {

		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (completed) {
					if (ret != null && ret.getStatusCode() == 1) {
						mNewHouseDemand = ret.fromExtend(SyViewNewHouseDemandInfo.class);
						// Example: getFc() of 3 chains to loadDemandFollow; 0 or a null record
						// skips it. updateDemand itself ignores a null record.
						if (mNewHouseDemand != null && mNewHouseDemand.getFc() > 0) {
							loadDemandFollow(reloadData);
						} else {
							mPtrScroll.loadComplete();
							updateDemand();
						}
					} else if (completed) {
						mPtrScroll.loadComplete();
					}
				}
			}
		};
		OpenApi.getNewHouseDemandInfo(params, reloadData, cb);

	}

	private void loadDemandFollow(final boolean reloadData) {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		// Sends Cp 1 and Ps 2 with the same id, and passes the same reloadData flag as the record
		// request.
		params.put("Cp", 1);
		params.put("Ps", 2);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (completed) {
					// The refresh ends before parsing, so it stops whether or not the follow data
					// arrives; the screen is rebuilt in either case.
					mPtrScroll.loadComplete();
					mFollowList = null;
					if (ret != null && ret.getStatusCode() == 1) {
						SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
						if (gjList != null)
							mFollowList = gjList.getList();
					}
					updateDemand();
				}
			}
		};
		OpenApi.getDemandFollowList(params, reloadData, cb);
	}

	private void updateDemand() {
		if (mNewHouseDemand != null) {
			// A status of -2 together with isIce offers a fresh report: the bottom button and the
			// follow button are shown, and the menu and save buttons are hidden. Any other state
			// allows saving in edit mode.
			if (mNewHouseDemand != null && mNewHouseDemand.getAs() == -2 && mNewHouseDemand.isIce()) {
				// 可以再次报备，报备按钮直接显示在页面底部
				addBtnBaoBei();
				mBtnMore.setVisibility(View.GONE);
				mBtnRight.setVisibility(View.GONE);
				mBtnGenJin.setVisibility(View.VISIBLE);
			} else {
				mBtnRight.setVisibility(mVerify ? View.VISIBLE : View.GONE);
				mBtnGenJin.setVisibility(View.GONE);
			}
			// Old sections are removed before the two builders append new ones; without this every
			// refresh would stack another copy of each block.
			mRootHolder.removeAllViews();
			addBasic();
			addVerify();
		}
	}

	/**
	 * 填入基本字段
	 */
	private void addBasic() {
		// Fills the read-only info block from the record and makes the four phone rows open the
		// call or SMS popup. getCon1() must hold at least two entries: entry 1 goes to the status
		// text and entry 0 to the building text.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout linearBase = (LinearLayout) inflater.inflate(R.layout.tuijian_handle, null);
		TextView et_bh = (TextView) linearBase.findViewById(R.id.et_bh);
		TextView tvSatus = (TextView) linearBase.findViewById(R.id.et_name);
		TextView tvLouPan = (TextView) linearBase.findViewById(R.id.et_phone1);
		TextView tvName = (TextView) linearBase.findViewById(R.id.et_phone2);

		TextView tvPhone = (TextView) linearBase.findViewById(R.id.et_phone3);// 客户电话
		TextView tvTJBroker = (TextView) linearBase.findViewById(R.id.et_phone4);// 推荐人（推荐人名）
		TextView tvZHBroker = (TextView) linearBase.findViewById(R.id.et_phone5);// 主畅人（经纪人名）
		TextView tvTJBrokerPhone = (TextView) linearBase.findViewById(R.id.et_phone6);// 推荐人电话
		TextView tvZHBrokerPhone = (TextView) linearBase.findViewById(R.id.et_phone7);// 主畅人电话
		TextView tvShouLouYuan = (TextView) linearBase.findViewById(R.id.et_phone8);// 售楼员（名）
		TextView tvShouLouYuanPhone = (TextView) linearBase.findViewById(R.id.et_phone9);// 售楼员电话

		TextView tvTuiJianRenBuMen = (TextView) linearBase.findViewById(R.id.et_tuijianren_bumen);// 推荐人部门
		TextView tvShouLouYuanBuMen = (TextView) linearBase.findViewById(R.id.et_shoulouyuan_bumen);// 售楼员部门
		LinearLayout layout = (LinearLayout) linearBase.findViewById(R.id.ll_daikan_shijian);
		TextView view = (TextView) linearBase.findViewById(R.id.et_daikan_shijian);
		TextView view1 = (TextView) linearBase.findViewById(R.id.et_daochang_fangshi);
		LinearLayout layout1 = (LinearLayout) linearBase.findViewById(R.id.ll_detail_daofang_fangshi);
		LinearLayout layout2 = (LinearLayout) linearBase.findViewById(R.id.ll_kerenshu);
		TextView view2 = (TextView) linearBase.findViewById(R.id.et_kerenshu);
		LinearLayout layout3 = (LinearLayout) linearBase.findViewById(R.id.ll_yewuyuanrenshu);
		TextView view3 = (TextView) linearBase.findViewById(R.id.et_yewuyuanrenshu);
		LinearLayout layout4 = (LinearLayout) linearBase.findViewById(R.id.ll_zongrenshu);
		TextView view4 = (TextView) linearBase.findViewById(R.id.et_zongrenshu);
		LinearLayout layout5 = (LinearLayout) linearBase.findViewById(R.id.ll_jieke_shijian);
		TextView tvJieKeShiJian = (TextView) linearBase.findViewById(R.id.et_jieke_shijian);
		LinearLayout layout6 = (LinearLayout) linearBase.findViewById(R.id.ll_jieke_didian);
		TextView view5 = (TextView) linearBase.findViewById(R.id.et_jieke_didian);
		TextView tvKeRenQuYu = (TextView) linearBase.findViewById(R.id.et_kerenquyu);// 客人区域

		List<String> con1 = mNewHouseDemand.getCon1();
		final String name = mNewHouseDemand.getName();
		final String phone = mNewHouseDemand.getTel();
		// The customer row passes getPlainTel() as the first number and getTel() as the second.
		// showSystemSelector sends the first to the server callback and uses the second for the
		// dialer and SMS.
		final String PlainTel = mNewHouseDemand.getPlainTel();
		final String tuijian_name = mNewHouseDemand.getDb();// 推荐人（推荐人名）
		final String zhuchang_name = mNewHouseDemand.getZb();// 主畅人（经纪人名）
		final String tuijian_name_phone = mNewHouseDemand.getDp();// 推荐人电话
		final String zhuchang_name_phone = mNewHouseDemand.getZp();// 主畅人电话
		String Sb = mNewHouseDemand.getSb();// 售楼员（名）
		final String Sp = mNewHouseDemand.getSp();// 售楼员电话
		String dd = mNewHouseDemand.getDd();// 推荐人部门
		String sd = mNewHouseDemand.getSd();// 售楼员部门
		String bt = mNewHouseDemand.getBt();
		int pc = mNewHouseDemand.getPc();
		int cc = mNewHouseDemand.getCc();
		int sc = mNewHouseDemand.getSc();
		int hc = mNewHouseDemand.getHc();
		String St = mNewHouseDemand.getSt();//接客时间
		String Sa = mNewHouseDemand.getSa();
		final String Ctn = mNewHouseDemand.getCtn();//客人区域
		final String bh = mNewHouseDemand.getIId();//编号
		tvSatus.setText(con1.get(1));
		tvLouPan.setText(con1.get(0));
		tvName.setText(name);
		tvPhone.setText(phone);
		tvTJBroker.setText(tuijian_name);
		tvZHBroker.setText(zhuchang_name);
		tvTJBrokerPhone.setText(tuijian_name_phone);
		tvZHBrokerPhone.setText(zhuchang_name_phone);
		// Null values are replaced with "" so that a reused layout never keeps placeholder text;
		// St and Ctn below also treat empty strings this way through StringUtils.isEmpty.
		if (Sb == null) {
			tvShouLouYuan.setText("");
		} else {
			tvShouLouYuan.setText(Sb);
		}
		if (Sp == null) {
			tvShouLouYuanPhone.setText("");
		} else {
			tvShouLouYuanPhone.setText(Sp);
		}
		if (dd == null) {
			tvTuiJianRenBuMen.setText("");
		} else {
			tvTuiJianRenBuMen.setText(dd);
		}
		if (sd == null) {
			tvShouLouYuanBuMen.setText("");
		} else {
			tvShouLouYuanBuMen.setText(sd);
		}
		if (StringUtils.isEmpty(St)) {
			tvJieKeShiJian.setText("");
		} else {
			tvJieKeShiJian.setText(St);
		}
		if (StringUtils.isEmpty(Ctn)) {
			tvKeRenQuYu.setText("");
		} else {
			tvKeRenQuYu.setText(Ctn);
		}

		et_bh.setText(bh);
		tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSystemSelector("Customer", PlainTel, phone);
			}
		});
		tvTJBrokerPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The broker and sales rows pass the same number twice, so the server callback and
				// the local dialer both use it.
				showSystemSelector("TuiJian", tuijian_name_phone, tuijian_name_phone);
			}
		});
		tvZHBrokerPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSystemSelector("JingJi", zhuchang_name_phone, zhuchang_name_phone);
			}
		});
		tvShouLouYuanPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSystemSelector("ShouLou", Sp, Sp);
			}
		});

		// The block is appended last, after all listeners are set; updateDemand has emptied the
		// holder just before.
		mRootHolder.addView(linearBase);

	}

	/**
	 * 客户备注
	 */
	private void addNote() {

		// Shows the stored note in an editable field, or a hint when it is empty, and keeps the
		// field in mEdtNote so postDemand can send the edited text.
		String td = mNewHouseDemand.getRe();
		LinearLayout linearNote = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tuijian_note_item, null);
		mEdtNote = ((EditText) linearNote.findViewById(R.id.edt_customer_beizhu));
		if (!StringUtils.isEmpty(td)) {
			mEdtNote.setText(td);
		} else {
			mEdtNote.setHint("请输入备注内容...");
		}
		mRootHolder.addView(linearNote);
	}

	/**
	 * 备注日志
	 */
	private void addLog() {

		// Builds a timeline of log entries; the section is skipped when the list is null or empty.
		List<String> logs = mNewHouseDemand.getLog();
		if (logs == null || logs.size() == 0) {
			return;
		}
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_log, null);
		LinearLayout scLog = (LinearLayout) contentView.findViewById(R.id.tuijian_log);
		for (int i = 0; i < logs.size(); i++) {
			View logItem = LayoutInflater.from(this).inflate(R.layout.panel_tuijian_log_item, null);
			ImageView point = (ImageView) logItem.findViewById(R.id.im_icon);
			View im_shang_line = logItem.findViewById(R.id.im_shang_line);
			View im_xia_line = logItem.findViewById(R.id.im_xia_line);
			TextView tvContent = (TextView) logItem.findViewById(R.id.tv_content);
			TextView tvStatus = (TextView) logItem.findViewById(R.id.tv_status);
			// The first entry gets the log_true icon and no upper line, and later entries get
			// log_false with both lines, so the line starts at the top item and runs down.
			if (i == 0) {
				point.setImageDrawable(getResources().getDrawable(R.drawable.log_true));
				im_shang_line.setVisibility(View.GONE);
				im_xia_line.setVisibility(View.VISIBLE);
			} else {
				point.setImageDrawable(getResources().getDrawable(R.drawable.log_false));
				im_shang_line.setVisibility(View.VISIBLE);
				im_xia_line.setVisibility(View.VISIBLE);
			}
			String titlString = logs.get(i);
			// Each entry must contain '|': the text before the first '|' is the content and the
			// rest is the status. For example "a|b" gives "a" and "b". Without '|', indexOf
			// returns -1 and substring throws StringIndexOutOfBoundsException.
			String conString = titlString.substring(0, titlString.indexOf("|"));
			String statusString = titlString.substring(titlString
					.indexOf("|") + 1);
			tvContent.setText(conString);
			tvStatus.setText(statusString);
			scLog.addView(logItem);
		}
		mRootHolder.addView(contentView);
		// Margins are set after addView because the LinearLayout parent assigns the
		// LinearLayout.LayoutParams that setMargin casts and edits.
		setMargin(contentView);
	}

	/**
	 * 显示来访准备字段（接近完整的Demand信息，可编辑）
	 */
	private void addVerify() {
		// Builds the status block: eight status rows plus four dictionary selectors. It reads the
		// record's current values, wires each row to the status picker or the no-permission
		// notice, and appends the block to the holder.
		listGroup.addAll(SyConstDict.NewHouseRecommendGroupDict);
		listZhuangTai.addAll(SyConstDict.NewHouseVerifyResultDict);
		allowedStatusList = mNewHouseDemand.getPl();
		List<TextView> listTextView = new ArrayList<TextView>();
		mapGroup = mNewHouseDemand.getSta();
		mapZhuangTai = mNewHouseDemand.getRd();
		int Pur = mNewHouseDemand.getPur();
		int Chn = mNewHouseDemand.getChn();
		int Wtl = mNewHouseDemand.getWtl();
		int Mc = mNewHouseDemand.getMc();
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout row = (LinearLayout) inflater.inflate(R.layout.panel_tuijianzhuangtai_info1, null);
		LinearLayout ll = (LinearLayout) row.findViewById(R.id.tuijianzhuangtai);
		TextView tv0 = (TextView) ll.findViewById(R.id.tv_value1);
		TextView tv1 = (TextView) ll.findViewById(R.id.tv_value2);
		TextView tv2 = (TextView) ll.findViewById(R.id.tv_value3);
		TextView tv3 = (TextView) ll.findViewById(R.id.tv_value4);
		TextView tv4 = (TextView) ll.findViewById(R.id.tv_value5);
		TextView tv5 = (TextView) ll.findViewById(R.id.tv_value6);
		TextView tv6 = (TextView) ll.findViewById(R.id.tv_value7);
		TextView tv7 = (TextView) ll.findViewById(R.id.tv_value8);
		tvYongTu = (TextView) ll.findViewById(R.id.tv_yongtu);//用途
		tvYongTu.setOnClickListener(selectorClick);
		// If findDict returns null the label keeps its layout text and the field stays null, so
		// postDemand leaves out "Pur"; the three selectors below work the same way.
		mYongTu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_APPLICATION), Pur);
		if (mYongTu != null)
			tvYongTu.setText(mYongTu.getValue());
		tvLaiFangQuDao = (TextView) ll.findViewById(R.id.tv_laifangqudao);//来访渠道
		tvLaiFangQuDao.setOnClickListener(selectorClick);
		mLaiFangQuDao = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_VISITINDWAY), Chn);
		if (mLaiFangQuDao != null)
			tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
		tvDeZhiTuJing = (TextView) ll.findViewById(R.id.tv_dezhitujing);//得知途径
		tvDeZhiTuJing.setOnClickListener(selectorClick);
		mDeZhiTuJing = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_WAYTOLEARN), Wtl);
		if (mDeZhiTuJing != null)
			tvDeZhiTuJing.setText(mDeZhiTuJing.getValue());
		tvGuanZhuShiXiang = (TextView) ll.findViewById(R.id.tv_guanzhushixiang);//关注事项
		tvGuanZhuShiXiang.setOnClickListener(selectorClick);
		mGuangZhuShiXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_MAJORCONCERN), Mc);
		if (mGuangZhuShiXiang != null)
			tvGuanZhuShiXiang.setText(mGuangZhuShiXiang.getValue());
		listTextView.add(tv0);
		listTextView.add(tv1);
		listTextView.add(tv2);
		listTextView.add(tv3);
		listTextView.add(tv4);
		listTextView.add(tv5);
		listTextView.add(tv6);
		listTextView.add(tv7);
		// Each key of mapGroup is a row position used as an index into listTextView, so keys must
		// lie between 0 and 7 or get throws IndexOutOfBoundsException. Example: mapGroup {2:3}
		// makes tv_value3 show entry 3's value and puts entry 3's key into statuSelect at position
		// 2.
		for (final Integer key : mapGroup.keySet()) {
			final int pos = key.intValue();
			final TextView tv = listTextView.get(pos);
			SyDictVm syDictVm = listZhuangTai.get(mapGroup.get(pos));
			statuSelect.put(pos, syDictVm.getKey());
			String name = syDictVm.getValue();
			tv.setText(name);
		}
		// With a non-empty allowed list, each row's options are cut down to the allowed ones. Rows
		// left with options open showVerifyDialog, and rows left with none show the no-permission
		// notice.
		if (allowedStatusList != null && allowedStatusList.size() > 0) {
			for (Integer key : mapZhuangTai.keySet()) {
				final TextView tv = listTextView.get(key);
				// 只保留允许的状态
				final List<Integer> listZhuangTai1 = mapZhuangTai.get(key);
				List<Integer> listtemp = new ArrayList<Integer>();
				for (int i = 0; i < listZhuangTai1.size(); i++) {
					Integer integer = listZhuangTai1.get(i);
					// allowedStatusList is non-null here, so an option is marked for removal
					// exactly when the allowed list lacks it. Example: options [1,2,5] with
					// allowed [2,5] gives listtemp [1], and the row keeps [2,5].
					if (!(allowedStatusList == null || allowedStatusList.contains(integer))) {
						listtemp.add(integer);
					}
				}
				// Removes the marked options from the list held in the record's getRd() map
				// itself, so the filtering stays in that map object.
				listZhuangTai1.removeAll(listtemp);
				final Integer key1 = key;
				if (listZhuangTai1 != null && listZhuangTai1.size() > 0) {
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String nameString = (String) tv.getText();
							// The current label text is passed so the picker can mark the matching
							// entry.
							showVerifyDialog(listZhuangTai1, tv, nameString, key1);
							Log.i("", "");
						}
					});
				} else {
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showFunction();
						}
					});
				}
			}
		} else {
			// With no allowed list, every row that has options only shows the no-permission
			// notice.
			for (Integer integer : mapZhuangTai.keySet()) {
				final TextView tv = listTextView.get(integer);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showFunction();
					}
				});
			}
		}
		mRootHolder.addView(row);
		// The 12dp top margin is applied after addView, for the same reason as in addLog.
		setMargin(row);
	}
	/**
	 * Opens the concern dictionary as a single-choice popup with the current pick marked. A tap
	 * stores the tapped entry, updates the label and closes the popup; the next three methods
	 * follow the same pattern for their dictionaries.
	 */
	protected void showGuanZhuShiXiangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_MAJORCONCERN);
		showDialog(getString(R.string.guanzhushixiang), dicts, mGuangZhuShiXiang, 
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mGuangZhuShiXiang = (SyDictVm) view.getTag();
						if (mGuangZhuShiXiang != null)
						tvGuanZhuShiXiang.setText(mGuangZhuShiXiang.getValue());
						dismissDialog();
					}
				});
	}
	protected void showDeZhiTuJingDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_WAYTOLEARN);
		showDialog(getString(R.string.dezhitujing), dicts, mDeZhiTuJing, 
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDeZhiTuJing = (SyDictVm) view.getTag();
						if (mDeZhiTuJing != null)
							tvDeZhiTuJing.setText(mDeZhiTuJing.getValue());
						dismissDialog();
					}
				});
	}
	protected void showLaiFangQuDaoDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINDWAY);
		showDialog(getString(R.string.laifangqudao), dicts, mLaiFangQuDao, 
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mLaiFangQuDao = (SyDictVm) view.getTag();
						if (mLaiFangQuDao != null)
						tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
						dismissDialog();
					}
				});
	}
	/**
	 * 用途、来访渠道、得知途径、关注事项的点击事件
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {

		// One listener serves the four selector labels and tells them apart by comparing view
		// identity with the label fields that addVerify assigned.
		@Override
		public void onClick(View view) {
			if (view == tvYongTu)
				showYongTuDlg();
			else if (view == tvLaiFangQuDao)
				showLaiFangQuDaoDlg();
			else if (view == tvDeZhiTuJing)
				showDeZhiTuJingDlg();
			else if (view == tvGuanZhuShiXiang)
				showGuanZhuShiXiangDlg();
			
		}
	};
	protected void showYongTuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLICATION);
		showDialog(getString(R.string.yongtu), dicts, this.mYongTu,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mYongTu = (SyDictVm) view.getTag();
						if (mYongTu != null)
							tvYongTu.setText(mYongTu.getValue());
						dismissDialog();
					}
				});
	}
	/**
	 * 设置优先级
	 */
	protected void showPriorityDlg() {
		// The current level is found by comparing dictionary values with the record's level text,
		// not keys. Picking a different value posts that entry's key and reloads on success;
		// picking the same value only closes the popup.
		List<SyDictVm> dicts = SyConstDict.Level;
		SyDictVm vm = null;
		final String level = mNewHouseDemand.getLevel();
		for (SyDictVm dictVm : dicts) {
			if (level != null && dictVm.getValue().equals(level))
				vm = dictVm;
		}
		showDialog(getString(R.string.priority), dicts, vm,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SyDictVm dictVm = ((SyDictVm) view.getTag());
						if (!dictVm.getValue().equals(level)) {
							ApiInputParams params = new ApiInputParams();
							params.put("id", mNewHouseDemand.getId());
							params.put("level", dictVm.getKey());
							UiHelper.showToast(TuiJianHandleActivity.this,"正在设置...");
							ApiResponseBase responseBase = new ApiResponseBase() {
								@Override
								public void onResponse(boolean completed, ApiBaseReturn ret) {
									if (ret != null && ret.getStatusCode() == 1) {
										UiHelper.showToast(TuiJianHandleActivity.this,"设置成功", R.drawable.ok);
										loadDemandDetail(true);
									}
								}
							};
							OpenApi.getRecommendLevel(params, responseBase);
						}
						// The popup closes right away, without waiting for the level request to
						// return.
						dismissDialog();
					}
				});
	}
	/**
	 * 弹出单选列表
	 * @param title
	 * @param dicts
	 * @param selected
	 * @param click
	 */
	private void showDialog(String title, List<SyDictVm> dicts,SyDictVm selected,
			View.OnClickListener click) {
		// A null or empty list shows nothing. Each option row carries its SyDictVm as its tag, so
		// the caller's click listener reads the pick with getTag.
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
		for (int i = 0; i < dicts.size(); i++) {
			SyDictVm dict = dicts.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row gets the plain row background, and every other row gets the
			// bottom-border background as a separator.
			if(i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The current pick is matched with equals and shown in blue with a tick icon.
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// The keyboard is hidden first so it does not cover the full-screen popup.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable is set so that the outside-touch setting takes effect on
		// the PopupWindow.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissDialog() {
		// The field is set to null after dismissing, so a later call sees no open popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
	/**
	 * 隐藏键盘
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Only runs when some view has focus, since the window token comes from that view.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private RowItemSelect rowPic;

	/**
	 * In verify mode, shows the existing photos in an editable strip as operations with type 0 and
	 * their id. In view mode, shows a row with the photo count that opens the image browser on the
	 * photo URLs. A null photo list gives an empty strip in verify mode and no row in view mode.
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
			// The strip height of 200 is passed straight to addView as pixels.
			rowView.addView(hpoView.getView(), LayoutParams.MATCH_PARENT, 200);
			//add list
			ArrayList<PhotoOperation> poList = new ArrayList<PhotoOperation>();
			if (pics != null && pics.size() >= 0) {
				for (SyViewPhotoVm photo : pics) {
					PhotoOperation po = new PhotoOperation(0, photo.getPic(),
							photo.getId());
					poList.add(po);
				}
			}
			hpoView.setPhotoOperationList(poList);
			mRootHolder.addView(rowView);
		} else {
			if (pics != null && pics.size() >= 0) {
				rowPic = new RowItemSelect(this, getString(R.string.fujian_pic),
						String.format("%d张", pics.size())) {

					@Override
					protected void showSelector() {
						//directly preview pics
						final ArrayList<String> photoList = new ArrayList<String>();
						for (SyViewPhotoVm photo : mNewHouseDemand.getPic()) {
							photoList.add(photo.getPic());
						}
						ImageBrowserActivity.browseImageUrlList(TuiJianHandleActivity.this,
								photoList, 0, true);
					}
				};
				rowPic.setBackground(R.drawable.top_bottom_border_bg_selector);
				mRootHolder.addView(rowPic.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}

	private void addFollow() {
		// The follow row is always visible. It is bound to the fetched follow entries only when
		// getFc() is above zero and some entries arrived; otherwise it shows a count of 0.
		DemandFollowRowView rowFollow = new DemandFollowRowView(this);
		mRootHolder.addView(rowFollow.getView());
		if (mNewHouseDemand.getFc() > 0 && mFollowList != null && mFollowList.size() > 0) {
			rowFollow.getView().setVisibility(View.VISIBLE);
			rowFollow.bindBaoBeiFollow(mNewHouseDemand.getId(), mNewHouseDemand.getFc(), mFollowList);
		} else {
			rowFollow.getView().setVisibility(View.VISIBLE);
			rowFollow.setText("推荐跟进(0)");
		}
	}

	private void setMargin(View view) {
		// Applies a 12dp top margin with no other margins.
		setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
	}

	private void setMargin(View view, int left, int top, int right, int bottom) {
		// The view must already sit in a LinearLayout, or the cast or getLayoutParams result
		// fails.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}
	/**
	 * 选择推荐状态
	 * @param allowedStatusList 可选状态的集合
	 * @param tv1 用以设置选中后的文字
	 * @param name 当前选中的文字，用以加标识
	 * @param pos 状态所在位置
	 */
	private void showVerifyDialog(final List<Integer> allowedStatusList,final TextView tv1,String name,final int pos) {
		// The parameter hides the field of the same name and holds indexes into
		// NewHouseVerifyResultDict. A pick sets the row label, mVerifyStatus, and statuSelect at
		// pos to the entry's key; it shows in postDemand only after save.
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
			public void onClick(View view) {
				mVerifyStatus = (SyDictVm) view.getTag();
				tv1.setText(mVerifyStatus.getValue());
				statuSelect.put(pos, mVerifyStatus.getKey());
				mPopupWindow.dismiss();
			}
		};
		tvTitle.setText(R.string.gengjin_type);
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < allowedStatusList.size(); i++) {
			Integer inte = allowedStatusList.get(i);
			SyDictVm dict = SyConstDict.NewHouseVerifyResultDict.get(inte);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if(i == SyConstDict.NewHouseVerifyResultDict.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The entry is marked by comparing its value with the row's current text, not by key.
			if (dict.getValue().equals(name)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xuanzhong), null);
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
		// The take-photo result branch reads these two values to decide where the captured image
		// can be found.
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery picks arrive as an ArrayList of File under RESULT_SELECTED_IMAGES; if the cast
		// fails, the exception is swallowed and no photos are added.
		if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			Object obj = bundle.get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					ArrayList<File> files = (ArrayList<File>) obj;
					hpoView.setAddPhotoList(files);
				} catch (Exception e) {
				}
			}
		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {// 添加描述
			// In thumbnail mode the returned Uri path is tried first. If it is missing, the "data"
			// bitmap is saved as "Sy" plus the current milliseconds plus ".jpg"; if neither
			// exists, a failure toast is shown.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(photo);
						return;
					}
				}

				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg",
								bmp);
						addTakePhotoToView(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					UiHelper.showToast(this, "拍照失败");
				}

			} else {
				// In full-size mode the camera wrote to hdFile, so its existence decides success,
				// and the file is passed to ImageUtils.scanPhoto.
				if (hdFile.exists()) {
					addTakePhotoToView(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
		} else if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {
			// The scanner's "result" string is posted with the record id. The outcome is shown
			// only as a success or error dialog, and setToast(false) is called on the callback
			// first.
			Bundle bundle = data.getExtras();
			String content = bundle.getString("result");
			ApiInputParams params = new ApiInputParams();
			params.put("Id", mDemandId);
			params.put("Q", content);
			ApiResponseBase cb = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyDialogHelper.showSuccessDlg(TuiJianHandleActivity.this, "推荐成功", null, "确定");
					} else {
						SyDialogHelper.showErrorDlg(TuiJianHandleActivity.this, "推荐失败", null, "确定");
					}
				}
			};
			cb.setToast(false);
			OpenApi.postTuiJianSao(params, cb);
		}else if (requestCode == FenPeiShouLouYuanDialog.REQUEST_CODE_SHOULOUYUAN
				&& resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			Object obj = bundle.get("SyUserInfo");
			// The chosen sales user is passed to FenPeiShouLouYuanDialog.updateUnreadChatNum only
			// when the extra really is an SyUserInfo.
			if (obj != null && obj instanceof SyUserInfo) {
				SyUserInfo syUserInfo = (SyUserInfo) obj;
				FenPeiShouLouYuanDialog.updateUnreadChatNum(syUserInfo);
			}
		}
	}

	private void addTakePhotoToView(File photo) {
		// New photos get type 0, operation 1 and no id; save uploads every operation without an
		// id.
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

	private void showRightTitleBar() {
		// Builds the title-bar menu. The allocation item shows only when isSbtn() is true, and
		// reads "reassign" when a sales name or phone is already set. The priority item shows only
		// when isLbtn() is true and displays the current level.
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp_tuijian_more, null);
		final LinearLayout llWriteGenJin = (LinearLayout) contentView.findViewById(R.id.ll_xiegenjin);
		final LinearLayout llSaoMa = (LinearLayout) contentView.findViewById(R.id.ll_saoma);
		final LinearLayout llErweiMa = (LinearLayout) contentView.findViewById(R.id.ll_erweima);
		final LinearLayout llFenPei = (LinearLayout) contentView.findViewById(R.id.ll_fenpei);
		TextView tvFenPei = (TextView) contentView.findViewById(R.id.tv_fenpei);
		final LinearLayout llPriority = (LinearLayout) contentView.findViewById(R.id.ll_priority);
		TextView tvPriority = (TextView) contentView.findViewById(R.id.tv_priority);
		if (mNewHouseDemand != null) {
			boolean Sbtn = mNewHouseDemand.isSbtn();
			String Sb = mNewHouseDemand.getSb();
			String Sp = mNewHouseDemand.getSp();
			if (Sbtn) {
				llFenPei.setVisibility(View.VISIBLE);
			} else {
				llFenPei.setVisibility(View.GONE);
			}
			if (Sb == null && Sp == null) {
				tvFenPei.setText("分配售楼员");
			} else {
				tvFenPei.setText("重新分配售楼员");
			}
		} else {
			llFenPei.setVisibility(View.GONE);
		}
		if (mNewHouseDemand != null) {
			boolean lbtn = mNewHouseDemand.isLbtn();
			String level = mNewHouseDemand.getLevel();
			tvPriority.setText(level == null ? "优先级" : "优先级  [  " + level + "  ]");
			if (lbtn) {
				llPriority.setVisibility(View.VISIBLE);
			} else {
				llPriority.setVisibility(View.GONE);
			}
		} else {
			llPriority.setVisibility(View.GONE);
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes before any action runs, so the next popup can take over
				// mPopupWindow.
				mPopupWindow.dismiss();
				if (v == llWriteGenJin){
					FaGuangBoActivity.followBaoBei(TuiJianHandleActivity.this,mDemandId);
				}
				else if (v == llSaoMa) {
					Intent intent = new Intent();
					intent.setClass(TuiJianHandleActivity.this, CaptureActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				} else if (v == llFenPei) {
					FenPeiShouLouYuanDialog.fenpei(TuiJianHandleActivity.this, mNewHouseDemand.getHid(),mNewHouseDemand.getId());
				}else if (v == llPriority){
					showPriorityDlg();
				}else if (v == llErweiMa) {
					showCode(mNewHouseDemand.getId());
				}
			}
		};
		llWriteGenJin.setOnClickListener(listener);
		llSaoMa.setOnClickListener(listener);
		llFenPei.setOnClickListener(listener);
		llPriority.setOnClickListener(listener);
		llErweiMa.setOnClickListener(listener);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		int px = LocalDisplay.dp2px(10);
		// Integer division happens first. Example: width 1080 gives a popup 216*2 = 432 px wide,
		// shifted 648 px minus 10dp from the left, so it hangs at the right edge under the title
		// bar.
		mPopupWindow = new PopupWindow(contentView, width / 5 * 2,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebarHolder, width / 5 * 3 - px, -1);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});

	}
	/**
	 * Encodes the given text as a 360 px QR image and shows it full screen. On WriterException the
	 * image stays empty. Tapping the image or the backdrop closes the popup, and both the click
	 * and the dismiss listener recycle the bitmap.
	 */
	protected void showCode(String barcodeContent) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.panel_er_wei_ma_info, null);
		ImageView iv = (ImageView) contentView.findViewById(R.id.iv_qr_image);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int px = LocalDisplay.dp2px(10);
		try {
			if (!StringUtils.isEmpty(barcodeContent)) {
				qrCodeBitmap = EncodingHandler.createQRCode(barcodeContent, 360);
				Log.i("TAG","" + qrCodeBitmap);
				iv.setImageBitmap(qrCodeBitmap);
			}
		} catch (WriterException e) {
		}
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				qrCodeBitmap.recycle();
			}
		};
		contentView.setOnClickListener(click);
		iv.setOnClickListener(click);
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebarHolder, 0,0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
				qrCodeBitmap.recycle();
			}
		});
	}

	private Bitmap qrCodeBitmap;
	/**
	 * Needs login and network. Photos without an id are compressed and uploaded first; kept photos
	 * with an id and operation 0 are collected as ids. After a successful upload, the returned ids
	 * are added and postDemand runs. The right button stays disabled while a request is pending.
	 */
	private void save() {

		if (BrokerApplication.checkLoginAndNetwork(true)) {
			final ArrayList<String> pids = new ArrayList<String>();
			ArrayList<File> uploadPics = new ArrayList<File>();
			List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
			if (hpoView != null) {
				poList = hpoView.getPhotoOperationList();
			}
			if (poList != null && poList.size() > 0) {
				for (PhotoOperation po : poList) {
					if (StringUtils.isEmpty(po.getId())) {
						uploadPics.add(new File(po.getPhoto()));
					} else {
						if (po.getOperation() == 0) {
							pids.add(po.getId());
						}
					}
				}
			}
			mBtnRight.setEnabled(false);
			if (uploadPics.size() > 0) {
				final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传图片");

				ApiInputParams params = new ApiInputParams();
				params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
				// Sends Mark 7 and Dir 0 along with the broker's file token.
				params.put("Mark", 7);
				params.put("Dir", 0);
				File[] files = new File[uploadPics.size()];
				final List<File> tempFiles = new ArrayList<File>();
				for (int i = 0; i < uploadPics.size(); i++) {
					// Each upload is compressed within a 1024 by 1024 bound; compressImage may
					// return the original file or a new one.
					File f = ImageUtils.compressImage(BrokerApplication.gApplication,
							uploadPics.get(i).toString(), 1024, 1024);
					// Compared by identity: only files that compressImage newly created are
					// recorded, so the response handler deletes them and leaves the user's
					// originals alone.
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
						if (ret != null && ret.getStatusCode() == 1) {
							// The upload response holds the new photo ids as a string array. They
							// are appended after the kept ids, so postDemand gets both.
							String[] photoGuids = ret.fromExtend(String[].class);
							pids.addAll(Arrays.asList(photoGuids));

							postDemand(pids);
						} else {
							SyDialogHelper.showErrorDlg(TuiJianHandleActivity.this, "图片上传失败", null, "确定");
						}
					}
				});
			} else {
				postDemand(pids);
			}
		}
	}

	@SuppressLint("NewApi")
	private void postDemand(ArrayList<String> pids) {
		String note;
		ApiInputParams params;
		UiHelper.showToast(TuiJianHandleActivity.this,"正在为您保存...");
		List<Integer> listZhuangTaiSave = new ArrayList<Integer>();
		params = new ApiInputParams("Id", mNewHouseDemand.getId());
		if (pids != null && pids.size() > 0) {
			for (String pid : pids) {
				params.put("Pid", pid);
			}
		} else {
			params.put("Pid", "null");
		}
		// Collects the picked status keys from row 0 to 7 and skips empty rows. Example:
		// statuSelect {0:4, 3:7} gives Sid 4, then 7.
		for (int i = 0; i < 8; i++) {
			Integer staKey = statuSelect.get(i);
			if(staKey == null){
				continue;
			}else{
				listZhuangTaiSave.add(staKey);
			}
		}
		if (listZhuangTaiSave != null && listZhuangTaiSave.size() > 0) {
			for (Integer integer : listZhuangTaiSave) {
				params.put("Sid", integer);
			}
		} else {
			// With no statuses picked, "Sid" is put with a null value.
			params.put("Sid", null);
		}
		params.put("Ver", mNewHouseDemand.getVer());
		if (mEdtNote != null) {
			note = mEdtNote.getText().toString();
		if (!StringUtils.isEmpty(note))
			params.put("Re", note);
		}
		if (mYongTu != null)
			params.put("Pur", mYongTu.getKey());
		if (mLaiFangQuDao != null)
			params.put("Channel", mLaiFangQuDao.getKey());
		if (mDeZhiTuJing != null)
			params.put("WayToLearn", mDeZhiTuJing.getKey());
		if (mGuangZhuShiXiang != null)
			params.put("MajorConcern", mGuangZhuShiXiang.getKey());
		mBtnRight.setEnabled(false);
		OpenApi.editNewHouseDemand(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The button is re-enabled on every response; on failure nothing else happens, so
				// the user can press save again.
				mBtnRight.setEnabled(true);
				if (ret != null && ret.getStatusCode() == 1) {
					UiHelper.showToast(TuiJianHandleActivity.this,"保存成功", R.drawable.ok);
					loadDemandDetail(true);
					BrokerBroadcast.broadcastBaobeiChanged();
					finish();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void showFunction() {
		if(!isDestroy()){
			SyMessageDialog dialog =new SyMessageDialog(TuiJianHandleActivity.this, 1)
			.setTitleText("抱歉，您没有修改权限...")
			.setPositiveButton("知道了", null);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		}
	}
	private BroadcastReceiver mReceiver;

	/**
	 * The receiver is created once and registered for four actions. A successful follow task for
	 * this record reloads it, a re-report success closes the screen, and a sales-allocation
	 * success reloads the record.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						Bundle b = intent.getExtras();
						Object obj = b.get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof FollowTask) {
							FollowTask task = (FollowTask) obj;
							// Only tasks with STATUS_SUCCESS whose demand id equals this screen's
							// id cause a reload; follow tasks for other records are ignored.
							if (task.getStatus() == FollowTask.STATUS_SUCCESS
									&& mDemandId.equals(task.getDemandId())) {
								loadDemandDetail(true);
							}
						}
					} else if (BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS.equals(act)) {
						finish();
					}else if (BrokerBroadcast.ACTION_FENPEI_SHOULOUYUAN_SUCCESS.equals(act)) {
						loadDemandDetail(true);
					} else if (BrokerBroadcast.ACTION_GUANG_BO_PING_LUN.equals(act)) {
						Serializable serializable = intent.getSerializableExtra("Selected");
						List<SyAddressBook> list = (List<SyAddressBook>) serializable;
						if (list != null && list.size() > 0) {
							for (SyAddressBook syAddressBook : list) {
							}
						}
						
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_TUIJIAN_AGAIN_SUCCESS,BrokerBroadcast.ACTION_FENPEI_SHOULOUYUAN_SUCCESS,
				BrokerBroadcast.ACTION_GUANG_BO_PING_LUN}, mReceiver);
	}

	private void unregistBroadcast() {
		// Unregisters only when a receiver was created, which registBroadcast did in onCreate.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	/**
	 * 打电话、发短信选择
	 * @param flag
	 * @param phone1
	 * @param phone2
	 */
	private void showSystemSelector(final String flag,final String phone1,final String phone2) {
		// Shows the call, SMS and cancel popup only when both numbers are non-empty; otherwise the
		// tap does nothing. A tap on the popup's backdrop closes it.
		if (!(phone1 == null || "".equals(phone1)) && !(phone2 == null || "".equals(phone2))) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.customer_system_service, null);
			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mPopupWindow.dismiss();
				}
			});
			final TextView tvPhone = (TextView) contentView.findViewById(R.id.dadianhua);
			final TextView tvMessage = (TextView) contentView.findViewById(R.id.faduanxin);
			final TextView tvCancle = (TextView) contentView.findViewById(R.id.quxiao);
			View.OnClickListener listener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (view == tvPhone) {
						BaseConfig baseConfig = BaseConfig.getInstance();
						if (baseConfig != null) {
							boolean IsOpenYunTongXun = baseConfig.getYunTongXunStatus();
							boolean IsALiYun = baseConfig.getAliYunStatus();
							// Call routing: with the cloud flag on and the second flag on, the
							// server callback runs with phone1. With only the cloud flag on, a
							// direct VoIP call starts once the SDK is ready, and a reconnect is
							// started otherwise. With the flag off or no config, the device dialer
							// opens with phone2.
							if (IsOpenYunTongXun) {
								if (IsALiYun) {
									postCallBack(flag,phone1, phone2);
								} else {
									if (!SDKCoreHelper.getInitialization()) {
										UiHelper.showToast(TuiJianHandleActivity.this, "服务器连接失败，现在正为你执行重连...");
										SDKCoreHelper.init(TuiJianHandleActivity.this);
									} else {
										CCPAppManager.callVoIPAction(TuiJianHandleActivity.this,
												ECVoIPCallManager.CallType.DIRECT, phone2, phone1,
												false);
									}
								}
							} else {
								tackTel(phone2);
							}
						} else {
							tackTel(phone2);
						}
						mPopupWindow.dismiss();
					} else if (view == tvMessage) {
						// SMS always goes to phone2, the same number the local dialer would use.
						sendMessage(phone2);
						mPopupWindow.dismiss();
					} else if (view == tvCancle) {
						mPopupWindow.dismiss();
					}
				}
			};
			tvPhone.setOnClickListener(listener);
			tvMessage.setOnClickListener(listener);
			tvCancle.setOnClickListener(listener);
			mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mPopupWindow.showAsDropDown(mTitlebarHolder, 0, -1);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mPopupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Asks the server to set up a callback to phone1. A true isCallStatus() shows a success toast;
	 * any other outcome offers local dialing of phone2 through showCallCenterTip, with the
	 * server's title as the message.
	 */
	protected void postCallBack(final String flag, String phone1,final String phone2) {
		if (!(phone1 == null || "".equals(phone1)) && !(phone2 == null || "".equals(phone2))) {
			ApiInputParams params = new ApiInputParams();
			params.put("Tel", phone1);
			UiHelper.showToast(TuiJianHandleActivity.this,"正在为你转接云通讯...");
			ApiResponseBase base = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCallStatus obj = ret.fromExtend(SyCallStatus.class);
						if (obj != null) {
							boolean CallStatus = obj.isCallStatus();
							if (CallStatus) {
								UiHelper.showToast(TuiJianHandleActivity.this,"呼叫成功,请注意来电!",R.drawable.ok);
							} else {
								showCallCenterTip(ret.getTitle(), phone2);
							}
						} else {
							showCallCenterTip(ret.getTitle(), phone2);
						}
					} else {
						showCallCenterTip(ret != null ? ret.getTitle() : null, phone2);
					}
				}
			};
			base.setToast(false);
			OpenApi.getCallBack(params, base);
		}
	}
	@SuppressLint("NewApi")
	protected void showCallCenterTip(String message,final String phone) {
		if ("".equals(message) || message == null) {
			message = "调用云通讯失败";
		}
		if(!StringUtils.isEmpty(phone)){
			if(!isDestroy()){
				 new SyMessageDialog(TuiJianHandleActivity.this, 2)
				.setMessageText(message+",是否使用本机拨打电话?")
				.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					
					@Override
					public void onClick(SyMessageDialog dialog) {
						tackTel(phone);
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
		}
	}
	private void tackTel(String phone) {
		Intent myIntentDial;
		try {
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call. A failure to start it, such as a missing dialer, shows a toast instead.
			myIntentDial = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
			startActivity(myIntentDial);
		} catch (Exception e) {
			UiHelper.showToast(TuiJianHandleActivity.this,"该设备无法拨打电话");
		}
	}
	private void sendMessage(String phone) {
		Intent message;
		try {
			message = new Intent();
			// SENDTO with an smsto: Uri opens a messaging app addressed to the number; any
			// exception shows a toast.
			message.setAction("android.intent.action.SENDTO");
			message.setData(Uri.parse("smsto:" + phone));
			startActivity(message);
		} catch (Exception e) {
			UiHelper.showToast(TuiJianHandleActivity.this,"该设备无法发送短信");
		}
	}
}
