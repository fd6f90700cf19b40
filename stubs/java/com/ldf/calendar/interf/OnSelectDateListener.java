// Stands in for com.ldf.calendar.interf.OnSelectDateListener (callback of a month-calendar
// library), which is not served. Only what the app implements.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    /** A day was tapped. */
    void onSelectDate(CalendarDate date);

    /** A day of the month before (-1) or after (1) was tapped. */
    void onSelectOtherMonth(int offset);
}
