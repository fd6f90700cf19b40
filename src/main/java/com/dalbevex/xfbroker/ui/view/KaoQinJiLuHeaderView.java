/*
 * Builds the header of an attendance record screen: a month-paged calendar, a year-month label, a
 * selected-day label with weekday, and a record row that stays hidden until a title arrives. The
 * constructor inflates the layout, fills both labels with today's date, then wires the calendar
 * and the previous/next buttons. Tapping a day and paging to another month both overwrite the
 * shared currentDate, refresh one label and forward the date to the OnKaoQinJiLuDataListener. That
 * listener can only be set after construction, so each call is null-checked. initMarkData and
 * setRrcordView push server data back into the calendar marks and the record row.
 */
package com.dalbevex.xfbroker.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.dalbevex.xfbroker.R;
import com.dalbevex.xfbroker.bean.SyAttendanceDateVm;
import com.dalbevex.xfbroker.bean.SyNewAttendanceRecordVm;
import com.dalbevex.xfbroker.ui.supercalendar.CustomDayView;
import com.dalbevex.xfbroker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class KaoQinJiLuHeaderView {

	protected Activity mActivity;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private View mView;
	// 日历控件
	private MonthPager monthPager;
	// 显示当前月、选中日期、记录 下个月 上个月
	private TextView tvDate, tvBanCi, tvRrcord;
	private LinearLayout llRecord, llLeft, llRight;

	/**
	 * 当前页
	 */
	private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
	/**
	 * 当前选中的日期
	 */
	private CalendarDate currentDate;
	/**
	 * 日历数据适配器
	 */
	private CalendarViewAdapter calendarAdapter;
	/**
	 * 当前月的所有日历
	 */
	private ArrayList<Calendar> currentCalendars = new ArrayList<>();

	/**
	 * Created in initListener and passed to CalendarViewAdapter's constructor, so it must exist
	 * before the adapter is built.
	 */
	private OnSelectDateListener onSelectDateListener;
	private OnKaoQinJiLuDataListener listener;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds this header. Here it only re-enables the arrow buttons after a delay.
	 */
	private Handler handler = new Handler();

	public KaoQinJiLuHeaderView(Activity act) {
		mActivity = act;
		mView = LayoutInflater.from(act).inflate(R.layout.item_kaoqinjilu_header, null);
		llLeft = (LinearLayout) mView.findViewById(R.id.ll_left);
		llRight = (LinearLayout) mView.findViewById(R.id.ll_right);
		tvDate = (TextView) mView.findViewById(R.id.tv_data);
		tvBanCi = (TextView) mView.findViewById(R.id.tv_sum);
		tvBanCi.setVisibility(View.VISIBLE);
		tvRrcord = (TextView) mView.findViewById(R.id.tv_record);
		llRecord = (LinearLayout) mView.findViewById(R.id.ll_record);
		llRecord.setVisibility(View.GONE);

		monthPager = (MonthPager) mView.findViewById(R.id.calendar_view);
		// 初始化当前月的日期
		intCurrentMonth();
		// 初始化当前日期
		initCurrentDate();
		// initCalendarView creates the listener before the adapter and then attaches the adapter
		// to monthPager. The arrow listeners come last, once monthPager has its adapter.
		initCalendarView();
		initToolbarClickListener();
	}

	public View getView() {
		return mView;
	}

	/**
	 * 初始化当前日期月份
	 */
	private void intCurrentMonth() {
		// Sets tvDate to today's year and zero-padded month, e.g. month 3 becomes "03".
		// currentDate is replaced again right after by initCurrentDate.
		currentDate = new CalendarDate();
		java.util.Calendar calendat = java.util.Calendar.getInstance();
		// CalendarDate months are treated as 1-based here, so 1 is subtracted for
		// java.util.Calendar's 0-based months. The other date helpers below repeat this
		// conversion.
		calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
		int year = currentDate.getYear();
		String y = String.valueOf(year);
		int month = currentDate.getMonth();
		String m;
		if (month < 10) {
			m = "0" + String.valueOf(month);
		} else {
			m = String.valueOf(month);
		}

		tvDate.setText(y + "-" + m);
	}

	private void initCurrentDate() {
		currentDate = new CalendarDate();
		java.util.Calendar calendat = java.util.Calendar.getInstance();
		calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
		int year = currentDate.getYear();
		String y = String.valueOf(year);
		int month = currentDate.getMonth();
		String m;
		if (month < 10) {
			m = "0" + String.valueOf(month);
		} else {
			m = String.valueOf(month);
		}

		int day = currentDate.getDay();
		String d = "";

		if (day >= 10) {
			d = String.valueOf(day);
		} else {
			d = "0" + String.valueOf(day);
		}
		// Month and day are padded to two digits, so month 3 day 7 ends in "-03-07". Two spaces
		// and the weekday that StringUtils.getWeek derives from calendat follow.
		tvBanCi.setText(y + "-" + m + "-" + d + "  " + StringUtils.getWeek(calendat.getTime()));

	}

	/**
	 * 初始化日历控件
	 */
	private void initCalendarView() {
		// initListener must run first because the adapter receives onSelectDateListener as a
		// constructor argument. initMonthPager then needs calendarAdapter to exist.
		initListener();
		CustomDayView customDayView = new CustomDayView(mActivity, R.layout.custom_day);
		calendarAdapter = new CalendarViewAdapter(mActivity, onSelectDateListener, CalendarAttr.CalendayType.MONTH,
				customDayView);
		initMonthPager();
	}

	/**
	 * 初始化控件监听
	 */
	private void initListener() {
		onSelectDateListener = new OnSelectDateListener() {
			@Override
			public void onSelectDate(CalendarDate date) {
				// The day label is updated before the listener is told, so the header already
				// shows the chosen day when the callback runs.
				refreshClickDate(date);
				if (listener != null) {
					listener.onTodayNetRespon(date);
				}
			}

			@Override
			public void onSelectOtherMonth(int offset) {
				// 偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
				monthPager.selectOtherMonth(offset);
			}
		};
	}

	/**
	 * 初始化monthPager
	 */
	private void initMonthPager() {
		monthPager.setAdapter(calendarAdapter);
		// Starts on MonthPager.CURRENT_DAY_INDEX, the same value mCurrentPage starts with.
		monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
		monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Fades neighbouring pages. Position 0 gives alpha 1, ±0.5 gives about 0.71, and
				// ±1 gives 0.
				page.setAlpha((float) Math.sqrt(1.0f - Math.abs(position)));
			}
		});
		monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurrentPage = position;
				// The pager position is mapped onto the adapter's page list with %, so with 3
				// pages position 7 maps to page 1. The instanceof test also skips a null slot.
				currentCalendars = calendarAdapter.getPagers();

				if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
					// The page's seed date becomes currentDate, so after paging
					// getCurremtCalendarDate returns that seed date, not the last tapped day.
					CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
					refreshCurrentMonth(date);
					if (listener != null) {
						listener.onMonthDayNetRespon(date);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化点击事件
	 */
	private void initToolbarClickListener() {
		llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Steps one page forward from monthPager's current position, which fires
				// onPageSelected and its month callback. The button then ignores taps for 300 ms
				// until the handler restores clickability.
				monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
				llRight.setClickable(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						llRight.setClickable(true);
					}
				}, 300);
			}
		});
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the right arrow but steps one page back.
				monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
				llLeft.setClickable(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						llLeft.setClickable(true);
					}
				}, 300);
			}
		});
	}

	/**
	 * Runs on day taps and rebuilds the day label the same way initCurrentDate does, but from the
	 * tapped date.
	 */
	private void refreshClickDate(CalendarDate date) {
		currentDate = date;
		java.util.Calendar calendat = java.util.Calendar.getInstance();
		calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
		int year = currentDate.getYear();
		String y = String.valueOf(year);
		int month = currentDate.getMonth();
		String m;
		if (month < 10) {
			m = "0" + String.valueOf(month);
		} else {
			m = String.valueOf(month);
		}

		int day = currentDate.getDay();
		String d = "";

		if (day >= 10) {
			d = String.valueOf(day);
		} else {
			d = "0" + String.valueOf(day);
		}
		tvBanCi.setText(y + "-" + m + "-" + d + "  " + StringUtils.getWeek(calendat.getTime()));
	}

	/**
	 * Runs on page changes. Only the year-month label is rewritten, while currentDate takes the
	 * page's seed date.
	 */
	private void refreshCurrentMonth(CalendarDate date) {
		currentDate = date;
		java.util.Calendar calendat = java.util.Calendar.getInstance();
		calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
		int year = currentDate.getYear();
		String y = String.valueOf(year);
		int month = currentDate.getMonth();
		String m;
		if (month < 10) {
			m = "0" + String.valueOf(month);
		} else {
			m = String.valueOf(month);
		}
		tvDate.setText(y + "-" + m);
	}

	public CalendarDate getCurremtCalendarDate() {
		// Returns today's date when currentDate is null. The constructor assigns it, so after
		// construction the stored date is returned.
		if (currentDate == null) {
			currentDate = new CalendarDate();
			java.util.Calendar calendat = java.util.Calendar.getInstance();
			calendat.set(currentDate.getYear(), currentDate.getMonth() - 1, currentDate.getDay());
		}
		return currentDate;
	}

	public void initMarkData(SyAttendanceDateVm[] datevm) {

		// Null or empty input returns without touching the adapter, so marks from an earlier call
		// stay in place.
		if (datevm == null || datevm.length == 0) {
			return;
		}
		HashMap<String, String> markData = new HashMap<String, String>();

		for (int i = 0; i < datevm.length; i++) {
			SyAttendanceDateVm dateVm = datevm[i];
			int year;
			int month;
			int day;
			java.util.Calendar calendat = java.util.Calendar.getInstance();
			calendat.setTime(dateVm.getDate());
			year = calendat.get(java.util.Calendar.YEAR);
			month = calendat.get(java.util.Calendar.MONTH) + 1;
			day = calendat.get(java.util.Calendar.DATE);
			int status = dateVm.getStatus();

			// Keys are year-month-day without zero padding, e.g. month 3 day 7 ends in "-3-7",
			// unlike the padded labels. Two entries for the same day leave the later status in the
			// map.
			String date = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
			markData.put(date, String.valueOf(status));
		}
		// The whole map goes to the adapter in one call after the loop.
		calendarAdapter.setMarkData(markData);

	}

	public void setRrcordView(SyNewAttendanceRecordVm recordVm) {

		// A null record, a null title, or a title that StringUtils.isEmpty accepts all hide the
		// record row. Otherwise the title is shown.
		if (recordVm == null) {
			llRecord.setVisibility(View.GONE);
			return;
		}

		String title = recordVm.getTitle();
		if (title == null) {
			llRecord.setVisibility(View.GONE);
		} else if (StringUtils.isEmpty(title)) {
			llRecord.setVisibility(View.GONE);
		} else {
			llRecord.setVisibility(View.VISIBLE);
			tvRrcord.setVisibility(View.VISIBLE);
			tvRrcord.setText(title);
		}

	}

	public OnKaoQinJiLuDataListener getListener() {
		return listener;
	}

	public void setListener(OnKaoQinJiLuDataListener listener) {
		this.listener = listener;
	}

	/**
	 * onTodayNetRespon receives the tapped day, and onMonthDayNetRespon receives the seed date of
	 * the month page just selected.
	 */
	public interface OnKaoQinJiLuDataListener {
		public void onTodayNetRespon(CalendarDate calendarDate);

		public void onMonthDayNetRespon(CalendarDate date);
	}
}
