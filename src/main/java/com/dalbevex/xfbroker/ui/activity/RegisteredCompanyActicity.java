/*
 * Registration screen for creating a company and its first account. onCreate starts the scroll
 * container's initial load, and getPage calls getData. getData looks up the company typed in the
 * id field, points OpenApi at the servers that lookup returns, then fetches verification settings.
 * Those settings choose between an account row and an SMS-code row, and they trigger the captcha
 * image. The visibility of ll_account and ll_mobile_code is the shared mode flag. The text
 * watcher, the validation step and the request builder all read that flag, so changing how the
 * mode is shown changes which fields are required and sent.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyOpenRegComOrInvite;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.CleanableEditText;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.Date;

/**
 * Handles its own clicks for the join button, the SMS-code button and the captcha image; onClick
 * tells them apart by view identity.
 */
public class RegisteredCompanyActicity extends BaseBackActivity implements
		View.OnClickListener {

	/**
	 * Read by getData as the lookup id and required non-empty by the watcher, but register does
	 * not send it.
	 */
	private CleanableEditText edtCompanyId;
	/** 账号 **/
	private CleanableEditText edtAccount;
	/** 密码 **/
	private EditText edtPwd;
	/** 确认密码 **/
	private EditText edtSurePwd;
	/** 姓名 **/
	private CleanableEditText edtName;
	/** 电话号码 **/
	private CleanableEditText edtPhone;
	/** 公司名称 **/
	private CleanableEditText edtCompanyName;
	/** 注册按钮 **/
	private Button btnJoin;
	/** 注册公司id **/
	private String companyId;
	/**
	 * Snapshots of the form taken by registeredCompany just before validation; only the values
	 * passed to register reach the request.
	 */
	private String account;
	private String pwd;
	private String sure_pwd;
	private String name;
	private String phone;
	private String companyName;
	private CleanableEditText edt_mobile_code;

	/**
	 * Visible means SMS mode: the phone number becomes the login account and an SMS code is
	 * required.
	 */
	private LinearLayout ll_mobile_code;// 手机验证码
	private LinearLayout ll_account;// 账号
	private Button btn_mobile_code;
	private String mobile_code;

	private PtrScrollContent mPtrScroll;

	private ImageView iv_Code;
	private EditText edt_validImg;
	/**
	 * Created with the activity, so the countdown runnables it posts run on the UI thread and may
	 * touch the button directly.
	 */
	Handler handler = new Handler();
	/**
	 * Countdown length in seconds; num counts down from it and is reset to it on each SMS request
	 * and when the countdown ends.
	 */
	private static final int time = 60;
	/**
	 * Latest captcha URL, rebuilt with a fresh timestamp on every reload.
	 */
	private String url = null;
	int num = time;

	/**
	 * Casts the context to Activity to set the slide-in animation, so callers must pass an
	 * Activity; close plays the matching slide-out.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, RegisteredCompanyActicity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				com.dalbevex.xfbroker.R.anim.translate_to_left,
				com.dalbevex.xfbroker.R.anim.translate_to_left_hide);
	}

	@Override
	protected int getTitleResId() {
		return R.string.register_company_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrScroll is assigned only in getContentView, so that must already have run by this
		// point or this call fails.
		mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this,
				R.layout.activity_registered_company) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData();
			}
		};
		mPtrScroll.setBackgroundResource(R.drawable.login_background1);
		return mPtrScroll.getView();
	}

	@SuppressLint("NewApi")
	protected void getData() {
		// Offline, no request is made and nothing is shown.
		if (BrokerApplication.isNetworkConnected()) {
			ApiInputParams companyParams = new ApiInputParams();
			companyParams.put("id", edtCompanyId.getText().toString());
			OpenApi.getAppInfo(companyParams, true, new IApiCallback() {

				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					// A missing result or a status other than 1 stops the refresh indicator and
					// shows a tip whose button closes the screen.
					if (ret == null || ret.getStatusCode() != 1) {
						mPtrScroll.loadComplete();
						if (!isDestroy())
							showTip("抱歉，当前网络错误");
						return;
					}
					AppInfoVm company = ret.fromExtend(AppInfoVm.class);
					if (company != null) {
						// Repoints OpenApi at the company's servers before the verification
						// request is sent.
						OpenApi.setServerUrl(company.getAppCommonUrl(),
								company.getAppUrl(), company.getDownloadUrl(),
								company.getUploadUrl());
						ApiInputParams params = new ApiInputParams();
						OpenApi.getVerification(params, new IApiCallback() {

							@Override
							public void onApiResult(ApiStatus status,
									ApiBaseReturn ret) {
								// Runs before the status is checked, so the captcha reloads
								// whether or not the settings call succeeds.
								initValidImg();
								if (ret != null && ret.getStatusCode() == 1) {
									SyOpenRegComOrInvite syOpenRegComOrInvite = ret
											.fromExtend(SyOpenRegComOrInvite.class);
									if (syOpenRegComOrInvite == null) {
										return;
									} else {
										boolean IsOpenRegCom = syOpenRegComOrInvite
												.isIsOpenRegCom();
										boolean IsMobileValidCod = syOpenRegComOrInvite
												.isIsMobileValidCode();
										// SMS mode hides the account row; register then sends the
										// phone number as the account.
										if (IsMobileValidCod) {
											ll_account.setVisibility(View.GONE);
											ll_mobile_code
													.setVisibility(View.VISIBLE);
											edtPhone.setHint("请输入电话号码(登录账号)");
										} else {
											ll_account.setVisibility(View.VISIBLE);
											ll_mobile_code
													.setVisibility(View.GONE);
											edtPhone.setHint("请输入电话号码");
										}
										// Registration switched off for this company: the tip's
										// button closes the screen.
										if (!IsOpenRegCom) {
											if (!isDestroy()) {
												if (!isDestroy()) {
													showTip("抱歉，当前您没有开启注册公司的功能");
												}
											}
										}
									}
								} else {
									if (!isDestroy())
										showTip("抱歉，当前网络错误");
								}
								mPtrScroll.loadComplete();
							}

						});
					}
				}

			});
		}
	}

	/**
	 * Shows a one-button modal; pressing its button closes the activity. setCancelable(false)
	 * means back or an outside tap cannot dismiss it.
	 */
	private void showTip(String msg) {
		if (!isDestroy()) {
			SyMessageDialog dialog = new SyMessageDialog(this, 1);
			dialog.setMessageText(msg);
			dialog.setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {

						@Override
						public void onClick(SyMessageDialog dialog) {
							close();

						}
					});
			dialog.show();
			dialog.setCancelable(false);
		}
	};

	@Override
	protected void initView() {
		// edtCompanyId is bound to edt_company_id1, while edtAccount below is bound to
		// edt_company_id.
		edtCompanyId = (CleanableEditText) this
				.findViewById(R.id.edt_company_id1);
		ll_account = (LinearLayout) this.findViewById(R.id.ll_account);
		edtAccount = (CleanableEditText) this
				.findViewById(R.id.edt_company_id);
		edtPwd = (EditText) this.findViewById(R.id.edt_pwd);
		edtSurePwd = (EditText) this.findViewById(R.id.edt_que_pwd);
		edtName = (CleanableEditText) this.findViewById(R.id.edt_name);
		edtPhone = (CleanableEditText) this.findViewById(R.id.edt_phone);
		edtCompanyName = (CleanableEditText) this
				.findViewById(R.id.edt_company_name);
		ll_mobile_code = (LinearLayout) this
				.findViewById(R.id.ll_mobile_code);
		// Starts in account mode until the verification settings say otherwise.
		ll_mobile_code.setVisibility(View.GONE);
		edt_mobile_code = (CleanableEditText) this
				.findViewById(R.id.edt_checkCode);
		btn_mobile_code = (Button) this.findViewById(R.id.btn_Getcheck);
		btn_mobile_code.setOnClickListener(this);

		edt_validImg = (EditText) this.findViewById(R.id.edtvalidImg);
		iv_Code = (ImageView) this.findViewById(R.id.code);
		iv_Code.setOnClickListener(this);

		btnJoin = (Button) this.findViewById(R.id.btn_login);
		btnJoin.setOnClickListener(this);
		// Disabled with the grey background until the watcher finds every required field filled.
		btnJoin.setEnabled(false);
		btnJoin.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_blue_round_false_bg_selector));

		// Called only after every field is bound, because the watcher reads all of them.
		updateEditText();
	}

	private void initValidImg() {
		Date date = new Date();
		// Adds a slash only when the base lacks one, giving
		// base/Account/SmsCodeValidImg?<millis>&platform=xf either way; the millisecond timestamp
		// makes each URL distinct.
		if (!ApiUrl.BASE_SERVER_URL.endsWith("/")) {
			url = ApiUrl.BASE_SERVER_URL + "/Account/SmsCodeValidImg?"
					+ String.valueOf(date.getTime()) + "&platform=xf";
		} else {
			url = ApiUrl.BASE_SERVER_URL + "Account/SmsCodeValidImg?"
					+ String.valueOf(date.getTime()) + "&platform=xf";
		}

		// Drops any cached image stored under this URL before requesting it.
		OpenApi.delImageCache(url);
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase mLact = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Takes the image bytes from the static ApiRequest.data, not from ret. A null or
				// empty buffer shows the loading placeholder instead of decoding.
				if (null != ApiRequest.data && ApiRequest.data.length > 0) {
					Bitmap bm = BitmapFactory.decodeByteArray(ApiRequest.data,
							0, ApiRequest.data.length);
					iv_Code.setImageBitmap(bm);
				} else {
					iv_Code.setImageDrawable(getResources().getDrawable(
							R.drawable.imgloading));
				}
			}
		};
		mLact.setToast(false);
		OpenApi.getSmeCodeImg(params, url, true, mLact);
	}

	private void updateEditText() {
		TextWatcher tw = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Picks the required set by mode. SMS mode needs seven fields: both passwords,
				// name, phone, company id, company name and SMS code. Account mode needs the same
				// first six minus the SMS code, plus the account, also seven. The captcha text is
				// never required here.
				if (ll_mobile_code.getVisibility() == View.VISIBLE) {
					if (!StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText()
									.toString())
							&& !StringUtils.isEmpty(edtName.getText()
									.toString())
							&& !StringUtils.isEmpty(edtPhone.getText()
									.toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText()
									.toString())

							&& !StringUtils.isEmpty(edtCompanyName.getText()
									.toString())
							&& !StringUtils.isEmpty(edt_mobile_code.getText()
									.toString())) {
						btnJoin.setEnabled(true);
						btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btnJoin.setOnClickListener(RegisteredCompanyActicity.this);
					} else {
						btnJoin.setEnabled(false);
						btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					}
				} else {
					if (!StringUtils.isEmpty(edtAccount.getText().toString())
							&& !StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText()
									.toString())
							&& !StringUtils.isEmpty(edtName.getText()
									.toString())
							&& !StringUtils.isEmpty(edtPhone.getText()
									.toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText()
									.toString())
							&& !StringUtils.isEmpty(edtCompanyName.getText()
									.toString())) {
						btnJoin.setEnabled(true);
						btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_bg_selector));
						btnJoin.setOnClickListener(RegisteredCompanyActicity.this);
					} else {
						btnJoin.setEnabled(false);
						btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_round_false_bg_selector));
					}
				}
			}
		};
		// One watcher is shared by all eight inputs, so editing any of them re-evaluates the
		// button against the current mode.
		edtCompanyId.addTextChangedListener(tw);
		edtAccount.addTextChangedListener(tw);
		edtPwd.addTextChangedListener(tw);
		edtSurePwd.addTextChangedListener(tw);
		edtName.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
		edtCompanyName.addTextChangedListener(tw);
		edt_mobile_code.addTextChangedListener(tw);

	}

	@Override
	public void onClick(View v) {
		if (v == btnJoin) {
			registeredCompany();
		} else if (v == btn_mobile_code) {
			getMobileCheckCode();
		} else if (v == iv_Code) {
			initValidImg();
		}
	}

	// 获取手机验证码
	private void getMobileCheckCode() {
		// The captcha text must be non-empty. The SMS request and the countdown then start
		// together, before the server replies.
		if (StringUtils.isEmpty(edt_validImg.getText().toString())) {
			UiHelper.showToast(this, "请输入图片验证码!", R.drawable.error);
			return;
		} else {
			String phoneNum = edtPhone.getText().toString();
			phoneNum = StringUtils.filterSymbol(phoneNum);
			getphonecheckNum(phoneNum);
			num = time;
			btn_mobile_code.setClickable(false);
			btn_mobile_code.setEnabled(false);

			// Trace: the first tick, one second in, shows 60 and sets num to 59. The ticks
			// continue down to showing 1 with num at 0, and the next tick restores the label. The
			// button stays disabled for about 61 seconds.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (num == 0) {
						num = time;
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
		}
	}

	// 获取短信验证码接口
	@SuppressLint("NewApi")
	private void getphonecheckNum(String phoneNum) {
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		// Marks the SMS request as a registration code, with the phone and the captcha text as
		// vcode.
		params.put("isRegister", true);
		params.put("vcode", edt_validImg.getText().toString());

		ApiResponseBase apiCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						UiHelper.showToast(RegisteredCompanyActicity.this,
								"获取验证码成功", R.drawable.ok);
					} else {
						String msg = null;
						// Prefers the title over the content for the error toast and skips the
						// toast if both are empty. Any status other than 1 reloads the captcha.
						if (ret.getTitle() != null)
							msg = ret.getTitle();
						else if (ret.getContent() != null)
							msg = ret.getContent();
						if (msg != null && msg.length() > 0) {
							UiHelper.showToast(RegisteredCompanyActicity.this,
									msg, R.drawable.error);
						}
						initValidImg();
					}
				}
			}
		};
		apiCb.setToast(false);
		OpenApi.getSendSmsVerfiyCode(params, apiCb);
	}

	/**
	 * 注册公司
	 */
	private void registeredCompany() {
		// Phone digits pass through filterSymbol here too, so the value validated and sent matches
		// the one used for the SMS code.
		companyId = edtCompanyId.getText().toString();
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		sure_pwd = edtSurePwd.getText().toString();
		name = edtName.getText().toString();
		phone = edtPhone.getText().toString();
		phone = StringUtils.filterSymbol(phone);
		companyName = edtCompanyName.getText().toString();
		mobile_code = edt_mobile_code.getText().toString();

		// Account mode checks the account length (6–32), then password match, then password length
		// (8–16). For example, a 5-character account is rejected before the passwords are
		// compared. SMS mode runs only the two password checks.
		if (ll_account.getVisibility() == View.VISIBLE) {
			if (account.length() < 6 || account.length() > 32) {
				showFunction("账号长度为6至32个字节");
				return;
			} else if (!pwd.equals(sure_pwd)) {
				showFunction("两次输入密码不一致");
				return;
			}
			if (pwd.length() < 8 || pwd.length() > 16) {
				showFunction("密码长度为8至16个字节");
				return;
			}

		} else {
			if (!pwd.equals(sure_pwd)) {
				showFunction("两次输入密码不一致");
				return;
			}
			if (pwd.length() < 8 || pwd.length() > 16) {
				showFunction("密码长度为8至16个字节");
				return;
			}

		}
		// The typed account is passed in both modes; register decides whether to use it or the
		// phone.
		register(account, pwd, name, phone, mobile_code, companyName);
	}

	private void register(String account, String pwd, String name,
			String phone, String mobilecode, String companyName) {
		// Offline, the tap does nothing and shows no message.
		if (BrokerApplication.isNetworkConnected()) {
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this,
					"正在为您注册...");

			ApiInputParams params = new ApiInputParams();
			params.put("password", pwd);
			params.put("name", name);
			params.put("phone", phone);
			params.put("CompanyName", companyName);
			if (ll_account.getVisibility() == View.VISIBLE) {
				params.put("account", account);
			} else {
				params.put("account", phone);
			}
			// The SMS code is sent as smsvalid only in SMS mode.
			if (ll_mobile_code.getVisibility() == View.VISIBLE) {
				params.put("smsvalid", mobilecode);
			}
			// Blocks a second tap while the request is pending; every response path re-enables the
			// button.
			btnJoin.setEnabled(false);
			ApiResponseBase responseBase = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();
					btnJoin.setEnabled(true);
					// Status 1 shows a success toast and closes. Status 0 shows the server's
					// title. Any other status, or no result, shows a generic failure.
					if (ret != null && ret.getStatusCode() == 1) {
						UiHelper.showToast(RegisteredCompanyActicity.this, "注册成功!", R.drawable.ok);
						close();
					} else if (ret != null && ret.getStatusCode() == 0) {
						showFunction(ret.getTitle());
					} else {
						showFunction("注册失败!");
					}
				}
			};
			responseBase.setToast(false);
			OpenApi.getRegissteredCompany(params, responseBase);
		}
	}

	@SuppressLint("NewApi")
	private void showFunction(String str) {
		if (!isDestroy()) {
			SyMessageDialog dialog = new SyMessageDialog(this, 1)
					.setTitleText(str).setPositiveButton("知道了", null);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					btnJoin.setEnabled(true);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onLeftButtonClick() {
		close();
	}

	/**
	 * Finishes with the slide-right animation, the reverse of show; the back key and the title
	 * bar's left button both come here.
	 */
	private void close() {
		this.finish();
		overridePendingTransition(
				com.dalbevex.xfbroker.R.anim.translate_to_right,
				com.dalbevex.xfbroker.R.anim.translate_to_right_hide);
	}

}
