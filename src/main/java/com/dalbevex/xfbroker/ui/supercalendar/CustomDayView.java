/*
 * Draws a calendar day cell. The calendar library fills the inherited day field with a date, a
 * state and a mark, then calls refreshContent. That method recolours the date text and the marker
 * dot from those values. copy lets the library make more cells from the same layout resource.
 */
package com.dalbevex.xfbroker.ui.supercalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.xfbroker.R;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * Day cell of the attendance calendar: the day number (grey outside the shown month, on a blue
 * disc when selected, blue for today) and a dot for a day with an attendance mark, green for
 * status "0" and red for any other status.
 */
public class CustomDayView extends DayView {

	private TextView mTvDate;
	private View mMarker;
	/**
	 * Fixed when the cell is created and never refreshed afterwards; refreshContent compares dates
	 * against it with equals.
	 */
	private final CalendarDate mToday = new CalendarDate();

	public CustomDayView(Context context, int layoutResource) {
		super(context, layoutResource);
		mTvDate = (TextView) findViewById(R.id.tv_custom_day_date);
		mMarker = findViewById(R.id.v_custom_day_marker);
	}

	@Override
	public void refreshContent() {
		// With no day bound yet, the cell is left untouched.
		if (day == null)
			return;
		CalendarDate date = day.getDate();
		State state = day.getState();
		mTvDate.setText(String.valueOf(date.getDay()));

		// Selection wins over the today colour: a selected today shows white text on the disc.
		if (state == State.SELECT) {
			GradientDrawable disc = new GradientDrawable();
			disc.setShape(GradientDrawable.OVAL);
			disc.setColor(Color.parseColor("#208DFF"));
			mTvDate.setBackgroundDrawable(disc);
			mTvDate.setTextColor(Color.WHITE);
		} else {
			// Removes any disc the recycled cell still carries from an earlier selection.
			mTvDate.setBackgroundDrawable(null);
			if (state == State.PAST_MONTH || state == State.NEXT_MONTH)
				mTvDate.setTextColor(Color.parseColor("#CCCCCC"));
			else if (date.equals(mToday))
				mTvDate.setTextColor(Color.parseColor("#208DFF"));
			else
				mTvDate.setTextColor(Color.parseColor("#333333"));
		}

		String mark = day.getMark();
		// Marks on days of neighbouring months stay hidden even when set. On a shown-month day,
		// mark "0" gives a green dot and "1" gives a red one.
		if (mark != null && (state == State.CURRENT_MONTH || state == State.SELECT)) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor("0".equals(mark) ? Color.parseColor("#43A047") : Color.parseColor("#E34444"));
			mMarker.setBackgroundDrawable(dot);
			mMarker.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, not GONE, keeps the dot's space, so the date does not shift between
			// marked and unmarked days.
			mMarker.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public DayView copy() {
		// Passes the same layout resource, so the copy finds the same view ids in its constructor.
		return new CustomDayView(getContext(), layoutResource);
	}
}
