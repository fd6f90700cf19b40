/*
 * Static helpers with no shared state. Each call builds its own SimpleDateFormat with the China
 * locale, since that class is not safe to share between threads.
 */
package com.dalbevex.xfbroker.xbui.util;

import com.dalbevex.api.bean.SyDictVm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting, a digits check and dictionary position lookups for the trade screens.
 */
public class UtilChen {

	/** The current time formatted with the pattern. */
	public static String getDanqianStringTime(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/** The current time, cut to what the pattern shows. */
	public static Date getDanqianDateTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		try {
			// Formatting then parsing drops what the pattern doesn't show. With "yyyy-MM-dd" the
			// result is today at 00:00. If parsing fails, the full current time is returned
			// instead.
			return sdf.parse(sdf.format(new Date()));
		} catch (ParseException e) {
			return new Date();
		}
	}

	/** The date formatted with the pattern; "" for a null date. */
	public static String getDate(Date date, String format) {
		if (date == null)
			return "";
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** The date one month before the given one, formatted with the pattern. */
	public static String getMonthAgo(Date date, String format) {
		Calendar cal = Calendar.getInstance();
		// A null date counts from now.
		cal.setTime(date == null ? new Date() : date);
		// Calendar clamps the day to the shorter month, so 31 March gives the last day of
		// February.
		cal.add(Calendar.MONTH, -1);
		return new SimpleDateFormat(format, Locale.CHINA).format(cal.getTime());
	}

	/** True when the text is one or more digits and nothing else. */
	public static boolean isNumeric(String str) {
		// The + needs at least one digit, so "" is false, and signs or points make "-1" and "1.5"
		// false.
		return str != null && str.matches("[0-9]+");
	}

	/** The position of the entry whose text is the given one; 0 when there is none. */
	public static int getDictListNum(List<SyDictVm> list, String value) {
		if (list != null && value != null) {
			for (int i = 0; i < list.size(); i++) {
				if (value.equals(list.get(i).getValue()))
					return i;
			}
		}
		// 0 stands both for a match at the first entry and for no match, so a missing value
		// selects the first entry.
		return 0;
	}

	/** The position of the entry whose key is the given one; 0 when there is none. */
	public static int getDictListNum(List<SyDictVm> list, Integer key) {
		if (list != null && key != null) {
			for (int i = 0; i < list.size(); i++) {
				// Compared through intValue(), so the Integer's value is matched, not its object
				// identity.
				if (list.get(i).getKey() == key.intValue())
					return i;
			}
		}
		return 0;
	}
}
