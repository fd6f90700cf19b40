// Part of the stand-in for the month-calendar library com.ldf.calendar, which is not served: what a
// day cell shows, for the app's day view (ui.supercalendar.CustomDayView) to draw.
package com.ldf.calendar.component;

public enum State {
    /** A day of the shown month. */
    CURRENT_MONTH,
    /** A day of the month before, filling the first row. */
    PAST_MONTH,
    /** A day of the month after, filling the last rows. */
    NEXT_MONTH,
    /** The selected day (of the shown month). */
    SELECT
}
