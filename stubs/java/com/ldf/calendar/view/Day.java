// Part of the stand-in for the month-calendar library com.ldf.calendar, which is not served: one
// cell of a month page, handed to the day view to draw.
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {

    private final State state;
    private final CalendarDate date;
    private final String mark;

    public Day(State state, CalendarDate date, String mark) {
        this.state = state;
        this.date = date;
        this.mark = mark;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** The mark set for this day through CalendarViewAdapter.setMarkData, or null. */
    public String getMark() {
        return mark;
    }
}
