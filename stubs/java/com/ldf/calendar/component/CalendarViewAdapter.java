// Stands in for com.ldf.calendar.component.CalendarViewAdapter (the month page adapter of a
// month-calendar library), which is not served. A small working replacement: three month pages
// reused around the shown month (page MonthPager.CURRENT_DAY_INDEX is this month), a selected day
// that a tap moves, and day marks keyed "year-month-day". Only what the app calls.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGES = 3;

    private final ArrayList<Calendar> mCalendars = new ArrayList<Calendar>();
    private final int[] mPositions = new int[PAGES];
    private final CalendarDate mToday = new CalendarDate();
    private CalendarDate mSelectedDate = mToday;
    private HashMap<String, String> mMarkData = new HashMap<String, String>();

    public CalendarViewAdapter(Context context, final OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, DayView dayView) {
        OnSelectDateListener pageListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                mSelectedDate = date;
                refreshPages();
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectDate(date);
                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                if (onSelectDateListener != null) {
                    onSelectDateListener.onSelectOtherMonth(offset);
                }
            }
        };
        for (int i = 0; i < PAGES; i++) {
            mCalendars.add(new Calendar(context, pageListener, dayView));
            mPositions[i] = -1;
        }
    }

    /** The month pages; page position p is shown by getPagers().get(p % size()). */
    public ArrayList<Calendar> getPagers() {
        return mCalendars;
    }

    /** Marks by day ("year-month-day", no leading zeros), replacing the ones before. */
    public void setMarkData(HashMap<String, String> markData) {
        mMarkData = markData == null ? new HashMap<String, String>() : markData;
        refreshPages();
    }

    private CalendarDate seedFor(int position) {
        int offset = position - MonthPager.CURRENT_DAY_INDEX;
        if (offset == 0) {
            return mToday;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mToday.getYear(), mToday.getMonth() - 1, 1);
        c.add(java.util.Calendar.MONTH, offset);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, 1);
    }

    private void refreshPages() {
        for (int i = 0; i < PAGES; i++) {
            if (mPositions[i] >= 0) {
                mCalendars.get(i).showMonth(seedFor(mPositions[i]), mSelectedDate, mMarkData);
            }
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % PAGES;
        Calendar calendar = mCalendars.get(index);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        mPositions[index] = position;
        calendar.showMonth(seedFor(position), mSelectedDate, mMarkData);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % PAGES;
        // The page may already show another month (reused for a new position): keep it then.
        if (mPositions[index] == position) {
            container.removeView((View) object);
            mPositions[index] = -1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
