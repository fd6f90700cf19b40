/*
 * Customer-report form. show and putExtras write the extras, and onCreate copies them into fields
 * before any base-class setup runs. initView then fills in the form and locks fields as the flags
 * require. selectLouPan and selectDaiKanDate update the house and visit date. submit validates the
 * form, then sends either a new report or a re-report depending on mDemandId, and on success
 * broadcasts the change and finishes.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyLouPanList;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.api.ApiResponseBase;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 报备客户：选择楼盘，填写客户姓名和电话后提交报备。
 * 从报备详情打开时带着原报备的 Id，提交的是再次报备。
 */
public class XinFangBaoBeiActivity extends BaseBackActivity {

	/**
	 * When this is empty, the user must pick a house in selectLouPan, which sets it.
	 */
	protected String mHouseId;
	protected String mHouseName;
	protected String mCustomerId;
	/**
	 * When not empty, this is a re-report: it changes the title and the API called, and it is sent
	 * as Id.
	 */
	protected String mDemandId;
	protected String mName;
	protected String mTel;
	/** 客户已定（洗客后、再次报备），姓名和电话不可改 */
	protected boolean mCustomerFixed;
	/** 楼盘自动带看：需要填写预计到访日期 */
	protected boolean mAutoTL;

	private TextView mTvLouPan;
	private EditText mEdtName;
	private EditText mEdtTel;
	private EditText mEdtNote;
	private View mRowDaiKan;
	private TextView mTvDaiKanTime;
	private Button mBtnSubmit;
	/**
	 * Stays null until a date is picked. It is required only while mAutoTL is true.
	 */
	private Calendar mDaiKanDate;

	public static void show(Context context, String houseId, String customerId, String name,
			String tel, boolean customerFixed) {
		// Short form: no demand id, no house name, and autoTL is false.
		show(context, houseId, customerId, null, null, name, tel, customerFixed);
	}

	public static void show(Context context, String houseId, String customerId, String demandId,
			String houseName, String name, String tel, boolean customerFixed) {
		Intent intent = new Intent(context, XinFangBaoBeiActivity.class);
		putExtras(intent, houseId, houseName, customerId, demandId, name, tel, customerFixed, false);
		context.startActivity(intent);
	}

