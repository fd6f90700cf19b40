/*
 * Collects the filter conditions for a search screen and hands them back to the caller. The
 * conditions are a start date, an end date, a phone number, and a city / second-level area / area
 * choice. search starts the screen for a result with the current conditions as extras, and
 * onCreate reads them back. initView wires the fields to a date popup, a three-level area picker
 * and the search button. The dates live in mStartDate and mEndDate and the area choice in the
 * three select fields. okClick packs all of them into one Intent that is both broadcast and
 * returned as the result.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SearchXinFangActivity extends BaseBackActivity {

	private EditText edtStartDate;
	private EditText edtEndDate;
	private EditText edtPhone;
	private EditText edtQuYu;
	private Button mBtnOk;

	/**
	 * Chosen dates, with the time of day cleared when set from the popup; null means no bound.
	 * updateDate renders them and okClick returns them.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;

	/**
	 * Area choice from the picker. A null lower level means the whole city or the whole
	 * second-level area was picked.
	 */
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;

	/**
	 * Parallel picker columns rebuilt by ShowArea. options2Items.get(i) holds the second-level
	 * names of city i, and options3Items.get(i).get(j) holds the area names for entry j; each list
	 * has an extra first entry.
	 */
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
	/**
	 * Cities in the same order as options1Items, so a first-column index maps straight to a city.
	 */
	private List<SyCityVm> cityList = new ArrayList<SyCityVm>();

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public SearchXinFangActivity() {
		super();
	}

	/**
	 * Starts the screen for a result. The Calendar values travel as Serializable extras and may be
	 * null, which leaves the matching field empty.
	 */
	public static void search(Activity act, int requestCode,
			Calendar startDate, Calendar endDate, String phone) {
		Intent intent = new Intent(act, SearchXinFangActivity.class);
		intent.putExtra("StartDate", startDate);
		intent.putExtra("EndDate", endDate);
		intent.putExtra("Phone", phone);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();

		// The extras are read before super.onCreate so the fields are already set if the base
		// class builds the views there; updateDate and the phone field read them.
		mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
		mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
		mPhone = intent.getStringExtra("Phone");

		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_search_xinfang_baobei;
	}

	@Override
	protected void initView() {
		setTitle(R.string.more_filter);
		mBtnRight.setVisibility(View.GONE);

		edtStartDate = (EditText) findViewById(R.id.edt_startdate);
		// With no key listener the field can't be typed into, so a tap opens the date popup
		// instead.
		edtStartDate.setKeyListener(null);
		edtStartDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateSelector(true);
			}
		});

		edtEndDate = (EditText) findViewById(R.id.edt_enddate);
		edtEndDate.setKeyListener(null);
		edtEndDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateSelector(false);
			}
		});

		// Fills both date fields from the values passed in, or leaves them empty.
		updateDate();

		edtPhone = (EditText) findViewById(R.id.edt_tel);
		edtPhone.setText(mPhone);

		edtQuYu = (EditText) findViewById(R.id.edt_quyu);
		// Not focusable, so a tap goes to the click listener rather than bringing up the keyboard.
		// The keyboard is closed first in case the phone field had it open.
		edtQuYu.setFocusable(false);
		edtQuYu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				colseKeyBorad();
				ShowArea();
			}
		});

		mBtnOk = (Button) findViewById(R.id.btn_search);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				okClick();
			}
		});

	}

	/**
	 * Shows each date as yyyy-MM-dd, or as an empty string when it is null; okClick later treats
	 * an empty field as no date.
	 */
	private void updateDate() {
		edtStartDate.setText(mStartDate == null ? "" : sdf.format(mStartDate
				.getTime()));
		edtEndDate.setText(mEndDate == null ? "" : sdf.format(mEndDate
				.getTime()));
	}

	/**
	 * Opens a full-screen popup with a DatePicker for the start date (isStart true) or the end
	 * date. The picker starts on the date being edited, or on today if that date is unset. OK
	 * builds the chosen day and accepts it only if the range stays ordered. Otherwise it shows a
	 * toast and keeps the popup open.
	 */
	private void showDateSelector(final boolean isStart) {
		View contentView = getLayoutInflater().inflate(R.layout.date_dialog,
				null);

		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(isStart ? R.string.startdate_hint
				: R.string.enddate_hint);

		final DatePicker dpDate = (DatePicker) contentView
				.findViewById(R.id.dp_date);

		// Local copy of whichever date is being edited. It shadows the field, so the field writes
		// below go through SearchXinFangActivity.this.
		final Calendar mStartDate = isStart ? this.mStartDate : mEndDate;
		Calendar initDate = mStartDate == null ? Calendar.getInstance()
				: mStartDate;

		dpDate.updateDate(initDate.get(Calendar.YEAR),
				initDate.get(Calendar.MONTH),
				initDate.get(Calendar.DAY_OF_MONTH));

		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The time of day is cleared before the date is set, so two dates picked on the same
				// day compare as equal.
				final Calendar cal = Calendar.getInstance();
				cal.clear();
				cal.set(dpDate.getYear(), dpDate.getMonth(),
						dpDate.getDayOfMonth());
				if (isStart) {
					// Example: with the end on the 5th, a start on the 10th is rejected. A start
					// on the 5th passes, because before() is false for equal times.
					if (mEndDate != null && mEndDate.before(cal)) {
						UiHelper.showToast(SearchXinFangActivity.this,
								"开始日期不能晚于结束日期", R.drawable.error);
						return;
					}
					SearchXinFangActivity.this.mStartDate = cal;
				} else {
					if (SearchXinFangActivity.this.mStartDate != null
							&& cal.before(SearchXinFangActivity.this.mStartDate)) {
						UiHelper.showToast(SearchXinFangActivity.this,
								"结束日期不能早于起始日期", R.drawable.error);
						return;
					}
					SearchXinFangActivity.this.mEndDate = cal;
				}
				SearchXinFangActivity.this.updateDate();
				mPopupWindow.dismiss();
			}
		});

		// v_blank is the area around the dialog; tapping it closes the popup without saving.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable, even an empty one, is what lets outside touches and the back key
		// dismiss a PopupWindow on older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY, 0, 0);

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Shared by both date popups; each call to showDateSelector replaces it.
	 */
	private PopupWindow mPopupWindow;

	// 显示区域选择器
	private void ShowArea() {
		// Rebuilds the three columns from CityArea on each call, so data that arrives later is
		// picked up. For every city, second-level index 0 is "全城", paired with a one-item blank
		// third column. Each real second-level area j sits at index j+1, with "全部" at index 0 of
		// its areas; the listener below relies on this one-place shift.
		options1Items.clear();
		options2Items.clear();
		options3Items.clear();

		// Until the area data has loaded this is null or empty, so the user gets a toast and no
		// picker.
		SyCityVm[] syCityVm = CityArea.getInstance().getCityArea();
		if (syCityVm != null && syCityVm.length > 0) {
			cityList = Arrays.asList(syCityVm);
			for (int i = 0; i < syCityVm.length; i++)// 遍历城市
			{
				ArrayList<String> options2Items_01 = new ArrayList<String>();// 子列表
				ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();// 子列表的子列表
				SyCityVm vm = syCityVm[i];
				options1Items.add(vm.getName());// 添加城市

				List<SySecondAreaVm> syAreaVm = vm.getSecondAreas();
				if (syAreaVm != null && syAreaVm.size() > 0) {
					for (int j = 0; j < syAreaVm.size(); j++) {// 遍历二级区域
						SySecondAreaVm sySecondAreaVm = syAreaVm
								.get(j);
						options2Items_01.add(sySecondAreaVm.getName());// 添加二级区域

						List<SyAreaVm> listTird = sySecondAreaVm.getAreas();// 遍历区域
						ArrayList<String> Tird_01 = new ArrayList<String>();
						if (listTird != null && listTird.size() > 0) {
							for (int k = 0; k < listTird.size(); k++) {
								SyAreaVm syAreaVm2 = listTird.get(k);
								Tird_01.add(syAreaVm2.getName());
							}
						}
						Tird_01.add(0, "全部");
						options3Items_01.add(Tird_01);// 该二级区域下的区域添加完成
					}
				}
				options2Items_01.add(0, "全城");

				ArrayList<String> list = new ArrayList<>();
				list.add("");// 只是为了占位，第三列不显示
				options3Items_01.add(0, list);

				options2Items.add(options2Items_01);
				options3Items.add(options3Items_01);
			}
		} else {
			UiHelper.showToast(SearchXinFangActivity.this, "请稍后，正在为你加载区域数据...");
			return;
		}
		// Maps picker indexes back to model objects by undoing the one-place shift. For example,
		// options2 = 2 selects getSecondAreas().get(1), and options3 = 0 keeps selectAreaVm null.
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(
				SearchXinFangActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2,
							int options3, View v) {
						String tx = options1Items.get(options1);

						String txS = options2Items.get(options1).get(options2);

						String txT = options3Items.get(options1).get(options2)
								.get(options3);
						// The lower selections are reset first and only set again when the index is
						// in range, so "全城" or "全部" leaves them null.
						selectCityVm = cityList.get(options1);
						selectSecondAreaVm = null;
						selectAreaVm = null;
						if (selectCityVm != null) {
							List<SySecondAreaVm> sySecondAreaVms = selectCityVm
									.getSecondAreas();
							if (sySecondAreaVms != null
									&& sySecondAreaVms.size() > 0) {
								if (options2 >= 1
										&& options2 <= sySecondAreaVms.size()) {
									selectSecondAreaVm = sySecondAreaVms
											.get(options2 - 1);
									if (selectSecondAreaVm != null) {
										List<SyAreaVm> syAreaVms = selectSecondAreaVm
												.getAreas();
										if (options3 >= 1
												&& options3 <= syAreaVms.size()) {
											selectAreaVm = syAreaVms
													.get(options3 - 1);
										}
									}
								}
							}
						}
						// The label shows only as many levels as were narrowed. Index 0 at level
						// two shows just the city, and index 0 at level three shows "city - second
						// area".
						if (options2 > 0) {
							if (options3 > 0) {
								String str = "" + tx + " - " + txS + " - "
										+ txT;
								edtQuYu.setText(str);
							} else {
								String str = "" + tx + " - " + txS;
								edtQuYu.setText(str);
							}
						} else {
							edtQuYu.setText(tx);
						}

					}
				}).setTitleText("区域选择").setDividerColor(Color.BLACK)
				.setTextColorCenter(Color.BLACK).setContentTextSize(18).build();
		pvOptions.setPicker(options1Items, options2Items, options3Items);// 三级选择器
		pvOptions.show();
	}

	// 关闭键盘
	private void colseKeyBorad() {
		// Hides the soft keyboard for this window, whichever view holds it, using the decor view's
		// token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Clears a date whose field is empty, reads the phone text, and puts every condition, null
	 * ones included, into one Intent. The same Intent is sent as a broadcast with
	 * ACTION_HUODE_CONDITION_TIME and returned as the activity result. Both broadcast receivers
	 * and the caller of search therefore get the conditions before the screen closes.
	 */
	private void okClick() {
		if (StringUtils.isEmpty(edtStartDate.getText().toString())) {
			mStartDate = null;
		}
		if (StringUtils.isEmpty(edtEndDate.getText().toString())) {
			mEndDate = null;
		}
		mPhone = edtPhone.getText().toString();
		Intent data = new Intent();
		data.putExtra("StartDate", mStartDate);
		data.putExtra("EndDate", mEndDate);
		data.putExtra("Phone", mPhone);
		data.putExtra("SyCityVm", selectCityVm);
		data.putExtra("SySecondAreaVm", selectSecondAreaVm);
		data.putExtra("SyAreaVm", selectAreaVm);

		data.setAction(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME);
		sendBroadcast(data);

		setResult(RESULT_OK, data);
		finish();
	}
}
