/*
 * Edits the filter for a call-record list and returns it. search() passes the phone, the start and
 * end dates and the call type as extras. The screen pre-fills from them, lets dates be chosen only
 * from a popup picker that keeps start no later than end, and returns the values with RESULT_OK
 * when the search button is pressed.
 */
package com.dalbevex.xfbroker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.ui.UiHelper;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SearchCallRecordActivity extends BaseBackActivity {

	/**
	 * Used both for display and for comparing dates as strings. The fixed-width, zero-padded
	 * pattern makes string order match calendar order and ignores time of day, so two values on
	 * the same day compare equal.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private EditText edtStartDate;
	private EditText edtEndDate;
	private EditText edtPhone;

	private Button mBtnOk;
	private RadioButton raCallIn;
	private RadioButton raCallOut;

	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mPhone;
	/**
	 * -1 means no type, 0 checks the incoming button and 1 checks the outgoing button.
	 */
	private int callType = -1;

	public static void search(Activity act, int requestCode, String phone, Calendar startDate, Calendar endDate,
			int callType) {
		Intent intent = new Intent(act, SearchCallRecordActivity.class);
		intent.putExtra("Phone", phone);
		intent.putExtra("StartDate", startDate);
		intent.putExtra("EndDate", endDate);
		intent.putExtra("CallType", callType);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_search_callrecord;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields are already set if the base
		// class builds the views there.
		Intent intent = getIntent();
		mPhone = intent.getStringExtra("Phone");
		mStartDate = (Calendar) intent.getSerializableExtra("StartDate");
		mEndDate = (Calendar) intent.getSerializableExtra("EndDate");
		callType = intent.getIntExtra("CallType", -1);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setTitle(R.string.more_filter);

		mBtnRight.setVisibility(View.GONE);

		edtStartDate = (EditText) findViewById(R.id.edt_startdate);
		// Removing the key listener blocks typing, so the date fields change only through the
		// picker.
		edtStartDate.setKeyListener(null);
		edtStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateSelector(true);
			}
		});

		edtEndDate = (EditText) findViewById(R.id.edt_enddate);
		edtEndDate.setKeyListener(null);
		edtEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateSelector(false);
			}
		});
		updateDate();

		edtPhone = (EditText) findViewById(R.id.edt_tel);
		edtPhone.setText(mPhone);

		raCallIn = (RadioButton) findViewById(R.id.rb_call_in);
		raCallOut = (RadioButton) findViewById(R.id.rb_call_out);

		if (callType == 0) {
			raCallIn.setChecked(true);
			raCallOut.setChecked(false);
		}else if (callType == 1){
			raCallIn.setChecked(false);
			raCallOut.setChecked(true);
		}else {
			raCallIn.setChecked(false);
			raCallOut.setChecked(false);
		}

		mBtnOk = (Button) findViewById(R.id.btn_search);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				okClick();
			}
		});
	}

	private void updateDate() {
		edtStartDate.setText(mStartDate == null ? "" : sdf.format(mStartDate.getTime()));
		edtEndDate.setText(mEndDate == null ? "" : sdf.format(mEndDate.getTime()));
	}

	/**
	 * Holds the popup most recently shown so its listeners can dismiss it; each showDateSelector
	 * call replaces it.
	 */
	private PopupWindow mPopupWindow;

	private void showDateSelector(final boolean isStart) {
		View contentView = getLayoutInflater().inflate(R.layout.date_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(isStart ? R.string.startdate_hint : R.string.enddate_hint);

		final DatePicker dpDate = (DatePicker) contentView.findViewById(R.id.dp_date);
		// The picker opens on the field's current date, or on today when none is set.
		Calendar cal = isStart ? mStartDate : mEndDate;
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		dpDate.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar cal = Calendar.getInstance();
				// Only year, month and day are set; the time of day stays at the current time,
				// which the string comparison ignores.
				cal.set(dpDate.getYear(), dpDate.getMonth(), dpDate.getDayOfMonth());
				if (isStart) {
					// Rejects a start later than the end; the same day is allowed because only a
					// result below zero fails. The return keeps the popup open.
					if (mEndDate != null && sdf.format(mEndDate.getTime()).compareTo(sdf.format(cal.getTime())) < 0) {
						UiHelper.showToast(SearchCallRecordActivity.this, "开始日期不能晚于结束日期", R.drawable.error);
						return;
					}

					mStartDate = cal;
				} else {
					if (mStartDate != null && sdf.format(cal.getTime()).compareTo(sdf.format(mStartDate.getTime())) < 0) {
						UiHelper.showToast(SearchCallRecordActivity.this, "结束日期不能早于起始日期", R.drawable.error);
						return;
					}

					mEndDate = cal;
				}

				updateDate();
				mPopupWindow.dismiss();
			}
		});

		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// Full-screen and focusable; touches on the v_blank area dismiss it without changing any
		// date.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 要为popWindow设置一个背景才有效,setOutsideTouchable(true)才有效
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY, 0, 0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	private void okClick() {
		String start = edtStartDate.getText().toString();
		String end = edtEndDate.getText().toString();

		// An empty field sends null for that date.
		if (StringUtils.isEmpty(start)) {
			mStartDate = null;
		}

		if (StringUtils.isEmpty(end)) {
			mEndDate = null;
		}

		mPhone = edtPhone.getText().toString();

		Intent data = new Intent();
		data.putExtra("StartDate", mStartDate);
		data.putExtra("EndDate", mEndDate);
		data.putExtra("Phone", mPhone);

		// When neither button is checked, no CallType extra is added, so the caller falls back to
		// its own default.
		if (raCallIn.isChecked()) {
			data.putExtra("CallType", 0);
		}else if (raCallOut.isChecked()) {
			data.putExtra("CallType", 1);
		}

		setResult(RESULT_OK, data);
		finish();
	}
}
