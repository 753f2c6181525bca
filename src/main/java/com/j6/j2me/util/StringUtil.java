/*
 * Pads integers to two digits and builds an hour:minute label from them.
 */
package com.j6.j2me.util;

public class StringUtil {

	public static String format24HourMinute(int hour, int minute) {
		String ret = "";
		ret = ret + twoDigitAppendFirstFormat(hour);
		ret = ret + ":";
		ret = ret + twoDigitAppendFirstFormat(minute);
		return ret;
	}
	
	/**
	 * Pads on the right, so 5 gives "50", while -5 already has two characters and stays.
	 */
	public static String twoDigitAppendEndFormat(int no) {
		String ret = no+"";
		if (ret.length()<2) {
			ret = ret+"0";
		}
		return ret;
	}
	public static String twoDigitAppendFirstFormat(int no) {
		String ret = no+"";
		if (ret.length()<2) {
			ret = "0"+ret;
		}
		return ret;
	}
}
