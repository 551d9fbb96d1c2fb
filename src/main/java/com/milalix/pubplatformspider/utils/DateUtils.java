package com.milalix.pubplatformspider.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions for values read from pages. A null or unparseable input gives null, so one bad
 * date does not lose the whole article.
 */
public class DateUtils {

	/**
	 * English forms in which ScienceDirect writes its dates, e.g. "12 March 2021" or "March 2021".
	 */
	private static final String[] SPEC_PATTERNS = { "d MMMM yyyy", "MMMM yyyy" };

	public static Date strConvert2Date(String pattern, String dateStr) {
		if (StringUtils.isEmpty(dateStr))
			return null;
		try {
			return new SimpleDateFormat(pattern).parse(dateStr.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Reads an English date and returns it at the precision of the pattern.
	 */
	public static Date specStrConvert2Date(String pattern, String dateStr) {
		if (StringUtils.isEmpty(dateStr))
			return null;
		for (String specPattern : SPEC_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(specPattern, Locale.ENGLISH);
			format.setLenient(false);
			try {
				Date date = format.parse(dateStr.trim());
				return strConvert2Date(pattern, dateConvert2Str(pattern, date));
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	public static String dateConvert2Str(String pattern, Date date) {
		if (date == null)
			return null;
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date timestampConvert2Date(Long timestamp) {
		if (timestamp == null)
			return null;
		return new Date(timestamp);
	}
}
