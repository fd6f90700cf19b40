/*
 * Collects filter values (a start and end day, a phone number and a region) and returns them to
 * the caller. search starts the screen for a result with the current dates and phone, and onCreate
 * reads them back. initView wires the read-only date fields to a DatePicker popup and the region
 * field to a three-level picker built from CityArea data. Both selectors write into the m* and
 * select* fields, and okClick packs them into one Intent that is broadcast with
 * ACTION_HUODE_CONDITION_TIME and also returned through setResult.
 */
package com.dalbevex.xfbroker.xbui.activity;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.broadcast.BrokerBroadcast;
import com.dalbevex.xfbroker.config.CityArea;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.ui.activity.BaseBackActivity;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SearchDaiKanActivity extends BaseBackActivity {
	
	/**
	 * yyyy-MM-dd has fixed-width, zero-padded fields, so comparing two formatted strings orders
	 * them by day; for example, month 9 becomes 09 and sorts before 10.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private EditText edtStartDate;
	private EditText edtEndDate;
	private EditText edtPhone;
	private EditText edtQuYu;
	private LinearLayout ll_krqy;
	private Button mBtnOk;
	/**
	 * Null means that bound is not set, and updateDate then shows empty text for it.
	 */
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	/**
	 * Region picked in ShowArea. Each level is null when the user left it at its whole-city or all
	 * entry, or when no region was picked.
	 */
	private SyCityVm selectCityVm;
	private SySecondAreaVm selectSecondAreaVm;
	private SyAreaVm selectAreaVm;
	private PopupWindow mPopupWindow;
	/**
	 * ShowArea rebuilds these parallel lists. Index i of each list belongs to city i, and position
	 * 0 of every second- and third-level list is a synthetic entry, which moves the real areas up
	 * by one.
	 */
	private ArrayList<String> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
	/**
	 * Keeps the same order as options1Items, so a first-level picker index maps straight to a
	 * city.
	 */
	private List<SyCityVm> cityList = new ArrayList<SyCityVm>();
	public static void search(Activity act,int requestCode,Calendar startDate,Calendar endDate, String phone){
		Intent it = new Intent(act, SearchDaiKanActivity.class);
		it.putExtra("StartDate", startDate);
		it.putExtra("EndDate", endDate);
		it.putExtra("Phone", phone);
		act.startActivityForResult(it, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read first, so mStartDate, mEndDate and mPhone are set before any
		// base-class setup that runs in super.onCreate.
		Intent it = getIntent();
		mStartDate = (Calendar)it.getSerializableExtra("StartDate");
		mEndDate = (Calendar)it.getSerializableExtra("EndDate");
		mPhone = it.getStringExtra("Phone");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		setTitle(R.string.more_filter);
		mBtnRight.setVisibility(View.GONE);
		ll_krqy = (LinearLayout) findViewById(R.id.ll_krqy);
		ll_krqy.setVisibility(View.GONE);
		edtStartDate = (EditText)findViewById(R.id.edt_startdate);
		// With no key listener the field cannot be typed into, so dates come only from the popup.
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
		updateDate();
		edtPhone = (EditText) findViewById(R.id.edt_tel);
		edtPhone.setText(mPhone);
		edtQuYu = (EditText) findViewById(R.id.edt_quyu);
		// The field is not focusable, so a tap goes to the click listener instead of opening the
		// keyboard.
		edtQuYu.setFocusable(false);
		edtQuYu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				colseKeyBorad();
				ShowArea();
			}
		});
		mBtnOk = (Button)findViewById(R.id.btn_search);
		mBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				okClick();
			}
		});
		
	}
	
	@Override
	protected int getContentResId() {
		return R.layout.content_search_daikan;
	}
	
	private void updateDate(){
		edtStartDate.setText(mStartDate == null ? "" : sdf.format(mStartDate.getTime()));
		edtEndDate.setText(mEndDate == null ? "" : sdf.format(mEndDate.getTime()));
	}
	
	
	
	/**
	 * Builds a fresh full-screen popup on each call and replaces mPopupWindow. isStart chooses
	 * which bound is edited and which title is shown.
	 */
	private void showDateSelector(final boolean isStart){
		View contentView = getLayoutInflater().inflate(R.layout.date_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(isStart ? R.string.startdate_hint : R.string.enddate_hint);
		final DatePicker dpDate = (DatePicker)contentView.findViewById(R.id.dp_date);
		// When that bound is not set yet, the picker opens at today.
		Calendar c = isStart ? mStartDate : mEndDate;
		if(c == null)
			c = Calendar.getInstance();
		// DatePicker and Calendar both count months from 0, so the values pass through unchanged.
		dpDate.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		Button btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// Only year, month and day are set. The time of day stays at the moment of the
				// tap, so the checks below compare the formatted days only.
				cal.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());
				if(isStart){
					// A start later than the end is rejected and the popup stays open. The same
					// day for both is accepted, because only a negative comparison fails.
					if(mEndDate != null && sdf.format(mEndDate.getTime()).compareTo(sdf.format(cal.getTime())) < 0){
						UiHelper.showToast(SearchDaiKanActivity.this, "开始日期不能晚于结束日期", R.drawable.error);
						return;
					}
					mStartDate = cal;
				}else{
					// Mirrors the start check: an end before the start shows an error toast and
					// keeps the popup open.
					if(mStartDate != null && sdf.format(cal.getTime()).compareTo(sdf.format(mStartDate.getTime())) < 0){
						UiHelper.showToast(SearchDaiKanActivity.this, "结束日期不能早于起始日期", R.drawable.error);
						return;
					}
					mEndDate = cal;
				}
				updateDate();
				mPopupWindow.dismiss();
			}
		});
		// Tapping the blank area closes the popup without changing either date.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow = new PopupWindow(contentView,
	            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		// MATCH_PARENT in both directions, shown at 0,0 of mLlHolder, makes the popup cover the
		// window.
		mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY , 0, 0);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
			
			}
		});
	}
	
	
	/**
	 * Rebuilds the picker lists from CityArea on every call, so region data that loads later shows
	 * up on the next tap. If no cities are available yet, only a wait toast appears.
	 */
	private void ShowArea(){

		options1Items.clear();
		options2Items.clear();
		options3Items.clear();
		SyCityVm[] citys = CityArea.getInstance().getCityArea();
		if (citys != null && citys.length > 0) {
			cityList = Arrays.asList(citys);
			for (int i = 0; i < citys.length; i++) {// 遍历城市
				ArrayList<String> second = new ArrayList<String>();
				ArrayList<ArrayList<String>> third = new ArrayList<ArrayList<String>>();
				SyCityVm syCityVm = citys[i];
				String city = syCityVm.getName();
				options1Items.add(city);//添加城市

				List<SySecondAreaVm> listSecond = syCityVm.getSecondAreas();
				if (listSecond != null && listSecond.size() > 0) {
					for (int j = 0; j < listSecond.size(); j++) {// 遍历该城市的所有地区
						
						SySecondAreaVm sySecondAreaVm = listSecond.get(j);
						String area = sySecondAreaVm.getName();
						second.add(area);//添加区域
						List<SyAreaVm> listTird = sySecondAreaVm.getAreas();

						ArrayList<String> thirdAreas = new ArrayList<String>();
						if (listTird != null && listTird.size() > 0) {
							for (int k = 0; k < listTird.size(); k++) {
								SyAreaVm syAreaVm = listTird.get(k);
								String xarea = syAreaVm.getName();
								thirdAreas.add(xarea);//添加商圈
							}
						}
						// "全部" at index 0 stands for every business area in this district.
						thirdAreas.add(0, "全部");
						third.add(thirdAreas);
					}
				}
				// "全城" at index 0 stands for the whole city. Its third-level entry is a list
				// holding one empty string, so second and third stay the same length at every
				// position.
				second.add(0, "全城");
				ArrayList<String> defaultArea = new ArrayList<String>();
				defaultArea.add("");
				third.add(0, defaultArea);
				options2Items.add(second);
				options3Items.add(third);
			}
			OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int options2, int options3, View v) {
					//返回的分别是三个级别的选中位置
					String area1 = options1Items.get(options1);
					
					String area2 = options2Items.get(options1).get(options2);
					
					String area3 = options3Items.get(options1).get(options2).get(options3);


					// Picker indices are turned back into objects, with options2 and options3
					// shifted down by one to skip the synthetic first entries. For example,
					// options2 = 2 and options3 = 0 select secondList.get(1) and leave
					// selectAreaVm null.
					selectCityVm = cityList.get(options1);
					selectSecondAreaVm = null;
					selectAreaVm = null;
					if(selectCityVm != null) {
						List<SySecondAreaVm> secondList = selectCityVm.getSecondAreas();
						if(secondList != null && secondList.size() > 0 && options2 >= 1 && options2 <= secondList.size()) {
							selectSecondAreaVm = secondList.get(options2 - 1);
							if(selectSecondAreaVm != null) {
								List<SyAreaVm> thirdList = selectSecondAreaVm.getAreas();
									if(options3 >= 1 && options3 <= thirdList.size()) {
										selectAreaVm = thirdList.get(options3 - 1);
									}

							}
						}
					}

					// The text shows only the levels actually chosen: options2 of 0 gives the city
					// name, options3 of 0 gives the city and district, and otherwise all three are
					// joined by " - ".
					if(options2 > 0) {
						if(options3 > 0) {
							String s=area1 + " - " + area2 + " - " + area3;
							edtQuYu.setText(s);
						} else {
							String s=area1 + " - " + area2;
							edtQuYu.setText(s);
						}
					} else {
						edtQuYu.setText(area1);
					}
				}
			})
					.setTitleText("区域选择")
					.setDividerColor(Color.BLACK)
					.setTextColorCenter(Color.BLACK)
					.setContentTextSize(18)
					.build();
			pvOptions.setPicker(options1Items, options2Items, options3Items);
			pvOptions.show();
		} else {
			UiHelper.showToast(this, "请稍后，正在为你加载区域数据...");
		}

	
	}


	/**
	 * Hides the soft keyboard, for example one opened by the phone field, before the picker opens;
	 * nothing is done when there is no InputMethodManager.
	 */
	private void colseKeyBorad() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);


	}
	/**
	 * Empty date text maps to an unset bound. The phone goes out exactly as typed, and the region
	 * objects go out as they are, null if none was picked.
	 */
	private void okClick(){
		if(StringUtils.isEmpty(edtStartDate.getText().toString()))
			mStartDate = null;
		if(StringUtils.isEmpty(edtEndDate.getText().toString()))
			mEndDate = null;
		mPhone = edtPhone.getText().toString();
		
		Intent data = new Intent();
		data.putExtra("StartDate", mStartDate);
		data.putExtra("EndDate", mEndDate);
		data.putExtra("Phone", mPhone);
		data.putExtra("SyCityVm", selectCityVm);
		data.putExtra("SySecondAreaVm", selectSecondAreaVm);
		data.putExtra("SyAreaVm", selectAreaVm);
		// The same Intent serves as the broadcast and as the result, so both receivers get
		// identical extras.
		data.setAction(BrokerBroadcast.ACTION_HUODE_CONDITION_TIME);
		sendBroadcast(data);
		setResult(RESULT_OK, data);
		finish();
	}
}
