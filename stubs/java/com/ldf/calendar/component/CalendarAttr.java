// Stands in for com.ldf.calendar.component.CalendarAttr (settings of a month-calendar library),
// which is not served. Only the calendar type the app names.
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendayType {
        MONTH
    }
}
