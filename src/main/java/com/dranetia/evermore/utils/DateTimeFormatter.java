package com.dranetia.evermore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter {

	/**
	 * Today as dd-MM-yyyy.
	 */
	public static String normalReverseOrder() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
	}

	/**
	 * The current time with the given number of fields: 1 gives HH, 2 HH:mm, 3 or more HH:mm:ss.
	 */
	public static String normalCurrentHourTime(int fields) {
		String pattern = fields <= 1 ? "HH" : fields == 2 ? "HH:mm" : "HH:mm:ss";
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
