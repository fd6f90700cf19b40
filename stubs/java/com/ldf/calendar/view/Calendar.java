// Stands in for com.ldf.calendar.view.Calendar (one month page of a month-calendar library), which
// is not served. A small working replacement: six rows of seven day views (Sunday first) built
// from copies of the app's day view; a tap reports the day through OnSelectDateListener.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

import java.util.Map;

public class Calendar extends LinearLayout {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final OnSelectDateListener mListener;
    private final DayView[] mCells = new DayView[ROWS * COLUMNS];
    private CalendarDate mSeedDate = new CalendarDate();

    public Calendar(Context context, OnSelectDateListener listener, DayView dayView) {
        super(context);
        mListener = listener;
        setOrientation(VERTICAL);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                final DayView cell = dayView.copy();
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(cell.getDay());
                    }
                });
                mCells[r * COLUMNS + c] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** The date this page was built from: its month is the month shown. */
    public CalendarDate getSeedDate() {
        return mSeedDate;
    }

    /** Shows the month of seed, with selected highlighted and each day's mark from marks. */
    public void showMonth(CalendarDate seed, CalendarDate selected, Map<String, String> marks) {
        mSeedDate = seed;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seed.getYear(), seed.getMonth() - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < mCells.length; i++) {
            CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            State state;
            int cmp = (date.getYear() * 12 + date.getMonth()) - (seed.getYear() * 12 + seed.getMonth());
            if (cmp < 0) {
                state = State.PAST_MONTH;
            } else if (cmp > 0) {
                state = State.NEXT_MONTH;
            } else if (date.equals(selected)) {
                state = State.SELECT;
            } else {
                state = State.CURRENT_MONTH;
            }
            mCells[i].setDay(new Day(state, date, marks == null ? null : marks.get(date.toString())));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void onDayClick(Day day) {
        if (day == null || mListener == null) {
            return;
        }
        mListener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            mListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            mListener.onSelectOtherMonth(1);
        }
    }
}
