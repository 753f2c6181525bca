package com.j6.j2me.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	private static final String[] WEEK_STR = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

	private static final String[] MONTH_STR = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * Parses the gateway's form yyyy-MM-ddTHH:mm:ss+hh:mm into the Date of that instant. The
	 * string must be at least 25 characters. Shorter input throws
	 * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. The zone is set
	 * before the fields, so they are read in the string's own offset: "+08:00" gives GMT+08:00.
	 */
	public static Date getDate(String strDate) {
		Calendar cal = Calendar.getInstance();
		// the UTC offset, sign included, starts at index 19
		cal.setTimeZone(TimeZone.getTimeZone("GMT" + strDate.substring(19, 25)));
		cal.set(Calendar.YEAR, Integer.parseInt(strDate.substring(0, 4)));
		// Calendar months are zero-based, so "04" becomes 3.
		cal.set(Calendar.MONTH, Integer.parseInt(strDate.substring(5, 7)) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(strDate.substring(8, 10)));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strDate.substring(11, 13)));
		cal.set(Calendar.MINUTE, Integer.parseInt(strDate.substring(14, 16)));
		cal.set(Calendar.SECOND, Integer.parseInt(strDate.substring(17, 19)));
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * The three-letter weekday, such as "Sun", in the default time zone.
	 */
	public static String getWeekStr(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return WEEK_STR[cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
	}

	/**
	 * The three-letter month, such as "Mar", in the default time zone.
	 */
	public static String getMonthStr(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return MONTH_STR[cal.get(Calendar.MONTH) - Calendar.JANUARY];
	}
}
