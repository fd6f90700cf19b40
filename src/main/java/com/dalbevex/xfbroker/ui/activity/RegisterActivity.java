/*
 * Registers a new user as either an individual (zhuce 0) or an agency (zhuce 3) and hands the
 * checked form to AddHeTongActivity. The static id set by show picks the starting mode: "1031" for
 * agency, "1000" for individual, anything else hides the type selector. onCreate triggers getData
 * through the PtrScrollContent page callback: it fetches company info, sets the server URLs, then
 * asks which rows (invite code, SMS code, account) to show and loads the captcha image. A shared
 * TextWatcher enables the register button, and photo slots 0–4 upload through onActivityResult,
 * uploadPersonCard and uploadPhoto into the idN/fileN fields. A login broadcast closes the screen.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm1;
import com.dalbevex.api.bean.SyOpenRegComOrInvite;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.task.GuangBoTask;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PhotoSelectorView;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.ImageUtils;
import com.dalbevex.xfbroker.util.StringUtils;
import com.dalbevex.xfbroker.xbui.activity.AddHeTongActivity;
import com.dalbevex.xfbroker.xbui.activity.CommonDictSelectActivity2;
import com.dalbevex.xfbroker.xbui.util.AddRegionalSelection;
import com.dalbevex.xfbroker.xbui.util.DrawActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseBackActivity implements View.OnClickListener, UiHelper.TakePhotoListener {
	/**
	 * Static, so it outlives this instance. show(c, Id) writes it and initView and the
	 * verification callback in getData read it. setGeRenView and setJiGouView set it to null,
	 * after which neither "1031" nor "1000" matches.
	 */
	private static String id = "";
	/* 是否勾选同意 */
	private static int isChek = 0;
	/**
	 * Copied from zhuce on every tap of the register button, so code outside this activity can
	 * read which type was submitted.
	 */
	public static int ZHUCE = 0;// 判断注册中介or个人
	private CleanableEditText edtAccount;// edt_company_id
	private Button btnRegister_unused_marker_removed;
	private EditText edtPwd;
	private EditText edtSurePwd;
	// 个人姓名
	private CleanableEditText edtName;
	// 个人账号
	private CleanableEditText edtPhone;
	private CleanableEditText edt_tuijianren;// 推荐人
	private CleanableEditText edt_yhss;// 对公银行户名
	private CleanableEditText edt_yhkh;// 银行账号
	private CleanableEditText edt_yhmc;// 开户行名称
	private CleanableEditText edt_sfz;// 身份证号
	private LinearLayout ll_account;
	/**
	 * Its visibility, set from the verification response, picks which fields the text watcher
	 * requires, and it is passed to AddHeTongActivity as a flag.
	 */
	private LinearLayout ll_code;
	/**
	 * Shown only when the server reports SMS verification as on. Hidden from initView until that
	 * response arrives.
	 */
	private LinearLayout ll_mobile_code;
	private Button btn_mobile_code;
	private CleanableEditText edtCode;// 验证码
	private CleanableEditText edt_mobile_code;

	private EditText edt_validImg;// 图形验证码
	private ImageView iv_Code;// 图形验证图片

	/**
	 * Created in registBroadcast from onCreate and released in unregistBroadcast from onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	private Bitmap bitmap;

	private PhotoSelectorView psView;

	private GuangBoTask gjTask;

	private RadioButton btnJR, btnZC;
	private RadioGroup lp_rg;
	private LinearLayout ll_register_gs;
	private LinearLayout zc_ll_mj, zc_ll_mj1;
	private ImageView rb_male;
	private TextView register_tv_ht;
	private ImageView register_iv1, register_iv2, register_iv3, register_iv4, register_ivfx;
	private Button btn_login;
	private LinearLayout ll_zc_tuijianren;
	/** 添加注册个人 */
	private TextView edt_sshq;// 所属行业
	private EditText edtQuYu;
	private CleanableEditText edtCompanyId;// edt_company_id1

	private boolean isThumb;// 是否预览缩略图
	private File hdFile;// 照片高清临时文件
	/* 添加中介注册 */
	private LinearLayout ll_zc_frName, ll_zc_fx, ll_zc_lxrName, ll_zc_lxrNamePhone;// 法人
	private CleanableEditText edt_zc_lxr;
	private CleanableEditText edt_zc_lxrPhone;
	private CleanableEditText edt_zc_frName;
	private TextView tv_zc_geren, tv_zc_zhongjie, login_zc_tv;
	private LinearLayout rootView;
	/* 中介注册 */
	private TextView imgName_tv1, imgName_tv2, imgName_tv3, imgName_tv4, v_zc_yhkName, v_zc_yhkh, v_img2, v_img3,
			tv_zc_zhName;
	private LinearLayout ll_hangye;

	/**
	 * onCreate calls loadInitialPage on this right after super.onCreate, so getContentView must
	 * have assigned it by then.
	 */
	private PtrScrollContent mPtrScroll;

	/**
	 * Called by UiHelper's photo dialog before the camera opens; onActivityResult later uses both
	 * values to find the captured image.
	 */
	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	private ApiResponseBase mLastApiResponseBase;

	/**
	 * The cast means c must be an Activity. The static id keeps whatever value the last caller
	 * left in it.
	 */
	public static void show(Context c) {
		Intent intent = new Intent(c, RegisterActivity.class);
		c.startActivity(intent);
		((Activity) c).overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
	}

	/**
	 * id is written before the Intent starts, so initView of the new instance already sees the
	 * chosen mode.
	 */
	public static void show(Context c, String Id) {
		id = Id;
		Intent intent = new Intent(c, RegisterActivity.class);
		c.startActivity(intent);
		((Activity) c).overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
	}

	private boolean isZhuCe = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the HD file path and the photo slot lets a camera result still land in the
		// right slot after the activity is recreated.
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
			imgNum = savedInstanceState.getInt("imgNum");
		}
		// Starts the first page load, which PtrScrollContent routes to getPage and so to getData.
		mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
		// Loads the industry dictionary into Type for the industry picker; it runs independently
		// of getData.
		getZC();
		// Registered here and released in onDestroy, so the receiver lives exactly as long as the
		// activity.
		registBroadcast();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Mirrors the three keys read back in onCreate; the keys must stay identical on both
		// sides.
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
		outState.putInt("imgNum", imgNum);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver cannot call finish on an activity
		// already being torn down.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.zc_select_activity;
	}

	@Override
	protected View getContentView() {
		// Every page request, first load or pull-to-refresh, ends in getData, which reloads server
		// settings and the captcha.
		mPtrScroll = new PtrScrollContent(this, R.layout.activity_register2) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(pageIndex, refresh);
			}
		};
		mPtrScroll.setBackgroundResource(R.drawable.login_background1);
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		btnJR = (RadioButton) findViewById(R.id.btn_jrgs);
		btnZC = (RadioButton) findViewById(R.id.btn_zcgs);
		lp_rg = (RadioGroup) findViewById(R.id.rg_register_titlebar);
		ll_register_gs = (LinearLayout) findViewById(R.id.ll_register_gs);
		zc_ll_mj = (LinearLayout) findViewById(R.id.zc_ll_mj);
		zc_ll_mj1 = (LinearLayout) findViewById(R.id.zc_ll_mj1);
		login_zc_tv = (TextView) findViewById(R.id.login_zc_tv);
		register_iv1 = (ImageView) findViewById(R.id.register_iv1);
		edt_tuijianren = (CleanableEditText) findViewById(R.id.edt_tuijianren);
		ll_hangye = (LinearLayout) findViewById(R.id.ll_hangye);
		/* 个人注册 */
		ll_zc_tuijianren = (LinearLayout) findViewById(R.id.ll_zc_tuijianren);
		/* 中介注册 */
		ll_zc_lxrName = (LinearLayout) findViewById(R.id.ll_zc_lxrName);
		ll_zc_lxrNamePhone = (LinearLayout) findViewById(R.id.ll_zc_lxrNamePhone);
		ll_zc_frName = (LinearLayout) findViewById(R.id.ll_zc_frName);
		ll_zc_fx = (LinearLayout) findViewById(R.id.ll_zc_fx);
		edt_zc_lxr = (CleanableEditText) findViewById(R.id.edt_zc_lxr);
		edt_zc_lxrPhone = (CleanableEditText) findViewById(R.id.edt_zc_lxrPhone);
		edt_zc_frName = (CleanableEditText) findViewById(R.id.edt_zc_frName);
		tv_zc_geren = (TextView) findViewById(R.id.tv_zc_geren);
		tv_zc_geren.setOnClickListener(this);
		tv_zc_zhongjie = (TextView) findViewById(R.id.tv_zc_zhongjie);
		tv_zc_zhongjie.setOnClickListener(this);

		imgName_tv1 = (TextView) findViewById(R.id.imgName_tv1);
		imgName_tv2 = (TextView) findViewById(R.id.imgName_tv2);
		imgName_tv3 = (TextView) findViewById(R.id.imgName_tv3);
		imgName_tv4 = (TextView) findViewById(R.id.imgName_tv4);
		v_zc_yhkName = (TextView) findViewById(R.id.v_zc_yhkName);
		v_zc_yhkh = (TextView) findViewById(R.id.v_zc_yhkh);
		v_img2 = (TextView) findViewById(R.id.v_img2);
		v_img3 = (TextView) findViewById(R.id.v_img3);
		tv_zc_zhName = (TextView) findViewById(R.id.tv_zc_zhName);
		register_ivfx = (ImageView) findViewById(R.id.register_ivfx);
		register_ivfx.setOnClickListener(this);

		// Each of the four image slots (and register_ivfx in onClick) stores its index in imgNum
		// before the photo dialog opens. That index routes the later upload result:
		// 0→register_iv1, 1→register_iv2, 2→register_iv3, 3→register_iv4, 4→register_ivfx. IsOnCk
		// gates all of them.
		register_iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 0;
					UiHelper.showPhotoActionDlg1(RegisterActivity.this, login_zc_tv, 1, null, RegisterActivity.this);
				}
			}
		});
		register_iv2 = (ImageView) findViewById(R.id.register_iv2);
		register_iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 1;
					UiHelper.showPhotoActionDlg1(RegisterActivity.this, login_zc_tv, 1, null, RegisterActivity.this);
				}
			}
		});
		register_iv3 = (ImageView) findViewById(R.id.register_iv3);
		register_iv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 2;
					UiHelper.showPhotoActionDlg1(RegisterActivity.this, login_zc_tv, 1, null, RegisterActivity.this);
				}
			}
		});
		register_iv4 = (ImageView) findViewById(R.id.register_iv4);
		register_iv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsOnCk) {
					imgNum = 3;
					UiHelper.showPhotoActionDlg1(RegisterActivity.this, login_zc_tv, 1, null, RegisterActivity.this);
				}
			}
		});
		rb_male = (ImageView) findViewById(R.id.rb_male);
		/* 是否勾选同意 */
		rb_male.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding 1 and taking the remainder mod 2 flips between 0 and 1: 0→1 shows the
				// checked image, 1→0 the unchecked one. The static field keeps its state across
				// instances.
				isChek = isChek + 1;
				isChek = isChek % 2;
				if (isChek == 1) {
					rb_male.setImageDrawable(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.login_check_ok));
				} else {
					rb_male.setImageDrawable(ContextCompat.getDrawable(RegisterActivity.this, R.drawable.login_check_false));
				}
			}
		});
		// Not focusable, so no keyboard opens; a tap builds the city tree from
		// AddRegionalSelection and opens the area picker instead.
		edtQuYu = (EditText) findViewById(R.id.edt_area);
		edtQuYu.setFocusable(false);
		edtQuYu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddRegionalSelection s = new AddRegionalSelection();
				SyCityVm[] array = s.setDate();
				ShowArea(array);
			}
		});
		edtCompanyId = (CleanableEditText) findViewById(R.id.edt_company_id1);
		ll_account = (LinearLayout) findViewById(R.id.ll_account);
		edtAccount = (CleanableEditText) findViewById(R.id.edt_company_id);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);

		edtSurePwd = (EditText) findViewById(R.id.edt_que_pwd);
		edtName = (CleanableEditText) findViewById(R.id.edt_name);
		edtPhone = (CleanableEditText) findViewById(R.id.edt_phone);
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		ll_code.setVisibility(View.GONE);
		edtCode = (CleanableEditText) findViewById(R.id.edt_code);
		edt_validImg = (EditText) findViewById(R.id.edtvalidImg);
		iv_Code = (ImageView) findViewById(R.id.code);
		iv_Code.setOnClickListener(this);
		edt_yhkh = (CleanableEditText) findViewById(R.id.edt_yhkh);
		edt_yhss = (CleanableEditText) findViewById(R.id.edt_yhss);
		edt_yhmc = (CleanableEditText) findViewById(R.id.edt_yhmc);
		ll_mobile_code = (LinearLayout) findViewById(R.id.ll_mobile_code);
		ll_mobile_code.setVisibility(View.GONE);
		edt_mobile_code = (CleanableEditText) findViewById(R.id.edt_checkCode);
		btn_mobile_code = (Button) findViewById(R.id.btn_Getcheck);
		btn_mobile_code.setOnClickListener(this);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// Starts disabled. The mode branch below or the text watcher enables it; showFunction
		// re-enables it when a message dialog closes.
		btn_login.setEnabled(false);
		btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
		register_tv_ht = (TextView) findViewById(R.id.register_tv_ht);
		register_tv_ht.setOnClickListener(this);

		edt_sshq = (TextView) findViewById(R.id.edt_sshq);
		edt_sshq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 12 matches the branch in onActivityResult that writes the "HunYin"
				// extra back into this field. Type is the list getZC filled.
				CommonDictSelectActivity2.select(RegisterActivity.this, 12, edt_sshq.getText().toString(), Type);
			}
		});
		edt_sfz = (CleanableEditText) findViewById(R.id.edt_sfz);

		// Only "1031" sets zhuce to 3. "1000" keeps the default 0, and both enable the button at
		// once. Any other id hides the type selector and leaves the button for the text watcher to
		// enable.
		if ("1031".equals(id)) {// 中介
			zhuce = 3;
			tv_zc_zhongjie.setTextColor(tv_zc_zhongjie.getResources().getColor(R.color.rede34444));
			tv_zc_geren.setTextColor(tv_zc_geren.getResources().getColor(R.color.black));
			login_zc_tv.setVisibility(View.GONE);
			zc_ll_mj.setVisibility(View.VISIBLE);

			zc_ll_mj1.setVisibility(View.VISIBLE);

			/* 中介注册可以直接点注册 */
			btn_login.setEnabled(true);
			ll_code.setVisibility(View.GONE);
			ll_account.setVisibility(View.GONE);
		} else if ("1000".equals(id)) {// 个人
			login_zc_tv.setVisibility(View.GONE);
			zc_ll_mj.setVisibility(View.VISIBLE);
			ll_account.setVisibility(View.GONE);

			zc_ll_mj1.setVisibility(View.VISIBLE);
			/* 个人注册可以直接点注册 */
			btn_login.setEnabled(true);
		} else {
			lp_rg.setVisibility(View.GONE);
			login_zc_tv.setVisibility(View.VISIBLE);
			zc_ll_mj.setVisibility(View.GONE);

			zc_ll_mj1.setVisibility(View.GONE);
		}
		// Must run after all the edit fields above are looked up, since the watcher is attached to
		// eight of them.
		updateEditText();
	}

	/**
	 * 初始化添加监听
	 */
	private void updateEditText() {
		// Which fields are required depends on which of ll_code and ll_mobile_code are visible.
		// Both visible: passwords, name, phone, company id, edtCode and the SMS code. Only
		// ll_code: edtAccount instead of the SMS code. Only the SMS row: edtCode drops out.
		// Neither: account plus the basic fields. The watcher only ever enables the button;
		// emptying a field afterwards just restores the grey background.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Visibility is read at each edit, so rows shown later by the verification
				// callback change the rules without re-attaching the watcher.
				if (ll_code.getVisibility() == View.VISIBLE && ll_mobile_code.getVisibility() == View.VISIBLE) {
					if (StringUtils.isEmpty(edtPwd.getText().toString()) || StringUtils.isEmpty(edtSurePwd.getText().toString())
							|| StringUtils.isEmpty(edtName.getText().toString()) || StringUtils.isEmpty(edtPhone.getText().toString())
							|| StringUtils.isEmpty(edtCompanyId.getText().toString()) || StringUtils.isEmpty(edtCode.getText().toString())
							|| StringUtils.isEmpty(edt_mobile_code.getText().toString())) {
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					} else {
						btn_login.setEnabled(true);
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btn_login.setOnClickListener(RegisterActivity.this);
					}
				} else if (ll_code.getVisibility() == View.VISIBLE && ll_mobile_code.getVisibility() == View.GONE) {
					if (StringUtils.isEmpty(edtAccount.getText().toString()) || StringUtils.isEmpty(edtPwd.getText().toString())
							|| StringUtils.isEmpty(edtSurePwd.getText().toString()) || StringUtils.isEmpty(edtName.getText().toString())
							|| StringUtils.isEmpty(edtPhone.getText().toString()) || StringUtils.isEmpty(edtCompanyId.getText().toString())
							|| StringUtils.isEmpty(edtCode.getText().toString())) {
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					} else {
						btn_login.setEnabled(true);
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btn_login.setOnClickListener(RegisterActivity.this);
					}
				} else if (ll_code.getVisibility() == View.GONE && ll_mobile_code.getVisibility() == View.VISIBLE) {
					if (StringUtils.isEmpty(edtPwd.getText().toString()) || StringUtils.isEmpty(edtSurePwd.getText().toString())
							|| StringUtils.isEmpty(edtName.getText().toString()) || StringUtils.isEmpty(edtPhone.getText().toString())
							|| StringUtils.isEmpty(edtCompanyId.getText().toString()) || StringUtils.isEmpty(edt_mobile_code.getText().toString())) {
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					} else {
						btn_login.setEnabled(true);
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btn_login.setOnClickListener(RegisterActivity.this);
					}
				} else {
					if (StringUtils.isEmpty(edtAccount.getText().toString()) || StringUtils.isEmpty(edtPwd.getText().toString())
							|| StringUtils.isEmpty(edtSurePwd.getText().toString()) || StringUtils.isEmpty(edtName.getText().toString())
							|| StringUtils.isEmpty(edtPhone.getText().toString()) || StringUtils.isEmpty(edtCompanyId.getText().toString())) {
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					} else {
						btn_login.setEnabled(true);
						btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btn_login.setOnClickListener(RegisterActivity.this);
					}
				}

			}
		};
		// All eight fields share one watcher, so an edit in any of them re-evaluates the whole
		// form.
		edtCompanyId.addTextChangedListener(tw);
		edtAccount.addTextChangedListener(tw);
		edtPwd.addTextChangedListener(tw);
		edtSurePwd.addTextChangedListener(tw);
		edtName.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
		edtCode.addTextChangedListener(tw);
		edt_mobile_code.addTextChangedListener(tw);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset on every result, cancelled ones included, so the photo slots accept taps again.
		IsOnCk = true;
		// Gallery result: only the first file of the returned list is uploaded. Any exception from
		// the cast or the upload is caught and ignored, so a malformed result does nothing.
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE_CARD && resultCode == RESULT_OK) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0)
						uploadPersonCard(files.get(0));

				} catch (Exception ex) {
				}
			}

		} else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO_CARD && resultCode == RESULT_OK) {
			// Thumbnail mode tries three sources in turn: the returned Uri as a file path, then
			// the "data" bitmap extra saved as a JPEG, then a failure toast.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						uploadPersonCard(photo);
						// Returns so the bitmap fallback below is not uploaded as well.
						return;
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null)
					bmp = (Bitmap) bundle.get("data");// 获取截屏
				if (bmp != null) {
					try {
						// The file name is "Sy" plus the current time in milliseconds plus ".jpg",
						// so each capture gets its own file.
						hdFile = ImageUtils.saveImage(RegisterActivity.this, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
						uploadPersonCard(hdFile);

					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					UiHelper.showToast(RegisterActivity.this, "拍照失败", R.drawable.error);
				}
			} else {
				// Full-size mode relies on the hdFile that onBeforeTakePhoto stored (or onCreate
				// restored). The image is uploaded first, then passed to the media scan.
				if (hdFile != null && hdFile.exists()) {
					uploadPersonCard(hdFile);
					ImageUtils.scanPhoto(RegisterActivity.this, hdFile.toString());
				} else {
					UiHelper.showToast(RegisterActivity.this, "拍照失败", R.drawable.error);
				}

			}

		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			// The industry picker returns its choice under the "HunYin" key.
			String value = data.getStringExtra("HunYin");
			edt_sshq.setText(value);
		}
	}

	/**
	 * 上传证件
	 * 
	 * @param file
	 */
	private void uploadPersonCard(File file) {
		/* 防止多次点击 */
		IsOnCk = true;
		// A null file is ignored. Every imgNum from 0 to 4 goes to uploadPhoto, and any other
		// value uploads nothing; the slot itself is resolved later in uploadPhoto's callback.
		if (file != null) {
			hdFile = file;
			isTuPian = false;
			try {
				String s = file + "";
				switch (imgNum) {
				case 0:
					uploadPhoto(file);
					break;
				case 1:
					uploadPhoto(file);
					break;
				case 2:
					uploadPhoto(file);
					break;
				case 3:
					uploadPhoto(file);
					break;
				case 4:
					uploadPhoto(file);
					break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Runs only with a network connection. The calls are chained: app info first, its URLs
	 * applied, then the verification flags, each step starting only inside the previous callback.
	 */
	@SuppressLint("NewApi")
	protected void getData(int pageIndex, boolean refresh) {
		if (BrokerApplication.isNetworkConnected()) {
			ApiInputParams companyParams = new ApiInputParams();
			companyParams.put("id", edtCompanyId.getText().toString());
			OpenApi.getAppInfo(companyParams, true, new IApiCallback() {
				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						AppInfoVm company = ret.fromExtend(AppInfoVm.class);
						if (company == null)
							return;
						// 设置服务器地址
						OpenApi.setServerUrl(company.getAppCommonUrl(), company.getAppUrl(), company.getDownloadUrl(), company.getUploadUrl());
						// 获取是否图片需要验证
						ApiInputParams params = new ApiInputParams();
						// Sent only after setServerUrl has run with the company's addresses.
						OpenApi.getVerification(params, new IApiCallback() {

							@Override
							public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
								// Runs on every verification result, success or not, so each page
								// load also refreshes the captcha image.
								initValidImg();
								if (ret != null && ret.getStatusCode() == 1) {
									// 验证具体信息哪些需要
									SyOpenRegComOrInvite syOpenRegComOrInvite = ret.fromExtend(SyOpenRegComOrInvite.class);
									if (syOpenRegComOrInvite == null)
										return;
									// IsOpenInvite shows ll_code for non-agency ids; when off, it
									// hides ll_code and the type selector. IsMobileValidCode shows
									// the SMS row and hides the account row; when off, the account
									// row appears only if id is neither "1031" nor "1000".
									// Example: id "1000", invites off, SMS on → ll_code gone,
									// account gone, SMS row visible.
									boolean IsOpenInvite = syOpenRegComOrInvite.isIsOpenInvite();
									boolean IsMobileValidCod = syOpenRegComOrInvite.isIsMobileValidCode();
									if (IsOpenInvite) {
										if ("1031".equals(id)) {// 中介
											ll_account.setVisibility(View.GONE);

										} else {
											ll_code.setVisibility(View.VISIBLE);

										}
										login_zc_tv.setVisibility(View.VISIBLE);
										login_zc_tv.setText("注册");
										isZhuCe = true;

									} else {
										if ("1031".equals(id)) {// 中介
											ll_account.setVisibility(View.GONE);

										}
										ll_code.setVisibility(View.GONE);
										lp_rg.setVisibility(View.GONE);
										login_zc_tv.setVisibility(View.VISIBLE);
										login_zc_tv.setText("注册");
										isZhuCe = false;
									}
									if (IsMobileValidCod) {
										ll_account.setVisibility(View.GONE);
										ll_mobile_code.setVisibility(View.VISIBLE);
										edtPhone.setHint("请输入电话号码(登录账号)");
									} else {
										if (("1031".equals(id)) || ("1000".equals(id))) {// 中介或个人
											ll_account.setVisibility(View.GONE);
										} else {
											ll_account.setVisibility(View.VISIBLE);
										}
										ll_mobile_code.setVisibility(View.GONE);
										edtPhone.setHint("请输入电话号码(登录账号)");
									}

								} else {
									// On a failed or missing verification result, the form falls
									// back to account login with no invite or SMS code rows.
									ll_account.setVisibility(View.VISIBLE);
									ll_mobile_code.setVisibility(View.GONE);
									ll_code.setVisibility(View.GONE);
									edtPhone.setHint("请输入电话号码(登录账号)");
								}
								// On the success path loadComplete runs only here, after the
								// second request; the failure path calls it at once.
								mPtrScroll.loadComplete();
							}
						});
					} else {
						mPtrScroll.loadComplete();
						if (!isDestroy()) {
							// Not cancelable, and its only button calls close, so a failed company
							// lookup always ends the screen.
							SyMessageDialog dialog = new SyMessageDialog(RegisterActivity.this, 1);
							dialog.setMessageText("抱歉，当前网络错误");
							dialog.setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {

								@Override
								public void onClick(SyMessageDialog dialog) {
									close();
								}
							});
							dialog.show();
							dialog.setCancelable(false);
						}
					}
				}
			});
		}
	}

	/* 上传个人照片 身份证正反面 银行卡 分销协议 */
	private int imgNum = 0;
	/**
	 * Server GUIDs of the uploaded photos, indexed by imgNum slot 0–4; passed on to
	 * AddHeTongActivity.
	 */
	private String id0, id1, id2, id3, id4;
	/**
	 * Local files per slot. The register methods test these for null to decide whether a required
	 * photo exists.
	 */
	private File file0, file1, file2, file3, file4;
	/**
	 * Cleared by uploadPersonCard whenever a file arrives.
	 */
	private boolean isTuPian = true;
	/* 防止多次点击 */
	private boolean IsOnCk = true;

	/**
	 * The photo is decoded, scaled by DrawActivity.compressScale, written to a new file and
	 * uploaded with Dir 0. On status 1 the first returned GUID and the original, uncompressed file
	 * go into the slot named by imgNum as it stands when the response arrives, not when the upload
	 * began.
	 */
	private void uploadPhoto(final File files) {
		if (files != null) {
			File temp = files;
			String s = temp + "";
			// decodeFile takes a path, so the File is turned into its path string by
			// concatenation.
			Bitmap bitmap = BitmapFactory.decodeFile(s);
			bitmap = DrawActivity.compressScale(bitmap);
			DrawActivity.setContext(RegisterActivity.this);
			File file = DrawActivity.addSignatureToGallery1(bitmap);
			ApiInputParams params = new ApiInputParams();
			params.put("Dir", 0);
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传照片，请您稍候!");

			OpenApi.AppUploadRelatedPhoto(params, file, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					// Dismissed before anything is checked, so the loading dialog closes on every
					// response, failed ones too.
					dlg.dismiss();
					if (ret != null) {
						if (ret.getStatusCode() == 1) {
							// Only the first GUID is kept; one photo is uploaded per call.
							String[] photoGuids = ret.fromExtend(String[].class);
							switch (imgNum) {
							case 0: {
								file0 = files;
								id0 = photoGuids[0];
								String s1 = file0 + "";
								// The preview uses the original file, not the compressed copy that
								// was uploaded.
								UiHelper.setImage(file0, register_iv1, 60, 30, null);
								break;
							}
							case 1: {
								file1 = files;
								id1 = photoGuids[0];
								String s1 = file1 + "";
								UiHelper.setImage(file1, register_iv2, 60, 30, null);
								break;
							}
							case 2: {
								file2 = files;
								id2 = photoGuids[0];
								String s1 = file2 + "";
								UiHelper.setImage(file2, register_iv3, 60, 30, null);
								break;
							}
							case 3: {
								file3 = files;
								id3 = photoGuids[0];
								String s1 = file3 + "";
								UiHelper.setImage(file3, register_iv4, 60, 30, null);
								break;
							}
							case 4: {
								file4 = files;
								id4 = photoGuids[0];
								String s1 = file4 + "";
								UiHelper.setImage(file4, register_ivfx, 60, 30, null);
								break;
							}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 获取图形验证码
	 */
	private void initValidImg() {

		// The current time in milliseconds goes into the query string so each request URL differs
		// and a fresh captcha is fetched.
		Date date = new Date();
		// Ensures exactly one slash between base and path: a base ending in "/" gets "Account/..."
		// appended, otherwise "/Account/..." is.
		if (ApiUrl.BASE_SERVER_URL.endsWith("/")) {
			url = ApiUrl.BASE_SERVER_URL + "Account/SmsCodeValidImg?" + date.getTime() + "&platform=xf";
		} else {
			url = ApiUrl.BASE_SERVER_URL + "/Account/SmsCodeValidImg?" + date.getTime() + "&platform=xf";
		}
		// Drops any cached image stored under this URL before the request.
		OpenApi.delImageCache(url);
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase mLact = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The image bytes are read from the static ApiRequest.data, not from ret. When
				// that is null or empty, the loading placeholder is shown instead.
				if (ApiRequest.data != null && ApiRequest.data.length > 0) {
					Bitmap bm = BitmapFactory.decodeByteArray(ApiRequest.data, 0, ApiRequest.data.length);
					iv_Code.setImageBitmap(bm);
				} else {
					iv_Code.setImageDrawable(getResources().getDrawable(R.drawable.imgloading));
				}
			}
		};
		mLact.setToast(false);
		OpenApi.getSmeCodeImg(params, url, true, mLact);
	}

	/**
	 * Snapshot of the form taken at the start of register1 or registerJG.
	 */
	private String companyId;
	private String account;
	private String pwd;
	private String sure_pwd;
	private String name;
	private String phone;
	private String code;
	private String mobile_code;
	private boolean toast;

	/**
	 * 注册个人
	 */
	protected void register1() {
		// Checks run in this order and the first failure shows its message and stops: name, phone,
		// passwords equal, password at least 6 chars, ID number, industry, area, then the slot-3
		// photo. Example: "abc12" typed twice passes the equality check but fails the length
		// check.
		toast = true;
		companyId = edtCompanyId.getText().toString();
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		sure_pwd = edtSurePwd.getText().toString();
		name = edtName.getText().toString();
		phone = edtPhone.getText().toString();
		// The filtered phone is what is sent on; the emptiness checks below test the raw field
		// text.
		phone = StringUtils.filterSymbol(phone);
		code = edtCode.getText().toString();
		mobile_code = edt_mobile_code.getText().toString();
		// 姓名
		if (TextUtils.isEmpty(edtName.getText().toString())) {
			showFunction("请输入姓名");
		} else
		// 手机号（登录账号）
		if (TextUtils.isEmpty(edtPhone.getText().toString())) {
			showFunction("请输入电话号码(登录账号)");
		} else
		// 第一次登陆密码
		if (!pwd.equals(sure_pwd)) {
			// Equality is checked before length, so two empty passwords pass here and then fail
			// the 6-char check.
			showFunction("两次输入密码不一致");
		} else {
			if (pwd.length() < 6) {
				showFunction("密码长度至少为6个字节");
			} else {
				// 身份证
				if (TextUtils.isEmpty(edt_sfz.getText().toString())) {
					showFunction("请输入身份证号");
				} else {
					if (TextUtils.isEmpty(edt_yhkh.getText().toString())) {
						// 银行卡号为非必填
					}

					if (TextUtils.isEmpty(edt_sshq.getText().toString())) {
						showFunction("请输入所属行业");
						// 区域
					} else if (TextUtils.isEmpty(edtQuYu.getText().toString())) {
						showFunction("请选择区域");
						// 个人照片
					} else if (file3 == null) {
						showFunction("请上传个人免冠照片");
					} else {
						// phone is passed twice and the account field is not used. The photo IDs
						// go in the order id0, id1, id3, id2, and the three row visibilities tell
						// the next screen which code fields applied.
						AddHeTongActivity.show(RegisterActivity.this, companyId, phone, pwd, name, phone, mobile_code, code, edt_sfz.getText()
								.toString().trim(), edt_sshq.getText().toString().trim(), id0, id1, id3, id2, edt_yhkh.getText().toString(),
								ll_account.getVisibility() == View.VISIBLE, ll_mobile_code.getVisibility() == View.VISIBLE,
								ll_code.getVisibility() == View.VISIBLE, Sheng, Shi, edt_tuijianren.getText().toString(),
								edt_yhss.getText().toString(), edt_yhmc.getText().toString());

					}
				}
			}
		}
	}

	/* 注册机构 */
	protected void registerJG() {
		// Agency checks: name (at most 30 chars), account phone, non-empty password, matching
		// passwords, contact, contact phone, legal rep, ID, bank account, account name, branch,
		// area, then photos in the order slot 3, 0, 1, 2, 4. There is no industry check because
		// setJiGouView hides that row.
		toast = true;
		companyId = edtCompanyId.getText().toString();
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		sure_pwd = edtSurePwd.getText().toString();
		name = edtName.getText().toString();
		phone = edtPhone.getText().toString();
		phone = StringUtils.filterSymbol(phone);
		code = edtCode.getText().toString();
		mobile_code = edt_mobile_code.getText().toString();
		// 机构名称

		if (TextUtils.isEmpty(edtName.getText().toString())) {
			// The 30-char limit counts Java chars from length().
			showFunction("请输入机构名称（以营业执照为准）");
		} else if (edtName.getText().toString().length() > 30) {
			showFunction("机构名称（营业执照）不能超过30个字!");
		} else
		// 机构账号
		if (TextUtils.isEmpty(edtPhone.getText().toString())) {
			showFunction("请输入机构账号（对公服务用手机号，用于接收报备短信通知，确认后合作期内不可修改");
		} else
		// 第一次登陆密码
		if (TextUtils.isEmpty(edtPwd.getText().toString())) {
			showFunction("请输入登录密码");
		} else if (!pwd.equals(sure_pwd)) {
			showFunction("两次输入密码不一致");
		} else
		// 联系人姓名
		if (TextUtils.isEmpty(edt_zc_lxr.getText().toString())) {
			showFunction("请输入联系人姓名");
		} else
		// 联系人电话
		if (TextUtils.isEmpty(edt_zc_lxrPhone.getText().toString())) {
			showFunction("请输入联系人电话号码");
		} else
		// 法人名称
		if (TextUtils.isEmpty(edt_zc_frName.getText().toString())) {
			showFunction("请输入法定代表人姓名");
			// 身份证
		} else if (TextUtils.isEmpty(edt_sfz.getText().toString())) {
			showFunction("请输入法定代表人身份证号");
			// 业务结佣银行账号
		} else if (TextUtils.isEmpty(edt_yhkh.getText().toString())) {
			showFunction("请输入对公结佣银行账号");
			// 开户银行户名
		} else if (TextUtils.isEmpty(edt_yhss.getText().toString())) {
			showFunction("请输入对公结佣银行账户名称");
			// 支行名称
		} else if (TextUtils.isEmpty(edt_yhmc.getText().toString())) {
			showFunction("请输入对公结佣银行支行名称");
			// 区域
		} else if (TextUtils.isEmpty(edtQuYu.getText().toString())) {
			showFunction("请输入选择-区域");
			// 营业执照
		} else if (file3 == null) {
			showFunction("请添加营业执照");
			// 联系人身份证照
		} else if (file0 == null) {
			showFunction("请添加联系人身份证照片");
			// 法人代表
		} else if (file1 == null) {
			showFunction("请添加法人代表身份证照片");
			// 对公银行结佣照片
		} else if (file2 == null) {
			showFunction("请添加对公结佣银行卡照片");
			// 分销协议照片
		} else if (file4 == null) {
			showFunction("请添加分销协议确认函照片");
		} else {

			// Same arguments as register1, followed by contact name, contact phone, legal rep and
			// the slot-4 GUID.
			AddHeTongActivity.show(RegisterActivity.this, companyId, phone, pwd, name, phone, mobile_code, code, edt_sfz.getText().toString().trim(),
					edt_sshq.getText().toString().trim(), id0, id1, id3, id2, edt_yhkh.getText().toString(), ll_account.getVisibility() == View.VISIBLE,
					ll_mobile_code.getVisibility() == View.VISIBLE, ll_code.getVisibility() == View.VISIBLE, Sheng, Shi, edt_tuijianren.getText().toString(),// 推荐人
					edt_yhss.getText().toString(), edt_yhmc.getText().toString(), edt_zc_lxr.getText().toString(), edt_zc_lxrPhone.getText()
							.toString(), edt_zc_frName.getText().toString(),// 法定代表人
					id4);
		}
	}

	@SuppressLint("NewApi")
	private void showFunction(String message) {
		// Skipped once the activity is destroyed, since a dialog cannot be shown on a finished
		// window.
		if (!isDestroy()) {
			SyMessageDialog dialog = new SyMessageDialog(this, 1).setTitleText(message).setPositiveButton("知道了", null);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Re-enables the register button whenever a validation message is dismissed.
					btn_login.setEnabled(true);
					dialog.dismiss();
				}

			});
			dialog.show();
		}
	}

	/** 注册 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// ZHUCE is published before validation, so it holds the type even when a check fails.
		if (v == btn_login) {
			// 个人注册 中介注册
			ZHUCE = zhuce;
			// Only 3 selects agency validation; any other zhuce value uses the individual rules.
			if (zhuce == 3) {
				registerJG();
			} else {
				register1();
			}

		} else if (v == btn_mobile_code) {
			getMobileCheckCode();
		} else if (v == iv_Code) {// 图形验证码
			initValidImg();
		} else if (v == register_tv_ht) {
			getXY();

		} else if (v == tv_zc_geren) {
			setGeRenView();
		} else if (v == tv_zc_zhongjie) {
			setJiGouView();

		} else if (v == register_ivfx) {
			/* 分销协议 */
			if (IsOnCk) {
				imgNum = 4;
				UiHelper.showPhotoActionDlg1(this, register_ivfx, 1, null, this);

			}
		}
	}

	/**
	 * The filtered number is only tested for emptiness; the raw text is what is sent.
	 */
	private void getMobileCheckCode() {
		String phoneNum = edtPhone.getText().toString();
		if (!StringUtils.isEmpty(StringUtils.filterSymbol(phoneNum))) {
			getphonecheckNum(edtPhone.getText().toString());
		} else {
			UiHelper.showToast(this, "请输入正确的手机号码!", R.drawable.error);
		}
	}

	@SuppressLint("NewApi")
	private void getphonecheckNum(String phoneNum) {
		// Sends the typed captcha text with the phone, so initValidImg must have shown an image
		// the user could read.
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		params.put("isRegister", true);
		params.put("vcode", edt_validImg.getText().toString());
		params.put("noVerify", true);
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						UiHelper.showToast(RegisterActivity.this, "获取验证码成功", R.drawable.ok);
						// Countdown: the first tick comes after 1 s and then reschedules itself
						// every second. With TIME 60 the button shows 60 down to 1; at the 61st
						// tick num is 0 and the button is restored, so it stays disabled about 61
						// s.
						num = TIME;
						btn_mobile_code.setClickable(false);
						btn_mobile_code.setEnabled(false);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (num == 0) {
									num = TIME;
									btn_mobile_code.setClickable(true);
									btn_mobile_code.setEnabled(true);
									btn_mobile_code.setText("获取验证码");
								} else {
									handler.postDelayed(this, 1000);
									btn_mobile_code.setText(num + "秒后重试");
									num--;
								}
							}
						}, 1000);
					} else {
						// The title is preferred over the content; an empty message shows no
						// toast.
						String msg = null;
						if (ret.getTitle() != null) {
							msg = ret.getTitle();
						} else {
							if (ret.getContent() != null) {
								msg = ret.getContent();
							}
						}
						if (msg != null && msg.length() > 0) {
							UiHelper.showToast(RegisterActivity.this, msg, R.drawable.error);
						}
						// After a failed send the captcha is reloaded, so the next try uses a new
						// image.
						initValidImg();
					}
				} else {
					UiHelper.showToast(RegisterActivity.this, ret.getTitle(), R.drawable.error);
				}
			}
		};
		OpenApi.getSendSmsVerfiyCode(params, apiCb);
	}

	/** 获取协议 */
	@SuppressLint("NewApi")
	private void getXY() {
		// On status 1 the agreement HTML in the extend field is passed to showChangePasswordDlg.
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						showChangePasswordDlg(ret.getExtend());
					}
				}
			}
		};
		OpenApi.GetRegisterNoticeAgreement(params, false, apiCb);
	}

	@Override
	public void onBackPressed() {
		// The back key and the title-bar button both go through close, so leaving always plays the
		// slide-right animation.
		close();
	}

	@Override
	protected void onLeftButtonClick() {
		close();
	}

	private void close() {
		finish();
		overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);

	}

	/**
	 * Held in a field so the positive-button listener can dismiss this exact dialog.
	 */
	private SyMessageDialog dlg;

	/**
	 * The first and last chars of Td are cut off before anything else; a missing Td or one shorter
	 * than 2 chars counts as empty. An empty body, or the empty TinyMCE list markup, shows nothing.
	 */
	private void showChangePasswordDlg(String Td) {
		String td = Td;
		// Example: a quoted string "\"<p>x</p>\"" becomes "<p>x</p>"; a single char or null
		// becomes "".
		td = td == null || td.length() < 2 ? "" : td.substring(1, td.length() - 1);
		if (StringUtils.isEmpty(td) || td.equals("<ul class=\"tinyMCEMore\" name=\"TinyMCEMore\"></ul>")) {

		} else {
			td = td.replace("\r\n\r\n", "\r\n");
			// The pattern removes tabs and line breaks; spaces inside the text are kept. The next
			// line removes literal backslash-r backslash-n pairs left in the escaped text.
			Pattern p = Pattern.compile("\t|\r|\n");
			td = p.matcher(td).replaceAll("");
			td = td.replaceAll("\\\\r\\\\n", "");
			View row = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.panel_demand_description, null);
			LinearLayout xy_ll_tt = (LinearLayout) row.findViewById(R.id.xy_ll_tt);
			xy_ll_tt.setVisibility(View.GONE);
			TextView tvTitle = (TextView) row.findViewById(R.id.tv_title);
			tvTitle.setText(R.string.xinfang_miaoxu);
			WebView wvDes = (WebView) row.findViewById(R.id.wv_miaoxu);
			wvDes.getSettings().setSupportZoom(true);
			wvDes.getSettings().setBuiltInZoomControls(false);
			// Wraps the body in a style block: 16px text with 1.8 line height, grey paragraphs,
			// images scaled to full width.
			td = "<style>" + "* {font-size:16px; line-height:1.8;}" + "p {color:#999999; margin:0 0 0 15;}" + "img {width: 100%; height: auto;} "
					+ "</style>" + "<body>" + td + "</body>";
			wvDes.loadDataWithBaseURL(null, td, "text/html", "utf-8", null);
			// The dialog takes 85% of the screen width and 75% of its height; both buttons only
			// close it.
			dlg = new SyMessageDialog(RegisterActivity.this, 0);
			dlg.setWidthRatio(0.85f);
			dlg.setHeightRatio(0.75f);
			dlg.setCustomView(row).setColseable(false).setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					dlg.dismiss();
				}
			}).setNegativeButton("取消", null);
			dlg.show();
		}
	}

	/**
	 * Created on the thread that builds the activity, so the countdown runnables run there and may
	 * update the button.
	 */
	Handler handler = new Handler();
	private String url = null;
	/**
	 * Seconds left in the SMS countdown; reset to TIME when the countdown starts or ends.
	 */
	int num = TIME;
	private static final int TIME = 60;
	/* 是否显示推荐人 */
	private boolean isTuiJian = true;
	/**
	 * Industry dictionary filled by getZC and handed to CommonDictSelectActivity2; empty until
	 * that response arrives.
	 */
	private List<SyDictVm1> Type = new ArrayList<SyDictVm1>();
	/**
	 * Replaced by the server response in getZC.
	 */
	private Map<String, String> map = new TreeMap<String, String>();
	private SyCityVm selectCityVm;
	private List<SyCityVm> cityList = new ArrayList<SyCityVm>();
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;

	private void ShowArea(SyCityVm[] citys) {
		// An empty or null list shows a loading toast instead of a picker.
		if (citys != null && citys.length > 0) {
			// Kept so the picker's first index can be mapped back to its SyCityVm.
			cityList = Arrays.asList(citys);
			// 重新填充，避免多次打开时数据重复
			options1Items.clear();
			options2Items.clear();
			options3Items.clear();
			// The three option lists are index-aligned: entry i of each level belongs to province
			// i, and a province without second areas still gets empty lists so the indexes stay
			// aligned.
			for (int i = 0; i < citys.length; i++) {
				ArrayList<String> second = new ArrayList<String>();// 城市
				ArrayList<ArrayList<String>> third = new ArrayList<ArrayList<String>>();
				final SyCityVm syCityVm = citys[i];
				options1Items.add(syCityVm.getName());
				List<SySecondAreaVm> listSecond = syCityVm.getSecondAreas();
				if (listSecond != null && listSecond.size() > 0) {
					for (int j = 0; j < listSecond.size(); j++) {
						SySecondAreaVm sySecondAreaVm = listSecond.get(j);
						second.add(sySecondAreaVm.getName());
						List<SyAreaVm> listTird = sySecondAreaVm.getAreas();
						ArrayList<String> thirdAreas = new ArrayList<String>();
						if (listTird != null && listTird.size() > 0) {
							for (int K = 0; K < listTird.size(); K++) {
								SyAreaVm syAreaVm = listTird.get(K);
								thirdAreas.add(syAreaVm.getName());
							}

						}
						third.add(thirdAreas);
					}
				}
				options2Items.add(second);
				options3Items.add(third);
			}
			// 三级联动效果
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(RegisterActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					// 返回的分别是三个级别的选中位置
					String area1 = options1Items.get(options1);
					Sheng = area1;
					ArrayList<String> list2 = options2Items.get(options1);
					// Guards a province with no cities: list2 is empty, area2 becomes "" and the
					// field shows the province alone.
					String area2 = options2 < list2.size() ? list2.get(options2) : "";
					Shi = area2;
					ArrayList<ArrayList<String>> list3 = options3Items.get(options1);
					// The third level is looked up with the same guards, but both branches below
					// write the same "province - city" text.
					String area3 = options2 < list3.size() && options3 < list3.get(options2).size() ? list3.get(options2).get(options3) : "";
					// 本地保存值
					selectCityVm = cityList.get(options1);
					if (selectCityVm != null) {
						List<SySecondAreaVm> secondList = selectCityVm.getSecondAreas();
						if (secondList != null && secondList.size() > 0) {
							if (options2 >= 1 && options2 <= secondList.size()) {
								selectSecondAreaVm = secondList.get(options2 - 1);
								if (selectSecondAreaVm != null) {
									List<SyAreaVm> thirdList = selectSecondAreaVm.getAreas();
									if (options3 >= 1 && options3 <= thirdList.size()) {
										selectAreaVm = thirdList.get(options3 - 1);
									}
								}

							}

						}
					}
					// Example: province "A", city "B" → "A - B". Sheng and Shi, set above, are
					// what register1 and registerJG pass on.
					if (area2.length() > 0) {
						if (area3.length() > 0) {
							String area2_3 = area1 + " - " + area2;
							edtQuYu.setText(area2_3);
						} else {
							String area2_3 = area1 + " - " + area2;
							edtQuYu.setText(area2_3);
						}
					} else {
						edtQuYu.setText(area1);
					}
				}
			}).setTitleText("区域选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
					.setContentTextSize(18).build();

			/* 一级视图省份，二级视图城市 */
			pvOptions.setPicker(options1Items, options2Items);
			// setPicker receives only the first two levels, so the picker shows province and city
			// and options3 stays at its default.
			pvOptions.show();
		} else {
			// Shown when AddRegionalSelection returned no cities.
			UiHelper.showToast(RegisterActivity.this, "请稍后，正在为你加载区域数据...");
		}
	}

	/**
	 * Filled by ShowArea and cleared at its start, so reopening the picker does not duplicate
	 * entries.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
	private ArrayList<SySecondAreaVm> CityList = new ArrayList<SySecondAreaVm>();

	/* 省份 */
	private String Sheng = "";
	/* 城市 */
	private String Shi = "";

	/* 获取类型服务 */
	private void getZC() {
		// Requests the industry list. On status 1 the extend field is parsed as a TreeMap and
		// copied entry by entry into Type.
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						// A TreeMap orders keys as strings, so Type comes out key-sorted: for
						// example "10" comes before "2".
						map = ret.fromExtend(TreeMap.class);
						Set<Map.Entry<String, String>> set = map.entrySet();
						if (map != null) {
							if (Type != null && Type.size() > 0) {
								Type.clear();
							}

							for (Map.Entry<String, String> me : set) {

								SyDictVm1 vm1 = new SyDictVm1();
								vm1.setKey(me.getKey());
								vm1.setValue(me.getValue());
								Type.add(vm1);
							}
						}
					}
				}
			}
		};
		OpenApi.GetRegisterIndustry(params, true, apiCb);
	}

	/** 注册类型：0 个人，3 中介 */
	private int zhuce = 0;

	/**
	 * Switches to individual mode. It clears every input, uploaded GUID and file plus the static
	 * id, restores the add images, sets individual hints and labels, hides the agency rows and
	 * resets the SMS button.
	 */
	private void setGeRenView() {
		zhuce = 0;
		tv_zc_geren.setTextColor(tv_zc_geren.getResources().getColor(R.color.rede34444));
		tv_zc_zhongjie.setTextColor(tv_zc_zhongjie.getResources().getColor(R.color.black));
		edtName.setText("");
		edtPhone.setText("");
		edtPwd.setText("");
		edtSurePwd.setText("");
		edt_sfz.setText("");
		edt_yhkh.setText("");
		edt_yhss.setText("");
		edt_yhmc.setText("");
		edt_sshq.setText("");
		edtQuYu.setText("");
		edt_tuijianren.setText("");
		// With id null, later verification callbacks take the branches for neither type, so for
		// example the account row shows when SMS codes are off.
		id = null;
		id0 = null;
		id1 = null;
		id2 = null;
		id3 = null;
		id4 = null;
		file0 = null;
		file1 = null;
		file2 = null;
		file3 = null;
		file4 = null;
		// Only slots 0–3 get their add image back here; the agreement slot's row is hidden
		// instead.
		register_iv4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		edtName.setHint("请输入真实姓名");
		edtPhone.setHint("请输入手机号码（登陆账号)");
		edtPwd.setHint("请输入密码至少6位，字母+数字密码");
		edtSurePwd.setHint("请确认密码");
		/* 个人注册不显示 中介 */
		ll_zc_lxrName.setVisibility(View.GONE);
		ll_zc_lxrNamePhone.setVisibility(View.GONE);
		ll_zc_frName.setVisibility(View.GONE);
		edt_sfz.setHint("为保障结佣，请输入身份证号。");
		edt_yhkh.setHint("为保障结佣，请输入银行卡号。");
		v_zc_yhkh.setVisibility(View.GONE);
		edt_yhss.setHint("为保障结佣，请输入开户银行名称");
		v_zc_yhkName.setVisibility(View.GONE);
		edt_yhmc.setHint("请输入支行名称");
		ll_hangye.setVisibility(View.VISIBLE);
		edtQuYu.setHint("请选择区域");
		ll_zc_tuijianren.setVisibility(View.VISIBLE);
		imgName_tv1.setText("请上传个人免冠照片（必填）");
		imgName_tv2.setText("请上传身份证正面      （可选）");
		imgName_tv3.setText("请上传身份证反面          （可选）");
		v_img2.setVisibility(View.GONE);
		imgName_tv4.setText("请上传银行卡正面（可选）");
		v_img3.setVisibility(View.GONE);
		tv_zc_zhName.setVisibility(View.GONE);
		ll_zc_fx.setVisibility(View.GONE);
		edt_mobile_code.setText("");
		btn_mobile_code.setClickable(true);
		btn_mobile_code.setEnabled(true);
		btn_mobile_code.setText("获取验证码");
	}

	/**
	 * Switches to agency mode. It clears the same state as setGeRenView plus the contact and
	 * legal-rep fields, shows the agency rows and agreement slot, and hides the industry and
	 * referrer rows.
	 */
	private void setJiGouView() {
		tv_zc_zhongjie.setTextColor(tv_zc_zhongjie.getResources().getColor(R.color.rede34444));
		tv_zc_geren.setTextColor(tv_zc_geren.getResources().getColor(R.color.black));
		// registerJG is chosen at the next button tap because zhuce is 3.
		zhuce = 3;
		edtName.setText("");
		edtPhone.setText("");
		edtPwd.setText("");
		edtSurePwd.setText("");
		edt_zc_lxr.setText("");
		edt_zc_lxrPhone.setText("");
		edt_zc_frName.setText("");
		edt_sfz.setText("");
		edt_yhkh.setText("");
		edt_yhss.setText("");
		edt_yhmc.setText("");
		edt_sshq.setText("");
		edtQuYu.setText("");
		id = null;
		id0 = null;
		id1 = null;
		id2 = null;
		id3 = null;
		id4 = null;
		file0 = null;
		file1 = null;
		file2 = null;
		file3 = null;
		file4 = null;
		register_iv4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_iv3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		register_ivfx.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));
		edtName.setHint("机构名称（以营业执照为准）");
		edtPhone.setHint("机构账号（对公服务手机号）");
		edtPwd.setHint("登录密码");
		edtSurePwd.setHint("确认密码");
		ll_zc_lxrName.setVisibility(View.VISIBLE);
		ll_zc_lxrNamePhone.setVisibility(View.VISIBLE);
		ll_zc_frName.setVisibility(View.VISIBLE);
		edt_sfz.setHint("法定代表人身份证号");
		edt_yhkh.setHint("对公结佣银行账号");
		v_zc_yhkh.setVisibility(View.VISIBLE);
		edt_yhss.setHint("对公结佣银行账户名称");
		v_zc_yhkName.setVisibility(View.VISIBLE);
		edt_yhmc.setHint("对公结佣银行支行名称");
		// Hidden because registerJG does not require an industry.
		ll_hangye.setVisibility(View.GONE);
		edtQuYu.setHint("选择-区域");
		ll_zc_tuijianren.setVisibility(View.GONE);

		imgName_tv1.setText("请添加营业执照");
		imgName_tv2.setText("请添加联系人身份证");
		imgName_tv3.setText("请添加法人代表身份证");
		v_img2.setVisibility(View.VISIBLE);
		imgName_tv4.setText("请添加对公结佣银行卡");
		ll_zc_fx.setVisibility(View.VISIBLE);
		v_img3.setVisibility(View.VISIBLE);
		tv_zc_zhName.setVisibility(View.VISIBLE);
		edt_mobile_code.setText("");
		btn_mobile_code.setClickable(true);
		btn_mobile_code.setEnabled(true);
		btn_mobile_code.setText("获取验证码");

	}

	/**
	 * Any success broadcast on ACTION_RLOGIN closes this screen, so finishing registration
	 * elsewhere also removes it from the back stack.
	 */
	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing key reads as false, so only an explicit true finishes the activity.
				Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_RSUCCESS);
				if (success != null && success) {// 登录后关闭页面
					finish();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_RLOGIN, mReceiver);
	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
