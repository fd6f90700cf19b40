/*
 * Shows a form for editing an existing customer ("edit") or entering a new one ("add"), then
 * submits it to one of two API calls. In edit mode getPage fetches the customer by id, and setData
 * fills the fields and locks those whose permission flag is 0, so a tap only shows a refusal
 * dialog. The save button is revealed once loading ends, and onRightButtonClick checks the input
 * and posts it. Gender comes back from SexSelectActivity through onActivityResult, and the
 * visiting channel is picked from a popup built by showDialog.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.config.CommonDict;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.view.PtrScrollContent;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.List;

/**
 * 修改当前客户详情界面
 * 
 */
public class UpdateCustomerDetailActivity extends BaseBackActivity implements
		OnClickListener {
	private EditText etName, etSex, etPhone1, etPhone2, etPhone3, etBeiZhu;
	private TextView tvLaiFangQuDao;

	private PtrScrollContent mPtrScroll;
	private String flag;// 界面标识符 edit表示修改 add表示新增
	private SyViewCustomerVm syViewCustomerVm;
	private SyServiceCustomerVm syServiceCustomerVm;
	/**
	 * Permission-wrapped field values from the loaded customer; getV() holds the value and getE()
	 * is 0 when the field may not be edited.
	 */
	private SyPermissionDemandString nameObject, tel1Object, tel2Object,
			tel3Object, beizhuObject;
	private SyPermissionDemandBool sexObject;
	private PopupWindow mPopupWindow;

	private ApiResponseBase mApiResponseBase;
	/**
	 * Default visiting channel, taken at construction as the first entry of the shared channel
	 * dictionary.
	 */
	private SyDictVm mLaiFangQuDao = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL).get(0);
	private Button btnSave;

	/**
	 * Opens the screen for a known customer with request code 0; the customer must be Serializable
	 * for putExtra to accept it.
	 */
	public static void show(Activity activity, SyViewCustomerVm customer,
			String flag) {
		Intent intent = new Intent(activity, UpdateCustomerDetailActivity.class);
		intent.putExtra("SyViewCustomerVm", customer);
		intent.putExtra("Flag", flag);
		activity.startActivityForResult(intent, 0);
	}

	/*
	 * 不带客户信息打开界面
	 */
	public static void show(Activity activity, String flag) {
		Intent intent = new Intent(activity, UpdateCustomerDetailActivity.class);
		intent.putExtra("Flag", flag);
		activity.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the extras before super.onCreate: initView and getPage branch on flag, and getData
		// needs the customer, so both must be set before either runs.
		Intent intent = getIntent();
		syViewCustomerVm = (SyViewCustomerVm) intent
				.getSerializableExtra("SyViewCustomerVm");
		flag = intent.getStringExtra("Flag");
		super.onCreate(savedInstanceState);
		// Relies on mPtrScroll having been created by getContentView during super.onCreate; this
		// starts the first load.
		mPtrScroll.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_updata_customer;
	}

	@Override
	protected View getContentView() {
		mPtrScroll = new PtrScrollContent(this,
				R.layout.update_content_customer) {

			@Override
			protected void getPage(int curPageIndex, boolean hasLoadingView) {
				// Any flag other than "edit" or "add" does nothing here, so loading never
				// completes and the save button stays hidden.
				if ("edit".equals(flag)) {
					getData(curPageIndex, hasLoadingView);
				} else if ("add".equals(flag)) {
					mPtrScroll.loadComplete();
					mBtnRight.setVisibility(View.VISIBLE);
				}
			}
		};
		return mPtrScroll.getView();
	}

	protected void getData(int curPageIndex, boolean hasLoadingView) {
		ApiInputParams params = new ApiInputParams();
		// Cancels any request still in flight so a late reply from an older load cannot overwrite
		// newer data.
		if (null != mApiResponseBase) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean isCache, ApiBaseReturn apiBaseReturn) {
				// The customer is only applied when the status code is 1 and isCache is true;
				// other replies leave the form and button unchanged.
				if (apiBaseReturn != null
						&& apiBaseReturn.getStatusCode() == 1 && isCache) {

					syServiceCustomerVm = apiBaseReturn
							.fromExtend(SyServiceCustomerVm.class);
					mPtrScroll.loadComplete();
					setData(syServiceCustomerVm);
					mBtnRight.setVisibility(View.VISIBLE);
				}

			}
		};
		params.put("Id", syViewCustomerVm.getId());
		OpenApi.getCustomerDeta(params, hasLoadingView, mApiResponseBase);
	}

	protected void setData(SyServiceCustomerVm syServiceCustomerVm) {
		if (null != syServiceCustomerVm) {

			nameObject = syServiceCustomerVm.getName();// 客户名字
			sexObject = syServiceCustomerVm.getGender();// 性别
			tel1Object = syServiceCustomerVm.getTel1();// 电话1
			tel2Object = syServiceCustomerVm.getTel2();// 电话2
			tel3Object = syServiceCustomerVm.getTel3();// 电话3
			beizhuObject = syServiceCustomerVm.getAddress(); // 备注

			// The visiting channel row is hidden when editing; it stays visible only in add mode.
			tvLaiFangQuDao.setVisibility(View.GONE);

			// 进行权限处理
			if (nameObject.getE() == 0) {
				etName.setFocusableInTouchMode(false);
				etName.setOnClickListener(this);
			}
			// Gender always gets the click listener; onClick checks its own edit flag before
			// opening the picker.
			etSex.setOnClickListener(this);
			// 进行权限处理
			if (tel1Object.getE() == 0) {
				etPhone1.setFocusableInTouchMode(false);
				etPhone1.setOnClickListener(this);
			}

			if (tel2Object.getE() == 0) {
				etPhone2.setFocusableInTouchMode(false);
				etPhone2.setOnClickListener(this);
			}

			if (tel3Object.getE() == 0) {
				etPhone3.setFocusableInTouchMode(false);
				etPhone3.setOnClickListener(this);
			}
			if (beizhuObject.getE() == 0) {
				etBeiZhu.setFocusableInTouchMode(false);
				etBeiZhu.setOnClickListener(this);
			}

			// Loaded values are shown in gray; an empty value leaves the field blank with a hint
			// instead.
			if (!"".equals(nameObject.getV())) {
				etName.setText(nameObject.getV());
				etName.setTextColor(Color.GRAY);
			} else {
				etName.setHint("姓名");
			}

			// true is displayed as "女" and false as "男", the reverse of the mapping used when
			// saving.
			if (sexObject.getV()) {
				etSex.setText("女");
				etSex.setTextColor(Color.GRAY);
			} else if (sexObject.getV() == false) {
				etSex.setText("男");
				etSex.setTextColor(Color.GRAY);
			}

			if (!"".equals(tel1Object.getV())) {
			
				etPhone1.setText(tel1Object.getV());
				etPhone1.setTextColor(Color.GRAY);

			} else {
				etPhone1.setHint("请输入电话");
			}

			if (!"".equals(tel2Object.getV())) {
			
				etPhone2.setText(tel2Object.getV());
				etPhone2.setTextColor(Color.GRAY);
			} else {
				etPhone2.setHint("请输入电话");
			}

			if (!"".equals(tel3Object.getV())) {
				
				etPhone3.setText(tel3Object.getV());
				etPhone3.setTextColor(Color.GRAY);
			} else {
				etPhone3.setHint("请输入电话");
			}

			// An empty remark gets no hint, unlike the name and phone fields.
			if (!"".equals(beizhuObject.getV())) {
				etBeiZhu.setText(beizhuObject.getV());
				etBeiZhu.setTextColor(Color.GRAY);
			}

		}

	}

	@Override
	protected void initView() {
		if ("edit".equals(flag)) {
			setTitle(R.string.update_content);
		} else if ("add".equals(flag)) {
			setTitle(R.string.add_content);
		}

		this.etName = (EditText) findViewById(R.id.edt_customer_name);
		this.etSex = (EditText) findViewById(R.id.edt_customer_sex);
		// Gender is never typed; the field is made non-focusable and is only set by the picker
		// result.
		this.etSex.setFocusable(false);
		this.etPhone1 = (EditText) findViewById(R.id.edt_customer_phone1);
		this.etPhone2 = (EditText) findViewById(R.id.edt_customer_phone2);
		this.etPhone3 = (EditText) findViewById(R.id.edt_customer_phone3);
		this.etBeiZhu = (EditText) findViewById(R.id.edt_customer_beizhu);
		this.tvLaiFangQuDao = (TextView) findViewById(R.id.tv_laifangqudao);
		this.tvLaiFangQuDao.setOnClickListener(this);
		if (mLaiFangQuDao != null) {
			tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
		}
		// In add mode no customer data ever loads, so the listeners setData would attach are set
		// here instead.
		if ("add".equals(flag)) {
			etSex.setOnClickListener(this);
			etName.setFocusableInTouchMode(true);
			
		}
		
		
	}

	@Override
	protected void onRightButtonClick() {
		String name = etName.getText().toString();
		String phone1 = etPhone1.getText().toString();
		String phone2 = etPhone2.getText().toString();
		String phone3 = etPhone3.getText().toString();
		// Validation requires a name and at least one of the three phones; anything else is
		// accepted as typed.
		if (name.equals("")) {
			UiHelper.showToast(UpdateCustomerDetailActivity.this, "请输入客户姓名");
		} else if (StringUtils.isEmpty(phone1) && StringUtils.isEmpty(phone2)
				&& StringUtils.isEmpty(phone3)) {
			UiHelper.showToast(UpdateCustomerDetailActivity.this, "请输入客户电话");
		} else {

			UiHelper.showToast(UpdateCustomerDetailActivity.this, "正在为你保存...");

			Window mWindow = getWindow();
			LayoutParams lp = mWindow.getAttributes();
			lp.dimAmount = 0.0f;
			// The button stays disabled until the callback runs, so repeated taps cannot send
			// duplicate saves.
			mBtnRight.setEnabled(false);
			final ApiInputParams params = new ApiInputParams();
			params.put("Cna", name);
			params
					.put("Gen", etSex.getText().toString().equals("男") ? false
							: true);
			// A new customer has no id yet ("add" loads none): it is added by its name and first
			// given phone; an edited one is saved by the id of the loaded customer.
			if ("add".equals(flag)) {
				params.put("Name", name);
				// Picks the first non-empty phone in order; for example, with phone1 empty and
				// phone2 filled, phone2 is sent, and phone3 is used only when the first two are
				// empty.
				params.put("Phone", !StringUtils.isEmpty(phone1) ? phone1 : (!StringUtils.isEmpty(phone2) ? phone2 : phone3));
			} else {
				params.put("Cid", syServiceCustomerVm.getId());
			}

			IApiCallback callback =
					new IApiCallback() {

						@Override
						public void onApiResult(ApiStatus status,
								ApiBaseReturn apiBaseReturn) {
							mBtnRight.setEnabled(true);
							if (null != apiBaseReturn
									&& apiBaseReturn.getStatusCode() == 1) {
								// Result code 2 tells the caller that a save succeeded; on failure
								// the screen stays open with the button enabled again.
								UpdateCustomerDetailActivity.this
										.setResult(2);
								UpdateCustomerDetailActivity.this.finish();
								UiHelper.showToast(
										UpdateCustomerDetailActivity.this,
										"新增成功!", R.drawable.ok);
							} else
								UiHelper.showToast(
										UpdateCustomerDetailActivity.this,
										"保存失败", R.drawable.error);

						}
					};
			if ("add".equals(flag)) {
				OpenApi.AddNewHouseSalesDemandByCustomerPhone(params, callback);
			} else {
				OpenApi.EditHidingTelDemandCustomerInfo(params, callback);
			}
		}
	}

	/*
	 * 权限函数
	 */
	private void showFunction() {
		// Shows a one-button dialog telling the user they lack permission to change the tapped
		// field.
		SyMessageDialog dialog = new SyMessageDialog(this, 1);
		dialog.setTitleText("抱歉，您没有修改此项的权限...").setPositiveButton("知道了", null);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dismissedDialog) {
				dismissedDialog.dismiss();

			}
		});
		dialog.show();

	}

	/**
	 * 弹出来访渠道
	 */
	private void showLaiFangquDaoDlg() {
		// Offers the full channel dictionary with the current choice marked; a tapped row carries
		// its SyDictVm as its tag, which becomes the new selection.
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(
				SyCommonDictVm.KEY_VISITINGCHANNEL);
		showDialog(getString(R.string.laifangqudao), dicts, mLaiFangQuDao,
				new OnClickListener() {
					public void onClick(View v) {
						mLaiFangQuDao = (SyDictVm) v.getTag();
						if (mLaiFangQuDao != null) {
							tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
						}
						dismissDialog();
					}
				});
	}

	private void showDialog(String title, List<SyDictVm> dicts,
			SyDictVm selected, OnClickListener click) {
		// With no entries there is nothing to choose, so no popup is built.
		if (dicts == null || dicts.size() == 0)
			return;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView
				.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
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
			// Each row except the last gets a bottom border, so no line appears below the final
			// row.
			if (i == (dicts.size() - 1)) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Relies on SyDictVm.equals to find the current choice, which gets the blue text and a
			// tick on the right.
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// Hides the keyboard first so it does not cover the popup, which fills the screen from the
		// titlebar.
		hideSoftInputWindow();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty BitmapDrawable is set because PopupWindow needs a background drawable for
		// outside touches and back presses to dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			// Clearing the field makes repeated calls harmless, and the next showDialog builds a
			// fresh popup.
			mPopupWindow = null;
		}
	}

	private void hideSoftInputWindow() {
		View v		=	getCurrentFocus();
		
		// The focused view can be null when nothing has focus, and then there is no window token
		// to hide.
		if(v!=null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);	

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 is the one passed to SexSelectActivity.select; its result carries the
		// chosen text under "Sex".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String sex = data.getStringExtra("Sex");
			this.etSex.setText(sex);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == etSex) {
			// In edit mode the picker opens only when the gender edit flag is 1; add mode has no
			// loaded flags, so it always opens.
			if ("edit".equals(flag)) {
				if (sexObject.getE() == 1) {
					SexSelectActivity
							.select(this, 1, etSex.getText().toString());
				} else {
					showFunction();
				}
			} else {
				SexSelectActivity.select(this, 1, etSex.getText().toString());
			}

		} else if (v == etName) {
			// Name, phone and remark only get this listener when their edit flag is 0, so reaching
			// these branches means editing was refused.
			showFunction();
		} else if (v == etPhone1) {
			showFunction();
		} else if (v == etPhone2) {
			showFunction();
		} else if (v == etPhone3) {
			showFunction();
		} else if (v == etBeiZhu) {
			showFunction();
		} else if (v == tvLaiFangQuDao) {
			showLaiFangquDaoDlg();
		}
	}

}