	/**
	 * These keys must match the ones read in onCreate. TJkehuActivity also fills its intent
	 * through this method.
	 */
	protected static void putExtras(Intent intent, String houseId, String houseName,
			String customerId, String demandId, String name, String tel, boolean customerFixed,
			boolean autoTL) {
		intent.putExtra("HouseId", houseId);
		intent.putExtra("HouseName", houseName);
		intent.putExtra("CustomerId", customerId);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("Name", name);
		intent.putExtra("Tel", tel);
		intent.putExtra("CustomerFixed", customerFixed);
		intent.putExtra("AutoTL", autoTL);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// The extras are read before super.onCreate so the fields are already set for anything the
		// base class calls, such as initView.
		Intent intent = getIntent();
		mHouseId = intent.getStringExtra("HouseId");
		mHouseName = intent.getStringExtra("HouseName");
		mCustomerId = intent.getStringExtra("CustomerId");
		mDemandId = intent.getStringExtra("DemandId");
		mName = intent.getStringExtra("Name");
		mTel = intent.getStringExtra("Tel");
		mCustomerFixed = intent.getBooleanExtra("CustomerFixed", false);
		mAutoTL = intent.getBooleanExtra("AutoTL", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_xinfang_baobei;
	}

	/**
	 * Subclasses override this; here an empty mDemandId chooses the new-report title.
	 */
	protected String getFormTitle() {
		return StringUtils.isEmpty(mDemandId) ? "报备客户" : "再次报备";
	}

	@Override
	protected void initView() {
		setTitle(getFormTitle());
		mBtnRight.setVisibility(View.GONE);

		mTvLouPan = (TextView) findViewById(R.id.tv_loupan);
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtTel = (EditText) findViewById(R.id.edt_tel);
		mEdtNote = (EditText) findViewById(R.id.edt_note);
		mRowDaiKan = findViewById(R.id.ll_daikan_time);
		mTvDaiKanTime = (TextView) findViewById(R.id.tv_daikan_time);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		if (!StringUtils.isEmpty(mHouseName)) {
			mTvLouPan.setText(mHouseName);
		}
		if (StringUtils.isEmpty(mHouseId)) {
			// 没有带楼盘进来时才可选择楼盘
			mTvLouPan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectLouPan();
				}
			});
		}
		if (mName != null) {
			mEdtName.setText(mName);
		}
		if (mTel != null) {
			mEdtTel.setText(mTel);
		}
		if (mCustomerFixed) {
			mEdtName.setEnabled(false);
			mEdtTel.setEnabled(false);
		}
		// Visibility is set here from the extra, and set again whenever a house is picked.
		mRowDaiKan.setVisibility(mAutoTL ? View.VISIBLE : View.GONE);
		mTvDaiKanTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDaiKanDate();
			}
		});
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void selectLouPan() {
		// Loads only page 1 with 100 houses, so houses beyond the first 100 are never offered.
		ApiInputParams params = new ApiInputParams("Cp", 1);
		params.put("Ps", 100);
		OpenApi.getNewHouseList(params, true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Calls that are not completed are ignored, so the dialog opens once, and nothing
				// is shown on an activity that is closing.
				if (!completed || isFinishing() || ret == null || ret.getStatusCode() != 1) {
					return;
				}
				SyLouPanList list = ret.fromExtend(SyLouPanList.class);
				if (list == null || list.getList() == null || list.getList().isEmpty()) {
					UiHelper.showToast(XinFangBaoBeiActivity.this, "暂无可报备的楼盘");
					return;
				}
				// Names and houses share indexes, so the dialog's which value maps straight to a
				// house.
				final List<SyListContentVm> houses = new ArrayList<SyListContentVm>(list.getList());
				String[] names = new String[houses.size()];
				for (int i = 0; i < houses.size(); i++) {
					names[i] = houses.get(i).getLg();
				}
				new AlertDialog.Builder(XinFangBaoBeiActivity.this).setTitle("选择楼盘")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SyListContentVm house = houses.get(which);
								mHouseId = house.getId();
								mHouseName = house.getLg();
								mTvLouPan.setText(mHouseName);
								// A null AutoTL counts as false. Picking such a house hides the
								// row, and because submit checks mAutoTL, any date already picked
								// is then not sent.
								mAutoTL = house.getAutoTL() != null && house.getAutoTL();
								mRowDaiKan.setVisibility(mAutoTL ? View.VISIBLE : View.GONE);
							}
						}).show();
			}
		});
	}

	private void selectDaiKanDate() {
		// The picker opens on the previously chosen date, or on today.
		Calendar c = mDaiKanDate != null ? mDaiKanDate : Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				mDaiKanDate = Calendar.getInstance();
				// The picker's month is 0-based, so it is stored as-is and shown plus one: month
				// 2, day 5 displays as -03-05.
				mDaiKanDate.set(year, month, day);
				mTvDaiKanTime.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Validation stops at the first failure with a toast: house, then name, then phone, then visit
	 * date.
	 */
	protected void submit() {
		String name = mEdtName.getText().toString().trim();
		String tel = mEdtTel.getText().toString().trim();
		if (StringUtils.isEmpty(mHouseId)) {
			UiHelper.showToast(this, "请选择楼盘");
			return;
		}
		if (StringUtils.isEmpty(name)) {
			UiHelper.showToast(this, "请输入客户姓名");
			return;
		}
		if (StringUtils.isEmpty(tel)) {
			UiHelper.showToast(this, "请输入客户电话");
			return;
		}
		// 已定客户的电话可能是隐号（如 138****1234），只有手填的号码才校验位数
		if (!mCustomerFixed && !tel.matches("1\\d{10}")) {
			UiHelper.showToast(this, "请输入正确的手机号码");
			return;
		}
		if (mAutoTL && mDaiKanDate == null) {
			UiHelper.showToast(this, "请选择预计到访日期");
			return;
		}

		ApiInputParams params = new ApiInputParams("Hid", mHouseId);
		if (!StringUtils.isEmpty(mCustomerId)) {
			params.put("Cid", mCustomerId);
		}
		params.put("Name", name);
		params.put("Tel", tel);
		String note = mEdtNote.getText().toString().trim();
		if (!StringUtils.isEmpty(note)) {
			params.put("Re", note);
		}
		if (mAutoTL && mDaiKanDate != null) {
			// The date is sent as the displayed yyyy-MM-dd text, not read from mDaiKanDate.
			params.put("Dt", mTvDaiKanTime.getText().toString());
		}
		// Stays disabled until a completed response arrives; responses that are not completed
		// return without re-enabling it.
		mBtnSubmit.setEnabled(false);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (!completed) {
					return;
				}
				// On failure the button is re-enabled, but no message is shown here.
				mBtnSubmit.setEnabled(true);
				if (ret != null && ret.getStatusCode() == 1) {
					UiHelper.showToast(XinFangBaoBeiActivity.this, "报备成功", R.drawable.ok);
					BrokerBroadcast.broadcastBaobeiChanged();
					finish();
				}
			}
		};
		// An empty mDemandId creates a new report; otherwise the demand id is added as Id and the
		// re-report API is used.
		if (StringUtils.isEmpty(mDemandId)) {
			OpenApi.addNewHouseDemand(params, cb);
		} else {
			params.put("Id", mDemandId);
			OpenApi.addNewHouseDemandReAgain(params, cb);
		}
	}
}
