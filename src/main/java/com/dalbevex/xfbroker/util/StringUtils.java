/*
 * Holds static helpers without shared state apart from the weekday table. isEmpty is the blank
 * test that the parse helpers rely on. Dates are formatted and parsed with a new Locale.CHINA
 * SimpleDateFormat on each call, and friendlyTime builds on isSameDate and dateToString. The JSON
 * list helpers are a pair: strToStrList reads what strListToStr writes.
 */
package com.dalbevex.xfbroker.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * String, number and date helpers shared by the whole app.
 */
public class StringUtils {

	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar counts Sunday as 1.
	 */
	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** True for null, "" and text made only of blanks. */
	public static boolean isEmpty(CharSequence str) {
		// Only space, tab, CR and LF count as blank. Other whitespace, such as a full-width space,
		// counts as content.
		if (str == null || str.length() == 0)
			return true;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				return false;
		}
		return true;
	}

	/** The number in the text, or null when it is empty or not a number. */
	public static Integer strToInt(String str) {
		if (isEmpty(str))
			return null;
		try {
			// Surrounding blanks are trimmed, so " 12 " gives 12. A value past the int range, such
			// as "99999999999", gives null.
			return Integer.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The number in the text, or null when it is empty or not a number. */
	public static Double strToDouble(String str) {
		if (isEmpty(str))
			return null;
		try {
			// Double.valueOf also accepts forms such as "1e3" and "NaN".
			return Double.valueOf(str.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Parses the text with the given pattern; null when empty or unparsable. */
	public static Date strToDate(String str, String format) {
		if (isEmpty(str))
			return null;
		try {
			// parse reads from the start and may ignore trailing text, so "2020-01-01x" with the
			// pattern "yyyy-MM-dd" still parses.
			return new SimpleDateFormat(format, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Formats the date with the given pattern; null for a null date. */
	public static String dateToString(Date date, String format) {
		if (date == null)
			return null;
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * A time relative to now: "刚刚", "N分钟前", "N小时前" (same day), "昨天", "前天", then "MM-dd"
	 * in this year and "yyyy-MM-dd" before it. With showTime the clock time (HH:mm) is added to the
	 * day forms.
	 */
	public static String friendlyTime(Date time, boolean showTime) {
		if (time == null)
			return "";
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		// The difference is negative for times later than now.
		long diff = now.getTimeInMillis() - cal.getTimeInMillis();
		String hm = showTime ? " " + dateToString(time, "HH:mm") : "";
		// The same-day forms never add the clock time. Division truncates, so 125 s gives "2分钟前"
		// and 3 h 59 min gives "3小时前".
		if (isSameDate(now.getTime(), time)) {
			if (diff < 60 * 1000L) // 包括比本机时间稍晚的时间
				return "刚刚";
			if (diff < 60 * 60 * 1000L)
				return (diff / (60 * 1000L)) + "分钟前";
			return (diff / (60 * 60 * 1000L)) + "小时前";
		}
		// Midnight at the start of today, the base for the day windows below.
		Calendar dayStart = Calendar.getInstance();
		dayStart.set(Calendar.HOUR_OF_DAY, 0);
		dayStart.set(Calendar.MINUTE, 0);
		dayStart.set(Calendar.SECOND, 0);
		dayStart.set(Calendar.MILLISECOND, 0);
		long day = 24 * 60 * 60 * 1000L;
		long t = cal.getTimeInMillis();
		// Yesterday is the 24 hours before midnight and the day before that the 24 hours before
		// those. Later days, including future ones, fall through to a date.
		if (t < dayStart.getTimeInMillis() && t >= dayStart.getTimeInMillis() - day)
			return "昨天" + hm;
		if (t < dayStart.getTimeInMillis() - day && t >= dayStart.getTimeInMillis() - 2 * day)
			return "前天" + hm;
		// Same calendar year gets the short "MM-dd" form, and other years get the full date.
		if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR))
			return dateToString(time, "MM-dd") + hm;
		return dateToString(time, "yyyy-MM-dd") + hm;
	}

	/**
	 * Compares year and day of year in the default time zone. A null date gives false.
	 */
	public static boolean isSameDate(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return false;
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameMinute(Date d1, Date d2) {
		if (d1 == null || d2 == null)
			return false;
		// Compares whole minutes since the epoch, so 12:00:59 and 12:01:00 differ.
		return d1.getTime() / 60000L == d2.getTime() / 60000L;
	}

	/** The weekday of the date, e.g. "星期一". */
	public static String getWeek(Date date) {
		if (date == null)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** A badge count; more than 99 shows "99+". */
	public static String badgeNumber(int count) {
		// For example, 100 gives "99+". Negative counts are shown as they are.
		return count > 99 ? "99+" : String.valueOf(count);
	}

	/** Removes spaces and punctuation from a phone number, keeping digits and the mask '*'. */
	public static String filterSymbol(String str) {
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Everything except digits and '*' is dropped, including '+'. So "+86 138-0000" gives
			// "861380000".
			if ((c >= '0' && c <= '9') || c == '*')
				sb.append(c);
		}
		return sb.toString();
	}

	/** An 11-digit mainland mobile number starting with 1. */
	public static boolean istruePhoneNum(String phone) {
		// matches tests the whole string, so a number with a country code, such as
		// "8613800000000", fails.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/**
	 * Drops the province and city from a full address, e.g. "广东省珠海市香洲区xx路" becomes
	 * "香洲区xx路". Text without those parts is returned as it is.
	 */
	public static String simpleAddress(String addr) {
		if (isEmpty(addr))
			return addr;
		String s = addr.trim();
		int p = s.indexOf("省");
		// p > 0 keeps a leading 省, and the length check keeps text that ends in it. The same rules
		// then apply to the first 市, so "北京市朝阳区" gives "朝阳区".
		if (p > 0 && p < s.length() - 1)
			s = s.substring(p + 1);
		int c = s.indexOf("市");
		if (c > 0 && c < s.length() - 1)
			s = s.substring(c + 1);
		return s;
	}

	/** Stores a string list as JSON text (null for a null list). */
	public static String strListToStr(List<String> list) {
		if (list == null)
			return null;
		// The list is written as a JSON array, such as ["a","b"].
		return new Gson().toJson(list);
	}

	/** Reads a list written by strListToStr; an empty list for empty or broken text. */
	public static List<String> strToStrList(String str) {
		if (isEmpty(str))
			return new ArrayList<String>();
		try {
			List<String> list = new Gson().fromJson(str, new TypeToken<List<String>>() {
			}.getType());
			// The text "null" parses to null and is turned into an empty list.
			return list == null ? new ArrayList<String>() : list;
		} catch (RuntimeException e) {
			return new ArrayList<String>();
		}
	}

	/** The MAC address of wlan0 as the kernel reports it, or null when it can't be read. */
	public static String getMac() {
		BufferedReader reader = null;
		try {
			// Reads the interface's address file by path. Any failure to open or read gives null.
			reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					// A failure on close is ignored, and the value already read is still returned.
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The hardware address of the first network interface that has one, as "AA:BB:..", or null. */
	public static String getMacAddress() {
		try {
			// "First" follows the order in which the platform lists the interfaces.
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				byte[] mac = nif.getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0)
						sb.append(':');
					// A negative byte is printed as its unsigned value, so -1 gives "FF".
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		// Also reached when no interface has an address or listing fails.
		return null;
	}
}
