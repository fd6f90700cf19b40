// Part of the stand-in for the month-calendar library com.ldf.calendar, which is not served: the
// base of the app's day cell view (ui.supercalendar.CustomDayView). It inflates the given layout
// into itself; the calendar makes one copy per cell and calls refreshContent after each setDay.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class DayView extends RelativeLayout {

    protected final int layoutResource;
    protected Day day;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void setDay(Day day) {
        this.day = day;
        refreshContent();
    }

    public Day getDay() {
        return day;
    }

    /** Shows the current day (date, state, mark) in the inflated views. */
    public abstract void refreshContent();

    /** A new view of the same kind, for another cell. */
    public abstract DayView copy();
}
